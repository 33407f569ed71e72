/*
 * Delegate for a fixed list of cells with no refresh and no load-more. Its CellAdapter forwards
 * item and child clicks to viewCallback, and bindView attaches the adapter after the callback is
 * stored.
 */
package com.kelin.uikit.delegate

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.kelin.uikit.R
import com.kelin.uikit.listcell.Cell
import com.kelin.uikit.listcell.CellAdapter
import com.kelin.uikit.presenter.ViewPresenter

/**
 * 显示一组不需加载的 [Cell] 的视图代理：布局中 id 为 list_view 的 RecyclerView。
 */
open class NormalItemListDelegate<VC : NormalItemListDelegate.NormalItemListDelegateCallback<C>, C : Cell> : BaseViewDelegate<VC>() {

    override val rootLayoutId: Int
        get() = R.layout.common_list_no_refresh

    /**
     * Looked up on every access; throws when the layout has no list_view.
     */
    val recyclerView: RecyclerView
        get() = containerView.findViewById<RecyclerView>(R.id.list_view)!!

    /**
     * Unlike the paged list, no load-more lambda is passed.
     */
    val adapter: CellAdapter<C> by lazy {
        CellAdapter<C>({ iv, p, c -> viewCallback.onListItemClick(iv, p, c) }, { iv, p, v, c -> viewCallback.onListItemChildClick(iv, p, v, c) })
    }

    override fun bindView(viewPresenter: ViewPresenter<VC>) {
        super.bindView(viewPresenter)
        // super runs first, so the callback exists before any click can arrive.
        adapter.attach(recyclerView, onCreateLayoutManager(), ::onRecyclerViewScrollStateChanged)
    }

    open fun onCreateLayoutManager(): RecyclerView.LayoutManager = LinearLayoutManager(context)

    open fun onRecyclerViewScrollStateChanged(recyclerView: RecyclerView, newState: Int) {}

    /** 显示这些 [Cell]。 */
    fun setInitData(list: List<C>) {
        // Replaces whatever the adapter showed before.
        adapter.setData(list)
    }

    fun notifyItemChanged(position: Int) {
        adapter.notifyItemChanged(position)
    }

    interface NormalItemListDelegateCallback<C : Cell> : BaseViewDelegateCallback {
        fun onListItemClick(itemView: View, position: Int, item: C)

        fun onListItemChildClick(itemView: View, position: Int, v: View, item: C)
    }
}
