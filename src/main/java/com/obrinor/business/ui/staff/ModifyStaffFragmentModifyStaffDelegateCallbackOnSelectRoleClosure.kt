package com.obrinor.business.ui.staff

import com.obrinor.business.domain.model.StaffRole

internal class ModifyStaffFragmentModifyStaffDelegateCallbackOnSelectRoleClosure(
    private val callback: ModifyStaffFragment.ModifyStaffDelegateCallback
) : (List<StaffRole>) -> Unit {
    override fun invoke(roles: List<StaffRole>) {
        val viewDelegate = callback.fragment.viewDelegate ?: return

        viewDelegate.onRoleSelected(roles)
    }
}
