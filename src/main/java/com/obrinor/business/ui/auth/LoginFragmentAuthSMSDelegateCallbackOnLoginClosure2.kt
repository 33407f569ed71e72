package com.obrinor.business.ui.auth

import com.obrinor.business.Navigator
import com.obrinor.business.domain.argument.PswMobileReq
import com.obrinor.business.domain.model.UserProfile
import com.obrinor.business.model.AppSignInType

/**
 * 登录成功处理方法实现。
 */
internal class LoginFragmentAuthSMSDelegateCallbackOnLoginClosure2(val callback: LoginFragment.AuthSMSDelegateCallback) : ((PswMobileReq, UserProfile) -> Unit) by ({ _, data ->
    Navigator.jumpByLoginSuccess(callback.fragment.requireActivity(), data, AppSignInType.PSW)
})
