/*
 * Binds one importable commodity into a clickable list row showing its image, its name, up to
 * three SKU spec and inventory rows, a "more versions" label and a pick-another button. onBindData
 * fills the three spec groups by index and hides any group past the end of selectedSkuList. It
 * also tags each inventory view with its SKU, and those views are among the ids listed in
 * getClickableIds. A click on the row opens the commodity detail page for item.id.
 */
package com.obrinor.business.ui.commodity.cell

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.Group

import com.kelin.uikit.listcell.SimpleCell
import com.kelin.uikit.setVisibleOrGone
import com.obrinor.business.domain.toNoNull
import com.obrinor.business.Navigator
import com.obrinor.business.R
import com.obrinor.business.domain.model.ImportableCommodityItem
import com.obrinor.business.util.netWork

class MyCommodityListCell(val item: ImportableCommodityItem) : SimpleCell() {

    override val itemLayoutRes: Int
        get() = R.layout.cell_my_commodity_list

    override val itemClickable: Boolean
        get() = true

    override fun onBindData(iv: View) {
        iv.findViewById<ImageView>(R.id.ivCommodityImage).netWork(item.imageUrl)
        iv.findViewById<TextView>(R.id.tvCommodityName).text = item.name
        // Group i shows selectedSkuList[i], so with two selected SKUs groups 1 and 2 are visible
        // and group 3 is GONE.
        listOf<Group>(
            iv.findViewById(R.id.gSpec1),
            iv.findViewById(R.id.gSpec2),
            iv.findViewById(R.id.gSpec3)
        ).forEachIndexed { index, group ->
            if (index < item.selectedSkuList.size) {
                val skuInfo = item.selectedSkuList[index]
                // Spec and inventory views are resolved by name: tvCommoditySpec1..3 / tvCommodityInventory1..3
                getView<TextView>(
                    iv.resources.getIdentifier(
                        "tvCommoditySpec${index + 1}",
                        "id",
                        context.packageName
                    )
                ).text = skuInfo.specName
                getView<TextView>(
                    iv.resources.getIdentifier(
                        "tvCommodityInventory${index + 1}",
                        "id",
                        context.packageName
                    )
                ).also {
                    it.text = getString(R.string.multiply_d, skuInfo.inventory.toNoNull())
                    // The tag holds this row's SKU, so a handler for this clickable inventory view
                    // can tell which entry was tapped.
                    it.tag = skuInfo
                }
                group.visibility = View.VISIBLE
            } else {
                group.visibility = View.GONE
            }
        }

        // Only three spec rows fit, so the label appears once four or more SKUs are selected.
        iv.findViewById<TextView>(R.id.tvMoreVersions).setVisibleOrGone(item.selectedSkuList.size > 3)
        // Depends on the full skuList having entries, not on how many SKUs are selected.
        iv.findViewById<Button>(R.id.btnPickAnotherOne)
            .setVisibleOrGone(item.skuList.isNotEmpty())
    }

    override fun onItemClick(iv: View, context: Context, position: Int) {
        Navigator.jumpToCommodityDetailPage(context, item.id, true)
    }

    override fun getClickableIds(): IntArray = intArrayOf(
        R.id.tvCommodityInventory1,
        R.id.tvCommodityInventory2,
        R.id.tvCommodityInventory3,
        R.id.tvMoreVersions,
        R.id.btnRemove,
        R.id.btnPickAnotherOne
    )

    override val haveItemClickBg: Boolean get() = false

    override fun getItemClickableViewId(): Int = R.id.cvCommodityImage
}
