package com.obrinor.domainimpl.repoimpl

import com.obrinor.business.domain.model.StaffItem
import com.obrinor.data.core.HttpResult
import io.reactivex.functions.Function

internal object LogicRepoImplGetStaffListClosure : Function<HttpResult<List<StaffItem>>, List<StaffItem>> {
    override fun apply(it: HttpResult<List<StaffItem>>): List<StaffItem> {
        return it.data.orEmpty()
    }
}
