/*
 * Supplies the view side of the commodity list; its only customization is the empty-state title,
 * which comes from a string resource.
 */
package com.obrinor.business.ui.commodity

import com.kelin.uikit.delegate.BaseViewDelegate
import com.kelin.uikit.delegate.ItemListDelegate
import com.obrinor.business.R
import com.obrinor.business.ui.commodity.cell.CommodityItemCell

class CommodityListDelegate : ItemListDelegate<CommodityListDelegate.Callback, CommodityItemCell>() {

    interface Callback : ItemListDelegateCallback<CommodityItemCell>

    override fun onConfigurationEmptyOption(option: BaseViewDelegate.StateOption) {
        option.title = getString(R.string.no_commodities_found)
    }
}
