/*
 * Walks the order list opened from a home menu entry: its first order, sorting by create time,
 * filtering by status through a dialog, and opening one row's detail. Rows are read from the
 * RecyclerView's laid-out children, and the h2000dp qualifier gives the screen room to lay out the
 * seeded orders. Before each click that follows another click, the click guard is passed first.
 */
package com.obrinor.business.ui.order

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.kelin.uikit.BaseFragmentActivity
import com.obrinor.business.AppTest
import com.obrinor.business.Navigator
import com.obrinor.business.R
import com.obrinor.business.domain.argument.OrderListReq
import com.obrinor.business.domain.model.AppletPath
import com.obrinor.business.domain.model.HomeMenu
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The store's orders (sort by create time, status filter) and an order's detail. */
@Config(qualifiers = "h2000dp")
class OrderPagesTest : AppTest() {

    private fun Activity.rows(): List<View> = findViewById<RecyclerView>(R.id.list_view).let { rv -> (0 until rv.childCount).map { rv.getChildAt(it) } }

    /**
     * Keeps only the order-number lines of the rows, in screen order, so the list's order can be
     * compared directly.
     */
    private fun Activity.orderNos() = rows().flatMap { it.texts() }.filter { it.startsWith("订单编号") }

    @Test
    fun ordersSortFilterAndOpenDetail() {
        login()
        Navigator.jumpToFunctionPageByMenu(app, HomeMenu("订单管理", "", AppletPath.ORDER_MANAGE))
        val page = next<BaseFragmentActivity>()
        until { page.orderNos().firstOrNull() == "订单编号：OBN202405040005" }
        // Clicks the create-time header twice, passing the guard before each click. After the
        // second click the sort is ascending, as the assertion below checks.
        repeat(2) {
            passClickGuard()
            page.findViewById<TextView>(R.id.tvSortCreateTime).performClick()
        }
        until { page.orderNos().firstOrNull() == "订单编号：OBN202404200003" }
        // Another order list's request leaves this page's sort order alone.
        OrderListReq()
        assertEquals("ascending", page.fragment<OrderListFragment>().initialRequestId.sortOrders)
        passClickGuard()
        page.findViewById<TextView>(R.id.tvOrderStatus).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // Searches the status dialog by shown text and clicks the first matching view.
        val complete = dialog.window!!.decorView.findViewsWithText("已完成")
        complete.first().performClick()
        // Only one seeded order has this status, so the list shrinks to that order.
        until { page.orderNos() == listOf("订单编号：OBN202404200003") }
        assertEquals("已完成", page.findViewById<TextView>(R.id.tvOrderStatus).text)
        // The first row is now that order, so its detail must show its address and number.
        page.rows().first().performClick()
        val detail = next<BaseFragmentActivity>()
        until { detail.texts().contains("深圳市南山区桃园路 8 号") }
        assertTrue(detail.texts().contains("OBN202404200003"))
    }

    private fun View.findViewsWithText(text: String) = ArrayList<View>().also { findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }
}
