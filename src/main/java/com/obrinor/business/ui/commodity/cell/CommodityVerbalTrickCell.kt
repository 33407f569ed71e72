/*
 * Shows one sales-script entry, a question and its reply, as a list cell. It also shows five star
 * images that reflect the item's level.
 */
package com.obrinor.business.ui.commodity.cell

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.kelin.uikit.listcell.SimpleCell
import com.obrinor.business.R
import com.obrinor.business.domain.model.VerbalTrickItem

class CommodityVerbalTrickCell(val item: VerbalTrickItem) : SimpleCell() {

    /**
     * 获得当前cell的item的`layout`的id。
     */
    override val itemLayoutRes: Int
        get() = R.layout.cell_commodity_verbal_trick

    override fun onBindData(iv: View) {
        iv.findViewById<TextView>(R.id.tvAsk).text = item.ask
        iv.findViewById<TextView>(R.id.tvReply).text = item.reply
        val stars = listOf(
            iv.findViewById<AppCompatImageView>(R.id.ivStar1),
            iv.findViewById(R.id.ivStar2),
            iv.findViewById(R.id.ivStar3),
            iv.findViewById(R.id.ivStar4),
            iv.findViewById(R.id.ivStar5)
        )
        // Stars whose index is below the level are selected. For example, level 3 selects stars
        // 1–3 and clears 4–5. A level of 0 or less selects none, and 5 or more selects all.
        stars.forEachIndexed { index, star ->
            star.isSelected = index < item.level
        }
    }
}
