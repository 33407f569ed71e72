/*
 * Exercises store commodities against the stub server and then reads the server's stored rows to
 * check what was saved. The detail pages are opened after login and a home-data fetch. The SKU
 * dialog is filled through its form views and spec tags. My commodities is opened as a Navigation
 * fragment page. Lists are measured and laid out tall, so that every row can be found. Results
 * between the import list and my commodities are handed over with receiveResult.
 */
package com.obrinor.business.ui.commodity

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.kelin.uikit.BaseFragmentActivity
import com.kelin.uikit.common.Navigation
import com.kelin.uikit.widget.formview.FormView
import com.obrinor.business.AppTest
import com.obrinor.business.Navigator
import com.obrinor.business.R
import com.obrinor.business.croe.proxy.API
import com.obrinor.business.domain.argument.HotCommodityListReq
import com.obrinor.business.util.UserManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Store commodities: detail, SKU import, my commodities with SKU edit and delete, the import list. */
class CommodityPagesTest : AppTest() {

    private fun detail(id: String): BaseFragmentActivity {
        login()
        API.LOGIC.getHomeData(HotCommodityListReq(), 1, 10).blockingFirst() // the home tab loads the user's menus
        Navigator.jumpToCommodityDetailPage(app, id, true)
        // Returns only after the detail list has at least one item.
        return next<BaseFragmentActivity>().also { page -> until { page.list().adapter!!.itemCount > 0 } }
    }

    private fun myCommodities(): BaseFragmentActivity {
        Navigation.launch(app, MyCommodityListFragment::class.java, "我的商品")
        return next()
    }

    /** The server's stock of store s1's SKU [skuId], or null when the store has not imported it. */
    private fun stock(skuId: String) = server.db["orgSkus"].find { it["orgId"] == "s1" && it["productSkuId"] == skuId }?.get("stock")

