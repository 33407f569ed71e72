/*
 * Forwards statistics events to one registered handler and drops every event until init has run
 * with a handler set. preInit registers the handler and calls its preInit right away. init calls
 * the handler's init a single time.
 */
package com.kelin.uikit.tools.statistics

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment

/**
 * 统计工具，把事件交给应用注册的 [StatisticsHandler]；在 [init] 之前的事件不做统计。
 */
object StatisticsHelper {

    private var handler: StatisticsHandler? = null

    private var initialized = false

    /**
     * 注册统计处理者并预初始化。
     */
    fun preInit(handler: StatisticsHandler) {
        this.handler = handler
        // The handler receives itself as the argument.
        handler.preInit(handler)
    }

    /**
     * 初始化统计(用户同意隐私政策后调用)，重复调用无效。
     */
    fun init() {
        if (!initialized) {
            handler?.also {
                // The flag is set only when a handler exists, so an init before preInit does
                // nothing and can be called again later.
                initialized = true
                it.init()
            }
        }
    }

    /**
     * Inlined, so the event lambdas create no objects. Events before init, or without a handler,
     * are ignored.
     */
    private inline fun onEvent(event: StatisticsHandler.() -> Unit) {
        if (initialized) handler?.event()
    }

    fun onProfileSignIn(context: Context, userId: Long, type: SignInType) = onEvent { onProfileSignIn(context, userId, type) }

    fun onProfileSignOut(context: Context) = onEvent { onProfileSignOut(context) }

    fun onActivityStart(activity: Activity) = onEvent { onActivityStart(activity) }

    fun onActivityEnd(activity: Activity) = onEvent { onActivityEnd(activity) }

    fun onActivityResume(activity: Activity) = onEvent { onActivityResume(activity) }

    fun onActivityPause(activity: Activity) = onEvent { onActivityPause(activity) }

    fun onPageResume(fragment: Fragment, pageName: String) = onEvent { onPageResume(fragment, pageName) }

    fun onPagePause(fragment: Fragment, pageName: String) = onEvent { onPagePause(fragment, pageName) }
}
