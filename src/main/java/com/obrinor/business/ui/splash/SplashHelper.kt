/*
 * Decides when the splash may end. It checks connectivity, may run an update check, and, for users
 * who agreed to the privacy terms or already have a stored user, starts statistics and push before
 * refreshing the token. The listener is stored in finish and startTime marks the start, so
 * initAppSplash must run first. Online paths end in onFinished, which delays the callback so the
 * splash lasts about DURATION.
 */
package com.obrinor.business.ui.splash

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Handler
import com.kelin.apkUpdater.util.NetWorkStateUtil
import com.kelin.proxyfactory.ProxyFactory
import com.kelin.uikit.tools.statistics.StatisticsHelper
import com.obrinor.business.EnvConfig
import com.obrinor.business.Navigator
import com.obrinor.business.croe.AppModule
import com.obrinor.business.croe.proxy.API
import com.obrinor.business.croe.push.PushHelper
import com.obrinor.business.model.AppSignInType
import com.obrinor.business.util.ApkUpdateHelper
import com.obrinor.business.util.Locator
import com.obrinor.business.util.UserManager

class SplashHelper(val context: Context) {
    private var startTime: Long = 0
    /**
     * Assigned only in initAppSplash; onFinished dereferences it with !!.
     */
    private var finish: ((tokenEnable: Boolean) -> Unit)? = null

    companion object {
        private const val DURATION = 500L

        fun handlerNextAction(activity: Activity, tokenEnable: Boolean) {
            Navigator.jumpToMain(activity)
            activity.finish()
        }
    }

    fun initAppSplash(finishListener: (tokenEnable: Boolean) -> Unit) {
        finish = finishListener
        val applicationContext = context.applicationContext
        //1.判断网络有没有连接
        if (NetWorkStateUtil.isConnected(applicationContext)) {
            //2.计时开始
            startTime = System.currentTimeMillis()
            //3.判断有没有同意隐私条例
            if (!AppModule.isAgreedAgreementAndPrivacy && !UserManager.instance.hasUser) {
                // First-run branch (no agreement and no stored user) skips statistics, push and
                // token refresh and always reports false. The update check runs only in release or
                // in the "测试" environment.
                if (EnvConfig.IS_RELEASE || EnvConfig.envType.alias == "测试") {
                    checkUpdate {
                        onFinished(false)
                    }
                } else {
                    onFinished(false)
                }
            } else {
                // Reached when the terms were agreed or a user exists; statistics, the privacy
                // flag and push must be set up before the token refresh binds an account.
                StatisticsHelper.init()
                Locator.updatePrivacyAgree(context, true)
                //初始化推送
                PushHelper.init(AppModule.context as Application)
                if (EnvConfig.IS_RELEASE || EnvConfig.envType.alias == "测试") {
                    checkUpdate {
                        tryRefreshToken()
                    }
                } else {
                    tryRefreshToken()
                }
            }
        } else {
            // Offline goes straight to the listener with false, bypassing the minimum-duration
            // delay.
            finishListener(false)
        }
    }

    private fun checkUpdate(done: () -> Unit) {
        val helper = ApkUpdateHelper()
        helper.checkUpdate(true) {
            done()
        }
    }

    private fun tryRefreshToken() {
        if (UserManager.instance.hasUser) {
            refreshToken()
        } else {
            onFinished(false)
        }
    }

    private fun refreshToken() {
        // Toasts are suppressed. Success records a token sign-in, binds push to the user id and
        // reports true. Failure logs out locally and reports false.
        ProxyFactory.createProxy { API.AUTH.refreshToken() }
                .setNotToast()
                .onSuccess {
                    StatisticsHelper.onProfileSignIn(context, it.id, AppSignInType.TOKEN)
                    PushHelper.bindAccount(it.id.toString())
                    onFinished(true)
                }
                .onFailed {
                    AppModule.logoutOnly()
                    onFinished(false)
                }
                .request()
    }

    // Keeps the splash visible for at least DURATION before notifying the listener.
    private fun onFinished(tokenEnable: Boolean) {
        val dur = System.currentTimeMillis() - startTime
        // The 100 ms slack means any elapsed time of at least 400 ms finishes at once. For
        // example, dur 420 gives 520 ≥ 500, so it finishes now; dur 150 waits 350 ms.
        if (dur + 100 >= DURATION) {
            finish!!.invoke(tokenEnable)
        } else {
            // A no-argument Handler posts to the looper of the thread that calls onFinished.
            Handler().postDelayed({
                finish!!.invoke(tokenEnable)
            }, DURATION - dur)
        }
    }
}
