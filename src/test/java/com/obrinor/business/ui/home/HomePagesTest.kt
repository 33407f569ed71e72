/*
 * Robolectric tests for the home tab of the main screen: the default store header, ten menu icons,
 * the commodity list and its sales sort, search, the menu link to the user's commodities, and
 * store switching through the picker page. home logs in, accepts the agreement, opens the main
 * screen and waits until the list shows names. names and rows force a tall layout so rows below
 * the screen also exist as children. Quick repeated taps go through again, which calls the
 * fragment's click handler directly.
 */
package com.obrinor.business.ui.home

import android.Manifest
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.location.AMapLocationClient
import com.kelin.uikit.BaseFragmentActivity
import com.obrinor.business.AppTest
import com.obrinor.business.Navigator
import com.obrinor.business.R
import com.obrinor.business.croe.AppModule
import com.obrinor.business.ui.commodity.MyCommodityListFragment
import com.obrinor.business.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The home tab: the store header, the menu icons, the sortable commodity list, store switch and search. */
class HomePagesTest : AppTest() {

    private fun home(): MainActivity {
        login()
        AppModule.isAgreedAgreementAndPrivacy = true
        Navigator.jumpToMain(app)
        return next<MainActivity>().also { main -> until { names(main).isNotEmpty() } }
    }

    /** The commodity names the home list shows, top down. */
    private fun names(main: MainActivity) = main.findViewById<RecyclerView>(R.id.list_view).rows()
        .mapNotNull { it.findViewById<TextView>(R.id.tvCommodityName)?.text?.toString() }

    @Test
    fun homeShowsStoreMenusAndCommodities() {
        val main = home()
        assertEquals("欧步诺南山店", main.findViewById<TextView>(R.id.tvDefStoreAddress).text)
        // Ids are looked up by the names llIconMenu1 to llIconMenu10. A missing name gives id 0,
        // findViewById then returns null, and reading visibility throws.
        val menus = (1..10).map { main.findViewById<View>(main.resources.getIdentifier("llIconMenu$it", "id", main.packageName)) }
        assertEquals(10, menus.count { it.visibility == View.VISIBLE })
        assertTrue(main.texts().containsAll(listOf("员工管理", "我的商品")))
        assertEquals(listOf(S1, T2), names(main))
        // Price and sales count are one text, ¥2899 已售120. The full text list serves as the
        // failure message.
        assertTrue(main.texts().toString(), main.texts().contains("¥2899 已售120"))
    }

    @Test
    fun salesSortCyclesAscendingDescendingOff() {
        val main = home()
        val sales = main.findViewById<TextView>(R.id.tvSortSaleCount)
        // grey_333 marks an active sort and grey_666 an inactive one.
        val on = main.getColor(R.color.grey_333)
        sales.performClick()
        // The first tap reorders the list to T2 then S1. The second tap reverses it, and the third
        // turns the sort off and greys the label.
        until { names(main) == listOf(T2, S1) }
        assertEquals(on, sales.currentTextColor)
        // The second and third taps come right after the previous one, so they are sent through
        // again.
        again(main, sales)
        until { names(main) == listOf(S1, T2) }
        assertEquals(on, sales.currentTextColor)
        again(main, sales)
        assertEquals(main.getColor(R.color.grey_666), sales.currentTextColor)
    }

    @Test
    fun searchAndMenuOpenTheirPages() {
        val main = home()
        main.findViewById<View>(R.id.rlSearchBar).performClick()
        val search = next<BaseFragmentActivity>()
        // The search input is the first EditText found under the page's decor view.
        search.window.decorView.editText()!!.setText("T2")
        val results = search.findViewById<RecyclerView>(R.id.list_view)
        until { results.rows().mapNotNull { it.findViewById<TextView>(R.id.tvCommodityName)?.text?.toString() } == listOf(T2) }

        // The menu click follows soon after the search bar click on the same main screen.
        passClickGuard()
        main.findViewById<View>(R.id.llIconMenu10).performClick()
        val page = next<BaseFragmentActivity>()
        // Checks that the opened page hosts MyCommodityListFragment.
        page.fragment<MyCommodityListFragment>()
        assertTrue(page.texts().contains("我的商品"))
    }

    @Test
    fun switchingStoreUpdatesHeaderAndList() {
        val main = home()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // The faked fix is set before the picker opens and is cleared once its result has been
        // delivered.
        System.setProperty(AMapLocationClient.LOCATION_PROPERTY, "22.54,113.94")
        main.findViewById<View>(R.id.tvDefStoreAddress).performClick()
        val picker = next<BaseFragmentActivity>()
        val stores = picker.findViewById<RecyclerView>(R.id.list_view)
        until { stores.rows().any { "欧步诺福田店" in it.texts() } }
        val futian = stores.rows().first { "欧步诺福田店" in it.texts() }
        futian.performClick()
        assertTrue(picker.isFinishing)
        // Robolectric does not forward the picker's result by itself, so it is handed to the main
        // screen here.
        shadowOf(main).receiveResult(picker.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        System.clearProperty(AMapLocationClient.LOCATION_PROPERTY)
        // After the switch to the Futian store, the list holds only S1.
        until { names(main) == listOf(S1) }
        assertEquals("欧步诺福田店", main.findViewById<TextView>(R.id.tvDefStoreAddress).text)
    }

    private companion object {
        const val S1 = "欧步诺 S1 电动自行车"
        const val T2 = "欧步诺 T2 电动摩托车"
    }

    /** A tap soon after another: straight to the page's click handler, past its double-tap guard (a wall-clock one). */
    private fun again(main: MainActivity, v: View) = main.fragment<HomeFragment>().viewDelegate!!.onViewClick(v)

    /**
     * Depth-first search for the first EditText, returning null if there is none.
     */
    private fun View.editText(): EditText? = this as? EditText
        ?: (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).editText() } }

    /** The list's rows, laid out tall enough to hold them all. */
    private fun RecyclerView.rows(): List<View> {
        // Keeps the current width and uses a 10000 px height so rows beyond the screen are also
        // created. Left and top stay where they were laid out.
        measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY))
        layout(left, top, right, top + 10000)
        return (0 until childCount).map { getChildAt(it) }
    }
}
