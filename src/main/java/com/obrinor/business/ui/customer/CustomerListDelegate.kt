/*
 * Shows a customer list of CustomerListCell rows through the base ItemListDelegate and reports to
 * a Callback. The create button shows or hides by isSearchPage and sends its clicks to
 * onCreateCustomer, and dragging the list closes an open soft keyboard.
 */
package com.obrinor.business.ui.customer

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.kelin.uikit.delegate.ItemListDelegate
import com.kelin.uikit.presenter.ViewPresenter
import com.kelin.uikit.tools.KeyBordUtil
import com.obrinor.business.R
import com.obrinor.business.ui.customer.cell.CustomerListCell

class CustomerListDelegate : ItemListDelegate<CustomerListDelegate.Callback, CustomerListCell>() {

	override val rootLayoutId: Int
		get() = R.layout.fragment_customer_list

	override fun getDataViewId(): Int = R.id.swipe_refresh_layout

	override fun bindView(viewPresenter: ViewPresenter<Callback>) {
		super.bindView(viewPresenter)
		val btnCreate = containerView.findViewById<View>(R.id.btnCreate)
		// Read once at bind time, so a later change to isSearchPage does not update the button.
		btnCreate.visibility = if (viewCallback.isSearchPage) View.GONE else View.VISIBLE
		bindClickEvent(btnCreate)
	}

	override fun onViewClick(v: View) {
		super.onViewClick(v)
		if (v.id == R.id.btnCreate) {
			viewCallback.onCreateCustomer()
		}
	}

	override fun onRecyclerViewScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
		// Acts only when a drag starts; the RecyclerView's context must be an Activity for this
		// cast.
		if (newState == RecyclerView.SCROLL_STATE_DRAGGING &&
				KeyBordUtil.isSoftInputShown(recyclerView.context as Activity)) {
			KeyBordUtil.hideSoftKeyboard(recyclerView)
		}
	}

	interface Callback : ItemListDelegate.ItemListDelegateCallback<CustomerListCell> {

		val isSearchPage: Boolean

		fun onCreateCustomer()
	}
}
