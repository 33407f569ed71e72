/*
 * Starts a password reset from a phone number. The number arrives through a key set by the
 * companion and is handed to the view delegate once it is bound. The delegate's callback requests
 * a reset SMS code and then opens the code-verification page. On back press, the number currently
 * entered goes back to the calling activity as result data.
 */
package com.obrinor.business.ui.auth

import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import com.kelin.okpermission.OkActivityResult
import com.kelin.proxyfactory.ProxyFactory
import com.kelin.uikit.presenter.BaseFragmentPresenter
import com.kelin.uikit.tools.ToastUtil
import com.obrinor.business.Navigator
import com.obrinor.business.croe.proxy.API
import com.obrinor.business.domain.typemodel.SmsCodeType
import com.obrinor.business.model.VerifyType

class ForgetPswFragment : BaseFragmentPresenter<ForgetPswDelegate, ForgetPswDelegate.Callback>() {

    companion object {

        private const val KEY_PHONE_NUMBER = "key_phone_number"

        /**
         * Stores the number under the same key that phoneNumber later reads from the fragment
         * arguments.
         */
        fun setPhoneNumber(intent: Intent, mobile: String) {
            intent.putExtra(KEY_PHONE_NUMBER, mobile)
        }

    }

    override val windowSoftInputModeFlags: Int
        get() = WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE

    /**
     * Read once on first use; a missing value becomes an empty string rather than null.
     */
    private val phoneNumber: String by lazy {
        requireArguments().getString(KEY_PHONE_NUMBER) ?: ""
    }

    override val viewCallback: ForgetPswDelegate.Callback by lazy { ForgetPswDelegateCallback() }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        hideToolbarLine()
    }

    override fun onViewDelegateBound(vd: ForgetPswDelegate) {
        vd.setInitMobile(phoneNumber)
    }

    override fun onInterceptBackPressed(): Boolean {
        // Returns the mobile currently entered, or null when no delegate is bound, before the
        // superclass decides whether back is consumed.
        OkActivityResult.setResultData(requireActivity(), viewDelegate?.getCurrentMobile(), false)
        return super.onInterceptBackPressed()
    }

    private inner class ForgetPswDelegateCallback : ForgetPswDelegate.Callback {


        override fun onFindPsw(mobile: String) {
            // The proxy is keyed by the mobile passed to request, so both callbacks receive that
            // same phone back as their first argument.
            ProxyFactory.createIdProxy<String, Boolean> {
                API.AUTH.getSmsCode(SmsCodeType.FIND_PSW, it)
            }.progress(requireActivity()).onSuccess { phone, _ ->
                gotoVerifySmsCodePage(phone)
            }.onFailed { phone, error ->
                if (error.errCode == 1) {
                    // An error with errCode 1 still opens the verification page.
                    gotoVerifySmsCodePage(phone)
                } else {
                    // Any other error only shows its message and stays on this screen.
                    ToastUtil.showErrorToast(error.displayMessage)
                }
            }.request(mobile)
        }


        /**
         * Shared by the success path and the errCode 1 path, so both open the same FIND_PSW
         * verification.
         */
        fun gotoVerifySmsCodePage(mobile: String) {
            Navigator.jumpToSMSCodeVerifyPage(requireActivity(), mobile, VerifyType.FIND_PSW)
        }
    }
}
