/*
 * Exercises the me tab and the pages reached from it, most tests logging in first against the
 * shared server. Helpers open a page through Navigator, take the started activity with next and
 * wait with until for the page's own data before clicking. For pages started for a result, the
 * request is peeked before the child page is taken, and its result is handed back by hand through
 * receiveResult. Edits are checked both on screen and in the server's stored user row through
 * user().
 */
package com.obrinor.business.ui.me

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import com.kelin.uikit.widget.formview.FormView
import com.obrinor.business.AppTest
import com.obrinor.business.EnvConfig
import com.obrinor.business.Navigator
import com.obrinor.business.R
import com.obrinor.business.croe.AppModule
import com.obrinor.business.ui.main.MainActivity
import com.obrinor.business.widget.tabhost.ExtFragmentTabHost
import com.obrinor.stubserver.fail
import com.yalantis.ucrop.UCropActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** The me tab and its pages: profile, account, settings, cache, update, notification, agreements, about. */
class MePagesTest : AppTest() {

    /** FileProvider keeps the roots of the first test's data folder; each test has its own. */
    @Before
    fun forgetFileProviderRoots() {
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    /**
     * Finds the logged-in account's row in the server's users table by its mobile. The !! fails
     * the test if the row is missing.
     */
    private fun user() = server.db.find("users", MOBILE, "mobile")!!

    /** Clicks the shown text [text] of the latest dialog. */
    private fun clickInDialog(text: String) {
        // Depth-first search of the dialog's views for the first TextView whose whole text equals
        // the wanted text. A ViewGroup searches its children in order, and any other view yields
        // null.
        fun View.find(): View? = if (this is TextView && this.text.toString() == text) this
        else (this as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).find() } }
        ShadowDialog.getLatestDialog().window!!.decorView.find()!!.performClick()
    }

    private fun meTab(): MainActivity {
        AppModule.isAgreedAgreementAndPrivacy = true
        Navigator.jumpToMain(app)
        val main = next<MainActivity>()
        // Index 3 is the fourth tab, the me tab.
        main.findViewById<ExtFragmentTabHost>(R.id.tabHost).currentTab = 3
        until { main.supportFragmentManager.fragments.any { it is MeFragment && it.isVisible } }
        return main
    }

    /**
     * A page's delegate takes no second click within 500 ms, so each step opens its own page. The page shows the cached
     * nickname at once; it waits for the page's own load, which would otherwise overwrite a later change.
     */
    private fun profile(nickname: String): FragmentActivity {
        Navigator.jumpToUserProfileEditorPage(app)
        return next<FragmentActivity>().also { page -> until { page.fragment<ProfileEditorFragment>().initialData?.nickName == nickname } }
    }

    private fun settings(): FragmentActivity {
        Navigator.jumpToSettingsPage(app)
        return next()
    }

    private fun FragmentActivity.form(id: Int) = findViewById<FormView>(id)

    /**
     * Writes an 8x6 PNG into the cache folder on each call, so the album pick and the crop have a
     * real file to read.
     */
    private fun image(): File = File(app.cacheDir, "pick.png").apply {
        outputStream().use { Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** Runs the crop stand-in that [page] started and hands its result back. */
    private fun crop(page: Activity) {
        // The request is peeked before next takes the crop activity, so the crop result goes back
        // against that same intent.
        val request = shadowOf(app).peekNextStartedActivity()
        val crop = next<UCropActivity>()
        shadowOf(page).receiveResult(request, shadowOf(crop).resultCode, shadowOf(crop).resultIntent)
    }

    @Test
    fun meTabShowsLoginForGuestAndTheProfileWhenLoggedIn() {
        val guest = meTab()
        assertEquals(app.getString(R.string.login), guest.findViewById<TextView>(R.id.tvUserName).text.toString())
        assertEquals(View.GONE, guest.findViewById<View>(R.id.tvLogout).visibility)
        login()
        val main = meTab()
        // The name is polled because the profile arrives after the tab is shown. The mobile below
        // is displayed with spaces after its third and seventh digits.
        until { main.findViewById<TextView>(R.id.tvUserName).text.toString() == "张老板" }
        assertEquals("138 0000 0000", main.findViewById<TextView>(R.id.tvUserMobile).text.toString())
        main.findViewById<View>(R.id.vUserInfoHotArea).performClick()
        assertTrue(next<FragmentActivity>().supportFragmentManager.fragments.any { it is ProfileEditorFragment })
    }

    @Test
    fun profileEditorChangesAvatarNicknameAndGender() {
        login()
        var page = profile("张老板")
        // avatar: album, crop, upload
        page.form(R.id.fvAvatar).performClick()
        clickInDialog(app.getString(R.string.album))
        val pick = shadowOf(app).nextStartedActivity
        // Answers the album pick with a file Uri. The page then starts the crop, which crop() runs
        // and returns.
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image())))
        crop(page)
        // The upload is confirmed on the server side: the stored avatar path ends with the cropped
        // file's name.
        until { (user()["avatar"] as String).endsWith("user_avatar_crop.jpg") }
        // nickname through the text editor, refused when empty or cut at 8
        page = profile("张老板")
        page.form(R.id.fvNickname).performClick()
        val request = shadowOf(app).peekNextStartedActivity()
        val editor = next<FragmentActivity>()
        val input = editor.findViewById<EditText>(R.id.etTextValue)
        // An empty save is refused with a toast and the editor stays open.
        input.setText("")
        shadowOf(editor).clickMenuItem(R.id.menu_save)
        until { toast() == app.getString(R.string.you_have_not_enter_any_words) }
        // Nine characters go in, but the field keeps only the first eight, so the save below
        // stores the cut text.
        input.setText("一二三四五六七八九")
        assertEquals("一二三四五六七八", input.text.toString())
        shadowOf(editor).clickMenuItem(R.id.menu_save)
        until { editor.isFinishing }
        assertEquals("一二三四五六七八", user()["nickName"])
        // The editor has already saved to the server. Returning its result is what updates the row
        // on the profile page.
        shadowOf(page).receiveResult(request, shadowOf(editor).resultCode, shadowOf(editor).resultIntent)
        until { page.form(R.id.fvNickname).value == "一二三四五六七八" }
        // gender
        page = profile("一二三四五六七八")
        page.form(R.id.fvGander).performClick()
        clickInDialog("女")
        until { page.form(R.id.fvGander).value == "女" }
        // The server stores the gender as a code, and choosing 女 saves W.
        assertEquals("W", user()["appSex"])
    }

    @Test
    fun avatarUploadRefusedShowsTheServersMessage() {
        login()
        // Makes the upload fail with this message, so the toast must show the server's text as it
        // is.
        server.route("/api/consumer/personal/uploadAvatar") { fail("头像文件过大") }
        val page = profile("张老板")
        // Calls cropAvatar directly and skips the album dialog, which the previous test already
        // covers.
        page.fragment<ProfileEditorFragment>().cropAvatar(Uri.fromFile(image()))
        crop(page)
        until { toast() == "头像文件过大" }
        // The stored avatar keeps its seeded file name, so the failed upload changed nothing.
        assertTrue((user()["avatar"] as String).endsWith("avatar-1.png"))
    }

    @Test
    fun manageAccountChangesThePasswordBySmsCode() {
        login()
        Navigator.jumpToManageAccountPage(app)
        next<FragmentActivity>().form(R.id.fvModifyPsw).performClick()
        // Waits for the verify page to start before taking it.
        until { shadowOf(app).peekNextStartedActivity() != null }
        val verify = next<FragmentActivity>()
        // The verify page names where the code went, showing the mobile in its spaced form.
        assertTrue(verify.texts().contains(app.getString(R.string.has_been_sent_to_s, "138 0000 0000")))
        // Entering the code the server recorded is enough to move on: no button is pressed before
        // the set-password page starts.
        verify.findViewById<EditText>(R.id.vcSmsCode).setText(server.lastSmsCode(MOBILE))
        until { shadowOf(app).peekNextStartedActivity() != null }
        val setPsw = next<FragmentActivity>()
        setPsw.findViewById<EditText>(R.id.etPsw).setText("654321")
        setPsw.findViewById<EditText>(R.id.etPswAgain).setText("654321")
        setPsw.findViewById<Button>(R.id.btnOperation).performClick()
        until { setPsw.isFinishing }
        // A fresh login with the new password shows that the server changed it.
        assertEquals("张老板", login(MOBILE, "654321").nickName)
    }

    @Test
    fun manageAccountBindsAndUnbindsWeChat() {
        // The property supplies the account that the WeChat binding reports, as union id and
        // nickname separated by a comma. It is cleared in finally, so later tests start unbound.
        System.setProperty("umeng.wx.account", "wx-union-9,微信小张")
        try {
            login()
            Navigator.jumpToManageAccountPage(app)
            val page = next<FragmentActivity>()
            val row = page.form(R.id.fvBindWeiChat)
            assertEquals(app.getString(R.string.not_bound), row.value)
            row.performClick()
            until { row.value == "微信小张" }
            assertEquals("wx-union-9", user()["unionId"])
            // A freshly opened page shows that the binding was loaded from the server and not just
            // kept on the old row.
            Navigator.jumpToManageAccountPage(app)
            val again = next<FragmentActivity>().form(R.id.fvBindWeiChat)
            assertEquals("微信小张", again.value)
            // Clicking a bound row unbinds it: the row goes back to not bound and the server drops
            // the union id.
            again.performClick()
            until { again.value == app.getString(R.string.not_bound) }
            assertNull(user()["unionId"])
        } finally {
            System.clearProperty("umeng.wx.account")
        }
    }

    @Test
    fun settingsRowsOpenAccountAgreementPrivacyNotificationAndAbout() {
        login()
        settings().form(R.id.fvManageAccount).performClick()
        assertTrue(next<FragmentActivity>().supportFragmentManager.fragments.any { it is ManageAccountFragment })
        settings().form(R.id.fvUserAgreement).performClick()
        // The URL may travel under any extra key, so only the value is checked.
        val agreement = shadowOf(app).nextStartedActivity.extras!!
        assertTrue(agreement.keySet().any { agreement.get(it) == EnvConfig.getEnv().USER_AGREEMENT_URL })
        settings().form(R.id.fvPrivacyPolicy).performClick()
        val privacy = shadowOf(app).nextStartedActivity.extras!!
        assertTrue(privacy.keySet().any { privacy.get(it) == EnvConfig.getEnv().PRIVACY_POLICY_URL })
        settings().form(R.id.fvNotification).performClick()
        val notification = shadowOf(app).nextStartedActivity
        // The notification row opens the system notification settings for this package.
        assertTrue(notification.action!!.endsWith("NOTIFICATION_SETTINGS"))
        assertEquals(app.packageName, notification.getStringExtra(Settings.EXTRA_APP_PACKAGE))
        settings().form(R.id.fvAboutMe).performClick()
        val about = next<FragmentActivity>()
        assertTrue(about.supportFragmentManager.fragments.any { it is AboutMeFragment })
        assertTrue(about.texts().contains(app.getString(R.string.app_name)))
    }

    @Test
    fun clearCacheEmptiesTheCacheAfterConfirming() {
        // 2048 bytes of junk make the cache size non-zero, so the row cannot read 0B before
        // clearing.
        File(app.cacheDir, "junk").writeBytes(ByteArray(2048))
        val main = meTab()
        val row = main.form(R.id.fvClearCache)
        assertFalse(row.texts().contains("0B"))
        row.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnPositive).performClick()
        // Checked right after the confirm click, without polling: the size reads 0B and the file
        // is gone.
        assertTrue(row.texts().contains("0B"))
        assertFalse(File(app.cacheDir, "junk").exists())
    }

    @Test
    fun checkUpdateSaysLatestOrDownloadsAndInstallsTheNewVersion() {
        val main = meTab()
        main.form(R.id.fvCheckUpgrade).performClick()
        // With no newer version in the server's table, the check ends in the up-to-date toast.
        until { toast() == app.getString(R.string.has_latest_version_now) }
        server.files["obrinor-business-1.0.1.apk"] = "apk".toByteArray()
        // Adds a version row whose fileUrl points at the file the server was given just above, so
        // the download has something to fetch.
        server.db["versions"].add(mutableMapOf("versionCode" to 101L, "versionName" to "1.0.1", "forceupdate" to false,
            "fileUrl" to "${server.baseUrl}files/obrinor-business-1.0.1.apk", "sign" to "", "updateContent" to "修复问题"))
        settings().form(R.id.fvCheckUpgrade).performClick()
        // The update dialog is polled for, and its text must carry the row's updateContent.
        until { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.window!!.decorView.texts().contains("修复问题"))
        dialog.findViewById<View>(R.id.tvKelinApkUpdaterSure).performClick()
        // Success is an install intent of the Android package archive type, started after the
        // download.
        until { shadowOf(app).peekNextStartedActivity()?.type == "application/vnd.android.package-archive" }
    }
}
