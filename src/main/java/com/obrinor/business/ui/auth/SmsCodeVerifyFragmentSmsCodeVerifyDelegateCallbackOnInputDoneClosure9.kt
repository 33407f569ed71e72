package com.obrinor.business.ui.auth

import com.kelin.apiexception.ApiException
import com.kelin.uikit.tools.ToastUtil
import com.obrinor.business.domain.argument.MobileSmsCodeReq

internal class SmsCodeVerifyFragmentSmsCodeVerifyDelegateCallbackOnInputDoneClosure9(
    private val callback: SmsCodeVerifyFragment.SmsCodeVerifyDelegateCallback
) : (MobileSmsCodeReq, ApiException) -> Unit {

    override fun invoke(req: MobileSmsCodeReq, e: ApiException) {
        ToastUtil.showErrorToast(e.displayMessage)
        callback.fragment.viewDelegate?.onSmsCodeVerifyFailed()
    }

}
