package com.obrinor.business.ui.me

import com.kelin.proxyfactory.DataProxy
import com.kelin.proxyfactory.ProxyFactory
import com.obrinor.business.croe.proxy.API

/**
 * 解绑微信
 */
internal object ManageAccountFragmentUnbindWeiChatProxyClosure2 : () -> DataProxy<String> {
    override fun invoke(): DataProxy<String> =
        ProxyFactory.createProxy(call = { API.AUTH.unbindWeiChat() })
}
