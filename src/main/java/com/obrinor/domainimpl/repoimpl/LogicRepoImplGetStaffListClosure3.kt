package com.obrinor.domainimpl.repoimpl

import com.obrinor.business.domain.model.StaffItem
import com.obrinor.business.domain.model.StaffListResp
import com.obrinor.business.domain.model.StaffRole
import com.obrinor.business.domain.toArrayList
import io.reactivex.functions.BiFunction

internal object LogicRepoImplGetStaffListClosure3 : BiFunction<List<StaffItem>, List<StaffRole>, StaffListResp> {
    override fun apply(t: List<StaffItem>, u: List<StaffRole>): StaffListResp {
        return StaffListResp(u.toArrayList().apply { add(0, StaffRole("", "全部")) }, t)
    }
}
