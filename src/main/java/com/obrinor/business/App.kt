/*
 * Runs the one-time startup of the process's SDKs. It sets up push pre-init, error catching for
 * the app, Rx errors and WebView, logging, environment config, the app module, the photo selector
 * and the APK updater. The hasCreated flag makes a repeated onCreate skip all of it.
 */
package com.obrinor.business

import android.app.Application
import android.webkit.WebView

import com.kelin.apkUpdater.ApkUpdater
import com.kelin.logger.LogOption
import com.kelin.photoselector.PhotoSelector
import com.kelin.uikit.tools.AppLayerErrorCatcher
import com.obrinor.business.croe.AppModule
import com.obrinor.business.croe.push.PushHelper

import io.reactivex.plugins.RxJavaPlugins

class App : Application() {
    private var hasCreated: Boolean = false

    override fun onCreate() {
        super.onCreate()

        if (!hasCreated) {
            hasCreated = true

            PushHelper.perInit(this)

            // 应用级检测、异常捕获
            AppLayerErrorCatcher.catchError { it.printStackTrace() }

            try {
                // Any failure here is only printed, so startup goes on.
                WebView(this).destroy()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // 日志输出设置
            LogOption.init("kelin", EnvConfig.IS_DEBUG)

            EnvConfig.init(this)
            //防止RxJava 全局异常中断
            RxJavaPlugins.setErrorHandler { e -> e.printStackTrace() }
            AppModule.init(this)

            // 相册选择器SDK初始化
            PhotoSelector.init(this, "${packageName}.fileProvider", true)
            ApkUpdater.init(this, "${packageName}.fileProvider")
        }
    }
}
