package com.obrinor.business.ui.auth

import com.obrinor.business.Navigator
import com.obrinor.business.domain.argument.MobileSmsCodeReq
import com.obrinor.business.domain.model.UserProfile
import com.obrinor.business.model.AppSignInType

internal class SmsCodeVerifyFragmentSmsCodeVerifyDelegateCallbackOnInputDoneClosure5(
    private val callback: SmsCodeVerifyFragment.SmsCodeVerifyDelegateCallback
) : (MobileSmsCodeReq, UserProfile) -> Unit {

    override fun invoke(req: MobileSmsCodeReq, data: UserProfile) {
        Navigator.jumpByLoginSuccess(
            callback.fragment.requireActivity(),
            data,
            AppSignInType.PHONE
        )
        callback.fragment.finishActivity()
    }

}
