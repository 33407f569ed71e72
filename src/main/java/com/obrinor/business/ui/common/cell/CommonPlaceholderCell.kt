/*
 * Draws an empty-state or placeholder row with a title, an optional icon and an optional action
 * button. The button is shown only when operationText has visible characters. Taps on it reach
 * onItemChildClick because getClickableIds registers the button's id, and they then run
 * onOperation if one was given.
 */
package com.obrinor.business.ui.common.cell

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isVisible
import com.kelin.uikit.listcell.SimpleCell
import com.obrinor.business.R

/**
 * icon is a drawable resource id, and null leaves the layout's own image untouched; a null
 * onOperation makes the button a no-op even when it is visible.
 */
class CommonPlaceholderCell(private val title: String,
                            @DrawableRes private val icon: Int? = null,
                            private val operationText: String? = null,
                            private val onOperation: (() -> Unit)? = null) : SimpleCell() {

    override val itemLayoutRes: Int get() {
        return R.layout.cell_common_placeholder
    }

    override fun getClickableIds(): IntArray {
        return intArrayOf(R.id.btnOperation)
    }

    override fun onBindData(iv: View) {
        iv.findViewById<TextView>(R.id.tvStateTitle).text = title
        icon?.let {
            iv.findViewById<AppCompatImageView>(R.id.ivStateIcon).setImageResource(it)
        }

        iv.findViewById<Button>(R.id.btnOperation).also { button ->
            if (operationText.isNullOrBlank()) {
                button.isVisible = false
            } else {
                // Visibility is set in both branches because a bound row may already have had its
                // button hidden.
                button.isVisible = true
                button.text = operationText
            }
        }
    }

    override fun onItemChildClick(iv: View, context: Context, position: Int, v: View) {
        when (v.id) {
            R.id.btnOperation -> {
                onOperation?.invoke()
            }
        }
    }
}
