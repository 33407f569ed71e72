/*
 * Drives the app's start under Robolectric: Splash while AppModule reports a failed signature
 * check, MainActivity's four tabs, and the agreement dialog that MainActivity raises until the
 * user agrees. Each test takes the latest dialog from ShadowDialog, clicks a button by id and then
 * checks whether the activity is finishing. The tab and agreement tests turn on
 * AppModule.isAgreedAgreementAndPrivacy: when it is set, the dialog is skipped, and agreeing sets
 * it.
 */
package com.obrinor.business.ui.main

import android.widget.TextView
import com.obrinor.business.AppTest
import com.obrinor.business.Navigator
import com.obrinor.business.R
import com.obrinor.business.croe.AppModule
import com.obrinor.business.ui.activities.ActivitiesWrapperFragment
import com.obrinor.business.ui.commodity.ProductsWrapperFragment
import com.obrinor.business.ui.home.HomeFragment
import com.obrinor.business.ui.me.MeFragment
import com.obrinor.business.ui.splash.Splash
import com.obrinor.business.widget.tabhost.ExtFragmentTabHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

/** The start: App, Splash behind the signature check, MainActivity's tabs and the first-run agreement. */
class StartTest : AppTest() {

    @Test
    fun splashWarnsOfTheSignatureAndCloses() {
        // Precondition for the rest of the test: the warning dialog is only expected while this
        // flag is already set.
        assertTrue(AppModule.hasSignVerifyFailed)
        val splash = Robolectric.buildActivity(Splash::class.java).setup().get()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.window!!.decorView.texts().contains(app.getString(R.string.signature_verify_failed)))
        dialog.findViewById<TextView>(R.id.btnPositive).performClick()
        assertTrue(splash.isFinishing)
    }

    @Test
    fun mainShowsFourTabsThatSwitchPages() {
        // Set before the jump so MainActivity opens straight to its tabs without the agreement
        // dialog.
        AppModule.isAgreedAgreementAndPrivacy = true
        Navigator.jumpToMain(app)
        val main = next<MainActivity>()
        val tabHost = main.findViewById<ExtFragmentTabHost>(R.id.tabHost)
        val pages = listOf(HomeFragment::class.java, ActivitiesWrapperFragment::class.java, ProductsWrapperFragment::class.java, MeFragment::class.java)
        // The list order must match the tab indexes, from 0 for HomeFragment to 3 for MeFragment.
        // Each switch is polled with until rather than asserted once.
        pages.forEachIndexed { index, page ->
            tabHost.currentTab = index
            until { main.supportFragmentManager.fragments.any { page.isInstance(it) && it.isVisible } }
        }
    }

    @Test
    fun agreementDeclinedFinishesAndAgreedIsNotAskedAgain() {
        // The flag is not set here, so setup() shows the agreement dialog. Declining it finishes
        // this first activity.
        val first = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.btnNegative).performClick()
        assertTrue(first.isFinishing)
        val second = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<TextView>(R.id.btnPositive).performClick()
        assertFalse(second.isFinishing)
        // Agreeing is confirmed through the stored flag, which is polled rather than asserted at
        // once.
        until { AppModule.isAgreedAgreementAndPrivacy }
        // The reset clears the latest dialog, so the null check below can only see a dialog shown
        // by this third launch.
        ShadowDialog.reset()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertEquals(null, ShadowDialog.getLatestDialog())
    }
}
