/*
 * Robolectric test of OkActivityResult's two start forms. In the data form, the started page sets
 * its result with setResultData. The test feeds that result back to the caller by hand, and the
 * callback must get the same string. In the code form, the callback must get the raw result code,
 * here RESULT_CANCELED with no data.
 */
package com.kelin.okpermission

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A page started through OkActivityResult hands its result back to the caller's callback. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class OkActivityResultTest {

    @Test
    fun resultComesBackToTheCallback() {
        val caller = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var picked: String? = null
        var code: Int? = null
        OkActivityResult.startActivity(caller, Intent(caller, Activity::class.java), null) { it: String -> picked = it }
        val started = shadowOf(caller).nextStartedActivityForResult

        val page = Robolectric.buildActivity(Activity::class.java, started.intent).setup().get()
        // The isFinishing check below shows that setResultData also finishes the page.
        OkActivityResult.setResultData(page, "门店A")
        assertTrue(page.isFinishing)
        // The page's own result code and intent are forwarded unchanged, as the system would
        // deliver them.
        shadowOf(caller).receiveResult(started.intent, shadowOf(page).resultCode, shadowOf(page).resultIntent)
        assertEquals("门店A", picked)

        OkActivityResult.startActivityForCode(caller, Intent(caller, Activity::class.java)) { code = it }
        shadowOf(caller).receiveResult(shadowOf(caller).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        assertEquals(Activity.RESULT_CANCELED, code)
    }
}
