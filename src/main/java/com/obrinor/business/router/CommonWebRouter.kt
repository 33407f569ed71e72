/*
 * Router that hands its stored web page arguments to Navigator.jumpToCommonWeb and reports the
 * home tab it was built with.
 */
package com.obrinor.business.router

import android.content.Context
import com.kelin.router.HomeTab
import com.kelin.router.Router
import com.obrinor.business.Navigator

class CommonWebRouter(private val url: String,
                      private val defHostTab: HomeTab,
                      private val name: String = "",
                      private val content: String = "",
                      private val cookie: String? = null,
                      private val byBrowser: Boolean = false,
                      private val noTitleBar: Boolean = false) : Router {
    /**
     * Defaults reach Navigator unchanged: empty name and content, null cookie, and both flags
     * false.
     */
    override fun jump(context: Context) = Navigator.jumpToCommonWeb(context, url, name, content, cookie, byBrowser, noTitleBar)

    override fun provideDefHostTab() = defHostTab
}
