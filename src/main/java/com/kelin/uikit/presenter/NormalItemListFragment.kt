/*
 * A presenter for a list of cells that needs no loading. On top of BaseFragmentPresenter it adds
 * only a callback that passes each item click and child click straight to the clicked cell, using
 * the item view's context.
 */
package com.kelin.uikit.presenter

import android.view.View
import com.kelin.uikit.delegate.NormalItemListDelegate
import com.kelin.uikit.listcell.Cell

/**
 * 显示一组不需加载的 [Cell] 的页面，在 [onViewDelegateBound] 中把它们交给视图代理。
 */
abstract class NormalItemListFragment<V : NormalItemListDelegate<VC, C>, VC : NormalItemListDelegate.NormalItemListDelegateCallback<C>, C : Cell> :
    BaseFragmentPresenter<V, VC>() {

    /** [NormalItemListDelegate.NormalItemListDelegateCallback] 的实现：把点击交给条目。 */
    open inner class NormalItemListDelegateCallbackImpl : NormalItemListDelegate.NormalItemListDelegateCallback<C> {

        override fun onListItemClick(itemView: View, position: Int, item: C) {
            item.onItemClick(itemView, itemView.context, position)
        }

        override fun onListItemChildClick(itemView: View, position: Int, v: View, item: C) {
            item.onItemChildClick(itemView, itemView.context, position, v)
        }
    }
}
