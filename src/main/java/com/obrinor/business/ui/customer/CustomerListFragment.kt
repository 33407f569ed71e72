/*
 * Lists customers page by page and can also act as a search page. keywords is the request id,
 * starting as an empty string; onSearch stores the entered text and reloads through refreshData.
 * Each page comes from API.LOGIC.getCustomerList, is appended to the data gathered so far, and is
 * wrapped into CustomerListCell items. The search menu item calls Navigator.jumpToCustomerListPage
 * with true. The delegate callback reports isSearchPage, which only onInitSearchPage sets, and
 * opens the editor for a new customer.
 */
package com.obrinor.business.ui.customer

import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import com.kelin.uikit.common.search.SearchablePage
import com.kelin.uikit.common.search.Searcher
import com.kelin.uikit.presenter.ItemListFragmentPresenter
import com.obrinor.business.Navigator
import com.obrinor.business.R
import com.obrinor.business.croe.proxy.API
import com.obrinor.business.domain.model.CustomerListItem
import com.obrinor.business.ui.customer.cell.CustomerListCell
import io.reactivex.Observable

class CustomerListFragment : ItemListFragmentPresenter<CustomerListDelegate, CustomerListDelegate.Callback, String, CustomerListCell, List<CustomerListItem>>(), SearchablePage {

	/**
	 * This is read each time a request starts, so the id follows the latest keywords.
	 */
	override val initialRequestId: String
		get() = keywords

	override fun getSearchHint(): String {
		return getString(R.string.please_enter_customer_name)
	}

	override fun onInitSearchPage(searcher: Searcher) {
		isSearchPage = true
	}

	override fun onSearchCancel() {
	}

	override fun onSearch(searchKey: String) {
		keywords = searchKey
		refreshData()
	}

	override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
		super.onCreateOptionsMenu(menu, inflater)
		inflater.inflate(R.menu.menu_search, menu)
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		return if (item.itemId == R.id.menu_search) {
			Navigator.jumpToCustomerListPage(requireActivity(), true)
			true
		} else super.onOptionsItemSelected(item)
	}

	private var isSearchPage: Boolean = false
	private var keywords = ""

	override fun getApiObservable(id: String, page: Int, size: Int): Observable<List<CustomerListItem>> {
		return API.LOGIC.getCustomerList(id, page, size)
	}

	/**
	 * Each fetched item becomes one cell appended to itemList, in the order returned, whatever the
	 * page.
	 */
	override fun transformUIData(page: Int, itemList: MutableList<CustomerListCell>, data: List<CustomerListItem>) {
		itemList.addAll(data.map { CustomerListCell(it) })
	}

	/**
	 * Appends in place and returns the same list, so initialData must be mutable at runtime.
	 */
	override fun addMoreData(initialData: List<CustomerListItem>, data: List<CustomerListItem>): List<CustomerListItem> {
		(initialData as MutableList).addAll(data)
		return initialData
	}

	override fun getSetupMode(): Int {
		return 18
	}

	override val viewCallback: CustomerListDelegate.Callback by lazy { CustomerListDelegateCallback() }

	private inner class CustomerListDelegateCallback : ItemListDelegateCallbackImpl(), CustomerListDelegate.Callback {

		override val isSearchPage: Boolean
			get() = this@CustomerListFragment.isSearchPage

		override fun onCreateCustomer() {
			Navigator.jumpToCustomerEditorPage(requireContext())
		}
	}
}
