/*
 * Each call asks ProxyFactory for an id proxy that runs JoinActivitiesAction with the given id.
 */
package com.obrinor.business.ui.activities

import com.kelin.proxyfactory.IdDataProxy
import com.kelin.proxyfactory.ProxyFactory

internal object JoinActivitiesProxyCreator : () -> IdDataProxy<String, Boolean> {
    override fun invoke(): IdDataProxy<String, Boolean> = ProxyFactory.createIdProxy { JoinActivitiesAction(it) }
}
