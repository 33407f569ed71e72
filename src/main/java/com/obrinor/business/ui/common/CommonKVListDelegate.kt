/*
 * Extends the shared item list delegate with a bottom operation button whose label and handler
 * come from the Callback. bindView hides the button when operationText is null or blank. Otherwise
 * it shows the text and registers the click, which onViewClick passes to Callback.onOperation
 * after the base class has handled it.
 */
package com.obrinor.business.ui.common

import android.view.View
import android.widget.Button

import com.kelin.uikit.delegate.ItemListDelegate
import com.kelin.uikit.listcell.Cell
import com.kelin.uikit.presenter.ViewPresenter

import com.obrinor.business.R

class CommonKVListDelegate : ItemListDelegate<CommonKVListDelegate.Callback, Cell>() {
    override fun bindView(viewPresenter: ViewPresenter<Callback>) {
        super.bindView(viewPresenter)
        // operationText is read once per bindView call, so a later change shows only after the
        // view is bound again.
        val operationText = viewCallback.operationText
        containerView.findViewById<Button>(R.id.btnOperation).apply {
            if (operationText.isNullOrBlank()) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                text = operationText
                bindClickEvent(this)
            }
        }
    }

    override val rootLayoutId: Int get() = R.layout.common_list_bottom_button

    override fun onViewClick(v: View) {
        super.onViewClick(v)
        v.apply {
            when (id) {
                R.id.btnOperation -> viewCallback.onOperation()
            }
        }
    }

    interface Callback : ItemListDelegate.ItemListDelegateCallback<Cell> {
        fun onOperation()
        val operationText: CharSequence?
    }
}
