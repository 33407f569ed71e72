package com.obrinor.business.ui.auth

import com.obrinor.business.croe.proxy.API
import io.reactivex.Observable

/**
 * 这里是验证码请求的方法实现。通过 API.AUTH
 */
internal class LoginFragmentAuthSMSDelegateCallbackOnLoginClosure4(val callback: LoginFragment.AuthSMSDelegateCallback) : ((String) -> Observable<Boolean>) by ({
    API.AUTH.getSmsCode(callback.loginType.provideSmsCodeType(), it.trim())
})   //这里主要实现是获取短信验证码
