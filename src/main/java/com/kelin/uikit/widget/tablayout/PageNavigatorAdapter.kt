/*
 * Supplies MagicIndicator with tab titles taken from the ViewPager's adapter and with a line
 * indicator. CommonNavigator calls getCount, getTitleView and getIndicator. The indicator then
 * receives page scroll callbacks and finds each title's position at draw time by walking its
 * parent's first child. No title geometry passes through the adapter.
 */
package com.kelin.uikit.widget.tablayout

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.HorizontalScrollView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

/**
 * ViewPager 的标签导航适配器：标签的标题取自 ViewPager 适配器的 getPageTitle，选中的标签下有一条跟随页面滑动的指示线。
 * @param touchable 点击标签时是否切换到对应的页面。
 * @param lineHeight 指示线的高度(dp)。
 * @param isAdjustMode 标签是否平分宽度，平分时指示线和标签的文字同宽，否则和标签同宽。
 * @param titleViewCreator 标签的创建者，为空时使用 [CommonToolbarTabTitleView]。
 * @param padding 标签左右的内边距(dp)。
 */
class PageNavigatorAdapter(
    private val touchable: Boolean,
    private val viewPager: ViewPager,
    private val normalTextColor: Int,
    private val selectedTextColor: Int,
    private val indicatorColor: Int,
    private val lineHeight: Int,
    private val isAdjustMode: Boolean,
    private val titleViewCreator: TitleViewCreator?,
    private val padding: Int
) : CommonNavigatorAdapter() {

    /**
     * Zero when the ViewPager has no adapter yet.
     */
    override fun getCount(): Int = viewPager.adapter?.count ?: 0

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        val title = viewPager.adapter?.getPageTitle(index)
        // A custom creator takes precedence; only the default view gets the colors and the
        // horizontal padding.
        val view = titleViewCreator?.createTitleView(context, index, title) ?: CommonToolbarTabTitleView(context).apply {
            text = title
            setNormalColor(normalTextColor)
            setSelectedColor(selectedTextColor)
            val px = dp2px(context, padding)
            setPadding(px, 0, px, 0)
        }
        // When touchable, this listener is also set on titles made by a custom creator.
        if (touchable) (view as View).setOnClickListener { viewPager.currentItem = index }
        return view
    }

    override fun getIndicator(context: Context): IPagerIndicator = LineIndicator(context)

    /**
     * Rounds to the nearest pixel; for example, 8dp at density 2.75 gives 22.5, which becomes 22.
     */
    private fun dp2px(context: Context, dp: Int): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    /**
     * 标签的创建者。
     */
    interface TitleViewCreator {
        fun createTitleView(context: Context, index: Int, title: CharSequence?): IPagerTitleView
    }

    /**
     * 指示线，CommonNavigator 把它铺在标签之上，它按标签的位置(和标签的滚动)画在选中的标签下面。
     */
    private inner class LineIndicator(context: Context) : View(context), IPagerIndicator {
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = indicatorColor }
        private val lineHeightPx = dp2px(context, lineHeight).toFloat()
        private var position = 0
        private var offset = 0f
        /**
         * Scrolling the title strip produces no page callbacks, so the indicator redraws on scroll
         * changes to follow it.
         */
        private val onScrollChanged = ViewTreeObserver.OnScrollChangedListener { invalidate() }

        override fun onAttachedToWindow() {
            super.onAttachedToWindow()
            viewTreeObserver.addOnScrollChangedListener(onScrollChanged)
        }

        override fun onDetachedFromWindow() {
            // Removed before super so the listener is dropped from the same observer it was added
            // to.
            viewTreeObserver.removeOnScrollChangedListener(onScrollChanged)
            super.onDetachedFromWindow()
        }

        /**
         * position is the page on the left and positionOffset is the fraction of the way toward
         * the next page.
         */
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            this.position = position
            offset = positionOffset
            invalidate()
        }

        override fun onPageSelected(position: Int) {
            // Jumps only when no scroll is in progress; during a swipe, onPageScrolled keeps
            // moving the line.
            if (offset == 0f) {
                this.position = position
                invalidate()
            }
        }

        override fun onPageScrollStateChanged(state: Int) {}

        override fun onDraw(canvas: Canvas) {
            val first = (parent as? ViewGroup)?.getChildAt(0) ?: return
            // In scrollable mode the titles sit inside a HorizontalScrollView; otherwise the first
            // child is the title container itself.
            val titles = (if (first is HorizontalScrollView) first.getChildAt(0) else first) as ViewGroup
            val from = titles.getChildAt(position) ?: return
            // The last tab has no next tab, so it pairs with itself and the line does not move.
            val to = titles.getChildAt(position + 1) ?: from
            // For example, from.left 0, to.left 200 and offset 0.25 give 50. scrollX is subtracted
            // because the indicator does not scroll with the titles.
            val left = from.left + inset(from) + (to.left + inset(to) - from.left - inset(from)) * offset - first.scrollX
            val right = from.right - inset(from) + (to.right - inset(to) - from.right + inset(from)) * offset - first.scrollX
            canvas.drawRect(left, height - lineHeightPx, right, height.toFloat(), paint)
        }

        /**
         * In adjust mode the line is trimmed to the text width; for example, a 120px title with
         * 80px of text is inset 20px on each side.
         */
        private fun inset(title: View): Float = if (isAdjustMode && title is TextView) {
            (title.width - title.paint.measureText(title.text.toString())) / 2
        } else 0f
    }
}
