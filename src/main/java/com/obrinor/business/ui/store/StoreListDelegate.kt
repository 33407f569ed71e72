/*
 * Declares a list delegate with StoreListItemCell rows, whose Callback adds nothing beyond
 * ItemListDelegateCallback.
 */
package com.obrinor.business.ui.store

import com.kelin.uikit.delegate.ItemListDelegate
import com.obrinor.business.ui.store.cell.StoreListItemCell

class StoreListDelegate : ItemListDelegate<StoreListDelegate.Callback, StoreListItemCell>() {
    interface Callback: ItemListDelegate.ItemListDelegateCallback<StoreListItemCell>
}
