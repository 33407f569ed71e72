package com.obrinor.business.util

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The mobile rule that the login, staff, customer and store forms rest on. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CheckersTest {

    @Test
    fun mobileIsElevenDigitsStartingWithOne() {
        // Eleven digits starting with 1 pass.
        assertTrue(Checkers.isMobile("13800138000"))
        // Ten digits fail.
        assertFalse(Checkers.isMobile("1380013800"))
        // A leading 2 fails.
        assertFalse(Checkers.isMobile("23800138000"))
        // Null fails without throwing.
        assertFalse(Checkers.isMobile(null))
    }
}
