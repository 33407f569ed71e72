/*
 * Holds app-wide state and startup wiring, and init must run first with the Application, since
 * context, imageCacheDir, the agreement flag and the fonts all read the stored application context
 * and throw before that. init records whether the first signing certificate's SHA1 digest matches
 * a fixed fingerprint, then starts statistics, routing, the UI kit and domain setup. It also
 * registers lifecycle callbacks that feed StatisticsHelper and keep an ordered list of live
 * activities. The stack and finish helpers all work on that list, and both logout paths call the
 * logout API before clearing profile statistics, the push binding and API state.
 */
package com.obrinor.business.croe

import android.app.Activity
import android.app.Application
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.os.Bundle
import android.content.Context
import android.os.Environment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.kelin.apkUpdater.exception.IllegalCallException
import com.kelin.proxyfactory.ProxyFactory
import com.kelin.router.Router
import com.kelin.uikit.BaseFragmentActivity
import com.kelin.uikit.BasicActivity
import com.kelin.uikit.UIKit
import com.kelin.uikit.tools.sp.SpUtil
import com.kelin.uikit.tools.statistics.StatisticsHelper
import com.obrinor.business.EnvConfig
import com.obrinor.business.Navigator
import com.obrinor.business.Tabs
import com.obrinor.business.croe.proxy.API
import com.obrinor.business.croe.push.NotificationClickActivity
import com.obrinor.business.croe.push.PushHelper
import com.obrinor.business.domain.toHex
import com.obrinor.business.router.ReLoginRouter
import com.obrinor.business.ui.main.MainActivity
import com.obrinor.business.util.Locator
import com.obrinor.business.util.StyleHelper
import com.obrinor.business.util.statistics.AppStatisticsHelper
import com.obrinor.domainimpl.Domain
import java.security.MessageDigest

object AppModule {
    private const val KEY_HAS_AGREED_AGREEMENT_AND_PRIVATE = "key_has_agreed_agreement_and_privacy"

    /**
     * Throws instead of returning null, so any use before init fails at once.
     */
    val context: Context
        get() = applicationContext ?: throw RuntimeException("you must call the init method!")
    /**
     * Assigned in init, and reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var statistics: AppStatisticsHelper

    val imageCacheDir: String
        get() = StringBuilder().run {
            // Prefers the app-specific external pictures directory and falls back to the shared
            // public one when getExternalFilesDir returns null; "/images" is appended either way,
            // e.g. ".../Pictures/images".
            append(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)?.absolutePath ?: Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES).absolutePath)
            append("/images")
            toString()
        }

    private var applicationContext: Context? = null

    /**
     * 是否已签名验证失败
     */
    var hasSignVerifyFailed: Boolean = false
        /**
         * Only init assigns this.
         */
        private set

    /**
     * 是否已同意协议和隐私策略
     */
    var isAgreedAgreementAndPrivacy: Boolean
        get() = SpUtil.getBoolean(context, KEY_HAS_AGREED_AGREEMENT_AND_PRIVATE, false)
        set(value) {
            SpUtil.putBooleanAsync(context, KEY_HAS_AGREED_AGREEMENT_AND_PRIVATE, value)
        }

    fun init(context: Application) {
        applicationContext = context
        // Only the first signature is checked; a null or empty signatures array gives null here
        // and counts as failed.
        with(context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES).signatures?.firstOrNull()) {
            hasSignVerifyFailed = if (this != null) {
                // The comparison ignores case, and a null hex result also counts as failure
                // because the test is != true.
                MessageDigest.getInstance("SHA1").digest(toByteArray()).toHex()?.equals("7AC0DD2B492F47CE273060726561E37F7820B68D", true) != true
            } else true
        }
        Locator.updatePrivacyShow(context, true, true)
        statistics = AppStatisticsHelper(context)
        StatisticsHelper.preInit(statistics)
        Router.init(context, Tabs.HOME)
        UIKit.init(context, AppToasterHandler(), EnvConfig.IS_DEBUG)
        Domain.init(context, "demo", EnvConfig.IS_DEBUG)
        // BaseFragmentActivity and MainActivity are reported through pause/resume, and every other
        // activity through start/end.
        context.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityPaused(activity: Activity) {
                if (activity is BaseFragmentActivity || activity is MainActivity) {
                    StatisticsHelper.onActivityPause(activity)
                } else {
                    StatisticsHelper.onActivityEnd(activity)
                }
            }

