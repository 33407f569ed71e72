/*
 * Robolectric tests of ProxyFactory's request proxies, using a Toaster that records toasts and
 * counts open progress indicators. Each proxy wraps call(), which records its thread and counts
 * down a latch when it ends. awaitDelivery waits on that latch, then drains the main looper so
 * posted callbacks run. setUp resets the Toaster and registers it before each test.
 */
package com.kelin.proxyfactory

import android.content.Context
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.kelin.apiexception.ApiException
import io.reactivex.Observable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** A proxy runs its call off the main thread, delivers on it, and routes errors through the registered Toaster. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ProxyFactoryTest {

    /** Turns any error into an ApiException, except [Consumed], which it handles itself. */
    private object TestToaster : Toaster {
        val toasts = mutableListOf<String>()
        /**
         * Incremented on show and decremented on hide, so 0 means every shown indicator was hidden
         * again.
         */
        var progress = 0

        /**
         * Returning null drops the error. Otherwise an existing ApiException is kept and any other
         * error is wrapped with code -1 and its message, so an IOException with text 断网了 is
         * toasted as 断网了.
         */
        override fun handError(e: Throwable): ApiException? =
            if (e is Consumed) null else e as? ApiException ?: ApiException(-1, e.message)

        override fun showFailedToast(e: ApiException) {
            toasts.add(e.displayMessage)
        }

        override fun showProgress(context: Context, progressTip: String?) {
            progress++
        }

        override fun hideProgress(context: Context) {
            progress--
        }
    }

    private class Consumed : RuntimeException()

    /**
     * JUnit creates a new test instance per test method, so each test starts with an uncounted
     * latch.
     */
    private val done = CountDownLatch(1)
    private var callThread: Thread? = null

    /** The call of every proxy here: [result] or [error], on whatever thread the proxy subscribes. */
    private fun call(result: String?, error: Throwable? = null) = Observable.fromCallable {
        callThread = Thread.currentThread()
        error?.let { throw it }
        // result!! is reached only when no error was passed. The failure tests pass null together
        // with an error.
        result!!
    }.doAfterTerminate { done.countDown() }

    /** Waits (bounded) for the call to end, then runs what it posted to the main looper. */
    private fun awaitDelivery() {
        assertTrue(done.await(5, TimeUnit.SECONDS))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Before
    fun setUp() {
        TestToaster.toasts.clear()
        TestToaster.progress = 0
        // Registered after the reset, so both counts start at zero in every test.
        ProxyFactory.init(TestToaster)
    }

    @Test
    fun successRunsOffTheMainThreadAndDeliversOnIt() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var delivered: Pair<String, String>? = null
        var deliveryThread: Thread? = null
        val proxy = ProxyFactory.createIdProxy { id: String -> call("data of $id") }
            .bind(activity).progress(activity)
            .onSuccess { id, data -> delivered = id to data; deliveryThread = Thread.currentThread() }
        proxy.request("7")
        // Just after request, the call is not delivered yet, so the proxy is working and progress
        // was shown once.
        assertTrue(proxy.isWorking)
        assertEquals(1, TestToaster.progress)
        awaitDelivery()
        assertEquals("7" to "data of 7", delivered)
        assertNotEquals(Looper.getMainLooper().thread, callThread)
        assertEquals(Looper.getMainLooper().thread, deliveryThread)
        assertTrue(proxy.isNotWorking)
        assertEquals(0, TestToaster.progress)
    }

    @Test
    fun failureGoesToOnFailedWithoutToast() {
        var failed: ApiException? = null
        ProxyFactory.createProxy { call(null, ApiException(7, "库存不足")) }
            .onFailed { failed = it }
            .request()
        awaitDelivery()
        assertEquals(7, failed?.errCode)
        assertEquals("库存不足", failed?.displayMessage)
        // The onFailed listener takes the error, so nothing is toasted.
        assertEquals(emptyList<String>(), TestToaster.toasts)
    }

    @Test
    fun failureWithoutListenerIsToastedUnlessNotToast() {
        ProxyFactory.createIdProxy { _: Int -> call(null, java.io.IOException("断网了")) }.request(1)
        awaitDelivery()
        assertEquals(listOf("断网了"), TestToaster.toasts)

        val quiet = CountDownLatch(1)
        // This proxy uses Observable.error directly rather than call(), so it needs its own latch.
        // Afterwards the toast list still holds only the earlier message.
        ProxyFactory.createProxy { Observable.error<String>(ApiException(2, "静默")).doAfterTerminate { quiet.countDown() } }
            .setNotToast().request()
        assertTrue(quiet.await(5, TimeUnit.SECONDS))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("断网了"), TestToaster.toasts)
    }

    @Test
    fun errorConsumedByHandErrorIsDropped() {
        var failed = false
        // Consumed makes handError return null, so neither onFailed nor a toast follows.
        ProxyFactory.createIdProxy { _: Int -> call(null, Consumed()) }.onFailed { _, _ -> failed = true }.request(1)
        awaitDelivery()
        assertEquals(false, failed)
        assertEquals(emptyList<String>(), TestToaster.toasts)
    }

    @Test
    fun nothingIsDeliveredAfterTheOwnerIsDestroyed() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        var delivered = false
        val proxy = ProxyFactory.createIdProxy { id: String -> call(id) }
            .bind(controller.get()).progress(controller.get())
            .onSuccess { _, _ -> delivered = true }
        proxy.request("1")
        // The call has ended, but the owner is destroyed before the looper runs, so the posted
        // delivery meets a destroyed owner.
        assertTrue(done.await(5, TimeUnit.SECONDS))
        controller.destroy()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(false, delivered)
        // The progress indicator is hidden even though no success was delivered.
        assertEquals(0, TestToaster.progress)
    }
}
