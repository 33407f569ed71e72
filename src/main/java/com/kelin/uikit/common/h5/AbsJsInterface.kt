package com.kelin.uikit.common.h5

import android.app.Activity

/**
 * 持有 Web 页面 Activity 的 [JsInterface]。
 */
abstract class AbsJsInterface : JsInterface {

    internal var activity: Activity? = null

    fun requireActivity(): Activity = activity ?: throw IllegalStateException("$this is not attached to a page.")
}
