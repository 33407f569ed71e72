package com.obrinor.domainimpl.repoimpl

import com.obrinor.business.domain.model.ActivitiesCategoryDetail
import com.obrinor.data.core.HttpResult
import io.reactivex.functions.Function

internal object LogicRepoImplGetActivitiesCategoryDetailClosure :
    Function<HttpResult<ActivitiesCategoryDetail>, ActivitiesCategoryDetail> {
    override fun apply(it: HttpResult<ActivitiesCategoryDetail>): ActivitiesCategoryDetail? {
        return it.data
    }
}
