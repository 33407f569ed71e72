/*
 * Delegate for a paged list. Its CellAdapter forwards item clicks, child clicks and load-more
 * requests to viewCallback. bindView attaches the adapter to the RecyclerView and links
 * pull-to-refresh to onRefresh. The internal methods let the presenter set the first page, append
 * later pages, and update the load-more state and refresh indicator.
 */
package com.kelin.uikit.delegate

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.kelin.uikit.R
import com.kelin.uikit.listcell.Cell
import com.kelin.uikit.listcell.CellAdapter
import com.kelin.uikit.presenter.ViewPresenter

/**
 * 分页列表的视图代理：布局中 id 为 list_view 的 RecyclerView，可选的 id 为 swipe_refresh_layout 的下拉刷新。
 */
open class ItemListDelegate<VC : ItemListDelegate.ItemListDelegateCallback<C>, C : Cell> : CommonViewDelegate<VC, List<C>>() {

    override val rootLayoutId: Int
        get() = R.layout.kelin_list

    /**
     * Looked up on every access; throws when the layout has no list_view.
     */
    val recyclerView: RecyclerView
        get() = containerView.findViewById<RecyclerView>(R.id.list_view)!!

    /**
     * Null when the layout has no refresh view, and then the refresh calls do nothing.
     */
    private val refreshLayout: SwipeRefreshLayout?
        get() = containerView.findViewById(R.id.swipe_refresh_layout)

    /**
     * The lambdas read viewCallback only when an event fires, after bindView has stored it.
     */
    val adapter: CellAdapter<C> by lazy {
        CellAdapter({ iv, p, c -> viewCallback.onListItemClick(iv, p, c) }, { iv, p, v, c -> viewCallback.onListItemChildClick(iv, p, v, c) }) { viewCallback.onLoadMore() }
    }

    override fun bindView(viewPresenter: ViewPresenter<VC>) {
        super.bindView(viewPresenter)
        // super runs first, so the callback exists before the adapter can deliver any event.
        adapter.attach(recyclerView, onCreateLayoutManager(), ::onRecyclerViewScrollStateChanged)
        refreshLayout?.setOnRefreshListener { viewCallback.onRefresh() }
    }

    open fun onCreateLayoutManager(): RecyclerView.LayoutManager = LinearLayoutManager(context)

    open fun onRecyclerViewScrollStateChanged(recyclerView: RecyclerView, newState: Int) {}

    override fun setInitialData(data: List<C>) {
        adapter.setData(data)
    }

    /** 追加下一页的数据。 */
    internal fun addMoreData(data: List<C>) {
        adapter.addData(data)
    }

    internal fun setLoadMoreState(state: Int) {
        adapter.loadMoreState = state
    }

    internal fun setRefreshing(refreshing: Boolean) {
        // Turns the pull-to-refresh indicator on or off.
        refreshLayout?.isRefreshing = refreshing
    }

    fun notifyItemChanged(position: Int) {
        adapter.notifyItemChanged(position)
    }

    interface ItemListDelegateCallback<C : Cell> : CommonViewDelegateCallback {
        /** 下拉刷新。 */
        fun onRefresh()

        /** 加载下一页。 */
        fun onLoadMore()

        fun onListItemClick(itemView: View, position: Int, item: C)

        fun onListItemChildClick(itemView: View, position: Int, v: View, item: C)
    }
}
