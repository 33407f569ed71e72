/*
 * Checks that a debug build's login page can switch the app to a second server. The debug flag is
 * set as a system property before the class runs, and it is cleared after. A second StubServer is
 * started and registered under the test-environment key. After the switch, the SMS request must
 * reach that server and not the default one. The environment is then reset to release and the
 * second server is stopped.
 */
package com.obrinor.business.ui.auth

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import com.kelin.uikit.BaseFragmentActivity
import com.obrinor.business.AppTest
import com.obrinor.business.EnvConfig
import com.obrinor.business.Navigator
import com.obrinor.business.R
import com.obrinor.stubserver.StubServer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * The env switcher of a debug build's login page. [EnvConfig.IS_DEBUG] is read once, when the class loads, so this
 * test runs in a sandbox of its own (an extra instrumented package makes Robolectric load the app's classes afresh).
 */
@Config(instrumentedPackages = ["com.obrinor.business.debugbuild"])
class EnvSwitcherTest : AppTest() {

    companion object {
        @JvmStatic
        @BeforeClass
        fun debugBuild() {
            // Must be set before the sandbox loads the app's classes, because IS_DEBUG is read
            // when its class loads.
            System.setProperty("obrinor.debug", "true")
        }

        @JvmStatic
        @AfterClass
        fun releaseBuild() {
            System.clearProperty("obrinor.debug")
        }
    }

    @Test
    fun debugLoginPageSwitchesToAnotherServer() {
        val testEnv = StubServer.start(0)
        // The ".test" suffix names the base URL of the test environment.
        System.setProperty("${EnvConfig.KEY_API_BASE_URL}.test", testEnv.baseUrl)
        try {
            Navigator.jumpToAuthSMS(app)
            val login = next<BaseFragmentActivity>()
            // In a debug build, this view opens the environment dialog.
            login.findViewById<View>(R.id.tvLoginWithThirdParty).performClick()
            ShadowDialog.getLatestDialog().findViewById<Button>(R.id.dialog_test).apply { assertEquals("测试环境", text) }.performClick()
            login.findViewById<EditText>(R.id.etPhoneNumber).setText("13800000001")
            login.findViewById<CheckBox>(R.id.cbAgreement).isChecked = true
            // Only the send-code click needs the guard cleared. The earlier clicks went straight
            // through performClick.
            passClickGuard()
            login.findViewById<View>(R.id.btnOperation).performClick()
            // The code has to land on the test server, and the default server must still have none
            // for this number.
            until { testEnv.lastSmsCode("13800000001") != null }
            assertNull(server.lastSmsCode("13800000001"))
        } finally {
            // Reset even on failure, so the switch does not outlive this test.
            EnvConfig.setEnvType(EnvConfig.Type.RELEASE)
            System.clearProperty("${EnvConfig.KEY_API_BASE_URL}.test")
            testEnv.stop()
        }
    }
}
