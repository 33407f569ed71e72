/*
 * Robolectric tests for promoting commodities on WeChat: the applet card from the home list,
 * poster images, downloaded videos, the poster/video tabs, the placard selector and switching
 * videos. A WeChat account is set as a system property before each test and cleared after it.
 * Every share is read back from the UMShare log lines, so shares() is the only record of what was
 * shared. Helpers lay a list out at 1080 by 20000 px so its rows exist as children before a row is
 * matched by text or picked by index. Dialogs are reset between steps so that getLatestDialog
 * refers only to the newest dialog.
 */
package com.obrinor.business.ui.commodity

import android.content.ClipboardManager
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.kelin.banner.view.BannerView
import com.kelin.uikit.BaseFragmentActivity
import com.obrinor.business.AppTest
import com.obrinor.business.Navigator
import com.obrinor.business.R
import com.obrinor.business.croe.AppModule
import com.obrinor.business.croe.proxy.API
import com.obrinor.business.ui.main.MainActivity
import com.obrinor.business.util.UserManager
import com.umeng.socialize.UMShareAPI
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

/** Promoting a commodity on WeChat, its posters and its videos, through the UMeng share stand-in. */
class ShareTest : AppTest() {

    @Before
    fun wx() {
        // The account is set before login so it is in place for the whole test. The @After below
        // clears it so the property does not carry over into other tests.
        System.setProperty(UMShareAPI.ACCOUNT_PROPERTY, "wx-boss")
        login()
    }

    @After
    fun clearWx() {
        System.clearProperty(UMShareAPI.ACCOUNT_PROPERTY)
    }

    /**
     * Each share is one message under the UMShare tag, so the list's size is the number of shares
     * made so far.
     */
    private fun shares() = ShadowLog.getLogsForTag("UMShare").map { it.msg }

    /**
     * Acts on the latest dialog. Callers first wait until the target view exists, since otherwise
     * findViewById returns null and the click throws.
     */
    private fun dialogClick(id: Int) = ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()

    /** Clicks [id] in the shown item of [list] whose texts hold [text]. */
    private fun RecyclerView.clickIn(text: String, id: Int) {
        // The layout pass comes first because a RecyclerView has children only for laid-out rows.
        // first throws NoSuchElementException when no row holds the text.
        layOut()
        (0 until childCount).map { getChildAt(it) }.first { text in it.texts() }.findViewById<View>(id).performClick()
    }

    private fun RecyclerView.layOut() {
        // The exact 20000 px height means rows that would lie below a phone-height screen are also
        // created as children.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 20000)
    }

    /** Picks the [index]th photo or video in the shareable selector page. */
    private fun BaseFragmentActivity.pick(index: Int) = findViewById<RecyclerView>(R.id.list_view).run {
        layOut()
        // The child index matches the adapter position because a fresh layout starts from the top
        // of the list.
        getChildAt(index).findViewById<View>(R.id.tvSelectHotArea).performClick()
    }

    @Test
    fun promotionSharesTheAppletCardOnlyWhenTheStoreHasPayment() {
        AppModule.isAgreedAgreementAndPrivacy = true
        Navigator.jumpToMain(app)
        val main = next<MainActivity>()
        // The home list is ready once this commodity's name is among the main screen's texts.
        until { "欧步诺 S1 电动自行车" in main.texts() }
        val list = main.window.decorView.findViewById<RecyclerView>(R.id.list_view)
        list.clickIn("欧步诺 S1 电动自行车", R.id.btnPromotionByWX)
        until { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.tvShareToWeiChat) != null }
        dialogClick(R.id.tvShareToWeiChat)
        // With the default store the share goes out, and the card's path carries scene=po1, the
        // commodity id used elsewhere in these tests.
        assertTrue(shares().single().contains("path=pages/detail/index?scene=po1"))

