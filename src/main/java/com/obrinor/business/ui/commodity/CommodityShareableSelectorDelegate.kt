/*
 * Displays list cells in a two-column grid with 11 dp of horizontal padding on the recycler view.
 * Each cell picks its own width through its span size.
 */
package com.obrinor.business.ui.commodity

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.kelin.uikit.delegate.NormalItemListDelegate
import com.kelin.uikit.dp2px
import com.kelin.uikit.listcell.Cell
import com.kelin.uikit.presenter.ViewPresenter

class CommodityShareableSelectorDelegate : NormalItemListDelegate<CommodityShareableSelectorDelegate.Callback, Cell>() {

    override fun bindView(viewPresenter: ViewPresenter<Callback>) {
        super.bindView(viewPresenter)
        val padding = 11.dp2px
        recyclerView?.setPadding(padding, 0, padding, 0)
    }

    override fun onCreateLayoutManager(): LinearLayoutManager =
        GridLayoutManager(context, 2).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // Keeps a cell's spanSize when it is at most 2, and otherwise uses 2, the full
                    // row. For example, spanSize 1 gives half width, while 3, a null spanSize or a
                    // missing item all give a full row.
                    return adapter.getItemOrNull(position)?.spanSize?.takeIf { it <= 2} ?: 2
                }
            }
        }

    interface Callback : NormalItemListDelegateCallback<Cell>

}
