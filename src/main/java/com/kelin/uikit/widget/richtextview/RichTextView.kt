/*
 * Turns text that contains rich tags into a Spanned with color, size, bold and clickable spans,
 * then hands it to the TextView. Parsing happens in setText, which also installs
 * LinkMovementMethod when the result has link spans. LinkSpan reports clicks through the listener
 * stored by setOnLinkClickListener. The companion regexes drive parsing: one matches whole tags,
 * the other matches their attributes.
 */
package com.kelin.uikit.widget.richtextview

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

/**
 * 富文本控件，设置的文字中可以用 rich 标签给部分文字设置样式，属性值可以带引号也可以不带：
 * ```
 * <rich color=#fbb034 size=25px bold=true>文字</rich>
 * <rich color="#2F7CF6" link="agreement">《用户协议》</rich>
 * ```
 * color：颜色(#RRGGBB 或 #AARRGGBB)；size：字号(sp、dp 或 px，没有单位时为 px)；bold：是否加粗；
 * link：链接的id，点击时通过 [setOnLinkClickListener] 设置的监听回调。
 */
class RichTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var onLinkClickListener: ((link: String) -> Unit)? = null

    /**
     * 设置链接的点击监听，回调的参数为 rich 标签中 link 属性的值。
     */
    fun setOnLinkClickListener(l: (link: String) -> Unit) {
        onLinkClickListener = l
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        // Text that is already Spanned passes through untouched, so setting a parsed result again
        // does not parse it twice.
        val rich = if (text != null && text !is Spanned && text.contains("<rich")) parse(text) else text
        // Without LinkMovementMethod, touches never reach ClickableSpan.onClick; the type check
        // keeps an existing LinkMovementMethod in place.
        if (rich is Spanned && rich.getSpans(0, rich.length, LinkSpan::class.java).isNotEmpty() && movementMethod !is LinkMovementMethod) {
            movementMethod = LinkMovementMethod.getInstance()
        }
        super.setText(rich, type)
    }

    private fun parse(text: CharSequence): CharSequence {
        val builder = SpannableStringBuilder()
        var last = 0
        // Example: for A<rich color=#FF0000>B</rich>C, A is copied, B goes to builder range 1 to 2
        // with the color span, and C is appended after the loop.
        for (tag in TAG.findAll(text)) {
            builder.append(text, last, tag.range.first)
            val start = builder.length
            builder.append(tag.groupValues[2])
            val end = builder.length
            for (attr in ATTR.findAll(tag.groupValues[1])) {
                // Takes whichever of the double-quoted, single-quoted or bare groups matched; an
                // empty quoted value leaves all three empty, and first throws
                // NoSuchElementException.
                val value = attr.groupValues.drop(2).first { it.isNotEmpty() }
                val span = when (attr.groupValues[1]) {
                    "color" -> ForegroundColorSpan(Color.parseColor(value))
                    "size" -> AbsoluteSizeSpan(toPx(value))
                    "bold" -> if (value.toBoolean()) StyleSpan(Typeface.BOLD) else null
                    "link" -> LinkSpan(value)
                    else -> null
                }
                span?.also { builder.setSpan(it, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
            }
            last = tag.range.last + 1
        }
        return builder.append(text, last, text.length)
    }

    private fun toPx(size: String): Int {
        val unit = when {
            size.endsWith("sp") -> TypedValue.COMPLEX_UNIT_SP
            size.endsWith("dp") -> TypedValue.COMPLEX_UNIT_DIP
            else -> TypedValue.COMPLEX_UNIT_PX
        }
        // Trailing letters are stripped before parsing: 25px gives 25 pixels, 15sp is scaled by
        // the font scale, and a bare 12 counts as pixels.
        val value = size.trimEnd { it.isLetter() }.toFloat()
        return TypedValue.applyDimension(unit, value, resources.displayMetrics).toInt()
    }

    private inner class LinkSpan(private val link: String) : ClickableSpan() {
        override fun onClick(widget: View) {
            onLinkClickListener?.invoke(link)
        }

        override fun updateDrawState(ds: TextPaint) {
            // super is not called, so ClickableSpan's link color is not applied and the text keeps
            // its own color, such as the color attribute's; only the underline is turned off.
            ds.isUnderlineText = false
        }
    }

    private companion object {
        val TAG = Regex("<rich([^>]*)>(.*?)</rich>", RegexOption.DOT_MATCHES_ALL)
        val ATTR = Regex("(\\w+)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s>]+))")
    }
}
