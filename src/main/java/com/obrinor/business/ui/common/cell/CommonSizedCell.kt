/*
 * Acts as a blank spacer row whose item view height is set to size on every bind.
 */
package com.obrinor.business.ui.common.cell

import android.view.View
import com.kelin.uikit.listcell.SimpleCell
import com.kelin.uikit.setHeight
import com.obrinor.business.R

class CommonSizedCell(private val size: Int) : SimpleCell() {
    override val itemLayoutRes: Int get() = R.layout.cell_common_sized

    override fun onBindData(iv: View) {
        iv.setHeight(size)
    }
}
