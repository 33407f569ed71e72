/*
 * Plays one shareable commodity video in a looping player and passes thumbnail and share-button
 * taps to the callback. The player is built lazily, then setInitialData gives it a progressive
 * media source and attaches it to the player view. switchVideoPlayer starts or pauses it, and
 * onDestroy releases it. The same data also fills the title, the description and the thumbnail,
 * and decides whether the switch tip is shown.
 */
package com.obrinor.business.ui.commodity

import android.net.Uri
import android.view.View
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.EventLogger
import com.kelin.uikit.delegate.BaseViewDelegate
import com.kelin.uikit.presenter.ViewPresenter
import com.kelin.uikit.setVisibleOrGone
import com.obrinor.business.R
import com.obrinor.business.domain.model.CommodityShareableVideo
import com.obrinor.business.util.netWork
import kotlinx.android.synthetic.main.fragment_commodity_video_share.*

class CommodityVideoShareDelegate : BaseViewDelegate<CommodityVideoShareDelegate.Callback>() {
    interface Callback : BaseViewDelegateCallback {
        fun onSwitchVideo()
        fun onShareVideo()
    }

    override val rootLayoutId: Int get() {
        return R.layout.fragment_commodity_video_share
    }

    // The player does not start on prepare, and REPEAT_MODE_ONE loops the single item.
    private val exoPlayer: SimpleExoPlayer by lazy {
        SimpleExoPlayer.Builder(context)
            .build().apply {
                val logger = EventLogger(null)
                addAnalyticsListener(logger)
                playWhenReady = false
                repeatMode = Player.REPEAT_MODE_ONE
            }
    }

    override fun bindView(viewPresenter: ViewPresenter<Callback>) {
        super.bindView(viewPresenter)
        bindClickEvent(ivVideoThumb, btnShareNow)
    }

    // Only changes playWhenReady; without setInitialData first, the player has no media to play.
    fun switchVideoPlayer(play: Boolean) {
        exoPlayer.playWhenReady = play
    }

    override fun onViewClick(v: View) {
        super.onViewClick(v)
        when (v.id) {
            R.id.ivVideoThumb -> {
                viewCallback.onSwitchVideo()
            }
            R.id.btnShareNow -> {
                viewCallback.onShareVideo()
            }
        }
    }

    // videoSize is the count of available videos; the switch tip shows only when it is 2 or more.
    internal fun setInitialData(shareable: CommodityShareableVideo, videoSize: Int) {
        val videoPlayer = pvVideoPlayer
        exoPlayer.run {
            prepare(ProgressiveMediaSource.Factory { DefaultDataSourceFactory(context, "exoplayer-codelab").createDataSource()
            }.createMediaSource(Uri.parse(shareable.resUrl)))
            videoPlayer.player = this
        }
        tvShareTitle.text = shareable.title
        tvShareDesc.text = shareable.desc
        ivVideoThumb.netWork(shareable.thumb)
        tvSwitchVideoTip.setVisibleOrGone(videoSize > 1)
    }

    // Frees the player's resources once the view is destroyed.
    override fun onDestroy() {
        super.onDestroy()
        exoPlayer.release()
    }
}
