package com.obrinor.business.ui.auth

import com.obrinor.business.croe.proxy.API
import com.obrinor.business.domain.argument.MobileSmsCodeReq
import io.reactivex.Observable

/** 验证验证码的请求 */
internal object SmsCodeVerifyFragmentSmsCodeVerifyDelegateCallbackOnInputDoneClosure7 : (MobileSmsCodeReq) -> Observable<Boolean> {

    override fun invoke(it: MobileSmsCodeReq): Observable<Boolean> =
        API.AUTH.verifySmsCode(it)

}
