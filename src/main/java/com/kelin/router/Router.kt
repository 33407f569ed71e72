/*
 * Defines a deferred navigation target, plus a companion holding one pending router, a pending tab
 * and the current home tab. A router either jumps at once when the home screen is running or waits
 * until tryJumpToTarget consumes it, which also clears the pending tab.
 */
package com.kelin.router

import android.app.Activity
import android.content.Context

/**
 * 路由：一个等待主页启动后再跳转的目标。
 */
interface Router {

    /**
     * 跳转到目标页面。
     */
    fun jump(context: Context)

    /**
     * 跳转时主页应该选中的Tab。
     */
    fun provideDefHostTab(): HomeTab

    companion object {
        /**
         * defTab and currentHostTab are lateinit, so init must run before defaultHostTab is read
         * or currentRouterTab falls through to currentHostTab.
         */
        private lateinit var defTab: HomeTab
        private var pendingRouter: Router? = null
        private var pendingDefTab: HomeTab? = null

        /**
         * 初始化路由。
         * @param defaultTab 主页默认的Tab。
         */
        fun init(context: Context, defaultTab: HomeTab) {
            defTab = defaultTab
            currentHostTab = defaultTab
        }

        /**
         * 主页默认的Tab。
         */
        val defaultHostTab: HomeTab
            get() = defTab

        /**
         * 主页当前选中的Tab。
         */
        lateinit var currentHostTab: HomeTab

        /**
         * 主页应该选中的Tab：等待中的路由的Tab，或者等待中的默认Tab，否则是当前Tab。
         */
        val currentRouterTab: HomeTab
            get() = pendingRouter?.provideDefHostTab() ?: pendingDefTab ?: currentHostTab

        /**
         * 设置（或者清除）等待中的路由，主页调用 [tryJumpToTarget] 时跳转。
         */
        fun setRouter(router: Router?) {
            pendingRouter = router
        }

        /**
         * 由[factory]创建路由：主页已经启动时立即在[topActivity]上跳转，否则等待主页调用 [tryJumpToTarget]。
         */
        fun setRouter(factory: RouterFactory, isMainStarted: Boolean, topActivity: Activity?) {
            // A factory that returns null leaves any pending router unchanged.
            val router = factory.createRouter() ?: return
            if (isMainStarted && topActivity != null) {
                router.jump(topActivity)
            } else {
                pendingRouter = router
            }
        }

        /**
         * 设置主页下次应该选中的Tab。
         */
        fun setDefHostTab(tab: HomeTab) {
            pendingDefTab = tab
        }

        /**
         * 执行等待中的路由，一个路由只执行一次。
         */
        fun tryJumpToTarget(activity: Activity) {
            val router = pendingRouter
            // Clearing before the jump means a new router set during jump stays pending.
            pendingRouter = null
            pendingDefTab = null
            router?.jump(activity)
        }
    }
}
