/*
 * Shows one customer row from a CustomerListItem: a display name and formatted mobile number.
 * Tapping the row opens the customer detail page, and tapping the phone icon asks for confirmation
 * before dialing item.mobile.
 */
package com.obrinor.business.ui.customer.cell

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.TextView
import com.kelin.uikit.listcell.SimpleCell
import com.kelin.uikit.tools.DeviceUtil
import com.obrinor.business.Navigator
import com.obrinor.business.R
import com.obrinor.business.domain.emptyToNull
import com.obrinor.business.domain.model.CustomerListItem
import com.obrinor.business.util.StyleHelper
import com.obrinor.domainimpl.getFormatToMobile

class CustomerListCell(val item: CustomerListItem)  : SimpleCell() {
    override val itemLayoutRes: Int = R.layout.cell_customer_list

    override val itemClickable: Boolean = true

    override fun onBindData(iv: View) {
        // Falls back to nickName when name is null or emptyToNull returns null for it.
        iv.findViewById<TextView>(R.id.tvCustomerName).text = item.name?.emptyToNull() ?: item.nickName
        iv.findViewById<TextView>(R.id.tvCustomerMobile).text = item.mobile.getFormatToMobile()
    }

    override fun onItemClick(iv: View, context: Context, position: Int) {
        Navigator.jumpToCustomerDetailPage(context, item.id)
    }

    override fun getClickableIds(): IntArray {
        // Only ivPhone is registered as a child click target, so onItemChildClick handles just
        // that id.
        return intArrayOf(R.id.ivPhone)
    }

    override fun onItemChildClick(iv: View, context: Context, position: Int, v: View) {
        when(v.id) {
            // The cast requires the given context to be an Activity, otherwise it throws
            // ClassCastException. The dialog shows the raw mobile, not the formatted one.
            R.id.ivPhone -> StyleHelper.showConfirmDialogOnSure(context as Activity, null, "呼叫 ${item.mobile}") {
                DeviceUtil.callPhone(context, item.mobile)
            }
        }
    }
}
