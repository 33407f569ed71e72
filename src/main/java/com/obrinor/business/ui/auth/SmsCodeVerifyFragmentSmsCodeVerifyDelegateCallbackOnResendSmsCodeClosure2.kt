package com.obrinor.business.ui.auth

import com.kelin.uikit.tools.ToastUtil
import com.obrinor.business.R

internal class SmsCodeVerifyFragmentSmsCodeVerifyDelegateCallbackOnResendSmsCodeClosure2(
    private val callback: SmsCodeVerifyFragment.SmsCodeVerifyDelegateCallback
) : (String?, Boolean) -> Unit {

    override fun invoke(s: String?, r: Boolean) {
        ToastUtil.showSuccessToast(R.string.sent_success)
        callback.fragment.viewDelegate?.onSmsCodeResent()
    }

}
