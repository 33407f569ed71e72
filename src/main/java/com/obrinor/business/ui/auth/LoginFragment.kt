/*
 * Drives the login screen in one of three modes chosen by the LoginType argument: password login,
 * requesting an SMS code for phone login, or requesting a code to bind a phone after WeChat
 * sign-in. The delegate reports user actions to AuthSMSDelegateCallback. That callback either
 * calls the API through one-off proxies built from the closure classes below, or opens the
 * password, forgot-password and SMS-verify pages. WeChat login takes two steps: UMShareAPI
 * authorizes and reports to umAuthListener, which then requests weChatLoginProxy. onActivityResult
 * must forward results to UMShareAPI for the first step to complete. The extra argument is passed
 * on to the verify page unchanged.
 */
package com.obrinor.business.ui.auth

import android.content.Intent
import com.kelin.apiexception.ApiException
import com.kelin.logger.Logger
import com.kelin.okpermission.OkActivityResult
import com.kelin.proxyfactory.IdDataProxy
import com.kelin.proxyfactory.ProxyFactory
import com.kelin.uikit.presenter.BaseFragmentPresenter
import com.kelin.uikit.tools.ToastUtil
import com.obrinor.business.EnvConfig
import com.obrinor.business.Navigator
import com.obrinor.business.R
import com.obrinor.business.croe.LogicError
import com.obrinor.business.croe.proxy.API
import com.obrinor.business.domain.argument.PswMobileReq
import com.obrinor.business.domain.argument.WeiChatLoginReq
import com.obrinor.business.domain.model.UserProfile
import com.obrinor.business.domain.typemodel.LoginType
import com.obrinor.business.model.AppSignInType
import com.obrinor.business.model.SerializableString
import com.obrinor.business.model.VerifyType
import com.obrinor.business.util.StyleHelper
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import io.reactivex.Observable
import java.io.Serializable

/**
 * 登录页：短信验证码登录、密码登录和微信登录后的绑定手机号，由 [LoginType] 决定。
 */
class LoginFragment : BaseFragmentPresenter<LoginDelegate, LoginDelegate.Callback>() {

    companion object {
        private const val KEY_LOGIN_TYPE = "key_login_type"
        private const val KEY_EXTRA = "key_extra"

        /**
         * extra may be null. In PSW mode it must be a SerializableString holding the mobile,
         * because onViewDelegateBound casts it without checking.
         */
        fun setLoginType(intent: Intent, type: LoginType, extra: Serializable? = null) {
            intent.putExtra(KEY_LOGIN_TYPE, type)
            intent.putExtra(KEY_EXTRA, extra)
        }
    }

    val loginType: LoginType by lazy { requireArguments().getSerializable(KEY_LOGIN_TYPE) as LoginType }

    val extra: Serializable? by lazy { requireArguments().getSerializable(KEY_EXTRA) }

    override val viewCallback: LoginDelegate.Callback by lazy { AuthSMSDelegateCallback() }

    val umShareAPI: UMShareAPI by lazy { UMShareAPI.get(requireContext()) }

    /**
     * lazy invokes the closure only once, so one listener object serves every WeChat authorization
     * started from this fragment.
     */
    val umAuthListener: UMAuthListener by lazy(LoginFragmentUmAuthListenerClosure2(this))

    /**
     * Both outcomes hide the progress that umAuthListener showed before the request. An
     * account-missing error sends the same WeiChatLoginReq on to the WeChat auth page instead of
     * reporting an error. Any other error code is shown as a toast.
     */
    val weChatLoginProxy: IdDataProxy<WeiChatLoginReq, UserProfile> by lazy {
        LoginFragmentWeChatLoginProxyClosure2().onSuccess { _, user ->
            StyleHelper.hideProgress(context)
            Navigator.jumpByLoginSuccess(requireActivity(), user, AppSignInType.WX)
        }.onFailed { req, e ->
            StyleHelper.hideProgress(context)
            if (e.errCode == LogicError.NoAccount.code) {
                Navigator.jumpToAuthWX(requireActivity(), req)
            } else {
                ToastUtil.showErrorToast(e.displayMessage)
            }
        }
    }

    override fun onViewDelegateBound(vd: LoginDelegate) {
        // Only PSW mode prefills the mobile from extra; the other modes leave the field to the
        // delegate.
        if (loginType == LoginType.PSW) {
            vd.updateMobile((extra as SerializableString).text)
        }
    }