            override fun onActivityResumed(activity: Activity) {
                if (activity is BaseFragmentActivity || activity is MainActivity) {
                    StatisticsHelper.onActivityResume(activity)
                } else {
                    StatisticsHelper.onActivityStart(activity)
                }
            }

            override fun onActivityStarted(activity: Activity) {}

            override fun onActivityDestroyed(activity: Activity) {
                // Keeps the list down to activities that have not yet been destroyed, apart from
                // those the finish helpers already removed.
                activities.remove(activity)
                StyleHelper.hideProgress(activity)
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

            override fun onActivityStopped(activity: Activity) {}

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                // NotificationClickActivity is never added, so the stack lookups and finish
                // helpers never see it.
                if (activity !is NotificationClickActivity) {
                    activities.add(activity)
                }
            }
        })
    }

    /**
     * Kept in creation order, so the last element is the newest activity.
     */
    private val activities = ArrayList<Activity>()

    fun stackTopActivity(): Activity? {
        // Walks from newest to oldest; entries that are not BasicActivity are returned as they
        // are.
        for (i in activities.lastIndex downTo 0) {
            val activity: Activity = activities[i]
            // Skip only BasicActivity instances that are already destroyed.
            if ((activity as? BasicActivity)?.isActivityDestroyed != true) return activity
        }
        return null
    }

    fun requireStackTopActivity(): Activity {
        return stackTopActivity() ?: throw IllegalCallException("No Activity is currently started！")
    }

    fun hasActivityStarted(target: Class<*>): Boolean {
        return activities.any { it.javaClass == target }
    }

    fun findActivityByClass(clazz: Class<out Activity>): Activity? {
        // Compares simple class names rather than Class objects, and returns the oldest match.
        return activities.find { it.javaClass.simpleName == clazz.simpleName }
    }

    fun finishActivitiesBeside(target: Class<*>) {
        // Removes through the iterator so entries can be dropped while walking; every activity
        // whose simple name differs from the target's is finished.
        val iterator = activities.iterator()
        while (iterator.hasNext()) {
            val iterate = iterator.next()
            if (target.simpleName != iterate.javaClass.simpleName) {
                iterate.finish()
                iterator.remove()
            }
        }
    }

    fun finishActivities(target: Class<*>) {
        // Filters into a new list first, so removing from activities inside forEach does not
        // disturb the iteration.
        activities.filter { iterator ->
            iterator.javaClass == target
        }.forEach {
            it.finish()
            activities.remove(it)
        }
    }

    fun finishActivityByFragment(fragment: Class<out Fragment>) {
        activities.filter {
            // Matches every FragmentActivity whose fragment manager currently holds a fragment of
            // exactly this class.
            it is FragmentActivity && it.supportFragmentManager.fragments.any { it.javaClass == fragment }
        }.forEach { targetActivity ->
            targetActivity.finish()
            activities.remove(targetActivity)
        }
    }

    fun finishAllActivities() {
        activities.forEach {
            it.finish()
        }
        // Empties the list at once instead of waiting for each onActivityDestroyed removal.
        activities.clear()
    }

    val activityCount: Int
        get() = activities.size

    fun logOut(reLogin: Boolean = true, router: Router? = null) {
        // The Boolean given to request(reLogin) comes back as onSuccess's first argument. When it
        // is true, the main screen opens with a ReLoginRouter carrying router; otherwise it opens
        // with null.
        ProxyFactory.createIdProxy { _: Boolean ->
            API.AUTH.logout()
        }.onSuccess { reLogin, _ ->
            clearByLogout()
            Navigator.jumpToMain(context, if (reLogin) ReLoginRouter(router = router) else null)
        }.request(reLogin)
    }

    fun logoutOnly() {
        // Same logout call and cleanup as logOut, but with no navigation afterwards.
        ProxyFactory.createProxy { API.AUTH.logout() }.onSuccess {
            clearByLogout()
        }.request()
    }

    private fun clearByLogout() {
        StatisticsHelper.onProfileSignOut(context)
        PushHelper.unbindAccount()
        API.clear()
    }

    object FontFace {
        /**
         * Loaded from assets on first access and then reused, so init must have run first.
         */
        val iconFont: Typeface by lazy { Typeface.createFromAsset(context.assets, "iconfont/iconfont.ttf") }
        val impact: Typeface by lazy { Typeface.createFromAsset(context.assets, "iconfont/font_impact.ttf") }
    }
}
