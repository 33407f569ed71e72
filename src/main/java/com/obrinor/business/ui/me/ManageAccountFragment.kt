/*
 * Handles the account screen's WeChat binding and password reset. Tapping the WeChat item either
 * starts a UMeng profile fetch, when the cached user has no WeChat nickname, or deletes the WeChat
 * authorisation. Both paths report to one shared UMAuthListener: its onComplete sends a bind
 * request for profile results and an unbind request for any other action type. The lazily created
 * bind and unbind proxies hide the progress shown before the UMeng call, update the WeChat row and
 * show the server message. Password reset first requests an SMS code and opens the verification
 * page on success or on error code 1.
 */
package com.obrinor.business.ui.me

import android.content.Intent
import com.kelin.apiexception.ApiException
import com.kelin.logger.Logger
import com.kelin.proxyfactory.DataProxy
import com.kelin.proxyfactory.IdDataProxy
import com.kelin.proxyfactory.ProxyFactory
import com.kelin.uikit.presenter.BaseFragmentPresenter
import com.kelin.uikit.tools.ToastUtil
import com.obrinor.business.Navigator
import com.obrinor.business.R
import com.obrinor.business.croe.proxy.API
import com.obrinor.business.domain.argument.WeiChatLoginReq
import com.obrinor.business.domain.typemodel.SmsCodeType
import com.obrinor.business.model.VerifyType
import com.obrinor.business.util.StyleHelper
import com.obrinor.business.util.UserManager
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import io.reactivex.Observable

/**
 * 账号管理：修改密码，绑定和解绑微信
 */
class ManageAccountFragment : BaseFragmentPresenter<ManageAccountDelegate, ManageAccountDelegate.Callback>() {

    override val viewCallback: ManageAccountDelegate.Callback by lazy { ManageAccountDelegateCallback() }

    /**
     * Created lazily from the hosting activity, so the first use must happen while the fragment is
     * attached.
     */
    val umShareAPI: UMShareAPI by lazy { UMShareAPI.get(requireActivity()) }

    /**
     * Built once; the same listener instance is given to both getPlatformInfo and deleteOauth, and
     * onComplete tells the two apart by authType.
     */
    val umAuthListener: UMAuthListener by lazy { ManageAccountFragmentUmAuthListenerClosure2(this)() }

    val bindWeiChatProxy: IdDataProxy<WeiChatLoginReq, String> by lazy {
        ManageAccountFragmentBindWeiChatProxyClosure2().bind(this)
            .onSuccess { req, msg ->
                StyleHelper.hideProgress(context)
                // The row shows req.wxNickName taken from the request that was sent, while msg is
                // the String returned by the server and only goes to the toast.
                viewDelegate?.updateWeiChat(req.wxNickName)
                ToastUtil.showSuccessToast(msg)
            }.onFailed { _, e ->
                StyleHelper.hideProgress(context)
                ToastUtil.showErrorToast(e.displayMessage)
            }
    }

    val unbindWeiChatProxy: DataProxy<String> by lazy {
        ManageAccountFragmentUnbindWeiChatProxyClosure2().bind(this)
            .onSuccess { msg ->
                StyleHelper.hideProgress(context)
                // Passing null clears the WeChat name shown in the row.
                viewDelegate?.updateWeiChat(null)
                ToastUtil.showSuccessToast(msg)
            }.onFailed { e ->
                StyleHelper.hideProgress(context)
                ToastUtil.showErrorToast(e.displayMessage)
            }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result is forwarded after super so the UMeng SDK gets the result of the WeChat page
        // it launched.
        umShareAPI.onActivityResult(requestCode, resultCode, data)
    }

    inner class ManageAccountDelegateCallback : ManageAccountDelegate.Callback {

        val fragment: ManageAccountFragment get() = this@ManageAccountFragment

        override fun onWeiChatItemClick() {
            // Binding state comes from the cached user's nickname: null or blank counts as unbound
            // and starts the profile fetch.
            if (UserManager.instance.user.wxNickName.isNullOrBlank()) {
                StyleHelper.showProgress(context)
                umShareAPI.getPlatformInfo(requireActivity(), SHARE_MEDIA.WEIXIN, umAuthListener)
            } else {
                // Already bound: the closure shows progress and deletes the authorisation, and the
                // listener's onComplete then calls the unbind proxy.
                ManageAccountFragmentManageAccountDelegateCallbackOnWeiChatItemClickClosure(this)()
            }
        }

        override fun onFindPsw() {
            // An SMS code is requested first; success, or an error with code 1, leads to the
            // verification page with VerifyType.MODIFY_PSW, and other errors only show a toast.
            ProxyFactory.createProxy(ManageAccountFragmentManageAccountDelegateCallbackOnFindPswClosure)
                .progress(requireActivity())
                .onSuccess(ManageAccountFragmentManageAccountDelegateCallbackOnFindPswClosure2(this))
                .onFailed(ManageAccountFragmentManageAccountDelegateCallbackOnFindPswClosure3(this))
                .request()
        }
    }
}