    override fun onInterceptBackPressed(): Boolean {
        // Hands the account currently typed in back to the caller before the normal back handling
        // runs.
        OkActivityResult.setResultData(requireActivity(), viewDelegate?.getCurrentAccount(), false)
        return super.onInterceptBackPressed()
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Without this forward, UMShareAPI never receives the WeChat authorization result, and
        // umAuthListener is never called.
        umShareAPI.onActivityResult(requestCode, resultCode, data)
    }

    inner class AuthSMSDelegateCallback : LoginDelegate.Callback {

        val fragment: LoginFragment
            get() = this@LoginFragment

        override val loginType: LoginType
            get() = this@LoginFragment.loginType

        fun gotoVerifySmsCodePage(mobile: String) {
            // For LOGIN_WX the verify page casts extra to WeiChatLoginReq, so in WX mode this
            // page's extra must be that request.
            val type = if (loginType == LoginType.WX) VerifyType.LOGIN_WX else VerifyType.LOGIN
            Navigator.jumpToSMSCodeVerifyPage(requireActivity(), mobile, type, extra)
        }

        override fun onLogin(mobile: String, psw: String) {
            // Password mode logs in directly. Every other mode sends an SMS code and continues on
            // the verify page.
            if (loginType == LoginType.PSW) {
                // The request is a PswMobileReq for the mobile, with resetPsw applied to the
                // entered password. The proxy shows progress on the activity while the call runs.
                ProxyFactory.createIdProxy(LoginFragmentAuthSMSDelegateCallbackOnLoginClosure)
                    .progress(requireActivity())
                    .onSuccess(LoginFragmentAuthSMSDelegateCallbackOnLoginClosure2(this))
                    .onFailed(LoginFragmentAuthSMSDelegateCallbackOnLoginClosure3)
                    .request(PswMobileReq(mobile).resetPsw(psw))
            } else {
                // The mobile as typed is the request id, so the success and failure handlers
                // receive it untrimmed; only the API call trims it.
                ProxyFactory.createIdProxy(LoginFragmentAuthSMSDelegateCallbackOnLoginClosure4(this))
                    .progress(requireActivity())
                    .onSuccess(LoginFragmentAuthSMSDelegateCallbackOnLoginClosure5(this))
                    .onFailed(LoginFragmentAuthSMSDelegateCallbackOnLoginClosure6(this))
                    .request(mobile)
            }
        }

        override fun onLoginWithPsw(mobile: String) {
            // The password page hands back a mobile through the closure, which refreshes this
            // page's field.
            Navigator.jumpToAuthPSW(requireActivity(), mobile, LoginFragmentAuthSMSDelegateCallbackOnLoginWithPswClosure(this))
        }

        override fun onForgetPsw(mobile: String) {
            // The forgot-password page hands back a mobile the same way, through its own closure.
            Navigator.jumpToForgetPswPage(requireActivity(), mobile, LoginFragmentAuthSMSDelegateCallbackOnForgetPswClosure(this))
        }

        override fun onAgreementClick(type: String) {
            when (type) {
                "agreement" -> Navigator.jumpToCommonWeb(requireActivity(), EnvConfig.getEnv().USER_AGREEMENT_URL, getString(R.string.user_agreement))
                "privacy" -> Navigator.jumpToCommonWeb(requireActivity(), EnvConfig.getEnv().PRIVACY_POLICY_URL, getString(R.string.privacy_policy))
            }
        }

        override fun onLoginWithWeChat() {
            // Starts WeChat authorization. The result reaches umAuthListener by way of
            // onActivityResult.
            umShareAPI.getPlatformInfo(requireActivity(), SHARE_MEDIA.WEIXIN, umAuthListener)
        }

        /** QQ 登录：应用中没有 QQ 登录的实现。 */
        override fun onLoginWithQQ() {}

        /** 微博登录：应用中没有微博登录的实现。 */
        override fun onLoginWithSina() {}
    }
}

/**
 * 找回密码后更新登录页手机号实现
 */
internal class LoginFragmentAuthSMSDelegateCallbackOnForgetPswClosure(val callback: LoginFragment.AuthSMSDelegateCallback) :
        ((String?) -> Unit) by {
            it?.let {
                // A null result leaves the field as it is. Nothing is updated if the view delegate
                // is no longer bound.
                it.let { callback.fragment.viewDelegate?.updateMobile(it) }
            }
        }

/**
 * 密码登录请求实现。
 */
internal object LoginFragmentAuthSMSDelegateCallbackOnLoginClosure :
        ((PswMobileReq) -> Observable<UserProfile>) by ({ API.AUTH.loginByPSW(it) })

