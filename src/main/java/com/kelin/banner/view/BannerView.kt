/*
 * Implements a ViewPager banner that builds each page from a BannerEntry, sends page clicks to a
 * listener and moves through pages on a repeating timer. setEntries stores the list, installs a
 * new adapter and starts or stops the timer. A touch pauses the timer, releasing the touch resumes
 * it according to autoPlay, and attaching or detaching the view restarts or cancels it. The single
 * playNext Runnable reposts itself, so play always removes it before posting to keep only one
 * timer pending.
 */
package com.kelin.banner.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.kelin.banner.BannerEntry

/**
 * 轮播图：每页由 [BannerEntry.onCreateView] 创建，可以自动轮播，页面可以点击。
 */
class BannerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {

    companion object {
        private const val INTERVAL = 3000L
    }

    /**
     * Read by the timer for wrap-around and by getEntry; the adapter holds its own reference to
     * the list passed in.
     */
    private var entries: List<BannerEntry<*>> = emptyList()
    private var onPageClickListener: OnPageClickListener? = null
    /**
     * The start flag from setEntries, reused to resume playing after a touch and on reattach.
     */
    private var autoPlay = false

    private val playNext = object : Runnable {
        override fun run() {
            // With one page or none the timer keeps running but the page does not move; with 3
            // pages, page 2 wraps to (2+1)%3 = 0.
            if (entries.size > 1) {
                currentItem = (currentItem + 1) % entries.size
            }
            postDelayed(this, INTERVAL)
        }
    }

    /**
     * 设置轮播的页面。
     * @param start 是否自动轮播。
     */
    fun setEntries(entries: List<BannerEntry<*>>, start: Boolean = true) {
        this.entries = entries
        autoPlay = start
        adapter = BannerAdapter(entries)
        play(start)
    }

    fun getEntry(position: Int): BannerEntry<*>? = entries.getOrNull(position)

    /**
     * 左右两侧露出相邻页面。
     * @param width 露出的宽度（dp）。
     */
    fun setShowLeftAndRightPage(width: Int) {
        // Converts dp to px with the screen density, e.g. 20 dp at density 3 gives 60 px of side
        // padding; clipToPadding false lets the neighbouring pages draw into it.
        val px = (width * resources.displayMetrics.density).toInt()
        clipToPadding = false
        setPadding(px, paddingTop, px, paddingBottom)
    }

    fun setOnPageClickListener(l: OnPageClickListener) {
        onPageClickListener = l
    }

    private fun play(start: Boolean) {
        removeCallbacks(playNext)
        if (start) {
            postDelayed(playNext, INTERVAL)
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> play(false)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> play(autoPlay)
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        play(autoPlay)
    }

    override fun onDetachedFromWindow() {
        play(false)
        super.onDetachedFromWindow()
    }

    private inner class BannerAdapter(private val entries: List<BannerEntry<*>>) : PagerAdapter() {

        override fun getCount(): Int = entries.size

        override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val entry = entries[position]
            return entry.onCreateView(container).also {
                it.setOnClickListener {
                    @Suppress("UNCHECKED_CAST")
                    onPageClickListener?.onPageClick(entry as BannerEntry<Any>, position)
                }
                container.addView(it)
            }
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }
    }

    interface OnPageClickListener {
        fun onPageClick(item: BannerEntry<Any>, position: Int)
    }
}
