/*
 * Fills the order confirmation summary row from a PreOrderInfo: total, deposit, coupon discount,
 * points discount and the amount to pay, each priced through formatPriceToReal and wrapped in the
 * rmb_amount string. Two view groups are shown or hidden per bind, so a recycled row never keeps a
 * section from an earlier item.
 */
package com.obrinor.business.ui.check.cell

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.obrinor.business.domain.formatPriceToReal
import com.kelin.uikit.listcell.SimpleCell
import com.obrinor.business.domain.toNoNull
import com.obrinor.business.R
import com.obrinor.business.domain.model.PreOrderInfo

class OrderConfirmBaseInfoCell(val item: PreOrderInfo) : SimpleCell() {

    override fun onBindData(iv: View) {
        iv.findViewById<TextView>(R.id.tvTotalAmount).text = getString(R.string.rmb_amount, item.amount.formatPriceToReal())
        // The deposit group is hidden rather than cleared, so its text is only written when the
        // order is pre-sell.
        iv.findViewById<Group>(R.id.gPreSell).visibility = if (item.isPreSell) View.VISIBLE else View.GONE
        if (item.isPreSell) {
            // Shows the deposit plus, in parentheses, the amount deducted from the final payment,
            // both formatted through formatPriceToReal.
            iv.findViewById<TextView>(R.id.tvDepositAmount).text = getString(R.string.rmb_amount, "${item.depositAmount.formatPriceToReal()}(尾款 -${item.depositDeduction.formatPriceToReal()})")
        }
        // The minus sign is put before the whole formatted string, so it leads the currency text.
        iv.findViewById<TextView>(R.id.tvCouponAmount).text = "-" + getString(R.string.rmb_amount, item.disAmount.formatPriceToReal())
        // The points section appears only when usePointsCount, after toNoNull, is above zero; at
        // zero the group is gone and its text is left as it was.
        iv.findViewById<Group>(R.id.gPointsDiscount).visibility = if (item.usePointsCount.toNoNull() > 0) View.VISIBLE else View.GONE
        if (item.usePointsCount.toNoNull() > 0) {
            // Pre-sell orders use the final-payment wording and others the plain amount wording;
            // both take the same two arguments.
            iv.findViewById<TextView>(R.id.tvPointsDiscount).text = if (item.isPreSell) getString(R.string.d_points_discount_s_final_payment, item.usePointsCount.toNoNull(), item.usePointsCount.toNoNull().formatPriceToReal())
            else getString(R.string.d_points_discount_s_amount, item.usePointsCount.toNoNull(), item.usePointsCount.toNoNull().formatPriceToReal())
        }
        iv.findViewById<TextView>(R.id.tvPayAmount).text = getString(R.string.rmb_amount, item.payAmount.formatPriceToReal())
    }

    override val itemLayoutRes: Int
        get() = R.layout.cell_order_confirm_base_info
}
