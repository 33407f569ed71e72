/*
 * List delegate for store cells, whose callback adds nothing to the base list callback.
 */
package com.obrinor.business.ui.store

import com.kelin.uikit.delegate.ItemListDelegate
import com.obrinor.business.ui.store.cell.MyStoreListCell

class MyStoreListDelegate : ItemListDelegate<MyStoreListDelegate.Callback, MyStoreListCell>() {
    interface Callback : ItemListDelegateCallback<MyStoreListCell>{

    }

}
