package com.obrinor.business.ui.activities

import com.kelin.proxyfactory.IdDataProxy
import com.kelin.proxyfactory.ProxyFactory
import com.obrinor.business.croe.proxy.API

internal object ActivitiesListFragmentJoinActivitiesProxyClosure2 : () -> IdDataProxy<String, Boolean> {
    override fun invoke(): IdDataProxy<String, Boolean> {
        return ProxyFactory.createIdProxy { id: String -> API.LOGIC.joinActivities(id) }
    }

}
