/*
 * Checks a typed SMS code and then, according to the VerifyType argument, completes a WeChat phone
 * binding, logs in by phone, or moves on to setting a password. The arguments hold the mobile, the
 * verify type and an extra, all written together by setPhoneNumberAndType. onInputDone builds one
 * MobileSmsCodeReq and sends it through a proxy whose request, success and failure steps are the
 * closure classes below, chosen by type. onResendSmsCode asks for a new code of the same type.
 * Every failure shows the server message and tells the delegate that verification failed.
 */
package com.obrinor.business.ui.auth

import android.content.Intent
import com.kelin.apiexception.ApiException
import com.kelin.proxyfactory.ProxyFactory
import com.kelin.uikit.presenter.BaseFragmentPresenter
import com.kelin.uikit.tools.ToastUtil
import com.obrinor.business.Navigator
import com.obrinor.business.R
import com.obrinor.business.croe.proxy.API
import com.obrinor.business.domain.argument.MobileSmsCodeReq
import com.obrinor.business.domain.argument.WeiChatLoginReq
import com.obrinor.business.domain.model.UserProfile
import com.obrinor.business.model.AppSignInType
import com.obrinor.business.model.VerifyType
import com.obrinor.business.util.UserManager
import io.reactivex.Observable
import java.io.Serializable

/**
 * 短信验证码校验页：登录、微信绑定手机号、找回密码和修改密码，由 [VerifyType] 决定。
 */
class SmsCodeVerifyFragment : BaseFragmentPresenter<SmsCodeVerifyDelegate, SmsCodeVerifyDelegate.Callback>() {

    companion object {
        private const val KEY_PHONE_NUMBER = "key_phone_number"
        private const val KEY_VERIFY_TYPE = "key_verify_type"
        private const val KEY_EXTRA = "key_extra"

        /**
         * phoneNumber may be null; the callback then uses the logged-in user's mobile.
         */
        fun setPhoneNumberAndType(intent: Intent, phoneNumber: String?, type: VerifyType, extra: Serializable?) {
            intent.putExtra(KEY_PHONE_NUMBER, phoneNumber)
            intent.putExtra(KEY_VERIFY_TYPE, type)
            intent.putExtra(KEY_EXTRA, extra)
        }
    }

    /**
     * Read only in LOGIN_WX mode, where it must be the WeiChatLoginReq carried over from the
     * WeChat sign-in step.
     */
    val extra: Serializable? by lazy { requireArguments().getSerializable(KEY_EXTRA) }

    override val viewCallback: SmsCodeVerifyDelegate.Callback by lazy { SmsCodeVerifyDelegateCallback() }

