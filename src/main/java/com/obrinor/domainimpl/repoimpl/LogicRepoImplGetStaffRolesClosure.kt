package com.obrinor.domainimpl.repoimpl

import com.obrinor.business.domain.model.StaffRole
import com.obrinor.data.core.HttpResult
import io.reactivex.functions.Function

internal object LogicRepoImplGetStaffRolesClosure : Function<HttpResult<List<StaffRole>>, List<StaffRole>?> {
    override fun apply(it: HttpResult<List<StaffRole>>): List<StaffRole>? {
        return it.data
    }
}
