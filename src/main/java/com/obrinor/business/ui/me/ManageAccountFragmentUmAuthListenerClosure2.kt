package com.obrinor.business.ui.me

import com.kelin.logger.Logger
import com.kelin.uikit.tools.ToastUtil
import com.obrinor.business.R
import com.obrinor.business.domain.argument.WeiChatLoginReq
import com.obrinor.business.util.StyleHelper
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.bean.SHARE_MEDIA

internal class ManageAccountFragmentUmAuthListenerClosure2(private val fragment: ManageAccountFragment): () -> UMAuthListener {

    override fun invoke(): UMAuthListener = object : UMAuthListener {

        override fun onError(platform: SHARE_MEDIA, type: Int, e: Throwable) {
            StyleHelper.hideProgress(fragment.context)
            ToastUtil.showShortToast(R.string.bind_failed)
            Logger.system(javaClass.simpleName)?.i("绑定微信：" + e.message, e)
        }

        override fun onCancel(platform: SHARE_MEDIA, type: Int) {
            StyleHelper.hideProgress(fragment.context)
            ToastUtil.showShortToast(R.string.bind_canceled)
        }

        override fun onComplete(platform: SHARE_MEDIA, authType: Int, data: MutableMap<String, String>?) {
            if (authType == 2) {
                val unionid = data?.get("unionid")
                val refreshToken = data?.get("refreshToken")
                if (unionid.isNullOrBlank() || refreshToken.isNullOrBlank()) {
                    StyleHelper.hideProgress(fragment.context)
                    ToastUtil.showShortToast(R.string.login_failed)
                    return
                }
                StyleHelper.showProgress(fragment.context, false, fragment.getString(R.string.verifying))
                fragment.bindWeiChatProxy.request(WeiChatLoginReq(unionid!!
                        , refreshToken!!, data?.get("iconurl") , data?.get("name")))
            } else {
                fragment.unbindWeiChatProxy.request()
            }
        }

        override fun onStart(platform: SHARE_MEDIA) {
        }
    }
}
