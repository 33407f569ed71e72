/*
 * Shows one staff member read-only. setInitialData copies a StaffItem's name, role name, mobile,
 * WeChat ID and status into form rows. The modify button only forwards to the callback's
 * onModifyStaff.
 */
package com.obrinor.business.ui.staff

import android.view.View
import android.widget.Button

import com.kelin.uikit.delegate.BaseViewDelegate
import com.kelin.uikit.presenter.ViewPresenter
import com.kelin.uikit.widget.formview.FormView
import com.obrinor.business.R
import com.obrinor.business.domain.model.StaffItem

class StaffDetailDelegate : BaseViewDelegate<StaffDetailDelegate.Callback>() {

    interface Callback : BaseViewDelegate.BaseViewDelegateCallback {
        /**
         * 修改员工
         */
        fun onModifyStaff()
    }

    override val rootLayoutId: Int
        get() = R.layout.fragment_staff_detail

    override fun bindView(viewPresenter: ViewPresenter<Callback>) {
        super.bindView(viewPresenter)
        bindClickEvent(containerView.findViewById<Button>(R.id.btnModifyStaff))
    }

    override fun onViewClick(v: View) {
        super.onViewClick(v)
        if (v.id == R.id.btnModifyStaff) viewCallback.onModifyStaff()
    }

    /**
     * Reads its rows from containerView, so it needs the layout already bound. The presenter calls
     * it from onViewDelegateBound.
     */
    internal fun setInitialData(data: StaffItem) {
        with(containerView) {
            findViewById<FormView>(R.id.fvStaffName).apply {
                value = data.name
            }
            findViewById<FormView>(R.id.fvStaffRole).apply {
                value = data.roleName
            }
            findViewById<FormView>(R.id.fvStaffMobile).apply {
                value = data.mobile
            }
            findViewById<FormView>(R.id.fvStaffWX).apply {
                value = data.weChatId
            }
            findViewById<FormView>(R.id.fvStaffStatus).apply {
                // The boolean status becomes one of two fixed labels: true shows the first label
                // and false the second.
                value = if (data.status) "启用" else "已失效"
            }
        }
    }
}
