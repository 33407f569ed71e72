package com.obrinor.domainimpl.repoimpl

import com.obrinor.business.domain.model.Activities
import com.obrinor.data.core.HttpResult
import com.obrinor.data.core.RecordsPageModel
import io.reactivex.functions.Function

internal object LogicRepoImplGetActivitiesListByGroupIdClosure :
    Function<HttpResult<RecordsPageModel<Activities>>, List<Activities>> {
    override fun apply(it: HttpResult<RecordsPageModel<Activities>>): List<Activities>? {
        return it.data?.records
    }
}
