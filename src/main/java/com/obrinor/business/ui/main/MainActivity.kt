/*
 * The main screen builds a tab host from the enabled tabs and selects the one whose id matches the
 * router's current tab. Each tab switch is written back into the router's host tab. Startup
 * services (location privacy flag, statistics, push, location) run only once the agreement has
 * been accepted, either earlier or through the dialog shown on first creation. After that, any
 * pending router target is opened. A new intent reselects the router's tab and retries that jump.
 */
package com.obrinor.business.ui.main

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.WindowManager

import com.kelin.okpermission.OkPermission
import com.kelin.router.Router
import com.kelin.uikit.BasicActivity
import com.kelin.uikit.start
import com.kelin.uikit.tools.statistics.StatisticsHelper
import com.obrinor.business.EnvConfig
import com.obrinor.business.Navigator
import com.obrinor.business.R
import com.obrinor.business.Tabs
import com.obrinor.business.croe.AppModule
import com.obrinor.business.croe.push.PushHelper
import com.obrinor.business.util.FinishHelper
import com.obrinor.business.util.Locator
import com.obrinor.business.util.StyleHelper
import com.obrinor.business.widget.tabhost.ExtFragmentTabHost
import com.obrinor.business.widget.tabhost.TabsCreator

/**
 * 主Activity
 */
class MainActivity : BasicActivity() {
    private val exitHelper = FinishHelper.createInstance()
    private val tabsCreator by lazy { TabsCreator() }
    private var lastIndex = -1

    /**
     * Recomputed on every read as the position among the enabled tabs of the router's current tab,
     * or -1 when none matches.
     */
    private val defIndex: Int
        get() = Tabs.getEnables().indexOfFirst { tab -> tab.id == Router.currentRouterTab.id }


    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // A -1 result leaves the selected tab unchanged.
        defIndex.takeIf { it >= 0 }?.let { index ->
            val host = findViewById<ExtFragmentTabHost>(R.id.tabHost)
            host?.currentTab = index
        }
        tryGoToPushTarget()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        processStatusBar(Color.TRANSPARENT, false)
        tabsCreator.setupView(this, findViewById(R.id.tabHost), Tabs.getEnables(),
            defIndex, R.id.real_content, supportFragmentManager) { tabName ->
            lastIndex = findViewById<ExtFragmentTabHost>(R.id.tabHost).currentTab
            Router.currentHostTab = Tabs.getEnables().find { it.tag == tabName }
                    ?: Router.defaultHostTab
        }

        if (!AppModule.isAgreedAgreementAndPrivacy) {
            // An empty tag means the dialog was answered; otherwise a document link was clicked.
            StyleHelper.showAgreementDialog(this) { isAgree, tag ->
                when {
                    tag.isNullOrEmpty() -> if (isAgree == true) {
                        onAgreeAgreement()
                        // Declining finishes the activity without setting this flag, so the dialog
                        // appears again on the next launch.
                        AppModule.isAgreedAgreementAndPrivacy = true
                    } else {
                        finish()
                    }
                    tag == "agreement" -> Navigator.jumpToCommonWeb(
                        this, EnvConfig.getEnv().USER_AGREEMENT_URL,
                        getString(R.string.user_agreement)
                    )
                    tag == "privacy" -> Navigator.jumpToCommonWeb(
                        this, EnvConfig.getEnv().PRIVACY_POLICY_URL,
                        getString(R.string.privacy_policy)
                    )
                }
            }
        } else {
            onAgreeAgreement()
        }
    }

    private fun onAgreeAgreement() {
        val application = applicationContext as Application
        // The privacy agreement is passed to the locator before statistics, push and location are
        // started.
        Locator.updatePrivacyAgree(application, true)
        StatisticsHelper.init()
        PushHelper.init(application)
        // Location starts only when the check of fine and coarse location returns an empty list;
        // no permission prompt is triggered here.
        if (OkPermission.with(this)
                .addWeakPermissions(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ).check().isEmpty()
        ) {
            // isOnce = false keeps location running rather than taking a single fix.
            Locator.startLocation(isOnce = false)
        }
        // Runs after the services above are initialised, and again from onNewIntent.
        tryGoToPushTarget()
    }

    private fun tryGoToPushTarget() {
        Router.tryJumpToTarget(this)
    }

    override fun onBackPressed() {
        // super is not called, so a press the exit helper rejects does nothing.
        if(exitHelper.canFinish()){
            AppModule.finishAllActivities()
        }
    }

    override fun overrideWindowSoftInputModeEnable(): Boolean {
        return false
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, MainActivity::class.java).apply {
                // A non-activity context has no task of its own, so the new activity needs
                // FLAG_ACTIVITY_NEW_TASK.
                if (context !is Activity) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            }
            intent.start(context)
        }
    }

}
