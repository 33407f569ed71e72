/*
 * Fills one row of the store list from a MyStoreItem when it is bound, and opens that store's
 * detail page when the row is tapped. Every value shown is read from the item held by the cell.
 */
package com.obrinor.business.ui.store.cell

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.kelin.uikit.listcell.SimpleCell
import com.obrinor.business.Navigator
import com.obrinor.business.R
import com.obrinor.business.domain.model.MyStoreItem

class MyStoreListCell(val item: MyStoreItem) : SimpleCell() {

    override val itemLayoutRes: Int = R.layout.cell_my_store_list

    override val itemClickable: Boolean = true

    override fun onBindData(iv: View) {
        iv.findViewById<TextView>(R.id.tvStoreName).text = item.name

        iv.findViewById<TextView>(R.id.tvStoreStatus).apply {
            text = item.status.statusName
            // Color.parseColor throws IllegalArgumentException for any string it cannot parse, so
            // status.color must be a valid color string such as "#RRGGBB".
            setTextColor(Color.parseColor(item.status.color))
        }

        iv.findViewById<TextView>(R.id.tvContactName).text =
            getString(R.string.full_name_s, item.contactName)

        iv.findViewById<TextView>(R.id.tvMobile).text =
            getString(R.string.mobile_s, item.contactMobile)
    }

    override fun onItemClick(iv: View, context: Context, position: Int) {
        // Only item.id goes to the detail page.
        Navigator.jumpToStoreDetailPage(context, item.id)
    }
}