    inner class SmsCodeVerifyDelegateCallback : SmsCodeVerifyDelegate.Callback {

        val fragment: SmsCodeVerifyFragment
            get() = this@SmsCodeVerifyFragment

        /** 修改密码时没有传入手机号，使用当前用户的手机号。 */
        override val mobile: String by lazy {
            requireArguments().getString(KEY_PHONE_NUMBER) ?: UserManager.instance.user.mobile
        }

        /**
         * The argument must be present, because the cast throws when it is missing.
         */
        override val verifyType: VerifyType by lazy {
            requireArguments().getSerializable(KEY_VERIFY_TYPE) as VerifyType
        }

        override fun onInputDone(smsCode: String) {
            // provideSmsCodeType maps the verify type to the code type, and the same mapping is
            // used for a resend, so the check and the resend stay in step.
            val req = MobileSmsCodeReq(mobile, smsCode, verifyType.provideSmsCodeType())
            // Each branch builds a fresh proxy that shows progress on the activity while its
            // request runs.
            when (verifyType) {
                VerifyType.LOGIN_WX -> ProxyFactory.createIdProxy(SmsCodeVerifyFragmentSmsCodeVerifyDelegateCallbackOnInputDoneClosure(this))
                    .progress(requireActivity())
                    .onSuccess(SmsCodeVerifyFragmentSmsCodeVerifyDelegateCallbackOnInputDoneClosure2(this))
                    .onFailed(SmsCodeVerifyFragmentSmsCodeVerifyDelegateCallbackOnInputDoneClosure3(this))
                    .request(req)
                VerifyType.LOGIN -> ProxyFactory.createIdProxy(SmsCodeVerifyFragmentSmsCodeVerifyDelegateCallbackOnInputDoneClosure4)
                    .progress(requireActivity())
                    .onSuccess(SmsCodeVerifyFragmentSmsCodeVerifyDelegateCallbackOnInputDoneClosure5(this))
                    .onFailed(SmsCodeVerifyFragmentSmsCodeVerifyDelegateCallbackOnInputDoneClosure6(this))
                    .request(req)
                // Finding and changing a password share one path: here the code is only checked,
                // and the password is set on the next page.
                VerifyType.FIND_PSW, VerifyType.MODIFY_PSW -> ProxyFactory.createIdProxy(SmsCodeVerifyFragmentSmsCodeVerifyDelegateCallbackOnInputDoneClosure7)
                    .progress(requireActivity())
                    .onSuccess(SmsCodeVerifyFragmentSmsCodeVerifyDelegateCallbackOnInputDoneClosure8(this))
                    .onFailed(SmsCodeVerifyFragmentSmsCodeVerifyDelegateCallbackOnInputDoneClosure9(this))
                    .request(req)
            }
        }

        override fun onResendSmsCode() {
            // The resend uses the same mobile as the check, including the user's mobile when none
            // was passed in.
            ProxyFactory.createIdProxy(SmsCodeVerifyFragmentSmsCodeVerifyDelegateCallbackOnResendSmsCodeClosure(this))
                .progress(requireActivity())
                .onSuccess(SmsCodeVerifyFragmentSmsCodeVerifyDelegateCallbackOnResendSmsCodeClosure2(this))
                .onFailed(SmsCodeVerifyFragmentSmsCodeVerifyDelegateCallbackOnResendSmsCodeClosure3(this))
                .request(mobile)
        }
    }
}

/** 绑定手机号的请求 */
internal class SmsCodeVerifyFragmentSmsCodeVerifyDelegateCallbackOnInputDoneClosure(
    private val callback: SmsCodeVerifyFragment.SmsCodeVerifyDelegateCallback
) : (MobileSmsCodeReq) -> Observable<UserProfile> {

    override fun invoke(req: MobileSmsCodeReq): Observable<UserProfile> {
        // Throws if extra is not a WeiChatLoginReq, so LOGIN_WX must be reached through the WeChat
        // login flow.
        val weChatReq = callback.fragment.extra as WeiChatLoginReq
        return API.AUTH.bindPhoneNumber(req, weChatReq)
    }

}

internal class SmsCodeVerifyFragmentSmsCodeVerifyDelegateCallbackOnInputDoneClosure2(
    private val callback: SmsCodeVerifyFragment.SmsCodeVerifyDelegateCallback
) : (MobileSmsCodeReq, UserProfile) -> Unit {

    override fun invoke(req: MobileSmsCodeReq, data: UserProfile) {
        // Unlike the LOGIN path, this success does not finish the activity after the jump.
        Navigator.jumpByLoginSuccess(callback.fragment.requireActivity(), data, AppSignInType.WX)
    }

}

internal class SmsCodeVerifyFragmentSmsCodeVerifyDelegateCallbackOnInputDoneClosure3(
    private val callback: SmsCodeVerifyFragment.SmsCodeVerifyDelegateCallback
) : (MobileSmsCodeReq, ApiException) -> Unit {

    override fun invoke(req: MobileSmsCodeReq, e: ApiException) {
        ToastUtil.showErrorToast(e.displayMessage)
        // The delegate is notified only after the error message is shown.
        callback.fragment.viewDelegate?.onSmsCodeVerifyFailed()
    }

}

internal object SmsCodeVerifyFragmentSmsCodeVerifyDelegateCallbackOnInputDoneClosure4 : (MobileSmsCodeReq) -> Observable<UserProfile> {

    override fun invoke(req: MobileSmsCodeReq): Observable<UserProfile> =
        API.AUTH.loginBySmsCode(req)

}

