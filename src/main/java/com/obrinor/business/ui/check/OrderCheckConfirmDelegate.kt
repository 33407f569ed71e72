/*
 * Shows a layout with a confirm button under the base class's item list and forwards taps on that
 * button to the host through Callback.onCheckConfirm.
 */
package com.obrinor.business.ui.check

import android.view.View
import android.widget.Button
import com.kelin.uikit.delegate.NormalItemListDelegate
import com.kelin.uikit.listcell.Cell
import com.kelin.uikit.presenter.ViewPresenter
import com.obrinor.business.R

class OrderCheckConfirmDelegate : NormalItemListDelegate<OrderCheckConfirmDelegate.Callback, Cell>() {

    override fun bindView(viewPresenter: ViewPresenter<Callback>) {
        super.bindView(viewPresenter)
        val btnCheckConfirm = containerView.findViewById<Button>(R.id.btnCheckConfirm)
        bindClickEvent(btnCheckConfirm)
    }

    override val rootLayoutId: Int
        get() = R.layout.fragment_order_check_fonfirm

    /**
     * Calls super first so the base class's click handling still runs. Only btnCheckConfirm is
     * acted on here; other ids are ignored.
     */
    override fun onViewClick(v: View) {
        super.onViewClick(v)
        when (v.id) {
            R.id.btnCheckConfirm -> viewCallback.onCheckConfirm()
        }
    }

    interface Callback: NormalItemListDelegate.NormalItemListDelegateCallback<Cell> {
        fun onCheckConfirm()
    }

}
