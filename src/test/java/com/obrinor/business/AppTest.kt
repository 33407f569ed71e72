package com.obrinor.business

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.obrinor.business.croe.proxy.API
import com.obrinor.business.domain.argument.PswMobileReq
import com.obrinor.business.domain.model.UserProfile
import com.obrinor.stubserver.StubServer
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * Base of the page tests: the real [App] (the manifest's) against the replacement server, started fresh per test.
 * Pages are opened as the app opens them (Navigator, Navigation, IntentOption); [next] builds the activity that was
 * started last, as the system would.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    protected val app: App get() = ApplicationProvider.getApplicationContext()
    protected lateinit var server: StubServer

    @Before
    fun startServer() {
        // A fresh server for every test.
        server = StubServer.start(0)
        // The base URL is set before API.clear(), so calls made after this reach this test's
        // server.
        System.setProperty(EnvConfig.KEY_API_BASE_URL, server.baseUrl)
        API.clear()
    }

    @After
    fun stopServer() {
        server.stop()
        // The property is removed so the next test does not inherit this server's address.
        System.clearProperty(EnvConfig.KEY_API_BASE_URL)
    }

    /** Logs [mobile] in by password through the app's API, as the login page does, and returns the profile. */
    protected fun login(mobile: String = MOBILE, psw: String = PSW): UserProfile =
        API.AUTH.loginByPSW(PswMobileReq(mobile).resetPsw(psw)).blockingFirst()

    /** Idles the main looper until [done] holds (requests run on background threads), for at most 10 s. */
    protected fun until(done: () -> Boolean) {
        // Requests run on background threads, so the main looper is idled until done holds, for at
        // most 10 s. Then the check fails with a message.
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) shadowOf(Looper.getMainLooper()).idle()
        assertTrue("condition not reached in 10 s", done())
    }

    /** The activity that was started last (consumed), created and resumed. */
    protected fun <A : Activity> next(): A {
        // Reading the next started activity also consumes it, so each started page is built once.
        val intent: Intent? = shadowOf(app).nextStartedActivity
        assertNotNull("no activity was started", intent)
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(intent!!.component!!.className) as Class<A>, intent).setup().get()
    }

    /** The first fragment of type [F] in this activity. */
    protected inline fun <reified F : Fragment> FragmentActivity.fragment(): F =
        supportFragmentManager.fragments.filterIsInstance<F>().first()

    /** The texts of all shown TextViews under this view, in layout order. */
    protected fun View.texts(): List<String> = when {
        // A hidden view adds nothing, and neither do its children.
        visibility != View.VISIBLE -> emptyList()
        this is TextView -> listOf(text.toString())
        this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    protected fun Activity.texts() = window.decorView.texts()

    /** The text of the latest toast. */
    protected fun toast() = (ShadowToast.getLatestToast()?.view as? TextView)?.text?.toString()

    /** Moves the clock past the delegates' double-click guard (500 ms), so the next click on the same page counts. */
    protected fun passClickGuard() {
        // 600 ms is past the 500 ms guard, so the next click counts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
    }

    companion object {
        /**
         * The default credentials that login() uses.
         */
        const val MOBILE = "13800000000"
        const val PSW = "123456"
    }
}
