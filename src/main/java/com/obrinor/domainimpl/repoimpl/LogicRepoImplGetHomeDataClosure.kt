package com.obrinor.domainimpl.repoimpl

import com.obrinor.business.domain.model.ImportableCommodityItem
import io.reactivex.functions.Function

internal object LogicRepoImplGetHomeDataClosure : Function<Throwable, List<ImportableCommodityItem>> {
    override fun apply(it: Throwable): List<ImportableCommodityItem> {
        return arrayListOf()
    }
}
