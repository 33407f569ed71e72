/*
 * Renders a heading row by writing the title given at construction into the layout's text view.
 */
package com.obrinor.business.ui.commodity.cell

import android.view.View
import android.widget.TextView
import com.kelin.uikit.listcell.SimpleCell
import com.obrinor.business.R

class CommodityVerbalTrickTitleCell(val title: String) : SimpleCell() {

    /**
     * 获得当前cell的item的`layout`的id。
     */
    override val itemLayoutRes: Int
        get() = R.layout.cell_commodity_verbal_trick_title

    override fun onBindData(iv: View) {
        // The title is set on each bind, so reused rows always show this cell's title.
        iv.findViewById<TextView>(R.id.tvVerbalTrickType).text = title
    }
}
