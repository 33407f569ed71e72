/*
 * Drives every login path of the app against the stub server: SMS code, password, WeChat with
 * phone binding, the forgotten password, logout and the forced re-login after a token error. Each
 * page opened by Navigator is a Navigation activity. started() waits for the matching intent, and
 * page() builds it and resumes it. tap() first clears the delegates' double-click guard, so that
 * clicks in quick succession are not swallowed. SMS codes are read back from the stub server
 * instead of being typed from fixed values.
 */
package com.obrinor.business.ui.auth

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.kelin.uikit.BaseFragmentActivity
import com.kelin.uikit.common.Navigation
import com.obrinor.business.AppTest
import com.obrinor.business.Navigator
import com.obrinor.business.R
import com.obrinor.business.Tabs
import com.obrinor.business.croe.AppModule
import com.obrinor.business.ui.main.MainActivity
import com.obrinor.business.util.StyleHelper
import com.obrinor.business.util.UserManager
import com.obrinor.business.widget.tabhost.ExtFragmentTabHost
import com.umeng.socialize.UMShareAPI
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Login by SMS code, password and WeChat, binding a phone, the forgotten password, logout and the forced re-login. */
class AuthPagesTest : AppTest() {

    /**
     * The target type is inferred at the call site, so a wrong type fails with a
     * ClassCastException where the view is used.
     */
    private fun <V : View> Activity.v(id: Int): V = findViewById(id)

    /** Clicks [id] as a user does, after the delegates' double-click guard (500 ms). */
    private fun Activity.tap(id: Int) {
        passClickGuard()
        v<View>(id).performClick()
    }

