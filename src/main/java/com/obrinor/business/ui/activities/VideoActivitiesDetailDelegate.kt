/*
 * Plays an activity's video in an ExoPlayer view, shows its play and star counts, and forwards
 * star and share clicks to Callback. bindView creates the player, presentView attaches it to the
 * view with a dispatcher that records user pauses, and setInitialData prepares the media later.
 * setInitialData therefore needs bindView to have run first, or the prepare call does nothing.
 * onResume and onPause switch playWhenReady, manualPause keeps a user's pause across resumes, and
 * onDestroy detaches the listener and releases the player.
 */
package com.obrinor.business.ui.activities

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.google.android.exoplayer2.DefaultControlDispatcher
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.EventLogger
import com.kelin.uikit.delegate.BaseViewDelegate
import com.kelin.uikit.presenter.ViewPresenter
import com.kelin.uikit.setMarginTop
import com.kelin.uikit.tools.statusbar.StatusBarHelper
import com.obrinor.business.R
import com.obrinor.business.domain.model.Activities
import kotlinx.android.synthetic.main.fragment_video_activities_detail.*

class VideoActivitiesDetailDelegate : BaseViewDelegate<VideoActivitiesDetailDelegate.Callback>() {
    // The same instance is added in bindView and removed in onDestroy, so the removal matches the
    // listener that was added.
    private val playerEventListener by lazy { PlayerEventListener() }
    private var player: ExoPlayer? = null
    // Set when the user pauses via the player controls, so resuming does not auto-play.
    private var manualPause: Boolean = false

    override val rootLayoutId: Int = R.layout.fragment_video_activities_detail

    override fun bindView(viewPresenter: ViewPresenter<Callback>) {
        super.bindView(viewPresenter)
        // Moves the player view down by the status bar immersion offset.
        pvVideoPlayer.setMarginTop(StatusBarHelper.getImmersionOffset(context))
        // If bindView runs again, the earlier player is released before it is replaced.
        player?.release()
        val player = SimpleExoPlayer.Builder(context).build()
        player.addAnalyticsListener(EventLogger(null))
        player.addListener(playerEventListener)
        // Playback starts as soon as the media is prepared.
        player.playWhenReady = true
        this.player = player

        bindClickEvent(tvStar, tvShare)
    }

    override fun presentView(viewPresenter: ViewPresenter<Callback>, savedInstanceState: Bundle?) {
        super.presentView(viewPresenter, savedInstanceState)
        val pv = pvVideoPlayer
        pv.setControlDispatcher(object : DefaultControlDispatcher() {
            override fun dispatchSetPlayWhenReady(player: Player, playWhenReady: Boolean): Boolean {
                // Only the player controls go through this dispatcher, so the playWhenReady =
                // false set in onPause does not count as a manual pause.
                manualPause = !playWhenReady
                return super.dispatchSetPlayWhenReady(player, playWhenReady)
            }
        })
        pv.player = player
    }

    private inner class PlayerEventListener : Player.EventListener {
        override fun onPlayerError(error: ExoPlaybackException) {
            // Any playback error shows a fixed short toast, and no retry is attempted.
            Toast.makeText(applicationContext, "播放失败", Toast.LENGTH_SHORT).show()
        }
    }

    internal fun setInitialData(data: Activities) {
        // A null or blank path takes the else branch and shows the retry view.
        val uri = data.videoPath?.takeIf { it.isNotBlank() }
        if (uri != null) {
            val dataSourceFactory =
                DataSource.Factory { DefaultDataSourceFactory(context, "exoplayer-codelab").createDataSource() }
            val mediaSource =
                ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(uri))
            player?.prepare(mediaSource)
            tvPlayTimes.text = getString(R.string.d_play_times, data.playNum)
            updateStarValue(data.hasLiked, data.starNum)
        } else {
            // On this branch nothing is prepared, and the play and star texts are left unset.
            showRetryView("视频无法播放")
        }
    }

    override fun onViewClick(v: View) {
        super.onViewClick(v)
        when (v.id) {
            R.id.tvStar -> viewCallback.onStar()
            R.id.tvShare -> viewCallback.onShare()
        }
    }

    override fun onResume() {
        super.onResume()
        // Resuming restarts playback unless the user paused it through the controls.
        if (!manualPause) {
            player?.playWhenReady = true
        }
    }

    override fun onPause() {
        super.onPause()
        player?.playWhenReady = false
    }

    override fun onDestroy() {
        super.onDestroy()
        player?.removeListener(playerEventListener)
        player?.release()
    }

    fun updateStarValue(hasLiked: Boolean, starNum: Int) {
        // At 10000 or more the count is formatted as a fraction of ten thousand, so 25000 passes
        // 2.5 to f_w, while 9999 is shown as "9999".
        tvStar.text = if (starNum >= 10000) {
            getString(R.string.f_w, starNum / 10000.0)
        } else {
            starNum.toString()
        }
        // The selected state shows whether the user has liked the activity.
        tvStar.isSelected = hasLiked
    }

    interface Callback : BaseViewDelegateCallback {
        fun onStar()
        fun onShare()
    }
}
