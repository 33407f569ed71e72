/*
 * Tests the PK table adapter on its own, without an activity. Three PK rows go through
 * DataOverviewDataSource into SampleLinkedTableAdapter, and each bind call's output is read from a
 * freshly created TextView holder. The first row supplies the top-left header and the column
 * headers. A row with no values appears only as a row header, and a row's color string sets the
 * text color of its cells.
 */
package com.obrinor.business.ui.commodity.table

import android.app.Application
import android.widget.FrameLayout
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.obrinor.business.domain.model.PKCompetitiveRow
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The PK table: rows and columns come from the PK rows, a row without values is a group title. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PKTableTest {

    @Test
    fun tableCellsComeFromTheRows() {
        val rows = listOf(
            PKCompetitiveRow("车型", listOf("欧步诺A1", "竞品B")),
            PKCompetitiveRow("卖点"),
            PKCompetitiveRow("续航", listOf("80km", "60km"), "#EB5C22")
        )
        val adapter = SampleLinkedTableAdapter(100, 46, 52, 80).apply { setTableDataSource(DataOverviewDataSource(rows)) }
        val parent = FrameLayout(ApplicationProvider.getApplicationContext())
        // Creates a holder under a plain FrameLayout parent, binds it with the given call and
        // returns its TextView, so every check gets a fresh view.
        fun text(bind: (com.cleveroad.adaptivetablelayout.ViewHolderImpl) -> Unit) =
            adapter.onCreateItemViewHolder(parent).also(bind).itemView as TextView

        assertEquals(3, adapter.rowCount)
        // Both counts include the header row and column. There are three rows, and there are three
        // columns: 车型 plus the two models, so column 2 is 竞品B.
        assertEquals(3, adapter.columnCount)
        assertEquals("车型", text { adapter.onBindLeftTopHeaderViewHolder(it) }.text)
        assertEquals("竞品B", text { adapter.onBindHeaderColumnViewHolder(it, 2) }.text)
        assertEquals("卖点", text { adapter.onBindHeaderRowViewHolder(it, 1) }.text)
        // Row 2, column 1 is the first value of 续航. The color string #EB5C22 becomes the opaque
        // 0xFFEB5C22.
        val cell = text { adapter.onBindViewHolder(it, 2, 1) }
        assertEquals("80km", cell.text)
        assertEquals(0xFFEB5C22.toInt(), cell.currentTextColor)
    }
}
