/*
 * Drives the set-password step: the mobile number and SMS code are read from the fragment's
 * arguments into a request, and the password the user types is added when they submit. The request
 * is sent through a proxy with a progress indicator. On success it shows a toast and closes both
 * this activity and the one holding ForgetPswFragment. On failure it shows the error's message.
 */
package com.obrinor.business.ui.auth

import android.content.Intent
import android.os.Bundle
import com.kelin.proxyfactory.ProxyFactory
import com.kelin.uikit.presenter.BaseFragmentPresenter
import com.kelin.uikit.tools.ToastUtil
import com.obrinor.business.R
import com.obrinor.business.croe.AppModule
import com.obrinor.business.croe.proxy.API
import com.obrinor.business.domain.argument.PswMobileReq

/**
 * 设置密码界面
 */
class SetPswFragment : BaseFragmentPresenter<SetPswDelegate, SetPswDelegate.Callback>() {

    companion object {
        private const val KEY_MOBILE = "key_mobile"
        private const val KEY_SMS_CODE = "key_sms_code"

        /**
         * Stores the mobile number and code as intent extras under the same keys that initReq
         * later looks up.
         */
        fun setMobileAndSmsCode(intent: Intent, mobile: String, smsCode: String) {
            intent.let {
                it.putExtra(KEY_MOBILE, mobile)
                it.putExtra(KEY_SMS_CODE, smsCode)
            }
        }
    }

    override val viewCallback: SetPswDelegate.Callback by lazy {
        SetPswDelegateCallback()
    }
    /**
     * Lazy, so the arguments are read on the first submit. A missing mobile or code throws
     * NullPointerException at that point, not when the fragment is created.
     */
    private val initReq: PswMobileReq by lazy {
        PswMobileReq(
                requireArguments().getString(KEY_MOBILE) ?: throw NullPointerException("The mobile must not be null!"),
                requireArguments().getString(KEY_SMS_CODE) ?: throw NullPointerException("The smsCode must not be null!")
        )
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        hideToolbarLine()
    }

    inner class SetPswDelegateCallback : SetPswDelegate.Callback {

        override fun onFindPsw(psw: String) {
            // The proxy shows progress over the current activity while the request runs. The
            // request sent is the stored mobile and code combined with the new password by
            // resetPsw.
            ProxyFactory.createIdProxy { req: PswMobileReq -> API.AUTH.setPsw(req) }.progress(requireActivity())
                    .onSuccess { _, _ ->
                        ToastUtil.showSuccessToast(R.string.find_psw_success)
                        // Finishes the hosting activity first, then asks AppModule to finish the
                        // activity that holds ForgetPswFragment.
                        finishActivity()
                        AppModule.finishActivityByFragment(ForgetPswFragment::class.java)
                    }.onFailed { _, exception ->
                        ToastUtil.showErrorToast(exception.displayMessage)
                    }.request(initReq.resetPsw(psw))
        }
    }
}
