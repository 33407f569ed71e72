/*
 * Checks the server for a newer app version and drives the update dialog. checkUpdate stores the
 * auto-check flag and follow-up action in fields, requests update data, maps it to an UpdateInfo
 * and passes it to an ApkUpdater built in onGetUpdateInfoSuccess. ApkUpdateCallback turns each
 * check outcome into a boolean: true rebuilds the updater and checks the same info again, false
 * runs the stored action. UpdateDialog shows version text, download progress and network state,
 * and runs the action when a non-forced download moves to the background. Toasts about results
 * appear only on manual checks.
 */
package com.obrinor.business.util

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import com.kelin.apkUpdater.ApkUpdater
import com.kelin.apkUpdater.SignatureType
import com.kelin.apkUpdater.UpdateInfo
import com.kelin.apkUpdater.UpdateInfoImpl
import com.kelin.apkUpdater.UpdateType
import com.kelin.apkUpdater.callback.IUpdateCallback
import com.kelin.apkUpdater.dialog.DefaultUpdateDialog
import com.kelin.proxyfactory.ProxyFactory
import com.kelin.uikit.getString
import com.kelin.uikit.tools.ToastUtil
import com.obrinor.business.R
import com.obrinor.business.croe.proxy.API

class ApkUpdateHelper {

    /**
     * 当前是否为自动检测。
     */
    private var autoCheck = false
    /**
     * Follow-up run after a failed request, after a check ends without a retry, or when a download
     * moves to the background.
     */
    private var action: (() -> Unit)? = null

    /**
     * 检测更新
     */
    fun checkUpdate(isAutoCheck: Boolean, action: (() -> Unit)? = null) {
        this.autoCheck = isAutoCheck
        this.action = action
        // The lambdas below read the fields when they fire, so they see the values from the most
        // recent checkUpdate call.
        ProxyFactory.createProxy {
            API.UPDATE.checkAppUpdate(100)
        }.onSuccess { data ->
            val apkUpdateInfo: UpdateInfo = UpdateInfoImpl(
                data.fileUrl,
                data.versionCode ?: 0,
                data.versionName,
                if (data.forceUpdate == true) UpdateType.UPDATE_FORCE else UpdateType.UPDATE_NORMAL,
                getString(R.string.upgrade_content),
                data.updateContent?.replace("\\n", "\n"),
                defType = SignatureType.MD5,
                sign = data.sign,
            )
            // Before this call, a null versionCode becomes 0, a null forceUpdate counts as a
            // normal update, and each literal backslash-n pair in updateContent becomes a real
            // line break.
            onGetUpdateInfoSuccess(apkUpdateInfo, autoCheck)
        }.onFailed { e ->
            action?.invoke()
            // The action runs first. The error toast shows only for a manual check.
            if (autoCheck.not()) {
                ToastUtil.showErrorToast(getString(R.string.check_update_failed_s, e.displayMessage))
            }
        }.request()
    }

    private fun onGetUpdateInfoSuccess(
        apkUpdateInfo: UpdateInfo,
        autoCheck: Boolean
    ) {
        ApkUpdater.Builder()
            .setDialogGenerator { UpdateDialog(it, action) }
            .setCallback(ApkUpdateCallback { haveNewVersion ->
                if (haveNewVersion) {
                    // Reached only from onFiled when a new version exists and the update is
                    // forced. A failed forced update therefore restarts the check with the same
                    // info instead of running the action.
                    onGetUpdateInfoSuccess(apkUpdateInfo, autoCheck)
                } else {
                    action?.invoke()
                }
            })
            .create()
            .check(apkUpdateInfo, autoCheck)
    }

    private inner class ApkUpdateCallback(
        private val action: ((Boolean) -> Unit)?,
    ) : IUpdateCallback {
        override fun onSuccess(
            isAutoCheck: Boolean,
            haveNewVersion: Boolean,
            curVersionName: String,
            updateType: UpdateType
        ) {
            if (!isAutoCheck && !haveNewVersion) {
                ToastUtil.showShortToast(getString(R.string.has_latest_version_now))
            }
            // Always false here, so a finished check ends in the stored action whether or not a
            // newer version exists.
            action?.invoke(false)
        }

        override fun onFiled(
            isAutoCheck: Boolean,
            isCanceled: Boolean,
            haveNewVersion: Boolean,
            curVersionName: String,
            checkMD5failedCount: Int,
            updateType: UpdateType
        ) {
            // Auto checks and cancelled checks fail without a toast.
            if (!isAutoCheck && !isCanceled) {
                ToastUtil.showErrorToast(getString(R.string.check_update_failed))
            }
            // For example, a new forced version passes true and the check retries. A failed normal
            // update passes false and runs the action.
            action?.invoke(haveNewVersion && updateType == UpdateType.UPDATE_FORCE)
        }

        override fun onCompleted() {

        }
    }

    class UpdateDialog(
        updater: ApkUpdater? = null,
        private val action: (() -> Unit)? = null
    ) : DefaultUpdateDialog(updater) {

        override fun getContentLayoutRes(): Int = R.layout.dialog_apk_update

        override fun onShowNetworkStatusChanged(available: Boolean) {
            getView().findViewById<TextView>(R.id.tvKelinApkUpdaterSure)?.setText(
                if (available)
                    R.string.downloading2
                else
                    R.string.network_unavailable_wait_available
            )
        }

        override fun onShowProgress(percentage: Int) {
            getView().findViewById<ProgressBar>(R.id.pbKelinApkUpdaterProgress).progress = percentage
        }

        override fun onStart() {
            super.onStart()
            // Stretches the dialog to the full window width, with height fitted to the content.
            dialog!!.window!!.apply {
                attributes = attributes.apply {
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                    height = ViewGroup.LayoutParams.WRAP_CONTENT
                }
            }
        }

        override fun onInitView(
            versionName: CharSequence,
            updateTitle: CharSequence,
            updateContent: CharSequence,
            isAutoCheck: Boolean,
        ) {
            getView().findViewById<Button>(R.id.ivKelinApkUpdaterUpdateDialogDismiss).apply {
                // Forced updates hide the close button.
                visibility = if (isForce()) View.GONE else View.VISIBLE
                setOnClickListener {
                    dismiss()
                    updater.setCheckHandlerResult(false)
                }
            }
            getView().findViewById<TextView>(R.id.tvKelinApkUpdaterVersion).text = versionName
            getView().findViewById<TextView>(R.id.tvKelinApkUpdaterTitle).text = updateTitle
            getView().findViewById<TextView>(R.id.tvKelinApkUpdaterUpdateContent).text =
                updateContent
            getView().findViewById<TextView>(R.id.tvKelinApkUpdaterSure).apply<TextView> {
                setText(R.string.upgrade_now)
                setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // Removes its own listener so later taps do nothing.
                        setOnClickListener(null)
                        // Non-forced: the dialog closes and the download continues in the
                        // background, which runs the action. Forced: the dialog stays open with
                        // downloading text, and onShowProgress updates the bar.
                        if (!isForce()) {
                            ToastUtil.showLongToast(R.string.downloading_in_background_please_wait)
                            dismiss()
                            onUpgradingInTheBackground()
                        } else {
                            setText(R.string.downloading2)
                        }
                        updater.setCheckHandlerResult(true)
                    }
                })
            }
            // The bar restarts at 0 each time the view is initialised.
            getView().findViewById<ProgressBar>(R.id.pbKelinApkUpdaterProgress).progress = 0
        }

        override fun onUpgradingInTheBackground() {
            // This is the helper's stored action, passed in through setDialogGenerator.
            action?.invoke()
        }
    }
}
