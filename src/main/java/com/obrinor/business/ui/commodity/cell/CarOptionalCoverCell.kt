/*
 * Shows one car option in a list with its network image, and opens the commodity detail page for
 * the item's salesId when the check-detail child view is tapped.
 */
package com.obrinor.business.ui.commodity.cell

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.kelin.uikit.listcell.SimpleCell
import com.obrinor.business.Navigator
import com.obrinor.business.R
import com.obrinor.business.domain.model.ProductsItem
import com.obrinor.business.util.netWork

class CarOptionalCoverCell(val item: ProductsItem) : SimpleCell() {
    override val itemLayoutRes: Int = R.layout.cell_car_optional_selector

    override fun onBindData(iv: View) {
        iv.findViewById<AppCompatImageView>(R.id.ivCarImage).netWork(item.imageUrl)
    }

    override fun onItemChildClick(iv: View, context: Context, position: Int, v: View) {
        when (v.id) {
            R.id.tvCheckDetail -> Navigator.jumpToCommodityDetailPage(context, item.salesId)
        }
    }

    /**
     * Only this id is registered as clickable, so it is the only id the when in onItemChildClick
     * receives.
     */
    override fun getClickableIds(): IntArray {
        return intArrayOf(R.id.tvCheckDetail)
    }
}
