/*
 * Wraps a horizontally scrolling child and places a hidden hint label at its end. When the child
 * cannot scroll further and the user drags left past the touch slop, this layout takes over the
 * gesture. It shifts the child left by half the drag and shows the hint. Releasing beyond the
 * threshold calls the listener, and any up or cancel animates the child back. downX, recorded
 * during interception, is shared with onTouchEvent.
 */
package com.kelin.banner.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.children
import com.kelin.banner.R

/**
 * 包裹一个可以横向滑动的 View（如 [BannerView]）：启用时，在最后一页继续向左滑动会露出“查看更多”，
 * 滑过一定距离后松手即回调 [setOnShowMoreListener] 设置的监听。
 */
class SlideShowMoreLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    /**
     * This is 60dp in pixels, for example 180px at density 3.
     */
    private val threshold = 60 * resources.displayMetrics.density
    private val hint = TextView(context).apply {
        setTextColor(Color.GRAY)
        textSize = 12f
        // A width of one em makes the hint text wrap into a vertical column.
        setEms(1)
        visibility = View.INVISIBLE
    }
    private var onShowMore: (() -> Unit)? = null
    private var downX = 0f
    private var offset = 0f

    init {
        addView(hint, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END or Gravity.CENTER_VERTICAL))
    }

    fun setOnShowMoreListener(l: () -> Unit) {
        onShowMore = l
    }

    /**
     * The hint is added in init, before any child, so the content is the first other child.
     */
    private val content: View?
        get() = children.firstOrNull { it !== hint }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                // 在最后一页时不让外层（如 ViewPager）拦截，这次拖动留给“查看更多”。
                if (isEnabled && content?.canScrollHorizontally(1) == false) parent.requestDisallowInterceptTouchEvent(true)
            }
            // Claims the gesture only for a leftward drag beyond the slop on the last page.
            // Returning true sends later events to onTouchEvent.
            MotionEvent.ACTION_MOVE -> return isEnabled && downX - ev.x > touchSlop && content?.canScrollHorizontally(1) == false
        }
        return false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                // Moves by half the drag and never to the right. For example, a 400px drag gives
                // an offset of 200, which exceeds a 180px threshold and shows the release text.
                offset = ((downX - event.x) / 2).coerceAtLeast(0f)
                content?.translationX = -offset
                hint.visibility = View.VISIBLE
                hint.setText(if (offset > threshold) R.string.kelin_banner_release_show_more else R.string.kelin_banner_slide_show_more)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Only a real release triggers the listener; a cancel just resets.
                if (event.actionMasked == MotionEvent.ACTION_UP && offset > threshold) {
                    onShowMore?.invoke()
                }
                offset = 0f
                content?.animate()?.translationX(0f)
                hint.visibility = View.INVISIBLE
            }
        }
        // Consumes every event it receives, so the whole gesture stays here.
        return true
    }
}
