/*
 * Draws a page indicator as a bar across the padded width, then paints the current page's slice in
 * white on top. Both setters store their value and invalidate to redraw.
 */
package com.kelin.banner.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * 线形的页面指示器：一条底线，当前页所在的一段高亮。
 */
class LineIndicatorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var totalPage = 0
    private var currentPage = 0

    fun setTotalPage(count: Int) {
        totalPage = count
        invalidate()
    }

    fun setCurrentPage(index: Int) {
        currentPage = index
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val left = paddingLeft.toFloat()
        val top = paddingTop.toFloat()
        val bottom = (height - paddingBottom).toFloat()
        paint.color = 0x4DFFFFFF
        canvas.drawRect(left, top, (width - paddingRight).toFloat(), bottom, paint)
        if (totalPage > 0) {
            // Each page gets an equal share of the padded width, e.g. 300 px over 3 pages gives
            // 100 px each, so page 1 spans 100 to 200 px past the left padding.
            val segment = (width - paddingLeft - paddingRight).toFloat() / totalPage
            paint.color = Color.WHITE
            canvas.drawRect(left + segment * currentPage, top, left + segment * (currentPage + 1), bottom, paint)
        }
    }
}
