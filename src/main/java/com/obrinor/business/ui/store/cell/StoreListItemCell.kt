/*
 * Binds one selectable store to a list row. It loads the store image from its URL with a default
 * store drawable, fills in the name and address, mirrors the item's selection in a radio button,
 * and shows a formatted distance only when one exists.
 */
package com.obrinor.business.ui.store.cell

import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.kelin.uikit.listcell.SimpleCell
import com.obrinor.business.R
import com.obrinor.business.domain.model.StoreInfo
import com.obrinor.business.util.netWork

class StoreListItemCell(val item: StoreInfo) : SimpleCell() {

    override val itemLayoutRes: Int = R.layout.cell_store_list

    override val itemClickable: Boolean = true

    override fun onBindData(iv: View) {
        iv.findViewById<AppCompatImageView>(R.id.ivStoreImage)
            .netWork(item.imageUrl, R.drawable.img_def_store_image)

        iv.findViewById<TextView>(R.id.tvStoreName).text = item.name

        iv.findViewById<TextView>(R.id.tvStoreAddress).text = item.address

        iv.findViewById<RadioButton>(R.id.rbCheck).apply {
            // Set on every bind, whether true or false, so the button never keeps a check state
            // from an earlier bind.
            isChecked = item.isSelected
        }

        val distanceText = item.distanceText
        iv.findViewById<TextView>(R.id.tvDistance).text =
            if (distanceText.isNotBlank()) {
                getString(R.string.distance, distanceText)
            } else null
    }
}
