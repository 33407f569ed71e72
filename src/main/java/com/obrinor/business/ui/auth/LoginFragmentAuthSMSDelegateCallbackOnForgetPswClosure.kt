package com.obrinor.business.ui.auth

/**
 * 找回密码后更新登录页手机号实现
 */
internal class LoginFragmentAuthSMSDelegateCallbackOnForgetPswClosure(val callback: LoginFragment.AuthSMSDelegateCallback) :
        ((String?) -> Unit) by {
            it?.let {
                it.let { callback.fragment.viewDelegate?.updateMobile(it) }
            }
        }
