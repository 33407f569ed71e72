package com.obrinor.business.ui.staff

import com.kelin.proxyfactory.IdDataProxy
import com.kelin.proxyfactory.ProxyFactory
import com.obrinor.business.croe.proxy.API
import com.obrinor.business.domain.model.EditableStaff

internal object ModifyStaffFragmentSaveStaffProxyClosure2 : () -> IdDataProxy<EditableStaff, Boolean> {
    override fun invoke(): IdDataProxy<EditableStaff, Boolean> {
        return ProxyFactory.createIdProxy { staff: EditableStaff -> API.LOGIC.saveStaff(staff) }
    }
}
