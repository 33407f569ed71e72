package com.obrinor.business.ui.auth

/**
 * 密码登录后更新登录页手机号实现
 */
internal class LoginFragmentAuthSMSDelegateCallbackOnLoginWithPswClosure(val callback: LoginFragment.AuthSMSDelegateCallback) :
        ((String?) -> Unit) by {
            it?.let {
                it.let { callback.fragment.viewDelegate?.updateMobile(it) }
            }
        }
