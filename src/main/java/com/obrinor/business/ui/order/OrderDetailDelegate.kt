/*
 * Provides the view side of the order detail screen. It supplies the layout to inflate, and after
 * the base item-list binding it moves the toolbar placeholder down by the status bar height. Its
 * Callback adds nothing to the base item-list callback.
 */
package com.obrinor.business.ui.order

import android.widget.TextView
import com.kelin.uikit.delegate.ItemListDelegate
import com.kelin.uikit.listcell.Cell
import com.kelin.uikit.presenter.ViewPresenter
import com.kelin.uikit.setMarginTop
import com.kelin.uikit.tools.statusbar.StatusBarHelper
import com.obrinor.business.R

class OrderDetailDelegate : ItemListDelegate<OrderDetailDelegate.Callback, Cell>() {

    interface Callback : ItemListDelegate.ItemListDelegateCallback<Cell> {

    }

    override val rootLayoutId: Int
        get() = R.layout.fragment_order_detail

    override fun bindView(viewPresenter: ViewPresenter<Callback>) {
        super.bindView(viewPresenter)
        containerView.findViewById<TextView>(R.id.tvToolbarPlaceHolder).setMarginTop(
            StatusBarHelper.getStatusBarOffsetPx(context)
        )
    }

}
