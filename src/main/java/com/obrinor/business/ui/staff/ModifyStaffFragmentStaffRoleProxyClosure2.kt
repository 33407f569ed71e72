package com.obrinor.business.ui.staff

import com.kelin.proxyfactory.DataProxy
import com.kelin.proxyfactory.ProxyFactory
import com.obrinor.business.croe.proxy.API
import com.obrinor.business.domain.model.StaffRole

internal object ModifyStaffFragmentStaffRoleProxyClosure2 : () -> DataProxy<List<StaffRole>> {
    override fun invoke(): DataProxy<List<StaffRole>> {
        return ProxyFactory.createProxy { API.LOGIC.getStaffRoles() }
    }
}
