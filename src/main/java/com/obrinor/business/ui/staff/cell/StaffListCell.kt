/*
 * Binds one staff entry into a list row showing name, status, mobile and creation time, and opens
 * that staff member's detail page when tapped.
 */
package com.obrinor.business.ui.staff.cell

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.kelin.uikit.listcell.SimpleCell
import com.obrinor.business.Navigator
import com.obrinor.business.R
import com.obrinor.business.domain.model.StaffItem

class StaffListCell(val item: StaffItem) : SimpleCell() {
    override val itemLayoutRes = R.layout.cell_staff_list

    override fun onBindData(iv: View) {
        iv.findViewById<TextView>(R.id.tvStaffName).text = item.name
        iv.findViewById<TextView>(R.id.tvStaffStatus).apply {
            // A true status shows a green normal label, and false shows a grey expired label.
            if (item.status) {
                setTextColor(Color.parseColor("#22D397"))
                text = "正常"
            } else {
                setTextColor(Color.parseColor("#999999"))
                text = "已失效"
            }
        }
        // The mobile number and creation time are inserted into string-resource format patterns
        // rather than shown raw.
        iv.findViewById<TextView>(R.id.tvContactMobile).text = getString(R.string.mobile_s, item.mobile)
        iv.findViewById<TextView>(R.id.tvCreateTime).text = getString(R.string.create_time_s, item.createTime)
    }

    override val itemClickable = true

    override fun onItemClick(iv: View, context: Context, position: Int) {
        // The cell's own item is passed, so the detail page matches the tapped row regardless of
        // position.
        Navigator.jumpToStaffDetailPage(context, item)
    }
}
