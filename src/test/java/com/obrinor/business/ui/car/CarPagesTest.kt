/*
 * Opens the car list and the test-drive order list through menu entries, as the home page would.
 * The tall screen qualifier gives lists room to lay out more rows. The car test waits for the row
 * of a given owner, checks its insurance text, clicks it and waits for the detail's identifiers.
 * The test-drive test checks the five tab titles and that the pager builds a list fragment for
 * each tab.
 */
package com.obrinor.business.ui.car

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.kelin.uikit.BaseFragmentActivity
import com.obrinor.business.AppTest
import com.obrinor.business.Navigator
import com.obrinor.business.R
import com.obrinor.business.domain.model.AppletPath
import com.obrinor.business.domain.model.HomeMenu
import com.obrinor.business.ui.check.TestDriveListFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config

/** Cars and a car's detail, the test-drive order tabs. */
@Config(qualifiers = "h2000dp")
class CarPagesTest : AppTest() {

    @Test
    fun carsAndCarDetail() {
        login()
        Navigator.jumpToFunctionPageByMenu(app, HomeMenu("车辆管理", "", AppletPath.CAR_MANAGE))
        val list = next<BaseFragmentActivity>()
        val rv = list.findViewById<RecyclerView>(R.id.list_view)
        // Only laid-out children are searched, so the wait holds until the list has loaded and
        // bound that row.
        until { (0 until rv.childCount).any { "林女士" in rv.getChildAt(it).texts() } }
        val row = (0 until rv.childCount).map { rv.getChildAt(it) }.first { "林女士" in it.texts() }
        assertTrue(row.texts().contains("未投保"))
        row.performClick()
        val detail = next<BaseFragmentActivity>()
        until { detail.texts().containsAll(listOf("OBNT2202402000002", "B72V000002")) }
    }

    @Test
    fun testDriveTabs() {
        login()
        Navigator.jumpToFunctionPageByMenu(app, HomeMenu("试驾单", "", AppletPath.TEST_DRIVE_LIST))
        val page = next<BaseFragmentActivity>()
        val pager = page.findViewById<ViewPager>(R.id.vpViewPage)
        assertTrue(page.texts().containsAll(listOf("全部", "待核销", "待试驾", "试驾中", "已完成")))
        // Index 4 is the last tab. After moving there, all five TestDriveListFragment instances
        // must exist across the child fragment managers.
        pager.currentItem = 4
        until { page.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<TestDriveListFragment>().size == 5 }
        // The adapter count must match the five titles.
        assertEquals(5, pager.adapter!!.count)
    }
}
