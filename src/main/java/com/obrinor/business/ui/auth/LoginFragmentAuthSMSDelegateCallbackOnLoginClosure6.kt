package com.obrinor.business.ui.auth

import com.kelin.apiexception.ApiException
import com.kelin.uikit.tools.ToastUtil

/**
 * 登录时发送短信错误方法实现。
 */
internal class LoginFragmentAuthSMSDelegateCallbackOnLoginClosure6(val callback: LoginFragment.AuthSMSDelegateCallback) : ((String, ApiException) -> Unit) by ({ it, e ->
    when (e.errCode) {
        1 ->
            callback.gotoVerifySmsCodePage(it)
        else -> //Toast提示
            ToastUtil.showErrorToast(e.displayMessage)
    }
})
