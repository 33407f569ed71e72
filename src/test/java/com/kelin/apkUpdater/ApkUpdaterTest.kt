/*
 * Robolectric tests of the APK update flow. A callback writes each success or failure into events
 * as a text line. Each test builds an update description with info(), calls check, and inspects
 * the events or the DefaultUpdateDialog added to the activity.
 */
package com.kelin.apkUpdater

import android.os.Looper.getMainLooper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.kelin.apkUpdater.callback.IUpdateCallback
import com.kelin.apkUpdater.dialog.DefaultUpdateDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/** The update rules: the installed version is 1 (manifest versionCode). */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ApkUpdaterTest {

    private val events = mutableListOf<String>()
    private lateinit var activity: FragmentActivity

    /**
     * This is a getter, so each access builds a new ApkUpdater. All of them write into the same
     * events list.
     */
    private val updater: ApkUpdater
        get() = ApkUpdater.Builder().setCallback(object : IUpdateCallback {
            override fun onSuccess(isAutoCheck: Boolean, haveNewVersion: Boolean, curVersionName: String, updateType: UpdateType) {
                events += "success new=$haveNewVersion"
            }

            override fun onFiled(isAutoCheck: Boolean, isCanceled: Boolean, haveNewVersion: Boolean, curVersionName: String, checkMD5failedCount: Int, updateType: UpdateType) {
                events += "failed canceled=$isCanceled new=$haveNewVersion md5Failed=$checkMD5failedCount"
            }

            override fun onCompleted() {}
        }).create()

    @Before
    fun setUp() {
        ApkUpdater.init(ApplicationProvider.getApplicationContext(), "com.obrinor.business.fileProvider")
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    }

    /**
     * The version name comes from versionCode, so info(2) is named 1.2.0, which the dialog test
     * reads back.
     */
    private fun info(versionCode: Int, url: String = "file:/none.apk", sign: String? = null) =
        UpdateInfoImpl(url, versionCode, "1.$versionCode.0", UpdateType.UPDATE_NORMAL, "新版本", "修复问题", SignatureType.MD5, sign)

    private fun dialog(): DefaultUpdateDialog {
        // Idling first lets the pending fragment transaction commit. single() fails on zero or two
        // dialogs.
        shadowOf(getMainLooper()).idle()
        return activity.supportFragmentManager.fragments.filterIsInstance<DefaultUpdateDialog>().single()
    }

    @Test
    fun newerVersionOpensTheDialogSameOrOlderIsLatest() {
        // Version 1 equals the installed one and 0 is older, so both report success with
        // new=false.
        updater.check(info(1), false)
        updater.check(info(0), true)
        assertEquals(listOf("success new=false", "success new=false"), events)

        updater.check(info(2), false)
        assertEquals("1.2.0", dialog().view.findViewById<TextView>(R.id.tvKelinApkUpdaterVersion)?.text.toString())
        // Showing the dialog records no event. The count stays at the two from above.
        assertEquals(2, events.size)
    }

    @Test
    fun dialogRebuiltWithTheActivityClosesItself() {
        val page = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        activity = page.get()
        updater.check(info(2), false)
        dialog()
        // Recreating restores the dialog with the activity. The test expects it to remove itself
        // once the looper runs.
        activity = page.recreate().get()
        shadowOf(getMainLooper()).idle()
        assertTrue(activity.supportFragmentManager.fragments.none { it is DefaultUpdateDialog })
    }

    @Test
    fun apkWhoseMd5DiffersIsRefusedAndAMatchingOneIsInstalled() {
        val apk = File.createTempFile("update", ".apk").apply { writeText("apk") }
        // This signature does not match the file, so the failure reports md5Failed=1 and no
        // install activity is started.
        download(info(2, apk.toURI().toString(), "0123456789abcdef0123456789abcdef"))
        assertEquals(listOf("failed canceled=false new=true md5Failed=1"), events)
        assertNull(shadowOf(activity.application).nextStartedActivity)

        events.clear()
        // The test expects this second signature to match the same file. That leads to an install
        // intent with the package-archive type and a content URI.
        download(info(2, apk.toURI().toString(), "44B7D352026EF7177875A6CB619D638F"))
        assertEquals(listOf("success new=true"), events)
        val install = shadowOf(activity.application).nextStartedActivity
        assertEquals("application/vnd.android.package-archive", install.type)
        assertEquals("content", install.data?.scheme)
    }

    private fun download(info: UpdateInfo) {
        updater.check(info, false)
        dialog().view.findViewById<TextView>(R.id.tvKelinApkUpdaterSure)?.performClick()
        val end = System.currentTimeMillis() + 5000
        // The download finishes off the main thread. The loop drains the looper until an event
        // arrives or 5 s pass.
        while (events.isEmpty() && System.currentTimeMillis() < end) shadowOf(getMainLooper()).idle()
    }
}
