/*
 * Pager tab title that grows to 18 and turns fake-bold when selected, and shrinks to 16 and turns
 * plain when deselected. It switches between the base view's selected and normal colors, and
 * reports only selections to the optional listener.
 */
package com.kelin.uikit.widget.tablayout

import android.content.Context

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

class CommonToolbarTabTitleView @JvmOverloads constructor(context: Context, private val listener: OnSelectedListener? = null) : SimplePagerTitleView(context) {

    override fun onSelected(index: Int, totalCount: Int) {
        super.onSelected(index, totalCount)
        setSelected(true)
        // Setting fake bold on the paint object does not request a redraw by itself.
        paint.isFakeBoldText = true
        textSize = 18f
        setTextColor(mSelectedColor)
        // When both colors are equal, the color call brings no visible change, so an explicit
        // redraw is requested here.
        if (mSelectedColor == mNormalColor) {
            invalidate()
        }
        if (listener != null) {
            listener.onSelected(index)
        }
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        super.onDeselected(index, totalCount)
        setSelected(false)
        textSize = 16f
        paint.isFakeBoldText = false
        setTextColor(mNormalColor)
        if (mSelectedColor == mNormalColor) {
            invalidate()
        }
    }
}
