package com.obrinor.business.ui.activities

import com.kelin.proxyfactory.IdDataProxy
import com.kelin.proxyfactory.ProxyFactory
import com.obrinor.business.croe.proxy.API
import com.obrinor.business.domain.argument.CollectStarReq

internal object VideoActivitiesDetailFragmentStartProxyClosure2 : Function0<IdDataProxy<CollectStarReq, Boolean>> {
  override fun invoke(): IdDataProxy<CollectStarReq, Boolean> {
    return ProxyFactory.createIdProxy { API.LOGIC.changePostStarState(it) }
  }
}
