/*
 * Shows the amount line of an order detail and chooses both the label and the amount from the
 * payment state.
 */
package com.obrinor.business.ui.order.cell

import android.view.View
import com.kelin.uikit.listcell.SimpleCell
import com.kelin.uikit.widget.formview.FormView
import com.obrinor.business.R
import com.obrinor.business.domain.formatPriceToReal
import com.obrinor.business.domain.isIn
import com.obrinor.business.domain.model.OrderDetailModel
import com.obrinor.business.domain.toNoNull

class OrderPayAmountCell(private val item: OrderDetailModel) : SimpleCell() {
    override val itemLayoutRes: Int get() = R.layout.cell_order_pay_amount

    override fun onBindData(iv: View) {
        iv.findViewById<FormView>(R.id.fvPayAmount).run {
            // Unpaid orders show the due amount. For pre-sale orders that is the deposit;
            // otherwise it is pay amount minus refund plus express fee, e.g. 100 − 20 + 10 = 90
            // before formatting.
            if (item.isNotPayment()) {
                name = getString(R.string.due_pay_amount)
                value = getString(R.string.rmb_amount, (if (item.isPreSell())
                    item.depositAmount.toNoNull()
                else item.payAmount - item.refundAmount.toNoNull() + item.expressFee).formatPriceToReal())
            } else {
                name = getString(R.string.pay_amount)
                // Paid orders in TOPAYTAIL or DISABLE status show only the deposit. All other
                // orders use the same net formula as the unpaid branch.
                value = getString(R.string.rmb_amount, (if (item.status.code.isIn("TOPAYTAIL", "DISABLE"))
                    item.depositAmount.toNoNull()
                else item.payAmount - item.refundAmount.toNoNull() + item.expressFee).formatPriceToReal())
            }
        }
    }
}
