package com.obrinor.domainimpl.repoimpl

import com.obrinor.business.domain.model.OrgListItem
import com.obrinor.data.core.HttpResult
import io.reactivex.functions.Function

internal object LogicRepoImplQueryOrgListClosure : Function<HttpResult<List<OrgListItem>>, List<OrgListItem>?> {
    override fun apply(it: HttpResult<List<OrgListItem>>): List<OrgListItem>? {
        return it.data
    }
}
