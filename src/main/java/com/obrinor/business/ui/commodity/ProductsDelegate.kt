/*
 * List delegate for product cells that uses the common list layout without refresh. Its Callback
 * adds nothing to NormalItemListDelegateCallback.
 */
package com.obrinor.business.ui.commodity

import com.kelin.uikit.delegate.NormalItemListDelegate
import com.kelin.uikit.listcell.Cell
import com.obrinor.business.R

class ProductsDelegate : NormalItemListDelegate<ProductsDelegate.Callback, Cell>() {

    override val rootLayoutId: Int get() = R.layout.common_list_no_refresh

    interface Callback : NormalItemListDelegateCallback<Cell>
}
