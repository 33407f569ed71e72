package com.obrinor.domainimpl.repoimpl

import com.obrinor.business.domain.model.Activities
import com.obrinor.data.core.HttpResult
import io.reactivex.functions.Function

internal object LogicRepoImplGetActivitiesDetailClosure : Function<HttpResult<Activities>, Activities> {
    override fun apply(it: HttpResult<Activities>): Activities? {
        return it.data
    }
}
