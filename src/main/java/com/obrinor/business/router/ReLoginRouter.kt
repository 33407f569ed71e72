/*
 * Router that opens Navigator.jumpToAuthSMS, passing along an optional follow-up router, and
 * reports a host tab that defaults to Tabs.HOME.
 */
package com.obrinor.business.router

import android.content.Context
import com.kelin.router.HomeTab
import com.kelin.router.Router
import com.obrinor.business.Navigator
import com.obrinor.business.Tabs

class ReLoginRouter(private val hostTab: HomeTab = Tabs.HOME, private val router: Router? = null) : Router {
    override fun jump(context: Context) = Navigator.jumpToAuthSMS(context, router)

    override fun provideDefHostTab() = hostTab
}
