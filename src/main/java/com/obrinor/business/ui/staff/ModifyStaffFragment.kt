/*
 * Creates a new staff member, or edits one passed in through setStaff. The optional StaffItem
 * fills the view when the delegate binds, and it decides whether success shows create_success or
 * modify_success. Roles are loaded on the first onSelectRole call, marked selected from the
 * staff's roleIdList and cached in roles; the proxy's success callback then calls onSelectRole
 * again to open the selector. Later calls show the multiple selector directly. Both proxies bind
 * to viewLifecycleOwner in onViewCreated, so their callbacks are set before the view can trigger a
 * request.
 */
package com.obrinor.business.ui.staff

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.kelin.proxyfactory.DataProxy
import com.kelin.proxyfactory.IdDataProxy
import com.kelin.proxyfactory.ProxyFactory
import com.kelin.uikit.presenter.BaseFragmentPresenter
import com.kelin.uikit.tools.ToastUtil
import com.obrinor.business.R
import com.obrinor.business.croe.proxy.API
import com.obrinor.business.domain.model.EditableStaff
import com.obrinor.business.domain.model.StaffItem
import com.obrinor.business.domain.model.StaffRole
import com.obrinor.business.util.StyleHelper

/**
 * 创建和修改员工
 */
class ModifyStaffFragment : BaseFragmentPresenter<ModifyStaffDelegate, ModifyStaffDelegate.Callback>() {

    companion object {
        private const val KEY_STAFF_INFO = "key_staff_info"

        /**
         * A null staff means create mode for the screen built from this intent.
         */
        fun setStaff(intent: Intent, staff: StaffItem?) {
            intent.putExtra(KEY_STAFF_INFO, staff)
        }
    }

    /**
     * Null when the argument is absent or is not a StaffItem; null means a new staff member is
     * being created.
     */
    private val staff: StaffItem? by lazy { arguments?.getSerializable(KEY_STAFF_INFO) as? StaffItem }

    private val saveStaffProxy: IdDataProxy<EditableStaff, Boolean> by lazy(ModifyStaffFragmentSaveStaffProxyClosure2)

    private val staffRoleProxy: DataProxy<List<StaffRole>> by lazy(ModifyStaffFragmentStaffRoleProxyClosure2)

    /**
     * 已加载的角色，它们的选中状态由多选菜单维护。
     */
    private var roles: List<StaffRole>? = null

    override val viewCallback: ModifyStaffDelegate.Callback by lazy { ModifyStaffDelegateCallback() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        saveStaffProxy.bind(viewLifecycleOwner).onSuccess { _, _ ->
            ToastUtil.showSuccessToast(if (staff == null) R.string.create_success else R.string.modify_success)
            finishActivity()
        }
        staffRoleProxy.bind(viewLifecycleOwner).onSuccess { data ->
            val selected = staff?.roleIdList.orEmpty()
            // For example, a roleIdList of [2, 5] marks the roles with ids 2 and 5 as selected;
            // with no staff, none are selected.
            data.forEach { it.isSelected = selected.contains(it.id) }
            roles = data
            // Runs onSelectRole again now that roles is set, so this second pass opens the dialog
            // instead of requesting again.
            viewCallback.onSelectRole()
        }
    }

    override fun onViewDelegateBound(vd: ModifyStaffDelegate) {
        super.onViewDelegateBound(vd)
        staff?.let { vd.setInitialData(it) }
    }

    inner class ModifyStaffDelegateCallback : ModifyStaffDelegate.Callback {

        val fragment: ModifyStaffFragment
            get() = this@ModifyStaffFragment

        override fun onSelectRole() {
            val list = roles
            // Roles are fetched only once per fragment instance; after that the cached objects,
            // whose selection the dialog changes, are reused each time.
            if (list == null) {
                staffRoleProxy.progress(requireActivity()).request()
            } else {
                StyleHelper.showMultipleSelectorDialog(
                    requireActivity(), getString(R.string.select_role), list,
                    ModifyStaffFragmentModifyStaffDelegateCallbackOnSelectRoleClosure(this)
                )
            }
        }

        override fun onSave(staff: EditableStaff) {
            saveStaffProxy.progress(requireActivity()).request(staff)
        }
    }
}

internal class ModifyStaffFragmentModifyStaffDelegateCallbackOnSelectRoleClosure(
    private val callback: ModifyStaffFragment.ModifyStaffDelegateCallback
) : (List<StaffRole>) -> Unit {
    override fun invoke(roles: List<StaffRole>) {
        // If the view is gone, the selection is dropped.
        val viewDelegate = callback.fragment.viewDelegate ?: return

        viewDelegate.onRoleSelected(roles)
    }
}

internal object ModifyStaffFragmentSaveStaffProxyClosure2 : () -> IdDataProxy<EditableStaff, Boolean> {
    override fun invoke(): IdDataProxy<EditableStaff, Boolean> {
        return ProxyFactory.createIdProxy { staff: EditableStaff -> API.LOGIC.saveStaff(staff) }
    }
}

internal object ModifyStaffFragmentStaffRoleProxyClosure2 : () -> DataProxy<List<StaffRole>> {
    override fun invoke(): DataProxy<List<StaffRole>> {
        return ProxyFactory.createProxy { API.LOGIC.getStaffRoles() }
    }
}
