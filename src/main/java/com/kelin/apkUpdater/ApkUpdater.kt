/*
 * Checks an offered update against the installed version code and shows an update dialog in the
 * top FragmentActivity. On confirmation it downloads the package on a worker thread, verifies its
 * digest and hands it to the system installer. The companion's init must run first: it stores the
 * application context and FileProvider authority and records the resumed activity, which check
 * needs to show the dialog. After check, the dialog calls setCheckHandlerResult. The download
 * posts progress and its result back to the main looper, and each outcome ends in onSuccess or
 * onFiled followed by onCompleted.
 */
package com.kelin.apkUpdater

import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.core.content.FileProvider
import androidx.core.content.pm.PackageInfoCompat
import androidx.fragment.app.FragmentActivity
import com.kelin.apkUpdater.callback.IUpdateCallback
import com.kelin.apkUpdater.dialog.DefaultUpdateDialog
import com.kelin.apkUpdater.exception.IllegalCallException
import com.kelin.apkUpdater.util.NetWorkStateUtil
import java.io.File
import java.lang.ref.WeakReference
import java.net.URL
import java.security.MessageDigest

/**
 * APK 更新器：对比新版本与已安装的版本，弹出更新对话框，下载安装包并校验摘要，通过 FileProvider 安装。
 */
