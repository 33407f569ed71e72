package com.obrinor.domainimpl.repoimpl

import com.obrinor.business.domain.model.HomeResp
import com.obrinor.business.domain.model.ImportableCommodityItem
import io.reactivex.functions.Function

internal object LogicRepoImplGetHomeDataClosure2x2 : Function<List<ImportableCommodityItem>, HomeResp> {
    override fun apply(it: List<ImportableCommodityItem>): HomeResp {
        return HomeResp(it)
    }
}
