package com.obrinor.business.ui.check.cell

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.kelin.uikit.listcell.SimpleCell
import com.obrinor.business.R
import com.obrinor.business.domain.model.OrderProduct
import com.obrinor.business.util.netWork

/**
 * Binds one ordered product to its list row: SKU image, product name, spec name and a quantity
 * line built from the piece count.
 */
class OrderProductCell(val item: OrderProduct) : SimpleCell() {
    override val itemLayoutRes: Int = R.layout.cell_order_product_item

    override fun onBindData(iv: View) {
        // Loads imageUrl into the SKU image through the netWork extension, passing 0 as its second
        // argument.
        iv.findViewById<AppCompatImageView>(R.id.ivSkuImage).netWork(item.imageUrl, 0)
        iv.findViewById<TextView>(R.id.tvProductName).text = item.name
        iv.findViewById<TextView>(R.id.tvProductSpec).text = item.specName
        // multiply_d is given the piece count as an integer, so 3 pieces give that string's
        // pattern with 3 filled in.
        iv.findViewById<TextView>(R.id.tvPiece).text = getString(R.string.multiply_d, item.piece)
    }
}