        // Store s2 with false as the last argument is the no-payment case. The same click then
        // shows a notice containing 还没有开通支付功能 instead of sharing, so the count stays at 1.
        UserManager.instance.updateDefStore("s2", "欧步诺福田店", false)
        // Resetting here ensures getLatestDialog below can only be the dialog from the second
        // click.
        ShadowDialog.reset()
        list.clickIn("欧步诺 S1 电动自行车", R.id.btnPromotionByWX)
        assertTrue(ShadowDialog.getLatestDialog().window!!.decorView.texts().any { "还没有开通支付功能" in it })
        assertEquals(1, shares().size)
    }

    @Test
    fun posterSharesItsBitmapAndCopiesTheText() {
        // blockingFirst fetches the shareable info synchronously, so the page is opened with ready
        // data.
        val shareable = API.LOGIC.getCommodityShareableInfo("po2").blockingFirst()
        Navigator.jumpToShareCommodityPage(app, shareable)
        val page = next<BaseFragmentActivity>()
        until { page.findViewById<ImageView>(R.id.ivCommodityPlacard)?.drawable != null }
        page.findViewById<View>(R.id.btnShareNow).performClick()
        // The poster goes to WEIXIN_CIRCLE as an in-memory bitmap image, not as an address.
        assertTrue(shares().single().startsWith("share to WEIXIN_CIRCLE: UMImage{url=bitmap:"))
        val clip = app.getSystemService(ClipboardManager::class.java).primaryClip!!
        // The share text is also put on the clipboard as the first item of the primary clip.
        assertEquals("欧步诺 T2，城市骑行更轻松", clip.getItemAt(0).text.toString())
    }

    @Test
    fun videoIsDownloadedThenSharedAndAFailedDownloadSharesNothing() {
        val shareable = API.LOGIC.getCommodityShareableInfo("po1").blockingFirst()
        val video = shareable.videos[0]
        // Serves 4096 bytes under the video's file name so its download succeeds. The byte values
        // are only filler.
        server.files[video.resUrl.substringAfterLast('/')] = ByteArray(4096) { it.toByte() }
        // Without images the page has only the video to share.
        Navigator.jumpToShareCommodityPage(app, shareable.copy(images = emptyList()))
        val page = next<BaseFragmentActivity>()
        page.findViewById<View>(R.id.btnShareNow).performClick()
        until { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.tvShareToWeiChat) != null }
        dialogClick(R.id.tvShareToWeiChat)
        // The shared UMVideo keeps the video's remote resUrl.
        assertTrue(shares().single().contains("UMVideo{url=${video.resUrl}"))

        // A video address whose last part has no extension.
        val plain = video.copy(resUrl = server.baseUrl + "files/p1-video")
        // A body of the same size. Only the file's presence under this name matters.
        server.files["p1-video"] = ByteArray(4096)
        Navigator.jumpToShareCommodityPage(app, shareable.copy(images = emptyList(), videos = listOf(plain)))
        val plainPage = next<BaseFragmentActivity>()
        ShadowDialog.reset()
        plainPage.findViewById<View>(R.id.btnShareNow).performClick()
        until { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.tvShareToWeiChat) != null }
        dialogClick(R.id.tvShareToWeiChat)
        // last is used because the first video share is still in the log. An address with no
        // extension is shared as well.
        assertTrue(shares().last().contains("UMVideo{url=${plain.resUrl}"))

        // Nothing is put in server.files for missing.mp4, so this download fails.
        val missing = video.copy(resUrl = server.baseUrl + "files/missing.mp4")
        Navigator.jumpToShareCommodityPage(app, shareable.copy(images = emptyList(), videos = listOf(missing)))
        val failed = next<BaseFragmentActivity>()
        ShadowDialog.reset()
        failed.findViewById<View>(R.id.btnShareNow).performClick()
        // The failed download ends in a toast rather than the share dialog, and the share count
        // stays at the two earlier video shares.
        until { ShadowToast.getLatestToast() != null }
        assertTrue(ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.tvShareToWeiChat) == null)
        assertEquals(2, shares().size)
    }

    @Test
    fun commodityWithImagesAndVideosOpensPosterAndVideoTabs() {
        Navigator.jumpToShareCommodityPage(app, API.LOGIC.getCommodityShareableInfo("po1").blockingFirst())
        val page = next<BaseFragmentActivity>()
        until { page.findViewById<ImageView>(R.id.ivCommodityPlacard)?.drawable != null }
        val pager = page.findViewById<ViewPager>(R.id.kelin_view_pager)
        assertTrue(page.texts().containsAll(listOf("海报", "视频", "S1 骑行体验")))
        // clickText walks the view tree to the tab title. Idling the main looper lets the pager
        // switch run before currentItem is read.
        page.window.decorView.clickText("视频")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, pager.currentItem)
    }

    @Test
    fun morePicturesOpensTheChosenPlacardAndSharesIt() {
        Navigator.jumpToShareCommodityPage(app, API.LOGIC.getCommodityShareableInfo("po1").blockingFirst())
        val poster = next<BaseFragmentActivity>()
        until { poster.findViewById<ImageView>(R.id.ivCommodityPlacard)?.drawable != null }
        // setCurrentItem without smooth scrolling, so the move to position 4 is done once the
        // looper idles.
        val banner = poster.findViewById<BannerView>(R.id.bvPlacardBanner).apply { setCurrentItem(4, false) }
        shadowOf(Looper.getMainLooper()).idle()
        // Screen coordinates are needed because the events go through the activity's dispatch
        // rather than straight to the banner.
        val at = IntArray(2).also { banner.getLocationOnScreen(it) }
        // Drags left past the last poster, through the window, so the 海报/视频 pager sees the drag first.
        listOf(MotionEvent.ACTION_DOWN to 0.8f, MotionEvent.ACTION_MOVE to 0.5f, MotionEvent.ACTION_MOVE to 0.1f, MotionEvent.ACTION_UP to 0.1f).forEach { (action, x) ->
            poster.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, at[0] + banner.width * x, at[1] + banner.height / 2f, 0))
        }
        // Dragging past the end opens the selector page. The next line checks that the 海报/视频 pager
        // stayed on item 0.
        val selector = next<BaseFragmentActivity>()
        assertEquals(0, poster.findViewById<ViewPager>(R.id.kelin_view_pager).currentItem)
        // Picking finishes the selector with a result. Robolectric does not route activity results
        // by itself, so the result is handed to the poster page by hand.
        selector.pick(5)
        assertTrue(selector.isFinishing)
        shadowOf(poster).receiveResult(selector.intent, shadowOf(selector).resultCode, shadowOf(selector).resultIntent)
        // The chosen placard opens in its own page and shares as a bitmap, like the main poster.
        val placard = next<BaseFragmentActivity>()
        until { placard.findViewById<ImageView>(R.id.ivCommodityPlacard)?.drawable != null }
        placard.findViewById<View>(R.id.btnShareNow).performClick()
        assertTrue(shares().single().startsWith("share to WEIXIN_CIRCLE: UMImage{url=bitmap:"))
    }

    @Test
    fun switchingVideoShowsTheChosenOne() {
        val shareable = API.LOGIC.getCommodityShareableInfo("po1").blockingFirst()
        Navigator.jumpToShareCommodityPage(app, shareable.copy(images = emptyList()))
        val page = next<BaseFragmentActivity>()
        // Without images the page shows the first video's title together with the switch-video
        // tip.
        assertTrue(page.texts().containsAll(listOf("S1 骑行体验", page.getString(R.string.switch_video_tip))))
        page.findViewById<View>(R.id.ivVideoThumb).performClick()
        val selector = next<BaseFragmentActivity>()
        selector.pick(1)
        // The selector's result goes back to the same page, which then titles itself with the
        // video picked at index 1.
        shadowOf(page).receiveResult(selector.intent, shadowOf(selector).resultCode, shadowOf(selector).resultIntent)
        assertEquals("S1 续航实测", page.findViewById<TextView>(R.id.tvShareTitle).text.toString())
    }

    /** Clicks the shown TextView under this view whose text is [text]. */
    private fun View.clickText(text: String): Boolean =
        if (this is TextView && this.text.toString() == text) performClick()
        else this is android.view.ViewGroup && (0 until childCount).any { getChildAt(it).clickText(text) }
}