internal class SmsCodeVerifyFragmentSmsCodeVerifyDelegateCallbackOnInputDoneClosure5(
    private val callback: SmsCodeVerifyFragment.SmsCodeVerifyDelegateCallback
) : (MobileSmsCodeReq, UserProfile) -> Unit {

    override fun invoke(req: MobileSmsCodeReq, data: UserProfile) {
        Navigator.jumpByLoginSuccess(
            callback.fragment.requireActivity(),
            data,
            AppSignInType.PHONE
        )
        // Closes this page after the login jump.
        callback.fragment.finishActivity()
    }

}

internal class SmsCodeVerifyFragmentSmsCodeVerifyDelegateCallbackOnInputDoneClosure6(
    private val callback: SmsCodeVerifyFragment.SmsCodeVerifyDelegateCallback
) : (MobileSmsCodeReq, ApiException) -> Unit {

    override fun invoke(req: MobileSmsCodeReq, e: ApiException) {
        ToastUtil.showErrorToast(e.displayMessage)
        callback.fragment.viewDelegate?.onSmsCodeVerifyFailed()
    }

}

/** 验证验证码的请求 */
internal object SmsCodeVerifyFragmentSmsCodeVerifyDelegateCallbackOnInputDoneClosure7 : (MobileSmsCodeReq) -> Observable<Boolean> {

    override fun invoke(req: MobileSmsCodeReq): Observable<Boolean> =
        API.AUTH.verifySmsCode(req)

}

internal class SmsCodeVerifyFragmentSmsCodeVerifyDelegateCallbackOnInputDoneClosure8(
    private val callback: SmsCodeVerifyFragment.SmsCodeVerifyDelegateCallback
) : (MobileSmsCodeReq, Boolean) -> Unit {

    /**
     * The Boolean result is not inspected. Any success passes the request's mobile and code to the
     * set-password page, then closes this page.
     */
    override fun invoke(req: MobileSmsCodeReq, verified: Boolean) {
        Navigator.jumpToSetPswPage(callback.fragment.requireActivity(), req.mobile, req.code)
        callback.fragment.finishActivity()
    }

}

internal class SmsCodeVerifyFragmentSmsCodeVerifyDelegateCallbackOnInputDoneClosure9(
    private val callback: SmsCodeVerifyFragment.SmsCodeVerifyDelegateCallback
) : (MobileSmsCodeReq, ApiException) -> Unit {

    override fun invoke(req: MobileSmsCodeReq, e: ApiException) {
        ToastUtil.showErrorToast(e.displayMessage)
        callback.fragment.viewDelegate?.onSmsCodeVerifyFailed()
    }

}

internal class SmsCodeVerifyFragmentSmsCodeVerifyDelegateCallbackOnResendSmsCodeClosure(
    private val callback: SmsCodeVerifyFragment.SmsCodeVerifyDelegateCallback
) : (String?) -> Observable<Boolean> {

    /**
     * mobile is nullable only because of the proxy's id type; the callback passes its own mobile.
     */
    override fun invoke(mobile: String?): Observable<Boolean> =
        API.AUTH.getSmsCode(callback.verifyType.provideSmsCodeType(), mobile)

}

internal class SmsCodeVerifyFragmentSmsCodeVerifyDelegateCallbackOnResendSmsCodeClosure2(
    private val callback: SmsCodeVerifyFragment.SmsCodeVerifyDelegateCallback
) : (String?, Boolean) -> Unit {

    override fun invoke(mobile: String?, sent: Boolean) {
        ToastUtil.showSuccessToast(R.string.sent_success)
        // The success toast comes first, then the delegate is notified.
        callback.fragment.viewDelegate?.onSmsCodeResent()
    }

}

internal class SmsCodeVerifyFragmentSmsCodeVerifyDelegateCallbackOnResendSmsCodeClosure3(
    private val callback: SmsCodeVerifyFragment.SmsCodeVerifyDelegateCallback
) : (String?, ApiException) -> Unit {

    override fun invoke(mobile: String?, e: ApiException) {
        ToastUtil.showErrorToast(e.displayMessage)
        // A failed resend reports through onSmsCodeVerifyFailed, the same call used for a rejected
        // code.
        callback.fragment.viewDelegate?.onSmsCodeVerifyFailed()
    }

}
