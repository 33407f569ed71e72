/*
 * Robolectric tests that span several features: file previews, the JS bridge object a web page
 * gets, the WeChat and DouYin callback activities, analytics log lines, and location after privacy
 * consent. Started activities are read from the application's shadow queue, and where a page must
 * run they are taken with next or built by Robolectric. Analytics and location are checked through
 * their effects: MobclickAgent log messages and Locator.lastLocation, with a faked fix supplied
 * through a system property.
 */
package com.obrinor.business.ui.common

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.kelin.uikit.common.Navigation
import com.obrinor.business.AppTest
import com.obrinor.business.Navigator
import com.obrinor.business.croe.AppModule
import com.obrinor.business.domain.model.MapAddress
import com.obrinor.business.douyinapi.DouYinEntryActivity
import com.obrinor.business.model.AppSignInType
import com.obrinor.business.ui.activities.ActivitiesListFragment
import com.obrinor.business.ui.auth.LoginFragment
import com.obrinor.business.ui.main.MainActivity
import com.obrinor.business.util.Locator
import com.obrinor.business.wxapi.WXEntryActivity
import com.umeng.commonsdk.UMConfigure
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Previews, the web page's JS bridge, the SDK callback screens, analytics and location. */
class CrossPagesTest : AppTest() {

    /**
     * Removes and returns the next queued started activity's class name, or null when nothing was
     * started.
     */
    private fun startedClass() = shadowOf(app).nextStartedActivity?.component?.className

    /**
     * Depth-first search for the first WebView in the tree. Returns null when there is none.
     */
    private fun View.web(): WebView? = this as? WebView
        ?: (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).web() } }

    @Test
    fun previewsImagesPlaysVideosAndToastsUnsupportedFiles() {
        Navigator.jumpToPhotoOrFileViewPage(app, listOf(server.baseUrl + "files/a1.png"))
        // Images and videos open in the photo selector library's activities.
        assertTrue(startedClass()!!.startsWith("com.kelin.photoselector"))
        Navigator.playVideo(app, server.baseUrl + "files/a5.mp4")
        assertTrue(startedClass()!!.startsWith("com.kelin.photoselector"))
        Navigator.jumpToPhotoOrFileViewPage(app, server.baseUrl + "files/manual.zip")
        // Idling lets the toast appear. A ZIP file starts no activity, and the toast names its
        // type instead.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(null, startedClass())
        assertTrue((ShadowToast.getLatestToast().view as TextView).text.contains("ZIP"))
    }

    @Test
    fun webPageBridgeGivesTokenAndBaseUrlAndAsksForLoginWhenLoggedOut() {
        val url = server.baseUrl + "files/guide.html"
        Navigator.jumpToCommonWeb(app, url)
        val loggedOut = next<Navigation>()
        val bridge = shadowOf(loggedOut.window.decorView.web()).getJavascriptInterface("paiApp") as AppJsInterface
        // When logged out, getTokenTryLogin returns an empty token. After the 300 ms idle the web
        // page is finishing and a login fragment has been opened.
        assertEquals("", bridge.getTokenTryLogin())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertTrue(loggedOut.isFinishing)
        assertTrue(next<FragmentActivity>().supportFragmentManager.fragments.any { it is LoginFragment })

        login()
        Navigator.jumpToCommonWeb(app, url)
        val page = next<Navigation>()
        val js = shadowOf(page.window.decorView.web()).getJavascriptInterface("paiApp") as AppJsInterface
        assertTrue(js.getToken().isNotEmpty())
        assertEquals(server.baseUrl, js.getApiBaseUrl())
        // finish on the bridge closes the hosting page.
        js.finish()
        assertTrue(page.isFinishing)
    }

    @Test
    fun sdkCallbackScreensStartAndFinish() {
        assertTrue(Robolectric.buildActivity(WXEntryActivity::class.java).setup().get().isFinishing)
        // DouYinEntryActivity is built with an empty Intent. Both screens are already finishing
        // once setup returns.
        assertTrue(Robolectric.buildActivity(DouYinEntryActivity::class.java, Intent()).setup().get().isFinishing)
    }

    @Test
    fun analyticsCountSignInPagesAndSignOut() {
        AppModule.isAgreedAgreementAndPrivacy = true
        Robolectric.buildActivity(MainActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        UMConfigure.setLogEnabled(true)
        // login's result is passed as the sign-in data, and the password type shows up below as
        // the log line signIn Password 1.
        Navigator.jumpByLoginSuccess(app, login(), AppSignInType.PSW)
        Navigator.jumpToActivitiesListPage(app, "t1", "线下活动")
        // Skips queued MainActivity starts and takes the activities list page's Intent. first
        // throws if no other start is queued.
        val list = generateSequence { shadowOf(app).nextStartedActivity }.first { it.component!!.className != MainActivity::class.java.name }
        @Suppress("UNCHECKED_CAST")
        Robolectric.buildActivity(Class.forName(list.component!!.className) as Class<Activity>, list).setup()
        AppModule.logoutOnly()
        // The check waits for signOff to appear before all MobclickAgent messages are read.
        until { ShadowLog.getLogsForTag("MobclickAgent").any { it.msg == "signOff" } }
        val logs = ShadowLog.getLogsForTag("MobclickAgent").map { it.msg }
        assertTrue(logs.toString(), logs.containsAll(listOf("signIn Password 1", "pageStart " + ActivitiesListFragment::class.java.simpleName, "signOff")))
    }

    @Test
    fun locationAfterConsentIsKept() {
        // With no fix the location error reaches the caller but is not kept as the last location.
        Locator.lastLocation = null
        // Consent is given while no fix property is set, so startLocation hands an error address
        // to the callback.
        Locator.updatePrivacyAgree(app, true)
        var failed: MapAddress? = null
        Locator.startLocation { failed = it }
        until { failed != null }
        assertNull(Locator.lastLocation)
        // The faked fix reads latitude, longitude, address. The permissions are granted so a
        // location request from the main screen can run.
        System.setProperty("amap.location", "22.533,113.936,深圳市南山区南海大道")
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // Reset again so only a location obtained after MainActivity starts can fill it.
        Locator.lastLocation = null
        AppModule.isAgreedAgreementAndPrivacy = true
        Robolectric.buildActivity(MainActivity::class.java).setup()
        until { Locator.lastLocation != null }
        // Cleared right after use so later tests get no faked fix.
        System.clearProperty("amap.location")
        assertEquals("深圳市南山区南海大道", Locator.lastLocation!!.address)
    }
}
