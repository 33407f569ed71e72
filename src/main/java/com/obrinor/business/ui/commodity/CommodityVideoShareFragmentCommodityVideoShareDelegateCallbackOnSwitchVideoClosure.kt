package com.obrinor.business.ui.commodity

import com.obrinor.business.domain.model.CommodityShareableVideo

/**
 * Shows the video picked by the user in the share page, if the view is still bound.
 */
internal class CommodityVideoShareFragmentCommodityVideoShareDelegateCallbackOnSwitchVideoClosure(private val callback: CommodityVideoShareFragment.CommodityVideoShareDelegateCallback) : (CommodityShareableVideo?) -> Unit {
    override fun invoke(video: CommodityShareableVideo?) {
        if (video != null) {
            callback.fragment.viewDelegate?.let {
                callback.fragment.currentVideo = video
                it.setInitialData(video, callback.fragment.videos.size)
            }
        }
    }
}
