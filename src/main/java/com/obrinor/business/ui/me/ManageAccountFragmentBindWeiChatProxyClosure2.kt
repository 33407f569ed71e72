package com.obrinor.business.ui.me

import com.kelin.proxyfactory.IdDataProxy
import com.kelin.proxyfactory.ProxyFactory
import com.obrinor.business.croe.proxy.API
import com.obrinor.business.domain.argument.WeiChatLoginReq

/**
 * 绑定微信
 */
internal object ManageAccountFragmentBindWeiChatProxyClosure2 : () -> IdDataProxy<WeiChatLoginReq, String> {
    override fun invoke(): IdDataProxy<WeiChatLoginReq, String> =
        ProxyFactory.createIdProxy(call = { req: WeiChatLoginReq -> API.AUTH.bindWeiChat(req) })
}
