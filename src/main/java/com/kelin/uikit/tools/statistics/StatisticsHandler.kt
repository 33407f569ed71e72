/*
 * Lists the calls a statistics backend receives through StatisticsHelper: preInit with itself,
 * init, sign-in and sign-out, and activity and page lifecycle events.
 */
package com.kelin.uikit.tools.statistics

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment

/**
 * 统计事件的处理者，由应用实现并通过 [StatisticsHelper.preInit] 注册。
 */
interface StatisticsHandler {
    fun preInit(handler: StatisticsHandler)

    fun init()

    fun onProfileSignIn(context: Context, userId: Long, type: SignInType)

    fun onProfileSignOut(context: Context)

    fun onActivityStart(activity: Activity)

    fun onActivityEnd(activity: Activity)

    fun onActivityResume(activity: Activity)

    fun onActivityPause(activity: Activity)

    fun onPageResume(fragment: Fragment, pageName: String)

    fun onPagePause(fragment: Fragment, pageName: String)
}
