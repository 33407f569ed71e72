/*
 * Sets up the staff list screen and sends taps on the create button, the role filter label and the
 * tvMobile sort label to the Callback. It also redraws those two labels from a StaffListReq.
 * bindView registers the three views after the base binding, and onViewClick maps each clicked id
 * to one callback method. Call updateCondition whenever the request changes so the shown role and
 * sort arrow match it.
 */
package com.obrinor.business.ui.staff

import android.view.View
import android.widget.Button
import android.widget.TextView

import com.kelin.uikit.delegate.ItemListDelegate
import com.kelin.uikit.presenter.ViewPresenter
import com.kelin.uikit.setDrawableEnd
import com.obrinor.business.R
import com.obrinor.business.domain.argument.StaffListReq
import com.obrinor.business.domain.typemodel.SortOrder
import com.obrinor.business.ui.staff.cell.StaffListCell

class StaffListDelegate : ItemListDelegate<StaffListDelegate.Callback, StaffListCell>() {

    interface Callback : ItemListDelegateCallback<StaffListCell> {
        /**
         * 创建员工
         */
        fun onCreateStaff()

        /**
         * 选择角色
         */
        fun onSelectRole()

        /**
         * 排序
         */
        fun onSortCreateTime()
    }

    override val rootLayoutId: Int
        get() = R.layout.fragment_staff_list

    override fun getDataViewId(): Int = R.id.swipe_refresh_layout

    override fun bindView(viewPresenter: ViewPresenter<Callback>) {
        super.bindView(viewPresenter)
        // Adding a clickable control needs both its view here and a branch in onViewClick.
        bindClickEvent(
            containerView.findViewById<Button>(R.id.btnCreateStaff),
            containerView.findViewById<TextView>(R.id.tvStaffRole),
            containerView.findViewById<TextView>(R.id.tvMobile)
        )
    }

    fun updateCondition(req: StaffListReq) {
        val roleName = containerView.findViewById<TextView>(R.id.tvStaffRole)
        // When the request has no role, the label falls back to the staff_role string.
        roleName.text = req.role?.name ?: getString(R.string.staff_role)

        val createTimeName = containerView.findViewById<TextView>(R.id.tvMobile)
        // Only ASCE and DESC get a direction arrow; any other sortOrder value shows the neutral
        // icon.
        val arrowIcon = when (req.sortOrder) {
            SortOrder.ASCE -> R.drawable.ic_sort_asce
            SortOrder.DESC -> R.drawable.ic_sort_desc
            else -> R.drawable.ic_sort_nothing
        }
        createTimeName.setDrawableEnd(arrowIcon)
    }

    override fun onViewClick(v: View) {
        super.onViewClick(v)
        // Ids not listed here get no handling in this method beyond the super call.
        when (v.id) {
            R.id.btnCreateStaff -> viewCallback.onCreateStaff()

            R.id.tvStaffRole -> viewCallback.onSelectRole()

            R.id.tvMobile -> viewCallback.onSortCreateTime()
        }
    }
}
