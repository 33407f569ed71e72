/*
 * Provides a router that only supplies hostTab; jump does nothing.
 */
package com.kelin.router

import android.content.Context

/**
 * 不跳转任何页面的路由，只让主页停在[hostTab]上。
 */
class EmptyRouter(private val hostTab: HomeTab) : Router {
    override fun jump(context: Context) {}

    override fun provideDefHostTab() = hostTab
}
