package com.obrinor.domainimpl.repoimpl

import com.obrinor.business.domain.model.ImportableCommodityItem
import com.obrinor.data.core.HttpResult
import com.obrinor.data.core.RecordsPageModel
import io.reactivex.functions.Function

internal object LogicRepoImplGetCommodityListClosure :
    Function<HttpResult<RecordsPageModel<ImportableCommodityItem>>, List<ImportableCommodityItem>> {
    override fun apply(it: HttpResult<RecordsPageModel<ImportableCommodityItem>>): List<ImportableCommodityItem>? {
        return it.data?.records
    }
}
