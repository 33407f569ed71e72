/*
 * Lays out one TextView per data item in rows that wrap at the available width. setTags rebuilds
 * the children and calls refresh, which reads text, selection and enabled state from the items
 * again. Children and tags share indices, so refresh depends on setTags having created the
 * children. onMeasure and onLayout apply the same wrap rule, with one spacing value between tags
 * and between rows.
 */
package com.obrinor.business.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.obrinor.business.R
import com.obrinor.business.domain.model.DisableTagModel
import com.obrinor.business.domain.model.Selectable
import com.obrinor.business.domain.model.croe.Text

/**
 * 流式标签布局：标签从左到右排列，一行放不下时换行。标签的文字取自 [Text.showText]，
 * 选中状态取自 [Selectable.isSelected]，可用状态取自 [DisableTagModel.isEnable]。
 */
class FlowLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {

    private val spacing = (8 * resources.displayMetrics.density).toInt()

    private var tags: List<Any?> = emptyList()

    /** 标签是否显示数据的选中状态 */
    private var selectable = false

    private var onTagClickListener: OnTagClickListener<Any?>? = null

    /**
     * 设置标签的点击监听。
     * @param selectable 标签是否显示数据的选中状态。
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> setOnTagClickListener(selectable: Boolean, l: OnTagClickListener<T>) {
        this.selectable = selectable
        // The cast is unchecked, so T must match the list given to setTags. selectable is read
        // only in refresh, so a change made after setTags shows once refresh runs again.
        onTagClickListener = l as OnTagClickListener<Any?>
    }

    /** 为每一条数据创建一个标签。 */
    fun <T> setTags(tags: List<T>) {
        this.tags = tags
        removeAllViews()
        // Horizontal padding is 1.5 spacings and vertical padding half a spacing: at density 2, a
        // 16px spacing gives 24px and 8px.
        val padH = spacing * 3 / 2
        tags.forEachIndexed { position, tag ->
            addView(TextView(context).apply {
                setPadding(padH, spacing / 2, padH, spacing / 2)
                setBackgroundResource(R.drawable.selector_flow_tag_bg)
                setTextColor(context.getColorStateList(R.color.selector_flow_tag_text))
                // The listener field is read at click time, so it can be set before or after
                // setTags.
                setOnClickListener { onTagClickListener?.onTagClick(this@FlowLayout, it, tag, position) }
            })
        }
        refresh()
    }

    /** 按数据重新绑定每个标签的文字、选中与可用状态。 */
    fun refresh() {
        tags.forEachIndexed { position, tag ->
            (getChildAt(position) as TextView).apply {
                // Items that are not Text show their toString value, and a null item shows null.
                text = (tag as? Text)?.showText ?: tag.toString()
                isSelected = selectable && (tag as? Selectable)?.isSelected == true
                isEnabled = (tag as? DisableTagModel)?.isEnable ?: true
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val maxWidth = MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight
        val unlimited = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
        var lineWidth = 0
        var lineHeight = 0
        var width = 0
        var height = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue
            measureChild(child, widthMeasureSpec, heightMeasureSpec)
            val w = child.measuredWidth
            // A tag that does not fit starts a new line unless the current line is empty, so a tag
            // wider than the row gets a line to itself. An UNSPECIFIED width keeps all tags on one
            // line.
            if (lineWidth > 0 && !unlimited && lineWidth + spacing + w > maxWidth) {
                width = maxOf(width, lineWidth)
                height += lineHeight + spacing
                lineWidth = w
                lineHeight = child.measuredHeight
            } else {
                lineWidth += if (lineWidth > 0) spacing + w else w
                lineHeight = maxOf(lineHeight, child.measuredHeight)
            }
        }
        width = maxOf(width, lineWidth) + paddingLeft + paddingRight
        height += lineHeight + paddingTop + paddingBottom
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val right = r - l - paddingRight
        var x = paddingLeft
        var y = paddingTop
        var lineHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue
            // x already includes the spacing after the previous tag, so this test matches the one
            // in onMeasure.
            if (x > paddingLeft && x + child.measuredWidth > right) {
                x = paddingLeft
                y += lineHeight + spacing
                lineHeight = 0
            }
            child.layout(x, y, x + child.measuredWidth, y + child.measuredHeight)
            x += child.measuredWidth + spacing
            lineHeight = maxOf(lineHeight, child.measuredHeight)
        }
    }

    /** 标签的点击监听 */
    interface OnTagClickListener<T> {
        fun onTagClick(parentView: FlowLayout?, view: View?, data: T?, position: Int)
    }
}
