/*
 * Binds one PoiListItem to the cell_poi_list layout. The item's selection state drives both the
 * location icon and the name view. Characters of the search key are highlighted in the address,
 * and also in the name when the item is not selected. Clicking the cell hands the item back as the
 * activity result.
 */
package com.obrinor.business.ui.map.cell

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.kelin.okpermission.OkActivityResult
import com.kelin.uikit.listcell.SimpleCell
import com.obrinor.business.domain.toRichText
import com.kelin.uikit.widget.richtextview.RichTextView
import com.obrinor.business.R
import com.obrinor.business.domain.formatToReal
import com.obrinor.business.domain.model.PoiListItem

class PoiListCell(
    val item: PoiListItem,
    private val searchKey: String? = null
): SimpleCell() {

    override val itemLayoutRes: Int get() = R.layout.cell_poi_list

    override fun onBindData(iv: View) {
        iv.findViewById<AppCompatImageView>(R.id.ivLocation).apply {
            isSelected = item.isSelected
        }
        iv.findViewById<RichTextView>(R.id.tvPoiName).apply {
            isSelected = item.isSelected
            // A selected item shows its plain title, so highlighting appears only on unselected
            // rows.
            text = isSelected.let {
                if (it) item.title
                else (if (searchKey.isNullOrBlank().not()) formatRichText(item.title, searchKey!!) else item.title)
            }
        }
        iv.findViewById<RichTextView>(R.id.tvPoiAddress).apply {
            text = if (searchKey.isNullOrBlank()) item.address else formatRichText(item.address, searchKey!!)
        }
        iv.findViewById<TextView>(R.id.tvDistance).apply {
            // For example, 1534 gives 1.534 formatted to two decimals with km, 850.6 gives "850m",
            // and exactly 1000 gives "1000m". A distance of 0 shows nothing.
            text = if (item.distance > 1000) (item.distance/1000f).formatToReal(decimalDigits = 2, unit = "km")
            else if (item.distance > 0f) "${item.distance.toInt()}m" else ""
        }
    }

    /**
     * Each distinct character of the key in the given range is replaced everywhere in the text,
     * ignoring case. For example, key "北京北" highlights 北 and 京 once each, and Latin characters are
     * never highlighted.
     */
    private fun formatRichText(text: String, key: String): String {
        var result = text
        for (i in key.indices) {
            val item = key.substring(i, i + 1)
            if (key.indexOf(item) == i && Regex("[\u4e00-\u9fcc]+").matches(item)) {
                // 匹配到中文字符后对其进行高亮处理
                result = result.replace(item, item.toRichText("#EB5C22"), true)
            }
        }
        return result
    }

    override val itemClickable get() = true

    override fun onItemClick(iv: View, context: Context, position: Int) {
        // Assumes the cell is shown in an Activity context.
        OkActivityResult.setResultData(context as Activity, item)
    }
}
