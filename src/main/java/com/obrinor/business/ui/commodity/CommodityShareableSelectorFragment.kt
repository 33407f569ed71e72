/*
 * Builds a scrollable list of selectable thumbnail items from a list and an optional selected id,
 * both read lazily from the fragment's arguments. The companion's setShareable writes both values
 * into an Intent under the same keys the fragment reads. When the view delegate is bound, each
 * item becomes a cell that also gets the selected id, a fixed spacer is appended, and the result
 * is handed to the delegate as its initial data.
 */
package com.obrinor.business.ui.commodity

import android.content.Intent
import com.kelin.uikit.dp2px
import com.kelin.uikit.listcell.Cell
import com.kelin.uikit.presenter.NormalItemListFragment
import com.obrinor.business.domain.model.IdThumbPhoto
import com.obrinor.business.domain.toArrayList
import com.obrinor.business.ui.commodity.cell.CommodityShareablePhotoCell
import com.obrinor.business.ui.common.cell.CommonSizedCell

class CommodityShareableSelectorFragment :
    NormalItemListFragment<CommodityShareableSelectorDelegate, CommodityShareableSelectorDelegate.Callback, Cell>() {
    private val selectedId: String? by lazy {
        requireArguments().getString(KEY_SELECTED_VIDEO_ID)
    }
    private val selectableVideos: List<IdThumbPhoto> by lazy {
        // A missing key yields null, and casting null to the non-null List throws on first access,
        // during binding.
        @Suppress("UNCHECKED_CAST")
        requireArguments().getSerializable(KEY_SELECTABLE_VIDEOS) as List<IdThumbPhoto>
    }

    companion object {
        private const val KEY_SELECTED_VIDEO_ID = "key_selected_video_id"
        private const val KEY_SELECTABLE_VIDEOS = "key_selectable_videos"

        /**
         * A null selectedId is stored unchanged.
         */
        fun setShareable(intent: Intent, selectedId: String?, selectablePhoto: List<IdThumbPhoto>) {
            intent.putExtra(KEY_SELECTED_VIDEO_ID, selectedId)
            intent.putExtra(KEY_SELECTABLE_VIDEOS, selectablePhoto.toArrayList())
        }
    }

    override val viewCallback: CommodityShareableSelectorDelegate.Callback by lazy {
        CommodityShareableSelectorDelegateCallback()
    }

    private inner class CommodityShareableSelectorDelegateCallback : NormalItemListDelegateCallbackImpl(),
        CommodityShareableSelectorDelegate.Callback

    override fun onViewDelegateBound(vd: CommodityShareableSelectorDelegate) {
        super.onViewDelegateBound(vd)
        val initData = ArrayList<Cell>()
        for (video in selectableVideos) {
            initData.add(CommodityShareablePhotoCell(selectedId, video))
        }
        // The 20dp spacer is always the last cell, even when the list is empty.
        initData.add(CommonSizedCell(20.dp2px))
        vd.setInitData(initData)
    }
}
