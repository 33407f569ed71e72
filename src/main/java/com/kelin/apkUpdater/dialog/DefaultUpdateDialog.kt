/*
 * A dialog fragment that shows the update offered by an ApkUpdater and reports the user's choice
 * through setCheckHandlerResult. onViewCreated fills the layout through onInitView. While the view
 * exists, the updater pushes download progress and network state into it. A copy rebuilt by the
 * system without an updater dismisses itself as soon as its view is created.
 */
package com.kelin.apkUpdater.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.kelin.apkUpdater.ApkUpdater
import com.kelin.apkUpdater.R
import com.kelin.apkUpdater.UpdateType

/**
 * 默认的更新对话框，子类可以替换布局（使用相同的 id）并重写各个回调。
 * 子类也要有无参的构造：页面重建（如旋转屏幕）时系统用它重建对话框，重建的对话框没有 [updater]，会关闭自己。
 */
open class DefaultUpdateDialog(updater: ApkUpdater? = null) : DialogFragment() {

    /**
     * Assigned only when the constructor receives a non-null updater; the isInitialized test in
     * onViewCreated relies on this.
     */
    protected lateinit var updater: ApkUpdater

    init {
        updater?.let { this.updater = it }
    }

    /**
     * Reads super.getView because the override below asserts non-null; this lets the updater test
     * for the view without throwing.
     */
    internal val isViewCreated: Boolean
        get() = super.getView() != null

    open fun getContentLayoutRes(): Int = R.layout.kelin_apk_update_dialog

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(getContentLayoutRes(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A rebuilt dialog has no updater, so it closes before any updater field is read.
        if (!::updater.isInitialized) return dismissAllowingStateLoss()
        with(updater.updateInfo) {
            onInitView(versionName ?: "", updateTitle ?: "", updateContent ?: "", updater.isAutoCheck)
        }
    }

    /**
     * Throws when there is no view, so the on-methods must only run after view creation; the
     * updater checks isViewCreated before calling them.
     */
    override fun getView(): View = super.getView()!!

    fun isForce(): Boolean = updater.updateInfo.updateType == UpdateType.UPDATE_FORCE

    /**
     * 初始化对话框的内容，在 View 创建后调用。
     */
    open fun onInitView(versionName: CharSequence, updateTitle: CharSequence, updateContent: CharSequence, isAutoCheck: Boolean) {
        getView().findViewById<TextView>(R.id.tvKelinApkUpdaterVersion)?.text = versionName
        getView().findViewById<TextView>(R.id.tvKelinApkUpdaterTitle)?.text = updateTitle
        getView().findViewById<TextView>(R.id.tvKelinApkUpdaterUpdateContent)?.text = updateContent
        getView().findViewById<View>(R.id.ivKelinApkUpdaterUpdateDialogDismiss)?.apply {
            // Hidden for forced updates so the user cannot skip them.
            visibility = if (isForce()) View.GONE else View.VISIBLE
            setOnClickListener {
                // dismiss does not trigger onCancel, so the refusal is reported explicitly on the
                // next line.
                dismiss()
                updater.setCheckHandlerResult(false)
            }
        }
        getView().findViewById<TextView>(R.id.tvKelinApkUpdaterSure)?.setOnClickListener {
            // Removes the listener so a second tap cannot start a second download.
            it.setOnClickListener(null)
            // A forced update keeps the dialog open to show progress; otherwise the dialog closes
            // and the download continues in the background.
            if (isForce()) {
                (it as TextView).setText(R.string.kelin_apk_downloading)
            } else {
                dismiss()
                onUpgradingInTheBackground()
            }
            updater.setCheckHandlerResult(true)
        }
    }

    /**
     * 下载过程中网络状态改变。
     */
    open fun onShowNetworkStatusChanged(available: Boolean) {
        getView().findViewById<TextView>(R.id.tvKelinApkUpdaterSure)?.setText(
            if (available) R.string.kelin_apk_downloading else R.string.kelin_apk_network_unavailable
        )
    }

    /**
     * 下载进度，0 到 100。
     */
    open fun onShowProgress(percentage: Int) {
        getView().findViewById<ProgressBar>(R.id.pbKelinApkUpdaterProgress)?.progress = percentage
    }

    /**
     * 非强制更新时，对话框关闭后在后台继续下载。
     */
    open fun onUpgradingInTheBackground() {}

    /**
     * Reached by the back key or an outside touch, which only happen when the dialog is
     * cancelable, that is for non-forced updates.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        updater.setCheckHandlerResult(false)
    }
}
