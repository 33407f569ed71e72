package com.obrinor.business.ui.store

import com.kelin.proxyfactory.IdDataProxy
import com.kelin.proxyfactory.ProxyFactory
import com.obrinor.business.croe.proxy.API
import com.obrinor.business.domain.model.StoreDetailModel

internal object StoreEditorFragmentSaveStoreProxyClosure2 : Function0<IdDataProxy<StoreDetailModel, Boolean>> {
    override operator fun invoke(): IdDataProxy<StoreDetailModel, Boolean> = ProxyFactory.createIdProxy { store: StoreDetailModel -> API.LOGIC.saveStore(store) }
}
