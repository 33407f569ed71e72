/*
 * Binds one coupon check record to the coupon check list row layout, copying its coupon type name,
 * coupon code, store name and check time into four text views.
 */
package com.obrinor.business.ui.check.cell

import android.view.View
import android.widget.TextView
import com.kelin.uikit.listcell.SimpleCell
import com.obrinor.business.R
import com.obrinor.business.domain.model.CouponCheckItem

class CouponCheckListCell(val item: CouponCheckItem) : SimpleCell() {
    override val itemLayoutRes: Int = R.layout.cell_coupon_check_list

    override fun onBindData(iv: View) {
        iv.findViewById<TextView>(R.id.tvCouponType).text = item.couponType.typeName
        iv.findViewById<TextView>(R.id.tvCouponCode).text = item.couponCode
        iv.findViewById<TextView>(R.id.tvStoreName).text = item.storeName
        iv.findViewById<TextView>(R.id.tvCheckTime).text = item.checkTime
    }
}
