/*
 * Shares web links, images, mini-program cards and videos through the Umeng social SDK to WeChat
 * chat or WeChat Moments. Each public method first resolves the target with getShareMedia. A null
 * result means nothing is shared; otherwise the method builds the media object and passes it to
 * ShareAction with the resolved platform. No state is kept between calls.
 */
package com.obrinor.business.util

import android.app.Activity
import android.graphics.Bitmap
import com.kelin.uikit.tools.ToastUtil
import com.obrinor.business.EnvConfig
import com.obrinor.business.R
import com.obrinor.business.model.ShareTarget
import com.umeng.socialize.Config
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMMin
import com.umeng.socialize.media.UMVideo
import com.umeng.socialize.media.UMWeb
import java.io.File

object ShareHelper {
    fun shareUrl(activity: Activity, url: String, shareTitle: String, desc: String, target: ShareTarget) {
        val shareMedia = getShareMedia(activity, target)
        shareMedia?.let {
            ShareAction(activity)
                    .withMedia(UMWeb(url).apply {
                        title = shareTitle
                        description = desc
                        // The thumbnail is always the bundled app logo, whatever the shared url
                        // is.
                        val logo = UMImage(activity, R.drawable.ic_app_logo_80)
                        setThumb(logo)
                    })
                    .setPlatform(shareMedia)
                    .share()
        }
    }

    /**
     * Returns a platform only when WeChat is installed. Otherwise it shows the not-installed toast
     * and returns null, and every caller then skips the share. Any target other than the two
     * handled here also returns null, with no toast.
     */
    private fun getShareMedia(activity: Activity, target: ShareTarget): SHARE_MEDIA? {
        var shareMedia: SHARE_MEDIA? = null
        when (target) {
            ShareTarget.WEI_CHAT -> {
                if (UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN)) {
                    shareMedia = SHARE_MEDIA.WEIXIN
                } else {
                    ToastUtil.showShortToast(R.string.not_install_wx_tip)
                }
            }
            ShareTarget.CIRCLE_FRIENDS -> {
                // Moments is checked against WEIXIN, not WEIXIN_CIRCLE, because both are reached
                // through the same installed WeChat app.
                if (UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN)) {
                    shareMedia = SHARE_MEDIA.WEIXIN_CIRCLE
                } else {
                    ToastUtil.showShortToast(R.string.not_install_wx_tip)
                }
            }
        }
        return shareMedia
    }
    /**
     * 分享图片
     */
    fun shareImage(activity: Activity, imageFile: File, target: ShareTarget) {
        val shareMedia = getShareMedia(activity, target)
        shareMedia?.let {
            // The image is sent as is, with no title or thumbnail.
            ShareAction(activity).withMedia(UMImage(activity, imageFile))
                    .setPlatform(shareMedia)
                    .share()
        }
    }
    /**
     * 分享图片
     */
    fun shareImage(activity: Activity, imageBitmap: Bitmap, target: ShareTarget) {
        val shareMedia = getShareMedia(activity, target)
        shareMedia?.let {
            ShareAction(activity).withMedia(UMImage(activity, imageBitmap))
                    .setPlatform(shareMedia)
                    .share()
        }
    }

    fun shareApplet(
        activity: Activity,
        target: ShareTarget,
        defUrl: String,
        shareTitle: String,
        desc: String,
        thumb: String,
        pagePath: String,
        appletId: String
    ) {
        // This runs before the target is resolved, so debug builds set the mini-program preview
        // option even when WeChat is missing and nothing is shared.
        if (EnvConfig.IS_DEBUG) {
            Config.setMiniPreView()
        }

        val shareMedia = getShareMedia(activity, target)
        shareMedia?.let {
            // defUrl is given to the UMMin constructor as the web page link. It is separate from
            // pagePath, which is set as the path inside the applet.
            ShareAction(activity).withMedia(UMMin(defUrl).apply {
                setThumb(UMImage(activity, thumb))
                title = shareTitle
                description = desc
                path = pagePath
                // userName carries the applet id that identifies which mini-program opens.
                userName = appletId
            }).setPlatform(shareMedia).share()
        }
    }

    /**
     * The three overloads differ only in where the thumbnail comes from: a String, a File or a
     * Bitmap. Each wraps it in UMImage and delegates to shareVideoInner.
     */
    fun shareVideo(activity: Activity, target: ShareTarget, videoUrl: String, thumb: String,shareTitle: String, desc: String) {
        shareVideoInner(activity, target, videoUrl, shareTitle, desc, UMImage(activity, thumb))
    }
    fun shareVideo(activity: Activity, target: ShareTarget, videoUrl: String, thumb: File,shareTitle: String, desc: String) {
        shareVideoInner(activity, target, videoUrl, shareTitle, desc, UMImage(activity, thumb))
    }
    fun shareVideo(activity: Activity, target: ShareTarget, videoUrl: String, thumb: Bitmap, shareTitle: String, desc: String) {
        shareVideoInner(activity, target, videoUrl, shareTitle, desc, UMImage(activity, thumb))
    }

    /**
     * This follows the same null-platform rule as the other share methods. The video url, title
     * and description go into a UMVideo.
     */
    private fun shareVideoInner(activity: Activity,target: ShareTarget, videoUrl: String,shareTitle: String,desc: String,thumb: UMImage){
        val shareMedia = getShareMedia(activity, target)
        shareMedia?.let {
            ShareAction(activity).withMedia(UMVideo(videoUrl).apply {
                thumb?.let {
                    setThumb(it)
                }
                title = shareTitle
                description = desc
            }).setPlatform(shareMedia).share()
        }
    }
}
