package com.obrinor.business.ui.auth

import com.kelin.proxyfactory.IdDataProxy
import com.kelin.proxyfactory.ProxyFactory
import com.obrinor.business.croe.proxy.API
import com.obrinor.business.domain.argument.WeiChatLoginReq
import com.obrinor.business.domain.model.UserProfile

/**
 * 微信登录请求代理提供方法实现。
 */
internal object LoginFragmentWeChatLoginProxyClosure2 : (() -> IdDataProxy<WeiChatLoginReq, UserProfile>) by ({
    ProxyFactory.createIdProxy { req: WeiChatLoginReq -> API.AUTH.loginByWeChat(req) }
})
