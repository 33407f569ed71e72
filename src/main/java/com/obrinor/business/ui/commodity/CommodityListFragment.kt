/*
 * Provides a searchable, paged commodity list. The current search text is kept as the request id:
 * onSearch stores it and refreshes, and every page request sends page, size and that text to the
 * API. Each item becomes a cell, and later pages are appended to the first page's list.
 */
package com.obrinor.business.ui.commodity

import com.kelin.uikit.common.search.SearchablePage
import com.kelin.uikit.common.search.Searcher
import com.kelin.uikit.presenter.ItemListFragmentPresenter
import com.obrinor.business.R
import com.obrinor.business.croe.proxy.API
import com.obrinor.business.domain.model.ImportableCommodityItem
import com.obrinor.business.ui.commodity.cell.CommodityItemCell
import io.reactivex.Observable

class CommodityListFragment : ItemListFragmentPresenter<CommodityListDelegate,
        CommodityListDelegate.Callback,
        String,
        CommodityItemCell,
        List<ImportableCommodityItem>>(), SearchablePage {

    /**
     * Search state lives only here; it is replaced on each search, and cancelling leaves the last
     * value in place.
     */
    private var keywords = ""
    override val viewCallback: CommodityListDelegate.Callback by lazy { CommodityListDelegateCallback() }

    /**
     * Unlike a lazy property, this getter returns the latest keywords on every read.
     */
    override val initialRequestId: String
        get() = keywords

    override fun getSearchHint(): String = getString(R.string.please_enter_commodity_name)

    override fun onInitSearchPage(searcher: Searcher) {}

    override fun onSearch(searchKey: String) {
        // The keyword must be stored before the refresh so that the reload queries with it.
        keywords = searchKey
        refreshData()
    }

    override fun onSearchCancel() {}

    /**
     * The keyword is read from initialRequestId rather than from the id argument.
     */
    override fun getApiObservable(id: String, page: Int, size: Int): Observable<List<ImportableCommodityItem>> = API.LOGIC.getCommodityList(page, size, initialRequestId)

    override fun transformUIData(page: Int, itemList: MutableList<CommodityItemCell>, data: List<ImportableCommodityItem>) {
        itemList.addAll(data.map { CommodityItemCell(it) })
    }

    override fun addMoreData(initialData: List<ImportableCommodityItem>, data: List<ImportableCommodityItem>): List<ImportableCommodityItem> {
        (initialData as MutableList).addAll(data)
        return initialData
    }

    // The "no more data" footer is only shown once more than five items are loaded.
    override fun canShowNoMoreDataStyle(): Boolean {
        // For example, 5 loaded items give false and 6 give true; a null list counts as 0.
        return (initialData?.size ?: 0) > 5
    }

    private inner class CommodityListDelegateCallback : ItemListDelegateCallbackImpl(), CommodityListDelegate.Callback
}
