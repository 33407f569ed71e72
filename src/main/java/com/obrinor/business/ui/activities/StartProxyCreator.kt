/*
 * Each call asks ProxyFactory for an id proxy keyed by the whole CollectStarReq, which runs
 * StartPostStarAction on that request.
 */
package com.obrinor.business.ui.activities

import com.kelin.proxyfactory.IdDataProxy
import com.kelin.proxyfactory.ProxyFactory
import com.obrinor.business.domain.argument.CollectStarReq

internal object StartProxyCreator : () -> IdDataProxy<CollectStarReq, Boolean> {
    override fun invoke(): IdDataProxy<CollectStarReq, Boolean> = ProxyFactory.createIdProxy { StartPostStarAction(it) }
}
