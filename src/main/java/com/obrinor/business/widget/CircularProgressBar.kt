/*
 * Draws a ring-shaped progress indicator: a grey full circle as the track, with an accent-coloured
 * arc on top sized by the stored percentage. setProgress stores the value and requests a redraw,
 * and onDraw reads it.
 */
package com.obrinor.business.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.kelin.uikit.dp2px
import com.obrinor.business.R
import kotlin.math.min

class CircularProgressBar(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val paint = Paint()
    private val strokeWidth = 3.dp2px

    private var progress = 0 //进度百分比

    /**
     * Takes a percentage; invalidate makes onDraw repaint the arc with the new sweep.
     */
    fun setProgress(progress: Int) {
        this.progress = progress
        invalidate()
    }

    init {
        paint.also {
            it.style = Paint.Style.STROKE
            it.isAntiAlias = true
            it.strokeWidth = strokeWidth.toFloat()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val centerX = measuredWidth / 2f
        val centerY = measuredHeight / 2f
        // Half the stroke is subtracted so the stroke stays inside the view; a 100x60 view gives
        // centre 30 and radius 30 minus half the stroke width.
        val radius: Float = min(centerX, centerY) - paint.strokeWidth / 2
        paint.color = Color.parseColor("#D8D8D8")
        canvas.drawCircle(centerX, centerY, radius, paint)
        paint.color = ContextCompat.getColor(context, R.color.colorAccent)
        // Starts at -90 degrees (twelve o'clock) and sweeps clockwise; progress 25 gives 360 *
        // 0.25 = 90 degrees, a quarter ring.
        canvas.drawArc(
            RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius),
            -90f,
            360 * (progress / 100f),
            false,
            paint
        )
    }
}