/**
 * 绑定微信
 */
internal object ManageAccountFragmentBindWeiChatProxyClosure2 : () -> IdDataProxy<WeiChatLoginReq, String> {
    override fun invoke(): IdDataProxy<WeiChatLoginReq, String> =
        ProxyFactory.createIdProxy(call = { req: WeiChatLoginReq -> API.AUTH.bindWeiChat(req) })
}

internal object ManageAccountFragmentManageAccountDelegateCallbackOnFindPswClosure : () -> Observable<Boolean> {
    override fun invoke(): Observable<Boolean> = API.AUTH.getSmsCode(SmsCodeType.FIND_PSW)
}

internal class ManageAccountFragmentManageAccountDelegateCallbackOnFindPswClosure2(private val callback: ManageAccountFragment.ManageAccountDelegateCallback): (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        // The Boolean result is not checked, so any successful response opens the verification
        // page with null as the second argument.
        Navigator.jumpToSMSCodeVerifyPage(callback.fragment.requireActivity(), null, VerifyType.MODIFY_PSW)
    }
}

/**
 * 判断如果是错误码1那么强制进行手机号码认证。
 */
internal class ManageAccountFragmentManageAccountDelegateCallbackOnFindPswClosure3(private val callback: ManageAccountFragment.ManageAccountDelegateCallback): (ApiException) -> Unit {
    override fun invoke(e: ApiException) {
        if (e.errCode == 1) {
            Navigator.jumpToSMSCodeVerifyPage(callback.fragment.requireActivity(), null, VerifyType.MODIFY_PSW)
        } else
            ToastUtil.showErrorToast(e.displayMessage)
    }
}

internal class ManageAccountFragmentManageAccountDelegateCallbackOnWeiChatItemClickClosure(private val callback: ManageAccountFragment.ManageAccountDelegateCallback): () -> Unit {

    override fun invoke() {
        StyleHelper.showProgress(callback.fragment.context)
        callback.fragment.umShareAPI.deleteOauth(callback.fragment.requireActivity(), SHARE_MEDIA.WEIXIN, callback.fragment.umAuthListener)
    }
}

internal class ManageAccountFragmentUmAuthListenerClosure2(private val fragment: ManageAccountFragment): () -> UMAuthListener {

    override fun invoke(): UMAuthListener = object : UMAuthListener {

        override fun onError(platform: SHARE_MEDIA, type: Int, e: Throwable) {
            // Any SDK error, on either the bind or the unbind path, hides the progress and shows
            // bind_failed.
            StyleHelper.hideProgress(fragment.context)
            ToastUtil.showShortToast(R.string.bind_failed)
            Logger.system(javaClass.simpleName)?.i("绑定微信：" + e.message, e)
        }

        override fun onCancel(platform: SHARE_MEDIA, type: Int) {
            StyleHelper.hideProgress(fragment.context)
            ToastUtil.showShortToast(R.string.bind_canceled)
        }

        override fun onComplete(platform: SHARE_MEDIA, authType: Int, data: MutableMap<String, String>?) {
            // Only ACTION_GET_PROFILE leads to binding; every other action type, including the
            // completion of deleteOauth, is handled as unbinding.
            if (authType == UMAuthListener.ACTION_GET_PROFILE) {
                val unionid = data?.get("unionid")
                val refreshToken = data?.get("refreshToken")
                // Both unionid and refreshToken are required; for example, if refreshToken is
                // missing, progress is hidden, login_failed is shown and no request is sent.
                if (unionid.isNullOrBlank() || refreshToken.isNullOrBlank()) {
                    StyleHelper.hideProgress(fragment.context)
                    ToastUtil.showShortToast(R.string.login_failed)
                    return
                }
                // Progress is shown again with the verifying text, and the bind proxy's callbacks
                // hide it; the check above ensures both ids are non-blank, while iconurl and name
                // may be null.
                StyleHelper.showProgress(fragment.context, false, fragment.getString(R.string.verifying))
                fragment.bindWeiChatProxy.request(WeiChatLoginReq(unionid!!
                        , refreshToken!!, data?.get("iconurl") , data?.get("name")))
            } else {
                fragment.unbindWeiChatProxy.request()
            }
        }

        // Progress was already shown before the SDK call, so nothing happens when it starts.
        override fun onStart(platform: SHARE_MEDIA) {
        }
    }
}

/**
 * 解绑微信
 */
internal object ManageAccountFragmentUnbindWeiChatProxyClosure2 : () -> DataProxy<String> {
    override fun invoke(): DataProxy<String> =
        ProxyFactory.createProxy(call = { API.AUTH.unbindWeiChat() })
}
