package com.obrinor.business.ui.auth

/**
 * 验证码发送成功后跳转到验证码校验页。
 */
internal class LoginFragmentAuthSMSDelegateCallbackOnLoginClosure5(val callback: LoginFragment.AuthSMSDelegateCallback) : ((String, Boolean) -> Unit) by ({ it, _ ->
    callback.gotoVerifySmsCodePage(it)
})
