package com.obrinor.business.ui.auth

import android.content.Intent
import com.kelin.okpermission.OkActivityResult
import com.kelin.proxyfactory.IdDataProxy
import com.kelin.proxyfactory.ProxyFactory
import com.kelin.uikit.presenter.BaseFragmentPresenter
import com.kelin.uikit.tools.ToastUtil
import com.obrinor.business.EnvConfig
import com.obrinor.business.Navigator
import com.obrinor.business.R
import com.obrinor.business.croe.LogicError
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
import java.io.Serializable

/**
 * 登录页：短信验证码登录、密码登录和微信登录后的绑定手机号，由 [LoginType] 决定。
 */
class LoginFragment : BaseFragmentPresenter<LoginDelegate, LoginDelegate.Callback>() {

    companion object {
        private const val KEY_LOGIN_TYPE = "key_login_type"
        private const val KEY_EXTRA = "key_extra"

        fun setLoginType(intent: Intent, type: LoginType, extra: Serializable? = null) {
            intent.putExtra(KEY_LOGIN_TYPE, type)
            intent.putExtra(KEY_EXTRA, extra)
        }
    }

    val loginType: LoginType by lazy { requireArguments().getSerializable(KEY_LOGIN_TYPE) as LoginType }

    val extra: Serializable? by lazy { requireArguments().getSerializable(KEY_EXTRA) }

    override val viewCallback: LoginDelegate.Callback by lazy { AuthSMSDelegateCallback() }

    val umShareAPI: UMShareAPI by lazy { UMShareAPI.get(requireContext()) }

    val umAuthListener: UMAuthListener by lazy(LoginFragmentUmAuthListenerClosure2(this))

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
        if (loginType == LoginType.PSW) {
            vd.updateMobile((extra as SerializableString).text)
        }
    }

    override fun onInterceptBackPressed(): Boolean {
        OkActivityResult.setResultData(requireActivity(), viewDelegate?.getCurrentAccount() as Serializable?, false)
        return super.onInterceptBackPressed()
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        umShareAPI.onActivityResult(requestCode, resultCode, data)
    }

    inner class AuthSMSDelegateCallback : LoginDelegate.Callback {

        val fragment: LoginFragment
            get() = this@LoginFragment

        override val loginType: LoginType
            get() = this@LoginFragment.loginType

        fun gotoVerifySmsCodePage(mobile: String) {
            val type = if (loginType == LoginType.WX) VerifyType.LOGIN_WX else VerifyType.LOGIN
            Navigator.jumpToSMSCodeVerifyPage(requireActivity(), mobile, type, extra)
        }

        override fun onLogin(mobile: String, psw: String) {
            if (loginType == LoginType.PSW) {
                ProxyFactory.createIdProxy(LoginFragmentAuthSMSDelegateCallbackOnLoginClosure)
                    .progress(requireActivity())
                    .onSuccess(LoginFragmentAuthSMSDelegateCallbackOnLoginClosure2(this))
                    .onFailed(LoginFragmentAuthSMSDelegateCallbackOnLoginClosure3)
                    .request(PswMobileReq(mobile).resetPsw(psw))
            } else {
                ProxyFactory.createIdProxy(LoginFragmentAuthSMSDelegateCallbackOnLoginClosure4(this))
                    .progress(requireActivity())
                    .onSuccess(LoginFragmentAuthSMSDelegateCallbackOnLoginClosure5(this))
                    .onFailed(LoginFragmentAuthSMSDelegateCallbackOnLoginClosure6(this))
                    .request(mobile)
            }
        }

        override fun onLoginWithPsw(mobile: String) {
            Navigator.jumpToAuthPSW(requireActivity(), mobile, LoginFragmentAuthSMSDelegateCallbackOnLoginWithPswClosure(this))
        }

        override fun onForgetPsw(mobile: String) {
            Navigator.jumpToForgetPswPage(requireActivity(), mobile, LoginFragmentAuthSMSDelegateCallbackOnForgetPswClosure(this))
        }

        override fun onAgreementClick(type: String) {
            when (type) {
                "agreement" -> Navigator.jumpToCommonWeb(requireActivity(), EnvConfig.getEnv().USER_AGREEMENT_URL, getString(R.string.user_agreement))
                "privacy" -> Navigator.jumpToCommonWeb(requireActivity(), EnvConfig.getEnv().PRIVACY_POLICY_URL, getString(R.string.privacy_policy))
            }
        }

        override fun onLoginWithWeChat() {
            umShareAPI.getPlatformInfo(requireActivity(), SHARE_MEDIA.WEIXIN, umAuthListener)
        }

        /** QQ 登录：应用中没有 QQ 登录的实现。 */
        override fun onLoginWithQQ() {}

        /** 微博登录：应用中没有微博登录的实现。 */
        override fun onLoginWithSina() {}
    }
}
