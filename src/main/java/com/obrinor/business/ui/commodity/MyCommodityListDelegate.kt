/*
 * Lists the user's imported commodities inside a swipe-refresh container. It sets its own
 * empty-state title and passes taps on the import button to the callback's onImportCommodity.
 */
package com.obrinor.business.ui.commodity

import android.view.View
import com.kelin.uikit.delegate.BaseViewDelegate
import com.kelin.uikit.delegate.ItemListDelegate
import com.kelin.uikit.presenter.ViewPresenter
import com.obrinor.business.R
import com.obrinor.business.ui.commodity.cell.MyCommodityListCell
import kotlinx.android.synthetic.main.fragment_my_commodity_list.*

class MyCommodityListDelegate : ItemListDelegate<MyCommodityListDelegate.Callback, MyCommodityListCell>() {
    interface Callback : ItemListDelegate.ItemListDelegateCallback<MyCommodityListCell> {
        fun onImportCommodity()
    }

    override val rootLayoutId: Int get() {
        return R.layout.fragment_my_commodity_list
    }

    // Marks the swipe-refresh layout as the view that holds the list data.
    override fun getDataViewId(): Int = R.id.swipe_refresh_layout

    override fun onConfigurationEmptyOption(option: BaseViewDelegate.StateOption) {
        // Changes only the title; the other empty-state options keep the base defaults.
        option.title = getString(R.string.you_have_not_import_any_commodities)
    }

    override fun bindView(viewPresenter: ViewPresenter<Callback>) {
        super.bindView(viewPresenter)
        bindClickEvent(btnImportCommodity)
    }

    // super runs first, so base click handling still happens before the import action.
    override fun onViewClick(v: View) {
        super.onViewClick(v)
        when(v.id) {
            R.id.btnImportCommodity -> {
                viewCallback.onImportCommodity()
            }
        }
    }
}