class ApkUpdater private constructor(
    private val dialogGenerator: ((updater: ApkUpdater) -> DefaultUpdateDialog)?,
    private val callback: IUpdateCallback?
) {

    /**
     * This state lives in the companion and is shared by all updater instances, so one init call
     * serves every updater created afterwards.
     */
    companion object {
        private lateinit var context: Context
        private lateinit var fileProviderAuthority: String
        private var topActivity: WeakReference<Activity>? = null

        /**
         * 初始化，在 Application 中调用。
         * @param fileProviderAuthority 安装时获取安装包 Uri 的 FileProvider 的 authority。
         */
        fun init(context: Context, fileProviderAuthority: String) {
            // Only the application context is kept, so the lifecycle callback and the background
            // download hold no activity. The cast just below requires that this context is the
            // Application.
            this.context = context.applicationContext
            this.fileProviderAuthority = fileProviderAuthority
            (this.context as Application).registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
                override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
                override fun onActivityStarted(activity: Activity) {}
                override fun onActivityResumed(activity: Activity) {
                    // Only a resume updates the reference, so topActivity is the most recently
                    // resumed activity. It is weak so that a finished activity can still be
                    // collected.
                    topActivity = WeakReference(activity)
                }

                override fun onActivityPaused(activity: Activity) {}
                override fun onActivityStopped(activity: Activity) {}
                override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
                override fun onActivityDestroyed(activity: Activity) {
                    // Clears the reference only when the destroyed activity is the recorded one;
                    // destroying any other activity leaves it unchanged.
                    if (topActivity?.get() == activity) topActivity = null
                }
            })
        }
    }

    /**
     * The download thread uses this main-looper handler to post progress and its final result, so
     * the dialog and the callbacks are only touched on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var dialog: DefaultUpdateDialog? = null
    /**
     * Counts rejected downloads on this instance and is never reset, so two failed digest checks
     * with the same updater report 2.
     */
    private var checkMD5failedCount = 0
    /**
     * Read from the package manager on each access; a null versionName becomes an empty string.
     */
    private val curVersionName: String
        get() = context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""

    /**
     * Set by check; setCheckHandlerResult, the download and the dialog all read it, so check must
     * run before any of them.
     */
    internal lateinit var updateInfo: UpdateInfo
        private set
    internal var isAutoCheck = false
        private set

    /**
     * Forwards connectivity changes to the dialog only after its view exists. It is registered
     * when the download starts and unregistered in onDownloaded.
     */
    private val networkReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            dialog?.takeIf { it.isViewCreated }?.onShowNetworkStatusChanged(NetWorkStateUtil.isConnected(context))
        }
    }

    /**
     * 检查更新：新版本的版本号大于已安装的版本号时弹出更新对话框，否则回调已是最新版本。
     */
    fun check(updateInfo: UpdateInfo, isAutoCheck: Boolean) {
        this.updateInfo = updateInfo
        this.isAutoCheck = isAutoCheck
        // Returns the full long version code, including the major part on platforms that have one.
        val installed = PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(context.packageName, 0))
        // The dialog appears only for a strictly newer version code with a non-blank url. For
        // example, installed 12 and offered 12 reports onSuccess with haveNewVersion false.
        if (updateInfo.versionCode > installed && !updateInfo.url.isNullOrBlank()) {
            // Throws when no FragmentActivity is recorded, for example before any activity has
            // resumed or after the recorded one was destroyed.
            val activity = topActivity?.get() as? FragmentActivity ?: throw IllegalCallException("No FragmentActivity is currently started！")
            (dialogGenerator?.invoke(this) ?: DefaultUpdateDialog(this)).also {
                dialog = it
                // A forced update cannot be dismissed by the back key or an outside touch.
                it.isCancelable = !it.isForce()
                it.show(activity.supportFragmentManager, "KelinApkUpdaterDialog")
            }
        } else {
            callback?.onSuccess(isAutoCheck, false, curVersionName, updateInfo.updateType)
            callback?.onCompleted()
        }
    }

    /**
     * 更新对话框的处理结果。
     * @param isContinue true 开始下载并安装，false 用户取消了更新。
     */
    fun setCheckHandlerResult(isContinue: Boolean) {
        if (isContinue) {
            // Registered before the thread starts, so the unregister in onDownloaded always has a
            // matching registration.
            context.registerReceiver(networkReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
            // The url is non-null here because check only shows the dialog for a non-blank url.
            // The file is named by version code under the external cache (or the internal cache if
            // that is null), so downloading the same version again overwrites it.
            Thread { download(updateInfo.url!!, File(context.externalCacheDir ?: context.cacheDir, "apk/update_${updateInfo.versionCode}.apk")) }.start()
        } else {
            // A refusal in the dialog is reported with isCanceled true.
            onFailed(true)
        }
    }

    /**
     * Runs on the worker thread and streams the response into the file. It posts a percentage only
     * when the value changes, and any exception turns the result into null.
     */
    private fun download(url: String, file: File) {
        val result = try {
            // Creates the apk directory; without it, opening the output stream would fail.
            file.parentFile?.mkdirs()
            val connection = URL(url).openConnection()
            // This is -1 when the server sends no content length.
            val total = connection.contentLength
            connection.getInputStream().use { input ->
                file.outputStream().use { output ->
                    val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
                    var loaded = 0L
                    var shown = -1
                    var read = input.read(buffer)
                    while (read >= 0) {
                        output.write(buffer, 0, read)
                        loaded += read
                        // For example, total 2,000,000 and loaded 1,000,000 gives 50. loaded is a
                        // Long so loaded * 100 cannot overflow on large files. When the length is
                        // unknown the value stays equal to shown (initially -1), so no progress is
                        // posted.
                        val percentage = if (total > 0) (loaded * 100 / total).toInt() else shown
                        if (percentage != shown) {
                            shown = percentage
                            // Captures this iteration's percentage. The view check is needed
                            // because a non-forced dialog is already dismissed while the download
                            // continues.
                            handler.post { dialog?.takeIf { it.isViewCreated }?.onShowProgress(percentage) }
                        }
                        read = input.read(buffer)
                    }
                }
            }
            file
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        // Posts the result so that unregistering, dismissing and the callbacks run on the main
        // thread.
        handler.post { onDownloaded(result) }
    }

    private fun onDownloaded(file: File?) {
        // Unregisters before branching, so the receiver is removed on success and on failure
        // alike.
        context.unregisterReceiver(networkReceiver)
        when {
            file == null -> onFailed(false)
            // A mismatching package is deleted and counted before the failure is reported.
            !file.checkSign() -> {
                file.delete()
                checkMD5failedCount++
                onFailed(false)
            }
            else -> {
                dismissDialog()
                install(file)
                callback?.onSuccess(isAutoCheck, true, curVersionName, updateInfo.updateType)
                callback?.onCompleted()
            }
        }
    }

    /**
     * Returns true without hashing when no algorithm or no sign is given. Otherwise it hashes with
     * the algorithm named by the defType constant's name, formats each byte as two lowercase hex
     * digits (byte 0x0A becomes "0a") and compares the result with sign, ignoring case.
     */
    private fun File.checkSign(): Boolean {
        val type = updateInfo.defType
        val sign = updateInfo.sign
        if (type == null || sign.isNullOrBlank()) return true
        val digest = MessageDigest.getInstance(type.name)
        inputStream().use { input ->
            val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
            var read = input.read(buffer)
            while (read >= 0) {
                digest.update(buffer, 0, read)
                read = input.read(buffer)
            }
        }
        return digest.digest().joinToString("") { "%02x".format(it) }.equals(sign, true)
    }

    private fun install(file: File) {
        // From API 24 a file Uri in an intent throws FileUriExposedException, so a content Uri is
        // built from the authority given to init. The file must lie under a path that provider is
        // configured to serve.
        val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(context, fileProviderAuthority, file)
        } else {
            Uri.fromFile(file)
        }
        // NEW_TASK is required when starting from the application context; the read grant lets the
        // installer open the content Uri.
        context.startActivity(Intent(Intent.ACTION_VIEW)
            .setDataAndType(uri, "application/vnd.android.package-archive")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION))
    }

    /**
     * isCanceled separates a user refusal from a failed download or digest check. haveNewVersion
     * is passed as true because this is only reached after a newer version was offered.
     */
    private fun onFailed(isCanceled: Boolean) {
        dismissDialog()
        callback?.onFiled(isAutoCheck, isCanceled, true, curVersionName, checkMD5failedCount, updateInfo.updateType)
        callback?.onCompleted()
    }

    private fun dismissDialog() {
        // Dismisses only an attached dialog. The state-loss variant still works when the activity
        // has saved its state, for example if the download ends while the app is in the
        // background.
        dialog?.takeIf { it.isAdded }?.dismissAllowingStateLoss()
        dialog = null
    }

    /**
     * Both the dialog generator and the callback are optional.
     */
    class Builder {
        private var dialogGenerator: ((updater: ApkUpdater) -> DefaultUpdateDialog)? = null
        private var callback: IUpdateCallback? = null

        /**
         * 设置更新对话框的生成器，不设置时使用 [DefaultUpdateDialog]。
         */
        fun setDialogGenerator(generator: (updater: ApkUpdater) -> DefaultUpdateDialog): Builder = apply { dialogGenerator = generator }

        fun setCallback(callback: IUpdateCallback): Builder = apply { this.callback = callback }

        fun create(): ApkUpdater = ApkUpdater(dialogGenerator, callback)
    }
}
