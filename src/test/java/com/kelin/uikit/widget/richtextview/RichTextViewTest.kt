/*
 * Robolectric tests of RichTextView's <rich> markup. Setting text replaces each tag with its inner
 * text and attaches spans. color adds a foreground colour span, size in sp adds an absolute pixel
 * size, bold adds a style span, and link adds a clickable span that reports its id. Attribute
 * values may be quoted or unquoted.
 */
package com.kelin.uikit.widget.richtextview

import android.graphics.Color
import android.graphics.Typeface
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The `<rich ...>` markup of the app's strings and cells, and the agreement links of the login and privacy dialogs. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RichTextViewTest {

    private val view = RichTextView(ApplicationProvider.getApplicationContext())

    @Test
    fun markupBecomesStyledText() {
        // the forms of domain.toRichText (unquoted, extra spaces) and of its doc comment (quoted)
        view.text = "V1 <rich color=#000000 size=18sp bold=true>顶配版</rich>   <rich color=\"#fbb034\"  >红色</rich>"
        val text = view.text as Spanned
        // The tags vanish, but the text between them, including the three spaces, is kept.
        assertEquals("V1 顶配版   红色", text.toString())
        val colors = text.getSpans(0, text.length, ForegroundColorSpan::class.java)
        assertEquals(listOf(Color.BLACK to "顶配版", Color.parseColor("#fbb034") to "红色"),
            colors.map { it.foregroundColor to text.substring(text.getSpanStart(it), text.getSpanEnd(it)) })
        val size = text.getSpans(0, text.length, AbsoluteSizeSpan::class.java).single()
        // The sp value is multiplied by scaledDensity and truncated, so 18sp at a scaledDensity of
        // 1.5 gives 27.
        assertEquals((18 * view.resources.displayMetrics.scaledDensity).toInt(), size.size)
        assertEquals(Typeface.BOLD, text.getSpans(0, text.length, StyleSpan::class.java).single().style)
    }

    @Test
    fun clickOnLinkReportsItsId() {
        val clicked = ArrayList<String>()
        view.setOnLinkClickListener { clicked.add(it) }
        view.text = "请阅读<rich color=#2F7CF6 link=agreement>《用户协议》</rich>和<rich link=\"privacy\">《隐私政策》</rich>"
        val text = view.text as Spanned
        // getSpans order is not relied on. Sorting by start position restores text order.
        val links = text.getSpans(0, text.length, ClickableSpan::class.java).sortedBy { text.getSpanStart(it) }
        assertEquals("《隐私政策》", text.substring(text.getSpanStart(links[1]), text.getSpanEnd(links[1])))
        links.forEach { it.onClick(view) }
        // Clicks report ids in the order they happen. The second link has no color, so a link
        // needs only link=.
        assertEquals(listOf("agreement", "privacy"), clicked)
    }
}
