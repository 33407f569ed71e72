/*
 * Binds one product line of an order detail: its image, name, spec, a combined quantity and price
 * text, and an optional refund status.
 */
package com.obrinor.business.ui.order.cell

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.Group
import com.kelin.uikit.listcell.SimpleCell
import com.obrinor.business.R
import com.obrinor.business.domain.formatPriceToReal
import com.obrinor.business.domain.model.OrderProduct
import com.obrinor.business.util.netWork

class OrderDetailProductCell(val item: OrderProduct) : SimpleCell() {
    override val itemLayoutRes: Int get() = R.layout.cell_order_detail_product_item

    override fun onBindData(iv: View) {
        iv.findViewById<AppCompatImageView>(R.id.ivSkuImage).netWork(item.imageUrl)
        iv.findViewById<TextView>(R.id.tvProductName).text = item.name
        iv.findViewById<TextView>(R.id.tvProductSpec).text = item.specName
        // The amount goes through formatPriceToReal before it is placed into the template next to
        // the piece count.
        iv.findViewById<TextView>(R.id.tvPieceAndAmount).text = getString(R.string.quantity_d_price_s_yuan, item.piece, item.amount.formatPriceToReal())
        // Both branches set the group's visibility, so a reused view never keeps a refund row from
        // a previous item. The status text is written only when a refund exists.
        iv.findViewById<Group>(R.id.gRefund).run {
            if (item.getHasRefund()) {
                iv.findViewById<TextView>(R.id.tvRefundStatus).text = item.getRefundStatusName()
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }
    }
}
