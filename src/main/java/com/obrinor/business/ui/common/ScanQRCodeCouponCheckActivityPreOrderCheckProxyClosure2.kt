package com.obrinor.business.ui.common

import com.kelin.proxyfactory.IdDataProxy
import com.kelin.proxyfactory.ProxyFactory
import com.obrinor.business.croe.proxy.API
import com.obrinor.business.domain.model.PreOrderInfo

object ScanQRCodeCouponCheckActivityPreOrderCheckProxyClosure2 : () -> IdDataProxy<String, PreOrderInfo> {

    override fun invoke(): IdDataProxy<String, PreOrderInfo> {
        return ProxyFactory.createIdProxy {
            API.LOGIC.preOrderCheck(it)
        }
    }

}
