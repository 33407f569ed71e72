package com.obrinor.business.ui.auth

import com.kelin.logger.Logger
import com.kelin.uikit.tools.ToastUtil
import com.obrinor.business.R
import com.obrinor.business.domain.argument.WeiChatLoginReq
import com.obrinor.business.util.StyleHelper
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.bean.SHARE_MEDIA

/**
 * 友盟授权回调监听提供类。
 * @param fragment 持有该类的所在 [LoginFragment]。
 * 用于处理微信授权过程中的各种回调方法实现。
 */
internal class LoginFragmentUmAuthListenerClosure2(val fragment: LoginFragment) : (() -> UMAuthListener) by {
    object : UMAuthListener {

        override fun onError(platform: SHARE_MEDIA, type: Int, e: Throwable) {
            ToastUtil.showShortToast(R.string.login_failed)
            Logger.system("Login")?.i("微信登录失败:${e.message}", e)
        }

        override fun onComplete(platform: SHARE_MEDIA, type: Int, data: Map<String, String>) {
            val openId = data["unionid"]
            val token = data["refreshToken"]
            //unionid 与 refreshToken 都有效时才发起微信登录
            if (!openId.isNullOrBlank() && !token.isNullOrBlank()) {
                StyleHelper.showProgress(fragment.context, text = fragment.getString(R.string.login_verifying))
                fragment.weChatLoginProxy.request(WeiChatLoginReq(openId, token, data["iconurl"], data["name"]))
            } else {
                ToastUtil.showShortToast(R.string.login_failed)
            }
        }

        override fun onCancel(platform: SHARE_MEDIA, type: Int) {
            ToastUtil.showShortToast(fragment.getString(R.string.login_canceled))
        }

        override fun onStart(platform: SHARE_MEDIA) {

        }
    }
}
