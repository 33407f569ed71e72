/*
 * Plays a list of commodity promotional videos one at a time and shares the current one after
 * downloading it. The list comes from the arguments, stored either into an Intent by setShareable
 * or into a new instance by createInstance. currentVideo starts as the first item. Switching goes
 * through a selector page whose result replaces currentVideo and reinitializes the delegate.
 * Playback is turned off and on with the fragment's real pause and resume.
 */
package com.obrinor.business.ui.commodity

import android.content.Intent
import androidx.core.os.bundleOf
import com.kelin.uikit.presenter.BaseFragmentPresenter
import com.kelin.uikit.tools.ToastUtil
import com.obrinor.business.Navigator
import com.obrinor.business.R
import com.obrinor.business.domain.model.CommodityShareableVideo
import com.obrinor.business.domain.toArrayList
import com.obrinor.business.util.DownloadDialog
import com.obrinor.business.util.DownloadState
import com.obrinor.business.util.FileDownloader
import com.obrinor.business.util.ShareHelper
import com.obrinor.business.util.StyleHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CommodityVideoShareFragment : BaseFragmentPresenter<CommodityVideoShareDelegate, CommodityVideoShareDelegate.Callback>() {

    companion object {
        private const val KEY_COMMODITY_VIDEO_LIST = "key_commodity_video_list"

        fun setShareable(intent: Intent, videos: List<CommodityShareableVideo>) {
            // toArrayList turns the list into an ArrayList, which the videos property reads back
            // through getSerializable.
            intent.putExtra(KEY_COMMODITY_VIDEO_LIST, videos.toArrayList())
        }

        fun createInstance(videos: List<CommodityShareableVideo>) = CommodityVideoShareFragment().apply {
            arguments = bundleOf(KEY_COMMODITY_VIDEO_LIST to videos.toArrayList())
        }
    }

    val videos: List<CommodityShareableVideo> by lazy {
        requireArguments().getSerializable(KEY_COMMODITY_VIDEO_LIST) as List<CommodityShareableVideo>
    }

    var currentVideo: CommodityShareableVideo? = null

    override val viewCallback: CommodityVideoShareDelegate.Callback by lazy { CommodityVideoShareDelegateCallback() }

    override fun onViewDelegateBound(vd: CommodityVideoShareDelegate) {
        super.onViewDelegateBound(vd)
        // first() throws on an empty list, so callers must pass at least one video.
        currentVideo = videos.first()
        vd.setInitialData(videos.first(), videos.size)
    }

    override fun onRealResume() {
        super.onRealResume()
        viewDelegate?.switchVideoPlayer(true)
    }

    override fun onRealPause() {
        super.onRealPause()
        viewDelegate?.switchVideoPlayer(false)
    }

    inner class CommodityVideoShareDelegateCallback : CommodityVideoShareDelegate.Callback {
        val fragment: CommodityVideoShareFragment get() = this@CommodityVideoShareFragment

        override fun onSwitchVideo() {
            // With a single video there is nothing to choose, so the tap does nothing.
            if (videos.size > 1) {
                Navigator.jumpToCommodityShareableSelectorPage(requireActivity(), currentVideo?.id, videos, R.string.promotional_video,
                    CommodityVideoShareFragmentCommodityVideoShareDelegateCallbackOnSwitchVideoClosure(this))
            }
        }

        /** 先把视频下载到相册（带进度弹框），再分享；下载失败时提示错误，不分享。 */
        override fun onShareVideo() {
            // Nothing is shared until currentVideo is set, which happens in onViewDelegateBound.
            val video = currentVideo ?: return
            val activity = requireActivity()
            val dialog = DownloadDialog(activity)
            FileDownloader.getDownloader(activity, video.resUrl).download(viewLifecycleOwner) { state, size, total ->
                when (state) {
                    DownloadState.Start -> dialog.show()
                    // The percent is size*100/total, with total raised to at least 1. 512 of 2048
                    // bytes gives 25, and a total of 0 divides by 1 instead of failing.
                    DownloadState.Downloading -> dialog.updateProgress((size * 100 / total.coerceAtLeast(1)).toInt(), getString(R.string.downloading2))
                    DownloadState.Finished -> dialog.dismiss()
                }
            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
                StyleHelper.showShareDialog(activity) { target ->
                    ShareHelper.shareVideo(activity, target, video.resUrl, video.thumb, video.title, video.desc)
                }
            }, {
                // The progress dialog is also dismissed on failure, and the error text is shown,
                // or an empty message if there is none.
                dialog.dismiss()
                ToastUtil.showErrorToast(it.message.orEmpty())
            })
        }
    }
}

/**
 * Shows the video picked by the user in the share page, if the view is still bound.
 */
internal class CommodityVideoShareFragmentCommodityVideoShareDelegateCallbackOnSwitchVideoClosure(private val callback: CommodityVideoShareFragment.CommodityVideoShareDelegateCallback) : (CommodityShareableVideo?) -> Unit {
    override fun invoke(video: CommodityShareableVideo?) {
        if (video != null) {
            // If the view is already unbound, the choice is dropped and currentVideo keeps its old
            // value.
            callback.fragment.viewDelegate?.let {
                callback.fragment.currentVideo = video
                it.setInitialData(video, callback.fragment.videos.size)
            }
        }
    }
}
