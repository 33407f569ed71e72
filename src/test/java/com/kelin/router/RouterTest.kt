/*
 * Robolectric tests of Router's pending jump. A router passed to setRouter sets currentRouterTab
 * until tryJumpToTarget runs it. After that the tab falls back to the init default, and later
 * calls do nothing. With a factory, false waits for that call and true jumps at once.
 */
package com.kelin.router

import android.app.Activity
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A router set before the main page starts runs once, when the main page asks for it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RouterTest {

    /**
     * Two HomeTab values with different ids, so the init default can be told apart from the
     * router's tab.
     */
    private enum class Tab(override val id: Int) : HomeTab { HOME(0), ME(3) }

    private class CountingRouter(private val tab: HomeTab) : Router {
        /**
         * Counts jump calls, which the tests expect to be exactly one per router.
         */
        var jumps = 0
        override fun jump(context: Context) {
            jumps++
        }

        override fun provideDefHostTab() = tab
    }

    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun pendingTargetRunsOnce() {
        Router.init(ApplicationProvider.getApplicationContext(), Tab.HOME)
        val router = CountingRouter(Tab.ME)
        Router.setRouter(router)
        assertEquals(Tab.ME, Router.currentRouterTab)

        Router.tryJumpToTarget(activity)
        // The second call must not jump again.
        Router.tryJumpToTarget(activity)
        assertEquals(1, router.jumps)
        assertEquals(Tab.HOME, Router.currentRouterTab)
    }

    @Test
    fun factoryRouterWaitsForTheMainPageOrJumpsAtOnce() {
        Router.init(ApplicationProvider.getApplicationContext(), Tab.HOME)
        val waiting = CountingRouter(Tab.ME)
        Router.setRouter(object : RouterFactory { override fun createRouter() = waiting }, false, activity)
        assertEquals(0, waiting.jumps)
        Router.tryJumpToTarget(activity)
        assertEquals(1, waiting.jumps)

        val atOnce = CountingRouter(Tab.ME)
        Router.setRouter(object : RouterFactory { override fun createRouter() = atOnce }, true, activity)
        assertEquals(1, atOnce.jumps)
        // After the immediate jump, the current tab is the init default again.
        assertEquals(Tab.HOME, Router.currentRouterTab)
    }
}
