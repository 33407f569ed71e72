package com.obrinor.domainimpl.repoimpl

import com.obrinor.business.domain.model.ActivitiesCategory
import com.obrinor.data.core.HttpResult
import io.reactivex.functions.Function

internal object LogicRepoImplGetActivitiesCategoriesClosure :
    Function<HttpResult<List<ActivitiesCategory>>, List<ActivitiesCategory>> {
    override fun apply(it: HttpResult<List<ActivitiesCategory>>): List<ActivitiesCategory>? {
        return it.data
    }
}
