package com.obrinor.business.ui.auth

import com.obrinor.business.croe.proxy.API
import com.obrinor.business.domain.argument.PswMobileReq
import com.obrinor.business.domain.model.UserProfile
import io.reactivex.Observable

/**
 * 密码登录请求实现。
 */
internal object LoginFragmentAuthSMSDelegateCallbackOnLoginClosure :
        ((PswMobileReq) -> Observable<UserProfile>) by ({ API.AUTH.loginByPSW(it) })
