/*
 * Displays a single order status as text, coloured with the status's own colour string through
 * Color.parseColor, the same styling the order list uses for its status label.
 */
package com.obrinor.business.ui.order.cell

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.kelin.uikit.listcell.SimpleCell
import com.obrinor.business.R
import com.obrinor.business.domain.model.OrderStatus

class OrderStatusCell(private val status: OrderStatus) : SimpleCell() {
    override val itemLayoutRes: Int get() = R.layout.cell_order_status

    override fun onBindData(iv: View) {
        iv.findViewById<TextView>(R.id.tvOrderStatus).run {
            text = status.desc
            setTextColor(Color.parseColor(status.getTextColor()))
        }
    }
}
