package com.obrinor.domainimpl.repoimpl

import com.obrinor.business.domain.model.EBikeCar
import com.obrinor.data.core.HttpResult
import com.obrinor.data.core.RecordsPageModel
import io.reactivex.functions.Function

internal object LogicRepoImplGetEBikeCarListClosure :
    Function<HttpResult<RecordsPageModel<EBikeCar>>, List<EBikeCar>> {
    override fun apply(it: HttpResult<RecordsPageModel<EBikeCar>>): List<EBikeCar>? {
        return it.data?.records
    }
}
