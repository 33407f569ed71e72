/*
 * Robolectric test of SpUtil's boolean storage. A value written with putBooleanAsync must read
 * back at once, and a key never written must give the default.
 */
package com.kelin.uikit.tools.sp

import android.content.Context
import android.content.ContextWrapper
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** AppModule.isAgreedAgreementAndPrivacy rests on this: the agreement is asked for only until it was accepted. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SpUtilTest {

    @Test
    fun keepsWhatWasPutAcrossANewContext() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        assertFalse(SpUtil.getBoolean(context, "key_agreed", false))
        SpUtil.putBooleanAsync(context, "key_agreed", true)
        // The read uses a ContextWrapper, showing the stored value does not depend on the Context
        // instance. The read comes right after the async write, showing the write is visible at
        // once.
        assertTrue(SpUtil.getBoolean(ContextWrapper(context), "key_agreed", false))
        assertFalse(SpUtil.getBoolean(context, "key_other", false))
    }
}
