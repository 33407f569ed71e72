package com.obrinor.domainimpl.repoimpl

import com.obrinor.business.domain.model.StaffRole
import io.reactivex.functions.Function

internal object LogicRepoImplGetStaffListClosure2 : Function<Throwable, List<StaffRole>> {
    override fun apply(it: Throwable): List<StaffRole> {
        return emptyList()
    }
}