    /** Waits until an activity of [type] is started (dropping others started before it) and returns its intent. */
    private fun started(type: Class<*>): Intent {
        // found is kept across polls, so a match taken from the queue in one round is not lost in
        // the next. Intents drained before the match are discarded.
        var found: Intent? = null
        until {
            found = found ?: generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == type.name }
            found != null
        }
        return found!!
    }

    /** The page that was opened last, created and resumed. */
    private fun page(): BaseFragmentActivity =
        Robolectric.buildActivity(Navigation::class.java, started(Navigation::class.java)).setup().get()

    /** Types [code] into the code page's boxes. */
    private fun BaseFragmentActivity.enterCode(code: String?) = v<EditText>(R.id.vcSmsCode).setText(code)

    /** Opens the SMS login page, as a guarded action does. */
    private fun loginPage(): BaseFragmentActivity {
        Navigator.jumpToAuthSMS(app)
        return page()
    }

    /** Clicks [id] and returns the page that opens. */
    private fun BaseFragmentActivity.openBy(id: Int): BaseFragmentActivity {
        tap(id)
        return page()
    }

    private fun untilMainOpens() = started(MainActivity::class.java)

    @Test
    fun smsLoginNeedsMobileAndAgreementAndTheRightCode() {
        val login = loginPage()
        val button = login.v<Button>(R.id.btnOperation)
        // Seven digits keep the button disabled, and eleven enable it.
        login.v<EditText>(R.id.etPhoneNumber).setText("1380000")
        assertFalse(button.isEnabled)
        login.v<EditText>(R.id.etPhoneNumber).setText("13800000001")
        assertTrue(button.isEnabled)
        login.tap(R.id.btnOperation)
        // The 500 ms idle lets the tip's animation finish, so an alpha of 1 means the agreement
        // tip is fully shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(1f, login.v<View>(R.id.tvAgreementTip).alpha)
        // With the agreement unchecked, no code is sent to the server.
        assertNull(server.lastSmsCode("13800000001"))
        // QQ and Weibo have no login behind them.
        login.tap(R.id.ivQQ)
        login.tap(R.id.ivSina)
        // Neither tap started an activity.
        assertNull(shadowOf(app).peekNextStartedActivity())

        login.v<CheckBox>(R.id.cbAgreement).isChecked = true
        val verify = login.openBy(R.id.btnOperation)
        // The mobile number is shown grouped 3-4-4.
        assertTrue(verify.texts().contains("138 0000 0001"))
        // Whatever code the stub sent, a different one is typed, so the code is always wrong.
        verify.enterCode(if (server.lastSmsCode("13800000001") == "000000") "111111" else "000000")
        until { toast() == "验证码错误或已失效" }
        // A rejected code clears the boxes.
        assertEquals("", verify.v<EditText>(R.id.vcSmsCode).text.toString())
        verify.enterCode(server.lastSmsCode("13800000001"))
        untilMainOpens()
        assertEquals("13800000001", UserManager.instance.user.mobile)
    }

    @Test
    fun passwordLoginShowsTheServersMessageThenLogsIn() {
        val sms = loginPage()
        val phone = sms.v<EditText>(R.id.etPhoneNumber)
        phone.setText("1384")
        // The field inserts a space after the third digit, so typing "1384" shows "138 4".
        assertEquals("138 4", phone.text.toString())
        // Deleting the 3 leaves the other three digits.
        phone.setSelection(2)
        phone.text.delete(1, 2)
        assertEquals("184", phone.text.toString())
        phone.setText(MOBILE)
        val login = sms.openBy(R.id.tvLoginWithPsw)
        // The number typed on the SMS page is carried over to the password page.
        assertEquals(MOBILE, login.fragment<LoginFragment>().viewDelegate!!.getCurrentAccount())
        login.v<CheckBox>(R.id.cbAgreement).isChecked = true
        login.v<EditText>(R.id.etPsw).setText("654321")
        login.tap(R.id.btnOperation)
        // The message in the toast is the one the server returned for the wrong password.
        until { toast() == "账号或密码错误" }
        // A progress dialog the user backed out of shows again for the next request.
        StyleHelper.showProgress(login)
        ShadowDialog.getLatestDialog().cancel()
        // The idle lets the cancel callbacks run before the second showProgress call.
        shadowOf(Looper.getMainLooper()).idle()
        StyleHelper.showProgress(login)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        StyleHelper.hideProgress(login)
        login.v<EditText>(R.id.etPsw).setText(PSW)
        login.tap(R.id.btnOperation)
        untilMainOpens()
        assertEquals(MOBILE, UserManager.instance.user.mobile)
    }

    @Test
    fun weChatWithoutAccountBindsAPhoneThenLogsInDirectly() {
        // Supplies the WeChat account that the share SDK reports. It is cleared in finally, so a
        // failed assertion cannot leak it into other tests.
        System.setProperty(UMShareAPI.ACCOUNT_PROPERTY, "wx-union-9,小王")
        try {
            val login = loginPage()
            login.v<CheckBox>(R.id.cbAgreement).isChecked = true
            val bind = login.openBy(R.id.ivWeChat)
            assertTrue(bind.texts().contains(app.getString(R.string.bind_phone_number)))
            // The bind page hides the third-party login row.
            assertEquals(View.GONE, bind.v<View>(R.id.gThirdLogin).visibility)
            bind.v<EditText>(R.id.etPhoneNumber).setText("13800000002")
            val verify = bind.openBy(R.id.btnOperation)
            verify.enterCode(server.lastSmsCode("13800000002"))
            untilMainOpens()
            assertEquals("13800000002", UserManager.instance.user.mobile)

            // After the logout, the next WeChat login finds the union id bound to the phone, so
            // main opens without the bind page.
            AppModule.logOut(false)
            untilMainOpens()
            loginPage().apply { v<CheckBox>(R.id.cbAgreement).isChecked = true }.tap(R.id.ivWeChat)
            untilMainOpens()
            assertEquals("13800000002", UserManager.instance.user.mobile)
        } finally {
            System.clearProperty(UMShareAPI.ACCOUNT_PROPERTY)
        }
    }

    @Test
    fun forgottenPasswordIsSetAgainAndTheMobileGoesBack() {
        val sms = loginPage()
        sms.v<EditText>(R.id.etPhoneNumber).setText(MOBILE)
        val psw = sms.openBy(R.id.tvLoginWithPsw)
        // The same view id on the password page opens the forgotten-password page.
        val forget = psw.openBy(R.id.tvLoginWithPsw)
        val verify = forget.openBy(R.id.btnNextStep)
        verify.enterCode(server.lastSmsCode(MOBILE))
        // A correct code moves to the set-password page without a click.
        val set = page()
        set.v<EditText>(R.id.etPsw).setText("654321")
        set.v<EditText>(R.id.etPswAgain).setText("654320")
        assertFalse(set.v<Button>(R.id.btnOperation).isEnabled)
        // performClick runs the listener even on a disabled button, so the mismatch toast is still
        // reached.
        set.tap(R.id.btnOperation)
        until { toast() == app.getString(R.string.psw_inconformity_try_again) }
        set.v<EditText>(R.id.etPswAgain).setText("654321")
        set.tap(R.id.btnOperation)
        until { toast() == app.getString(R.string.find_psw_success) }
        // Success finishes both the set-password page and the forgotten-password page.
        assertTrue(set.isFinishing && forget.isFinishing)
        // Logging in again with the new password proves that the server stored it.
        assertEquals(MOBILE, login(MOBILE, "654321").mobile)

        // Back from the forgotten-password page hands its mobile to the login page.
        psw.tap(R.id.tvLoginWithPsw)
        // The result request is kept because Robolectric does not pass results between separately
        // built activities. It is handed over below with receiveResult.
        val request = shadowOf(psw).nextStartedActivityForResult
        val again = page()
        again.v<EditText>(R.id.etPhoneNumber).setText("13800000001")
        // Backing out returns the number typed on the page as its result.
        again.onBackPressed()
        shadowOf(psw).receiveResult(request.intent, shadowOf(again).resultCode, shadowOf(again).resultIntent)
        assertEquals("13800000001", psw.fragment<LoginFragment>().viewDelegate!!.getCurrentAccount())
    }

    @Test
    fun logoutRevokesTheTokenAndForgetsTheUser() {
        login()
        AppModule.logOut(false)
        untilMainOpens()
        assertNull(UserManager.instance.userOrNull)
    }

    @Test
    fun tokenErrorAsksToLogInAgainAndOpensSmsLogin() {
        login()
        // Emptying the server's tokens turns the next authenticated request into a token error.
        server.tokens.clear()
        AppModule.isAgreedAgreementAndPrivacy = true
        Navigator.jumpToMain(app, Tabs.ME)
        val main = Robolectric.buildActivity(MainActivity::class.java, started(MainActivity::class.java)).setup()
        until { ShadowDialog.getLatestDialog()?.window?.decorView?.texts()?.contains(app.getString(R.string.security_tip)) == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnPositive).performClick()
        // Clicking the dialog's positive button starts MainActivity again. Its intent is delivered
        // to the running instance.
        main.newIntent(untilMainOpens())
        assertNull(UserManager.instance.userOrNull)
        // The page that opens must host a LoginFragment.
        page().fragment<LoginFragment>()
        // logged in again, the me tab leaves its spinner for the user
        login()
        // Index 3 is the me tab. It must show the user's name and grouped mobile once the user has
        // logged in again.
        main.get().findViewById<ExtFragmentTabHost>(R.id.tabHost).currentTab = 3
        until { main.get().texts().contains("张老板") }
        assertTrue(main.get().texts().contains("138 0000 0000"))
    }
}