    @Test
    fun storeDetailShowsImagesAndImportButton() {
        val page = detail("p1")
        // Commodity p1 is expected to show two items.
        assertEquals(2, page.list().adapter!!.itemCount)
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.btnImportCommodity).visibility)
        // A page opened with the last argument true shows the import button and hides the footer
        // bar.
        assertEquals(View.GONE, page.findViewById<View>(R.id.llFooterBar).visibility)
    }

    @Test
    fun skuImportNeedsSpecsPriceAndStock() {
        val page = detail("p1")
        page.findViewById<View>(R.id.btnImportCommodity).performClick()
        // The dialog loads asynchronously, so the wait holds until its price field exists.
        until { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.fvSalePrice) != null }
        val dialog = ShadowDialog.getLatestDialog()
        val import = dialog.findViewById<View>(R.id.btnImport)
        dialog.findViewById<FormView>(R.id.fvSalePrice).setValue("3199")
        dialog.findViewById<FormView>(R.id.fvInventory).setValue("4")
        // One spec from one group is not enough. The button enables only when every group has a
        // choice.
        dialog.tag("红色").performClick()
        assertFalse("a spec of each group is needed", import.isEnabled)
        dialog.tag("60V").performClick()
        dialog.findViewById<FormView>(R.id.fvInventory).setValue("")
        assertFalse("the stock is needed", import.isEnabled)
        dialog.findViewById<FormView>(R.id.fvInventory).setValue("4")
        assertTrue(import.isEnabled)
        // A lone "." followed by empty text must still leave the price counted as missing.
        dialog.findViewById<FormView>(R.id.fvSalePrice).setValue(".")
        dialog.findViewById<FormView>(R.id.fvSalePrice).setValue("")
        assertFalse("the price is needed", import.isEnabled)
        dialog.findViewById<FormView>(R.id.fvSalePrice).setValue("3199")
        import.performClick()
        until { page.isFinishing }
        // The stock is stored as entered. The price is stored multiplied by 100, so 3199 becomes
        // 319900.
        assertEquals(4L, stock("k13"))
        assertEquals(319900L, server.db["orgSkus"].first { it["productSkuId"] == "k13" }["price"])
        // The page finishes with RESULT_OK, so its caller can reload.
        assertEquals(Activity.RESULT_OK, shadowOf(page).resultCode)
    }

    @Test
    fun myCommoditiesShowStoreSkus() {
        login()
        val page = myCommodities()
        until { page.list().items().size == 2 }
        val s1 = page.list().items()[0]
        // The first five texts are the product name followed by each SKU's spec label and stock.
        assertEquals(listOf("欧步诺 S1 电动自行车", "红色/48V", "×5", "黑色/48V", "×3"), s1.texts().take(5))
        s1.findViewById<View>(R.id.btnPickAnotherOne).performClick()
        assertEquals("欧步诺 S1 电动自行车", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvCommodityName).text)
    }

    @Test
    fun myCommoditiesEmptyState() {
        login()
        // Store s3 has no imported commodities, so the list shows its empty text.
        UserManager.instance.updateDefStore("s3", "欧步诺宝安店", false)
        val page = myCommodities()
        until { page.texts().contains(page.getString(R.string.you_have_not_import_any_commodities)) }
    }

    @Test
    fun storeSkuIsEditedAndDeleted() {
        login()
        val page = myCommodities()
        until { page.list().items().size == 2 }
        // Clicking the first SKU's stock opens the edit dialog for that SKU.
        page.list().items()[0].findViewById<View>(R.id.tvCommodityInventory1).performClick()
        var dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<FormView>(R.id.fvInventory).setValue("9")
        dialog.findViewById<View>(R.id.btnImport).performClick()
        until { page.list().items().firstOrNull()?.texts()?.contains("×9") == true }
        assertEquals(9L, stock("k11"))
        assertEquals("a stock-only edit keeps the store's price", 289900L, server.db["orgSkus"].first { it["id"] == "os1" }["price"])

        page.list().items()[0].findViewById<View>(R.id.tvCommodityInventory1).performClick()
        // Deleting asks for confirmation in a second dialog, which is read again as the latest
        // one.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvDelete).performClick()
        dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.btnPositive).performClick()
        until { page.list().items().firstOrNull()?.texts()?.contains("红色/48V") == false }
        // A null stock means store s1 no longer has a row for k11.
        assertEquals(null, stock("k11"))
    }

    @Test
    fun importListImportsIntoMyCommodities() {
        login()
        val mine = myCommodities()
        until { mine.list().items().size == 2 }
        mine.findViewById<View>(R.id.btnImportCommodity).performClick()
        val selector = next<BaseFragmentActivity>()
        until { selector.list().items().any { "欧步诺 Mini 电动滑板车" in it.texts() } }
        val mini = selector.list().items().first { "欧步诺 Mini 电动滑板车" in it.texts() }
        mini.findViewById<View>(R.id.btnImport).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.tag("灰色").performClick()
        dialog.findViewById<FormView>(R.id.fvSalePrice).setValue("1999")
        dialog.findViewById<FormView>(R.id.fvInventory).setValue("2")
        dialog.findViewById<View>(R.id.btnImport).performClick()
        until { selector.isFinishing }
        assertEquals(2L, stock("k31"))
        // Delivering the selector's result makes my commodities reload, and it then lists three
        // commodities.
        shadowOf(mine).receiveResult(selector.intent, shadowOf(selector).resultCode, shadowOf(selector).resultIntent)
        until { mine.list().items().size == 3 }
    }

    private fun Activity.list() = findViewById<RecyclerView>(R.id.list_view)

    /** The spec tag labelled [label] in the SKU dialog. */
    private fun Dialog.tag(label: String): View = findViewById<ViewGroup>(R.id.llSpecsContainer).let { groups ->
        (0 until groups.childCount).flatMap { g ->
            val tags = groups.getChildAt(g).findViewById<ViewGroup>(R.id.flCommoditySpecs)
            (0 until tags.childCount).map { tags.getChildAt(it) }
        }.first { (it as TextView).text == label }
    }

    /** The list's commodity rows. */
    private fun RecyclerView.items() = rows().filter { it.findViewById<View>(R.id.tvCommodityName) != null }

    /** The list's rows, laid out tall enough to hold them all. */
    private fun RecyclerView.rows(): List<View> {
        // Keeps the current width and uses a 10000 px height, so RecyclerView lays out rows up to
        // that height.
        measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY))
        layout(left, top, right, top + 10000)
        return (0 until childCount).map { getChildAt(it) }
    }
}
