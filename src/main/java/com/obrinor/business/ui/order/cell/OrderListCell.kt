/*
 * Renders one order summary row and opens that order's detail page when it is tapped.
 */
package com.obrinor.business.ui.order.cell

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.kelin.uikit.listcell.SimpleCell
import com.obrinor.business.Navigator
import com.obrinor.business.R
import com.obrinor.business.domain.model.OrderListItem
import com.obrinor.domainimpl.getFormatToMobile

class OrderListCell(val item: OrderListItem) : SimpleCell() {
    override val itemLayoutRes: Int get() = R.layout.cell_order_list

    override val itemClickable: Boolean get() = true

    override fun onBindData(iv: View) {
        iv.findViewById<TextView>(R.id.tvOrderStatus).run {
            text = item.orderStatus.desc
            // The status supplies its own colour string, which Color.parseColor turns into an int.
            // A string it cannot parse makes it throw IllegalArgumentException.
            setTextColor(Color.parseColor(item.orderStatus.getTextColor()))
        }

        iv.findViewById<TextView>(R.id.tvStoreName).text = item.storeName
        // Customer name and piece count share one formatted string. The mobile number below is
        // reformatted by getFormatToMobile before display.
        iv.findViewById<TextView>(R.id.tvContactNameAndPiece).text = getString(R.string.s_multiply_d_piece, item.customerName, item.piece)
        iv.findViewById<TextView>(R.id.tvMobile).text = getString(R.string.contact_mobile_s, item.customerMobile.getFormatToMobile())
        iv.findViewById<TextView>(R.id.tvOrderNo).text = getString(R.string.order_no_s, item.orderNo)
    }

    /**
     * Reached because itemClickable returns true. Only the order id is passed to the detail page.
     */
    override fun onItemClick(iv: View, context: Context, position: Int) {
        Navigator.jumpToOrderDetailPage(context, item.id)
    }
}
