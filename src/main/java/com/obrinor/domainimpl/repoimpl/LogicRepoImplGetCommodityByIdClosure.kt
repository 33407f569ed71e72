package com.obrinor.domainimpl.repoimpl

import com.obrinor.business.domain.model.ImportableCommodityItem
import com.obrinor.data.core.HttpResult
import io.reactivex.functions.Function

internal object LogicRepoImplGetCommodityByIdClosure :
    Function<HttpResult<ImportableCommodityItem>, ImportableCommodityItem> {
    override fun apply(it: HttpResult<ImportableCommodityItem>): ImportableCommodityItem? {
        return it.data
    }
}
