/*
 * Shows one importable commodity in a list, with its image, name, number of stores that imported
 * it and a price. A tap on the row opens the commodity detail page for item.id. When that page
 * returns RESULT_OK, the hosting activity is given a result too.
 */
package com.obrinor.business.ui.commodity.cell

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.kelin.okpermission.OkActivityResult
import com.kelin.uikit.listcell.SimpleCell
import com.kelin.uikit.widget.richtextview.RichTextView
import com.obrinor.business.Navigator
import com.obrinor.business.R
import com.obrinor.business.domain.formatPriceToReal
import com.obrinor.business.domain.model.ImportableCommodityItem
import com.obrinor.business.util.netWork

class CommodityImportSelectorCell(val item: ImportableCommodityItem) : SimpleCell() {
    override val itemLayoutRes: Int = R.layout.cell_commodity_import_selector
    override val itemClickable: Boolean = true

    override fun onBindData(iv: View) {
        iv.findViewById<AppCompatImageView>(R.id.ivCommodityImage).netWork(item.imageUrl)
        iv.findViewById<TextView>(R.id.tvCommodityName).text = item.name
        iv.findViewById<TextView>(R.id.tvImportStores).text =
            item.importNum?.let { getString(R.string.import_stores_num_d, it) }
        // Both branches format the same minPrice and differ only in the rich-text template, chosen
        // by isMinPriceEqualsAverage.
        iv.findViewById<RichTextView>(R.id.rtvPrice).text = if (item.isMinPriceEqualsAverage) {
            getString(R.string.rmb_amount_rich, item.minPrice.formatPriceToReal())
        } else {
            getString(R.string.rmb_amount_rich_start, item.minPrice.formatPriceToReal())
        }
    }

    override fun onItemClick(iv: View, context: Context, position: Int) {
        Navigator.jumpToCommodityDetailPage(context, item.id, true) {
            if (it == Activity.RESULT_OK) {
                // Assumes the cell is bound with an Activity context, otherwise the cast throws.
                OkActivityResult.setResultData(context as Activity)
            }
        }
    }

    override fun getClickableIds(): IntArray {
        return intArrayOf(R.id.btnImport)
    }
}
