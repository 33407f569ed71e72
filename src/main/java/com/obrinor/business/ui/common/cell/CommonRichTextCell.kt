/*
 * Shows one Text item as rich text and can highlight a keyword in it. When the item is a
 * SelectableIdText, it also shows a radio button that flips on each row tap. The typeface is
 * applied once in onCreate, while the text, navigation icon and check state are refreshed on every
 * bind. getShowString picks the keyword on each bind, so a keywordsProvider can change the
 * highlight between binds.
 */
package com.obrinor.business.ui.common.cell

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.widget.RadioButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isVisible
import com.kelin.uikit.listcell.SimpleCell
import com.kelin.uikit.setVisibleOrGone
import com.kelin.uikit.widget.richtextview.RichTextView
import com.obrinor.business.R
import com.obrinor.business.domain.model.SelectableIdText
import com.obrinor.business.domain.model.croe.Text

/**
 * keywordsProvider, when given, overrides keywords; showNavigationIcon toggles ivNavigation
 * between visible and gone.
 */
class CommonRichTextCell<ITEM : Text>(val item: ITEM,
                                      private val typeFace: Typeface? = null,
                                      private val keywords: String = "",
                                      private val showNavigationIcon: Boolean = false,
                                      private val keywordsProvider: (() -> String)? = null) : SimpleCell() {

    override val itemLayoutRes: Int get() {
        return R.layout.cell_common_rich_text
    }

    override fun onCreate(itemView: View) {
        super.onCreate(itemView)
        if (typeFace != null) {
            itemView.findViewById<RichTextView>(R.id.rtvText).setTypeface(typeFace)
        }
    }

    /**
     * Changes the model's isSelected directly and mirrors it on the radio button without rebinding
     * the row.
     */
    override fun onItemClick(iv: View, context: Context, position: Int) {
        (item as? SelectableIdText)?.let {
            it.isSelected = !it.isSelected
            iv.findViewById<RadioButton>(R.id.rbCheck).isChecked = it.isSelected
        }
    }

    override fun onBindData(iv: View) {
        iv.findViewById<RichTextView>(R.id.rtvText).text = getShowString(item)

        iv.findViewById<AppCompatImageView>(R.id.ivNavigation).setVisibleOrGone(showNavigationIcon)

        iv.findViewById<RadioButton>(R.id.rbCheck).also { button ->
            if (item is SelectableIdText) {
                button.isVisible = true
                button.isChecked = item.isSelected
            } else {
                button.isVisible = false
            }
        }
    }

    private fun getShowString(item: ITEM): String {
        // A non-null provider result wins even if it is empty, which turns the highlight off.
        return (keywordsProvider?.invoke() ?: keywords).let { keywords ->
            if (keywords.isEmpty()) {
                item.showText
            } else {
                // Every case-sensitive match is wrapped, for example showText "apple pie" with
                // keyword "pie" becomes "apple <rich color=#EB5C22>pie</rich>".
                item.showText.replace(keywords, "<rich color=#EB5C22>${keywords}</rich>")
            }
        }
    }

    /**
     * Always true, so onItemClick is reached for every item, including those that are not
     * selectable.
     */
    override val itemClickable: Boolean get() {
        return true
    }
}
