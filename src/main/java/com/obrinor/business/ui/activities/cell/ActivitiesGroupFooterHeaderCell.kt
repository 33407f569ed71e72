/*
 * Draws the rounded top or bottom edge of an activities group. The header flag picks both the
 * corner-rounded background drawable and whether the spacing goes above or below the row.
 */
package com.obrinor.business.ui.activities.cell

import android.view.View
import com.kelin.uikit.listcell.SimpleCell
import com.kelin.uikit.setMarginBottom
import com.kelin.uikit.setMarginTop
import com.obrinor.business.R

class ActivitiesGroupFooterHeaderCell(private val isHeader: Boolean, private val space: Int) : SimpleCell() {

    override fun onBindData(iv: View) {
        iv.setBackgroundResource(itemBackgroundResource)
        // A header gets the space as a top margin and a footer as a bottom margin, so a group is
        // padded only on its outer edges.
        if (isHeader) {
            iv.setMarginTop(space)
        } else {
            iv.setMarginBottom(space)
        }
    }

    override val itemBackgroundResource: Int get() {
        return if (isHeader) {
            R.drawable.selector_recycler_item_bg_10_tl_tr
        } else {
            R.drawable.selector_recycler_item_bg_10_bl_br
        }
    }

    override val itemLayoutRes get() = R.layout.cell_activities_group_footer
}
