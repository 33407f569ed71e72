package com.obrinor.business.ui.auth

import com.obrinor.business.croe.proxy.API
import io.reactivex.Observable

internal class SmsCodeVerifyFragmentSmsCodeVerifyDelegateCallbackOnResendSmsCodeClosure(
    private val callback: SmsCodeVerifyFragment.SmsCodeVerifyDelegateCallback
) : (String?) -> Observable<Boolean> {

    override fun invoke(s: String?): Observable<Boolean> =
        API.AUTH.getSmsCode(callback.verifyType.provideSmsCodeType(), s)

}
