/*
 * Exposes native functions to pages loaded in a WebView. These functions close the page, return
 * the login token and the API base URL, and forward named actions to the app as JSEvent posts on
 * EventBus. When no user is logged in, both token getters return an empty string. getTokenTryLogin
 * then also schedules a jump to SMS login that finishes the current activity.
 */
package com.obrinor.business.ui.common

import android.os.Handler
import android.webkit.JavascriptInterface

import com.kelin.uikit.getString
import com.kelin.uikit.common.h5.AbsJsInterface
import com.obrinor.business.EnvConfig
import com.obrinor.business.Navigator
import com.obrinor.business.R
import com.obrinor.business.event.JSEvent
import com.obrinor.business.util.StyleHelper
import com.obrinor.business.util.UserManager
import com.obrinor.business.croe.AppModule
import com.obrinor.domainimpl.token.AppTokenManager

import org.greenrobot.eventbus.EventBus

class AppJsInterface : AbsJsInterface() {

    @JavascriptInterface
    fun finish() {
        requireActivity().finish()
    }

    @JavascriptInterface
    fun getToken(): String = provideToken(false)

    @JavascriptInterface
    fun getTokenTryLogin(): String = provideToken(true)

    private fun provideToken(tryLogin: Boolean): String {
        return if (UserManager.instance.hasUser) {
            AppTokenManager.instance.getToken(requireActivity())
        } else {
            if (tryLogin) {
                // The login jump is posted to run after 300 ms, so the empty token is returned to
                // the page first.
                Handler().postDelayed({
                    onLoginForThisPage()
                }, 300)
            }
            ""
        }
    }

    @JavascriptInterface
    fun getApiBaseUrl(): String = EnvConfig.getEnv().API_BASE_URL

    @JavascriptInterface
    fun callNative(action: String?) {
        when (action) {
            // A null action is ignored, "Login" is handled natively, and any other string is
            // posted as a JSEvent.
            null -> Unit
            "Login" -> onLoginForThisPage()
            else -> EventBus.getDefault().post(JSEvent(action))
        }
    }

    @JavascriptInterface
    fun onPermissionLost(msg: String) {
        StyleHelper.showConfirmDialogOnSure(
            requireActivity(),
            getString(R.string.security_tip),
            msg,
            null,
            getString(R.string.log_back_in)
        ) {
            AppModule.logOut()
        }
    }

    @JavascriptInterface
    fun callNativeByArgument(action: String?, arg: String?) {
        action?.apply { EventBus.getDefault().post(JSEvent(action, arg)) }
    }

    private fun onLoginForThisPage() {
        Navigator.jumpToAuthSMS(requireActivity())
        finish()
    }
}
