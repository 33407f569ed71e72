package com.obrinor.business.ui.auth

import com.obrinor.business.Navigator
import com.obrinor.business.domain.argument.MobileSmsCodeReq

internal class SmsCodeVerifyFragmentSmsCodeVerifyDelegateCallbackOnInputDoneClosure8(
    private val callback: SmsCodeVerifyFragment.SmsCodeVerifyDelegateCallback
) : (MobileSmsCodeReq, Boolean) -> Unit {

    override fun invoke(id: MobileSmsCodeReq, r: Boolean) {
        Navigator.jumpToSetPswPage(callback.fragment.requireActivity(), id.mobile, id.code)
        callback.fragment.finishActivity()
    }

}
