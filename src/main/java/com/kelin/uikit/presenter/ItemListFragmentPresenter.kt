/*
 * Loads a list page by page. The first load, a refresh or a retry asks for page 1, and the
 * delegate's load-more callback asks for currentPage + 1; each request carries its page number in
 * a PageAction. Every result is turned into cells by transformUIData. Page 1 replaces the list and
 * picks the empty or data page, while later pages are merged into initialData and appended. The
 * load-more footer is then set from isEnablePage, checkIfGotAllData and canShowNoMoreDataStyle,
 * and a failed later page switches it to retry.
 */
package com.kelin.uikit.presenter

import android.view.View
import com.kelin.apiexception.ApiException
import com.kelin.proxyfactory.ActionParameter
import com.kelin.uikit.UIKit
import com.kelin.uikit.delegate.ItemListDelegate
import com.kelin.uikit.listcell.Cell
import com.kelin.uikit.listcell.CellAdapter
import io.reactivex.Observable

/**
 * 分页加载列表的页面，页码从 1 开始。
 * 泛型参数依次为：视图代理、回调、请求参数、条目和接口数据。
 */
abstract class ItemListFragmentPresenter<V : ItemListDelegate<VC, C>, VC : ItemListDelegate.ItemListDelegateCallback<C>, ID, C : Cell, D> :
    CommonFragmentPresenter<V, VC, ID, D, List<C>>() {

    /** 每页的条数。 */
    open val pageSize: Int = 20

    /**
     * The last page loaded. It is updated only after a result is accepted.
     */
    private var currentPage = 1

    /** 请求第 [page] 页的数据。 */
    abstract fun getApiObservable(id: ID, page: Int, size: Int): Observable<D>

    /**
     * Final, so subclasses implement only the paged version. This form always asks for page 1.
     */
    final override fun getApiObservable(id: ID): Observable<D> = getApiObservable(id, 1, pageSize)

    /** 把 [data] 转换成条目放入 [itemList]。 */
    abstract fun transformUIData(page: Int, itemList: MutableList<C>, data: D)

    /** 把后面一页的数据 [data] 合并到已加载的数据 [initialData] 中。 */
    @Suppress("UNCHECKED_CAST")
    open fun addMoreData(initialData: D, data: D): D = if (initialData is MutableList<*> && data is Collection<*>) {
        (initialData as MutableList<Any?>).addAll(data)
        // The earlier list is grown in place and returned. Data that is not a list is replaced by
        // the newest page.
        initialData
    } else {
        data
    }

    /** 是否分页。 */
    open fun isEnablePage(): Boolean = true

    /** 是否已经加载了全部数据。 */
    open fun checkIfGotAllData(data: D): Boolean = if (data is Collection<*>) checkAnyIfGotAllData(data) else true

    /**
     * A page shorter than pageSize means the end. With a size of 20, a page of 13 ends paging and
     * a page of 20 asks for more. Paging turned off or a null list also counts as complete.
     */
    fun checkAnyIfGotAllData(list: Collection<*>?): Boolean = !isEnablePage() || list == null || list.size < pageSize

    /** 加载了全部数据后是否显示没有更多了。 */
    open fun canShowNoMoreDataStyle(): Boolean = true

    /** 每次加载成功时调用，返回 true 则不再显示这些数据。 */
    open fun onInterceptLoadSuccess(id: ID, act: ActionParameter, d: D): Boolean = false

    /** 条目被点击，返回 true 则不再交给条目处理。 */
    open fun onInterceptListItemClick(itemView: View, position: Int, item: C): Boolean = false

    /** 条目的子视图被点击，返回 true 则不再交给条目处理。 */
    open fun onInterceptListItemChildClick(iv: View, position: Int, v: View, item: C): Boolean = false

    override fun refreshData(showLoading: Boolean) {
        // Uses the delegate's refresh indicator rather than the loading page.
        if (showLoading) viewDelegate?.setRefreshing(true)
        requestData(true)
    }

    override fun requestData(refresh: Boolean) {
        // Every request other than load-more restarts at page 1.
        requestData(PageAction(1))
    }

    private fun loadMore() {
        // currentPage changes only on success, so a failed page is asked for again with the same
        // number.
        requestData(PageAction(currentPage + 1))
    }

    /**
     * A request that is not a PageAction is treated as page 1.
     */
    override fun onCreateApiObservable(id: ID, action: ActionParameter): Observable<D> =
        getApiObservable(id, (action as? PageAction)?.page ?: 1, pageSize)

    override fun onLoadSuccess(id: ID, action: ActionParameter, d: D) {
        val page = (action as? PageAction)?.page ?: 1
        val vd = viewDelegate ?: return
        vd.setRefreshing(false)
        // The refresh indicator stops even when the result is intercepted. An intercepted result
        // leaves currentPage and the list unchanged.
        if (onInterceptLoadSuccess(id, action, d)) return
        currentPage = page
        val cells = ArrayList<C>()
        transformUIData(page, cells, d)
        val old = initialData
        // A later page with no earlier data is handled like a first page.
        if (page > 1 && old != null) {
            initialData = addMoreData(old, d)
            vd.addMoreData(cells)
        } else {
            initialData = d
            vd.setInitialData(cells)
            if (cells.isEmpty()) vd.showEmptyView() else vd.showDataView()
            isDataShown = true
        }
        // Paging off gives no footer. A full page gives IDLE, which loads the next page once the
        // footer is bound. A short page gives NO_MORE, or no footer when that style is turned off.
        vd.setLoadMoreState(
            when {
                !isEnablePage() -> CellAdapter.LOAD_MORE_NONE
                !checkIfGotAllData(d) -> CellAdapter.LOAD_MORE_IDLE
                canShowNoMoreDataStyle() -> CellAdapter.LOAD_MORE_NO_MORE
                else -> CellAdapter.LOAD_MORE_NONE
            }
        )
    }

    override fun onLoadFailed(action: ActionParameter, e: ApiException) {
        val vd = viewDelegate ?: return
        vd.setRefreshing(false)
        // Only a failed later page keeps the list and offers the footer's retry. A failed page 1
        // uses the retry-page or toast handling of CommonFragmentPresenter.
        if ((action as? PageAction)?.page ?: 1 > 1) {
            vd.setLoadMoreState(CellAdapter.LOAD_MORE_RETRY)
            UIKit.toaster.showFailedToast(e)
        } else {
            super.onLoadFailed(action, e)
        }
    }

    /** 一次列表请求：它的页码。 */
    private class PageAction(val page: Int) : ActionParameter()

    /** [ItemListDelegate.ItemListDelegateCallback] 的实现：刷新、加载更多、重试和条目点击。 */
    open inner class ItemListDelegateCallbackImpl : CommonDelegateCallbackImpl(), ItemListDelegate.ItemListDelegateCallback<C> {

        override fun onRefresh() {
            refreshData()
        }

        override fun onLoadMore() {
            loadMore()
        }

        override fun onListItemClick(itemView: View, position: Int, item: C) {
            // The presenter sees each click first and can keep it from reaching the cell.
            if (!onInterceptListItemClick(itemView, position, item)) item.onItemClick(itemView, itemView.context, position)
        }

        override fun onListItemChildClick(itemView: View, position: Int, v: View, item: C) {
            if (!onInterceptListItemChildClick(itemView, position, v, item)) item.onItemChildClick(itemView, itemView.context, position, v)
        }
    }
}
