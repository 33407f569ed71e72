/*
 * Shows one car as a clickable list row and opens its detail page when tapped.
 */
package com.obrinor.business.ui.car.cell

import android.content.Context
import android.graphics.Color
import android.view.View
import com.kelin.uikit.listcell.SimpleCell
import com.obrinor.business.Navigator
import com.obrinor.business.R
import com.obrinor.business.domain.model.EBikeCar
import com.obrinor.business.domain.toNoNull
import com.obrinor.business.domain.toRichText
import kotlinx.android.synthetic.main.cell_car_manage.view.*

class CarManageCell(val item: EBikeCar): SimpleCell() {
    override val itemClickable: Boolean
        get() = true

    override val itemLayoutRes: Int
        get() = R.layout.cell_car_manage

    override fun onBindData(iv: View) {
        // The version text, styled through toRichText, and the color are joined with three spaces
        // on one line.
        iv.rtvCarVersionAndColor.text = "${item.version?.toRichText("#000000", 18, true).toNoNull()}   ${item.color.toNoNull()}"

        iv.tvInsuranceStatus.apply {
            text = item.insuranceStatusName
            // Color.parseColor throws IllegalArgumentException unless the string is a color it
            // accepts, such as #RRGGBB.
            setTextColor(Color.parseColor(item.insuranceStatusColor))
        }

        iv.tvCarOwnerName.text = item.ownerName

        iv.tvCarOwnerMobile.text = item.ownerMobile
    }

    override fun onItemClick(iv: View, context: Context, position: Int) {
        // Passes this row's car object to the detail page.
        Navigator.jumpToCarDetailPage(context, item)
    }
}
