/*
 * Drives the activities pages against the stub server through Navigator and real clicks. It checks
 * the activities tab of MainActivity, a topic list, post details, a video post and shares. Lists
 * are measured and laid out very tall, so that rows far down get view holders and can be clicked.
 * Shares are read back from the log lines tagged UMShare. A system property supplies a share
 * account, and clearWx removes it after each test.
 */
package com.obrinor.business.ui.activities

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.kelin.banner.view.BannerView
import com.kelin.uikit.BaseFragmentActivity
import com.obrinor.business.AppTest
import com.obrinor.business.Navigator
import com.obrinor.business.R
import com.obrinor.business.croe.AppModule
import com.obrinor.business.croe.proxy.API
import com.obrinor.business.ui.commodity.CommodityDetailFragment
import com.obrinor.business.ui.main.MainActivity
import com.obrinor.business.widget.tabhost.ExtFragmentTabHost
import com.umeng.socialize.UMShareAPI
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

/** The activities tab, topic lists, post details with joining, video posts and post shares. */
class ActivitiesPagesTest : AppTest() {

    @After
    fun clearWx() {
        // Two tests set the share account. Clearing it keeps later tests from sharing under it.
        System.clearProperty(UMShareAPI.ACCOUNT_PROPERTY)
    }

    private fun BaseFragmentActivity.list(): RecyclerView = findViewById(R.id.list_view)

    /** The view [id] of the item at [position] of [list], laid out so that it can be clicked. */
    private fun RecyclerView.child(position: Int, id: Int): View =
        laidOut().findViewHolderForAdapterPosition(position)!!.itemView.findViewById(id)

    /** This list laid out tall enough to hold all its items, as if scrolled through. */
    private fun RecyclerView.laidOut() = apply {
        // Without this layout, a RecyclerView in a test has no laid-out children, and
        // findViewHolderForAdapterPosition returns null. The 20000 px height binds every row up to
        // that height.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 20000)
    }

    /**
     * Each share is expected to write one log line under this tag, and its message holds the
     * shared path.
     */
    private fun shares() = ShadowLog.getLogsForTag("UMShare").map { it.msg }

    @Test
    fun activitiesTabShowsCategoriesTopicsAndPostsAndItsBannerJumps() {
        // Set before the jump, so MainActivity opens on its tabs rather than stopping at the
        // agreement.
        AppModule.isAgreedAgreementAndPrivacy = true
        Navigator.jumpToMain(app)
        val main = next<MainActivity>()
        // Index 1 is the activities tab. The wait below then holds until its texts appear.
        main.findViewById<ExtFragmentTabHost>(R.id.tabHost).currentTab = 1
        until { "线下活动" in main.texts() }
        // The first child fragment of the wrapper is the first category page, which holds both the
        // list and the banner.
        val category = main.fragment<ActivitiesWrapperFragment>().childFragmentManager.fragments.first().requireView()
        val list = category.findViewById<RecyclerView>(R.id.list_view).laidOut()
        assertTrue(list.texts().containsAll(listOf("五一城市骑行节", "春季试驾会")))
        until { main.texts().containsAll(listOf("精彩活动", "车友圈", "骑行分享")) }
        val banner = category.findViewById<BannerView>(R.id.bvImageBanner)
        // Clicking the first banner item must open a page that hosts a CommodityDetailFragment.
        banner.getChildAt(0).performClick()
        assertTrue(next<BaseFragmentActivity>().supportFragmentManager.fragments.any { it is CommodityDetailFragment })
    }

    @Test
    fun topicListLikesAVideoPostBothWaysAndSharesIt() {
        login()
        Navigator.jumpToActivitiesListPage(app, "t3", "用车视频")
        val page = next<BaseFragmentActivity>()
        until { page.texts().contains("一分钟学会电池保养") }
        // Liking toggles. The first click selects the star and raises the count from 20 to 21, and
        // the second click deselects it and lowers the count back to 20. Each wait re-lays the
        // list, so it reads the rebound row.
        page.list().child(0, R.id.tvStar).performClick()
        until { page.list().child(0, R.id.tvStar).let { it.isSelected && (it as TextView).text == "21" } }
        page.list().child(0, R.id.tvStar).performClick()
        until { page.list().child(0, R.id.tvStar).let { !it.isSelected && (it as TextView).text == "20" } }
        // Set just before the share, so that the likes above run without a share account.
        System.setProperty(UMShareAPI.ACCOUNT_PROPERTY, "wx-boss")
        page.list().child(0, R.id.ivShare).performClick()
        // single() fails unless exactly one share was logged. The path must name post a5.
        assertTrue(shares().single().contains("/pages/activityDetail/activityDetail?id=a5"))
    }

    @Test
    fun postDetailJoinsAndSharesAndTheListRefusesASecondJoinAndAClosedOne() {
        login()
        System.setProperty(UMShareAPI.ACCOUNT_PROPERTY, "wx-boss")
        Navigator.jumpToActivitiesDetailPage(app, "a1", "五一城市骑行节")
        val page = next<BaseFragmentActivity>()
        until { page.texts().contains("五一城市骑行节") }
        assertTrue(page.texts().contains("深圳湾公园"))
        page.findViewById<View>(R.id.btnJoin).performClick()
        // Joining asks for confirmation, and the request is sent only after the positive button is
        // clicked.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnPositive).performClick()
        until { toast() == app.getString(R.string.apply_success) }
        // Opens the detail again through the overload that takes a post object, fetched
        // synchronously from the API.
        Navigator.jumpToActivitiesDetailPage(app, API.LOGIC.getActivitiesDetail("a1").blockingFirst())
        next<BaseFragmentActivity>().findViewById<View>(R.id.tvShare).performClick()
        assertTrue(shares().single().contains("path=/pages/activityDetail/activityDetail?id=a1"))

        Navigator.jumpToActivitiesListPage(app, "t1", "线下活动")
        val list = next<BaseFragmentActivity>()
        until { list.texts().contains("春季试驾会") }
        // The first post in topic t1 is joined a second time, so the server's refusal message must
        // show as a toast.
        list.list().child(0, R.id.btnJoin).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnPositive).performClick()
        until { toast() == "您已报名该活动" }
        // The second row is a closed activity. Its join button is disabled and carries the
        // finished label.
        val closed = list.list().child(1, R.id.btnJoin) as TextView
        assertFalse(closed.isEnabled)
        assertEquals(app.getString(R.string.finished), closed.text.toString())
    }

    @Test
    fun videoPostCountsAPlayAndLikes() {
        login()
        val video = API.LOGIC.getActivitiesDetail("a5").blockingFirst()
        Navigator.jumpToVideoActivitiesDetailPage(app, video)
        val page = next<BaseFragmentActivity>()
        // Opening the video page records one play. The wait reads the stub's stored count, 106,
        // instead of the screen.
        until { server.db.find("posts", "a5")!!["playNumber"] == 106L }
        page.findViewById<View>(R.id.tvStar).performClick()
        until { page.findViewById<TextView>(R.id.tvStar).text == "21" }
    }
}
