/*
 * Draws one key and value row of a grouped list in a FormView. Its vertical margins come from the
 * row's place in the group. The first row gets a 20dp top margin and the last row a 20dp bottom
 * margin. Every bind sets both margins, so a recycled view drops margins left from an earlier
 * position.
 */
package com.obrinor.business.ui.common.cell

import android.view.View
import com.kelin.uikit.dp2px
import com.kelin.uikit.listcell.SimpleCell
import com.kelin.uikit.widget.formview.FormView
import com.obrinor.business.R
import com.obrinor.business.domain.model.croe.KVPair
import com.obrinor.business.util.setMarginTopAndBottom

class KVListGroupRowCell(
        val item: KVPair<String, String>,
        val position: RowPosition) : SimpleCell() {

    override val itemLayoutRes: Int get() {
        return R.layout.cell_kv_list_row
    }

    override fun onBindData(iv: View) {
        when (position) {
            RowPosition.FIRST -> iv.setMarginTopAndBottom(20.dp2px, 0, true)
            RowPosition.NORMAL -> iv.setMarginTopAndBottom(0, 0, true)
            RowPosition.LAST -> iv.setMarginTopAndBottom(0, 20.dp2px, true)
        }
        (iv as FormView).also {
            it.setName(item.key)
            it.setValue(item.value)
        }
    }

    /**
     * There is no value for a single-row group, so such a row gets only one of the two 20dp
     * margins.
     */
    enum class RowPosition {
        FIRST, NORMAL, LAST
    }

}