/**
 * 登录成功处理方法实现。
 */
internal class LoginFragmentAuthSMSDelegateCallbackOnLoginClosure2(val callback: LoginFragment.AuthSMSDelegateCallback) : ((PswMobileReq, UserProfile) -> Unit) by ({ _, data ->
    Navigator.jumpByLoginSuccess(callback.fragment.requireActivity(), data, AppSignInType.PSW)
})

/**
 * 登录失败
 *
 *  第一个参数为密码登录参数，第二个参数为登录失败异常。
 */
internal object LoginFragmentAuthSMSDelegateCallbackOnLoginClosure3 : ((PswMobileReq, ApiException) -> Unit) by ({ _, it ->
    ToastUtil.showErrorToast(it.displayMessage)
})

/**
 * 这里是验证码请求的方法实现。通过 API.AUTH
 */
internal class LoginFragmentAuthSMSDelegateCallbackOnLoginClosure4(val callback: LoginFragment.AuthSMSDelegateCallback) : ((String) -> Observable<Boolean>) by ({
    // The SMS code type comes from the current login mode through provideSmsCodeType.
    API.AUTH.getSmsCode(callback.loginType.provideSmsCodeType(), it.trim())
})   //这里主要实现是获取短信验证码

/**
 * 验证码发送成功后跳转到验证码校验页。
 */
internal class LoginFragmentAuthSMSDelegateCallbackOnLoginClosure5(val callback: LoginFragment.AuthSMSDelegateCallback) : ((String, Boolean) -> Unit) by ({ it, _ ->
    callback.gotoVerifySmsCodePage(it)
})

/**
 * 登录时发送短信错误方法实现。
 */
internal class LoginFragmentAuthSMSDelegateCallbackOnLoginClosure6(val callback: LoginFragment.AuthSMSDelegateCallback) : ((String, ApiException) -> Unit) by ({ it, e ->
    when (e.errCode) {
        // An error code of 1 is handled like success and still opens the verify page. Every other
        // code shows the server message.
        1 ->
            callback.gotoVerifySmsCodePage(it)
        else -> //Toast提示
            ToastUtil.showErrorToast(e.displayMessage)
    }
})

/**
 * 密码登录后更新登录页手机号实现
 */
internal class LoginFragmentAuthSMSDelegateCallbackOnLoginWithPswClosure(val callback: LoginFragment.AuthSMSDelegateCallback) :
        ((String?) -> Unit) by {
            // Same rule as the forgot-password closure: null is ignored, and the update needs a
            // bound view delegate.
            it?.let {
                it.let { callback.fragment.viewDelegate?.updateMobile(it) }
            }
        }

/**
 * 友盟授权回调监听提供类。
 * @param fragment 持有该类的所在 [LoginFragment]。
 * 用于处理微信授权过程中的各种回调方法实现。
 */
internal class LoginFragmentUmAuthListenerClosure2(val fragment: LoginFragment) : (() -> UMAuthListener) by {
    object : UMAuthListener {

        override fun onError(platform: SHARE_MEDIA, type: Int, e: Throwable) {
            ToastUtil.showShortToast(R.string.login_failed)
            // Logs the exception along with the message, but only when Logger.system returns a
            // logger.
            Logger.system("Login")?.i("微信登录失败:${e.message}", e)
        }

        override fun onComplete(platform: SHARE_MEDIA, type: Int, data: Map<String, String>) {
            // Login needs both unionid and refreshToken from the authorization map. iconurl and
            // name are passed along and may be null.
            val openId = data["unionid"]
            val token = data["refreshToken"]
            //unionid 与 refreshToken 都有效时才发起微信登录
            if (!openId.isNullOrBlank() && !token.isNullOrBlank()) {
                // The progress shown here is hidden by the success or failure handler of
                // weChatLoginProxy.
                StyleHelper.showProgress(fragment.context, text = fragment.getString(R.string.login_verifying))
                fragment.weChatLoginProxy.request(WeiChatLoginReq(openId, token, data["iconurl"], data["name"]))
            } else {
                // A missing or blank id ends the flow with a failure toast and sends no request.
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

/**
 * 微信登录请求代理提供方法实现。
 */
internal object LoginFragmentWeChatLoginProxyClosure2 : (() -> IdDataProxy<WeiChatLoginReq, UserProfile>) by ({
    /**
     * Each invocation builds a new proxy; the fragment's lazy property calls it only once.
     */
    ProxyFactory.createIdProxy { req: WeiChatLoginReq -> API.AUTH.loginByWeChat(req) }
})
