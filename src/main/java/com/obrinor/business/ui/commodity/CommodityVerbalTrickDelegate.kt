/*
 * Declares a list delegate over generic cells whose callback adds nothing to the base item-list
 * callback.
 */
package com.obrinor.business.ui.commodity

import com.kelin.uikit.delegate.ItemListDelegate
import com.kelin.uikit.listcell.Cell

class CommodityVerbalTrickDelegate : ItemListDelegate<CommodityVerbalTrickDelegate.Callback, Cell>() {
    interface Callback : ItemListDelegate.ItemListDelegateCallback<Cell>
}
