package com.obrinor.business.ui.auth

import com.obrinor.business.croe.proxy.API
import com.obrinor.business.domain.argument.MobileSmsCodeReq
import com.obrinor.business.domain.model.UserProfile
import io.reactivex.Observable

internal object SmsCodeVerifyFragmentSmsCodeVerifyDelegateCallbackOnInputDoneClosure4 : (MobileSmsCodeReq) -> Observable<UserProfile> {

    override fun invoke(it: MobileSmsCodeReq): Observable<UserProfile> =
        API.AUTH.loginBySmsCode(it)

}
