package com.obrinor.business.ui.auth

import com.obrinor.business.croe.proxy.API
import com.obrinor.business.domain.argument.MobileSmsCodeReq
import com.obrinor.business.domain.argument.WeiChatLoginReq
import com.obrinor.business.domain.model.UserProfile
import io.reactivex.Observable

/** 绑定手机号的请求 */
internal class SmsCodeVerifyFragmentSmsCodeVerifyDelegateCallbackOnInputDoneClosure(
    private val callback: SmsCodeVerifyFragment.SmsCodeVerifyDelegateCallback
) : (MobileSmsCodeReq) -> Observable<UserProfile> {

    override fun invoke(it: MobileSmsCodeReq): Observable<UserProfile> {
        val weChatReq = callback.fragment.extra as WeiChatLoginReq
        return API.AUTH.bindPhoneNumber(it, weChatReq)
    }

}
