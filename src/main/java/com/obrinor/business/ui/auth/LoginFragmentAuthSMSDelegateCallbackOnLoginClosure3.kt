package com.obrinor.business.ui.auth

import com.kelin.apiexception.ApiException
import com.kelin.uikit.tools.ToastUtil
import com.obrinor.business.domain.argument.PswMobileReq

/**
 * 登录失败
 *
 *  第一个参数为密码登录参数，第二个参数为登录失败异常。
 */
internal object LoginFragmentAuthSMSDelegateCallbackOnLoginClosure3 : ((PswMobileReq, ApiException) -> Unit) by ({ _, it ->
    ToastUtil.showErrorToast(it.displayMessage)
})
