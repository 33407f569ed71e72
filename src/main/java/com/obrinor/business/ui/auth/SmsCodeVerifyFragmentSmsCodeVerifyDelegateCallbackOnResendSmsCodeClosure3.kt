package com.obrinor.business.ui.auth

import com.kelin.apiexception.ApiException
import com.kelin.uikit.tools.ToastUtil

internal class SmsCodeVerifyFragmentSmsCodeVerifyDelegateCallbackOnResendSmsCodeClosure3(
    private val callback: SmsCodeVerifyFragment.SmsCodeVerifyDelegateCallback
) : (String?, ApiException) -> Unit {

    override fun invoke(s: String?, e: ApiException) {
        ToastUtil.showErrorToast(e.displayMessage)
        callback.fragment.viewDelegate?.onSmsCodeVerifyFailed()
    }

}
