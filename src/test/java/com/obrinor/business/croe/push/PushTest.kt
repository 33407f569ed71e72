/*
 * Checks what clicking a push notification starts. clickPush marks the agreement as accepted,
 * closes every activity and builds NotificationClickActivity with the push JSON. It then expects
 * Splash to be the next started activity and builds MainActivity itself, standing in for Splash.
 * After that it returns the first Navigation intent that MainActivity started, or null. The test
 * with a well-formed push opens that intent and checks the URL the page's WebView loaded.
 */
package com.obrinor.business.croe.push

import android.content.Intent
import android.webkit.WebView
import com.kelin.uikit.common.Navigation
import com.obrinor.business.AppTest
import com.obrinor.business.croe.AppModule
import com.obrinor.business.ui.main.MainActivity
import com.obrinor.business.ui.splash.Splash
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Opening a push notification: the app starts with Splash, then MainActivity runs the push's target. */
class PushTest : AppTest() {

    /** Clicks a notification carrying [json], then opens MainActivity as Splash would; returns what it started. */
    private fun clickPush(json: String): Intent? {
        // Set on every call, so the start path is not held at the agreement step.
        AppModule.isAgreedAgreementAndPrivacy = true
        // Each click starts from an app with no open activities, as a push on a closed app would.
        AppModule.finishAllActivities()
        Robolectric.buildActivity(NotificationClickActivity::class.java, Intent().putExtra("JMessageExtra", json)).setup()
        assertEquals(Splash::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Started intents are drained in order until a Navigation one turns up. Others are
        // discarded, and the result is null once the queue is empty.
        val web = generateSequence { shadowOf(app).nextStartedActivity }.find { it.component!!.className == Navigation::class.java.name }
        // MainActivity is torn down so that the next clickPush call builds a fresh one.
        main.pause().stop().destroy()
        return web
    }

    @Test
    fun pushOpensItsWebPageAfterTheAppStarts() {
        val url = server.baseUrl + "files/guide.html"
        // The payload names the page class and its url under n_extras. The url points at a file
        // the stub server serves.
        val web = clickPush("""{"msg_id":"1","n_extras":{"page":"com.obrinor.business.WebPage","url":"$url"}}""")
        val page = Robolectric.buildActivity(Navigation::class.java, web).setup().get()
        assertEquals(url, shadowOf(findWeb(page)).lastLoadedUrl)
    }

    @Test
    fun malformedPushOrOneWithoutPageOnlyOpensTheApp() {
        // Both an unparsable payload and one whose n_extras has no page must leave MainActivity
        // without starting a Navigation page.
        assertNull(clickPush("{not json"))
        assertNull(clickPush("""{"n_extras":{"url":"${server.baseUrl}files/guide.html"}}"""))
    }

    private fun findWeb(page: Navigation): WebView {
        // A local recursive search that returns the first WebView in depth-first order, or null.
        fun android.view.View.find(): WebView? = this as? WebView
            ?: (this as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).find() } }
        return page.window.decorView.find()!!
    }
}
