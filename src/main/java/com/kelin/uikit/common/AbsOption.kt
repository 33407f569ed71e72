/*
 * Builds an Intent aimed at Navigation and lets subclasses fill its extras through setters that
 * write to it at once. start() then launches it, either as a plain startActivity or through
 * OkActivityResult when a result callback was registered. Only one callback is held at a time.
 */
package com.kelin.uikit.common

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import com.kelin.okpermission.OkActivityResult
import com.kelin.uikit.BaseFragmentActivity

/**
 * 启动 [Navigation] 页面的选项：目标页面、页面模式、沉浸式、导航图标和页面结果。
 * @param context 开启页面的上下文。
 */
abstract class AbsOption(protected val context: Context) {

    /** 启动页面的 Intent，页面的参数都放在它的 extras 里。 */
    val intent: Intent = Intent(context, Navigation::class.java)

    /**
     * Set by results or resultsForCode; each call replaces the other's value.
     */
    private var resultInfo: OnResultInfo<*>? = null

    var pageMode: PageMode = PageMode.NORMAL
        set(value) {
            field = value
            // The extra is rewritten on every assignment, so the last mode set is the one the page
            // reads.
            intent.putExtra(BaseFragmentActivity.KEY_PAGE_MODE, value)
        }

    open fun setTarget(target: Class<out Fragment>) {
        intent.putExtra(BaseFragmentActivity.KEY_TARGET_PAGE, target)
    }

    /** 页面以 RESULT_OK 结束并带回数据时回调 [onResult]。 */
    fun <D> results(onResult: (D) -> Unit) {
        resultInfo = OnResultInfo(onResult, null)
    }

    /** 页面结束时回调它的 resultCode。 */
    fun resultsForCode(onResult: ((resultCode: Int) -> Unit)?) {
        resultInfo = OnResultInfo<Any>(null, onResult)
    }

    /** 沉浸式的 Toolbar：透明并覆盖在页面之上。 */
    fun immersionToolbar() {
        intent.putExtra(BaseFragmentActivity.KEY_IMMERSION_MODE, ImmersionMode.HAVE_TOOLBAR)
    }

    fun navigationIcon(@DrawableRes icon: Int) {
        intent.putExtra(BaseFragmentActivity.KEY_NAVIGATION_ICON, icon)
    }

    @Suppress("UNCHECKED_CAST")
    fun start() {
        val info = resultInfo as OnResultInfo<Any?>?
        if (info.isNullOrEmpty() || context !is Activity) {
            // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK, and any registered callback is
            // skipped because no Activity can receive the result.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } else {
            // The !! cannot fail here, since isNullOrEmpty returned false.
            val onResult = info!!.onResult
            if (onResult != null) {
                OkActivityResult.startActivity<Any?>(context, intent, null) { onResult(it) }
            } else {
                OkActivityResult.startActivityForCode(context, intent) { info.onResultCode?.invoke(it) }
            }
        }
    }
}

private fun OnResultInfo<*>?.isNullOrEmpty(): Boolean {
    // resultsForCode(null) leaves both callbacks null, so start() falls back to a plain launch.
    return this == null || (onResult == null && onResultCode == null)
}
