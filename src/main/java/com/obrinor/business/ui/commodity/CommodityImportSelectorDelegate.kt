/*
 * Declares a list delegate for commodity import selector cells, whose callback adds nothing to the
 * generic item-list callback.
 */
package com.obrinor.business.ui.commodity

import com.kelin.uikit.delegate.ItemListDelegate
import com.obrinor.business.ui.commodity.cell.CommodityImportSelectorCell

class CommodityImportSelectorDelegate : ItemListDelegate<CommodityImportSelectorDelegate.Callback, CommodityImportSelectorCell>() {
    interface Callback : ItemListDelegateCallback<CommodityImportSelectorCell>
}
