/*
 * Lays out the coupon check list with a check-time button and a filter button. Taps on either
 * button go to the callback, and the fragment writes the chosen time and type back through
 * setQueryTimeAndFilter.
 */
package com.obrinor.business.ui.check

import android.view.View
import com.kelin.uikit.delegate.ItemListDelegate
import com.kelin.uikit.formatDate
import com.kelin.uikit.presenter.ViewPresenter
import com.obrinor.business.R
import com.obrinor.business.domain.typemodel.CouponType
import com.obrinor.business.ui.check.cell.CouponCheckListCell
import kotlinx.android.synthetic.main.fragment_coupon_check_list.view.*

class CouponCheckListDelegate: ItemListDelegate<CouponCheckListDelegate.Callback, CouponCheckListCell>() {

    interface Callback: ItemListDelegateCallback<CouponCheckListCell> {

        fun onSelectCheckTime()

        fun onFilter()
    }

    override val rootLayoutId: Int
        get() = R.layout.fragment_coupon_check_list

    // The swipe refresh layout is the view treated as the list's data area.
    override fun getDataViewId(): Int = R.id.swipe_refresh_layout


    override fun bindView(viewPresenter: ViewPresenter<Callback>) {
        super.bindView(viewPresenter)
        // Registers both views so that their taps arrive in onViewClick.
        bindClickEvent(containerView.tvCheckTime, containerView.tvFilter)
    }

    override fun onViewClick(v: View) {
        super.onViewClick(v)
        when(v.id) {
            R.id.tvCheckTime -> viewCallback.onSelectCheckTime()
            R.id.tvFilter -> viewCallback.onFilter()
        }
    }

    // A null time or type falls back to the default label, so a request with neither set shows the
    // plain titles.
    fun setQueryTimeAndFilter(queryTime: Long?, couponType: CouponType?) {
        containerView.tvCheckTime.text = queryTime?.formatDate() ?: getString(R.string.check_time)
        containerView.tvFilter.text = couponType?.typeName ?: getString(R.string.filter)
    }

}
