/*
 * Provides a ScrollView whose measured height is capped by a settable maximum, so short content
 * wraps and long content scrolls.
 */
package com.kelin.apkUpdater.maxsizeview

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

/**
 * 可以限制最大高度的 ScrollView：内容不足时包裹内容，超出后在最大高度内滚动。
 */
class MaxSizeScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ScrollView(context, attrs) {

    private var maxHeight = 0

    /**
     * Requests a new layout so the cap takes effect at once; zero or a negative value turns the
     * cap off.
     */
    fun setMaxHeight(maxHeight: Int) {
        this.maxHeight = maxHeight
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val mode = MeasureSpec.getMode(heightMeasureSpec)
        // E.g. maxHeight 300 with an EXACTLY 500 spec becomes AT_MOST 300, while an EXACTLY 200
        // spec passes unchanged.
        val heightSpec = if (maxHeight > 0 && (mode == MeasureSpec.UNSPECIFIED || MeasureSpec.getSize(heightMeasureSpec) > maxHeight)) {
            MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)
        } else {
            heightMeasureSpec
        }
        super.onMeasure(widthMeasureSpec, heightSpec)
    }
}
