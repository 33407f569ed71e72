/*
 * Shows a list group title in a TextView, shrinking to a fixed 10dp spacer when the title is blank
 * and wrapping the text otherwise.
 */
package com.obrinor.business.ui.common.cell

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.kelin.uikit.dp2px
import com.kelin.uikit.listcell.SimpleCell
import com.kelin.uikit.setHeight
import com.obrinor.business.R

class KVListGroupTitleCell(val title: String) : SimpleCell() {

    override val itemLayoutRes: Int get() {
        return R.layout.cell_kv_list_group_title
    }

    override fun onBindData(iv: View) {
        (iv as TextView).also {
            // Blank means empty or whitespace-only; both branches set the height, so each bind
            // replaces whatever height the view had before.
            if (title.isBlank()) {
                it.setHeight(10.dp2px, false)
            } else {
                it.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT, false)
            }
            it.text = title
        }
    }


}
