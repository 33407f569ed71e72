/*
 * Drives a staff edit form. The name, mobile and WX rows and the status switch all write into one
 * shared EditableStaff, and every change re-runs staff.canSave(oldStaff) to enable or disable the
 * confirm button. Role picking is handed to the callback, and the chosen roles come back through
 * onRoleSelected. setInitialData loads an existing StaffItem into both the views and staff, and
 * keeps it as oldStaff. Confirm checks the mobile with Checkers.isMobile before passing staff to
 * onSave.
 */
package com.obrinor.business.ui.staff

import android.text.Editable
import android.view.View
import android.widget.Button
import android.widget.EditText

import androidx.appcompat.widget.SwitchCompat

import com.kelin.uikit.delegate.BaseViewDelegate
import com.kelin.uikit.presenter.ViewPresenter
import com.kelin.uikit.tools.ToastUtil
import com.kelin.uikit.widget.formview.FormView
import com.obrinor.business.R
import com.obrinor.business.domain.model.EditableStaff
import com.obrinor.business.domain.model.StaffItem
import com.obrinor.business.domain.model.StaffRole
import com.obrinor.business.util.Checkers

class ModifyStaffDelegate : BaseViewDelegate<ModifyStaffDelegate.Callback>() {

    interface Callback : BaseViewDelegateCallback {
        /**
         * 选择员工角色
         */
        fun onSelectRole()

        /**
         * 保存员工数据
         */
        fun onSave(staff: EditableStaff)
    }

    override val rootLayoutId: Int
        get() = R.layout.fragment_modify_staff

    /**
     * The listeners change this single instance in place, and onSave receives the same object, so
     * the callback gets the live form state.
     */
    private val staff: EditableStaff = EditableStaff()
    /**
     * Stays null until setInitialData runs, so canSave gets null when no existing item was loaded.
     */
    private var oldStaff: StaffItem? = null

    override fun bindView(viewPresenter: ViewPresenter<Callback>) {
        super.bindView(viewPresenter)
        bindClickEvent(
            containerView.findViewById<FormView>(R.id.fvStaffRole),
            containerView.findViewById<Button>(R.id.btnConfirm)
        )

        // The three text rows share one listener and are told apart by view id. Each edit copies
        // the row's full text into the matching field.
        val onFormViewTextChange: (FormView, Editable) -> Unit = { formView, s ->
            when (formView.id) {
                R.id.fvStaffName -> staff.name = s.toString()
                R.id.fvStaffMobile -> staff.mobile = s.toString()
                R.id.fvStaffWX -> staff.liveWx = s.toString()
            }
            checkCondition()
        }

        containerView.findViewById<FormView>(R.id.fvStaffName).setAfterTextChangedListener(onFormViewTextChange)
        containerView.findViewById<FormView>(R.id.fvStaffMobile).setAfterTextChangedListener(onFormViewTextChange)
        containerView.findViewById<FormView>(R.id.fvStaffWX).setAfterTextChangedListener(onFormViewTextChange)

        val scSwitcher: SwitchCompat = containerView.findViewById(R.id.scSwitcher)
        // Copies the switch's current state into status, because the listener registered below
        // only sees later changes.
        staff.status = scSwitcher.isChecked

        scSwitcher.setOnCheckedChangeListener { _, isChecked ->
            staff.status = isChecked
            checkCondition()
        }
    }

    override fun onViewClick(v: View) {
        super.onViewClick(v)
        when (v.id) {
            R.id.fvStaffRole -> viewCallback.onSelectRole()

            R.id.btnConfirm -> {
                // Only the mobile number is checked here. If it fails, its text is selected and
                // focused so it can be retyped, and onSave is not called.
                if (Checkers.isMobile(staff.mobile)) {
                    viewCallback.onSave(staff)
                } else {
                    val view = containerView.findViewById<FormView>(R.id.fvStaffMobile).valueView
                    (view as? EditText)?.apply {
                        selectAll()
                        requestFocus()
                    }
                    ToastUtil.showAlertToast("请输入正确的手机号")
                }
            }
        }
    }

    private fun checkCondition() {
        val confirmBtn = containerView.findViewById<Button>(R.id.btnConfirm)
        confirmBtn.isEnabled = staff.canSave(oldStaff)
    }

    internal fun setInitialData(data: StaffItem) {
        // oldStaff is set before the views are filled, so any checkCondition that those updates
        // trigger already compares against the loaded item.
        this.oldStaff = data
        containerView.findViewById<FormView>(R.id.fvStaffName).value = data.name
        updateRole(data.roleName)
        containerView.findViewById<FormView>(R.id.fvStaffMobile).value = data.mobile
        containerView.findViewById<FormView>(R.id.fvStaffWX).value = data.weChatId
        containerView.findViewById<SwitchCompat>(R.id.scSwitcher).isChecked = data.status
        containerView.findViewById<Button>(R.id.btnConfirm).run {
            text = getString(R.string.confirm_modify)
        }
        // Every field, including userId, is copied directly from the item rather than relying on
        // view listeners to fill staff.
        with(staff) {
            userId = data.id
            name = data.name
            roleIdList = data.roleIdList
            mobile = data.mobile
            liveWx = data.weChatId
            status = data.status
        }
    }

    private fun updateRole(role: String?) {
        containerView.findViewById<FormView>(R.id.fvStaffRole).value = role
    }

    fun onRoleSelected(roles: List<StaffRole>) {
        // For roles named A and B the row shows "A/B" and stores both ids in the same order. An
        // empty list shows an empty string and clears roleIdList.
        updateRole(roles.joinToString(separator = "/") { it.name })
        staff.roleIdList = roles.map { it.id }
        checkCondition()
    }
}
