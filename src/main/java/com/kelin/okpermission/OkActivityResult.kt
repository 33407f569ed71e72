/*
 * Starts an activity for a result through a headless OkResultFragment attached to the caller's
 * fragment manager. The raw result code and Intent are then turned into one of three callback
 * shapes. The launched activity returns a Serializable through setResultData, which stores it
 * under one fixed extra key that the generic overload reads back.
 */
package com.kelin.okpermission

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import java.io.Serializable

/**
 * 启动页面并在回调中拿到它的结果，被启动的页面用 [setResultData] 返回结果。
 * [Activity] 必须是 [FragmentActivity]。
 */
object OkActivityResult {
    private const val KEY_RESULT_DATA = "com.kelin.okpermission.key_result_data"

    /**
     * 启动页面，页面以 [Activity.RESULT_OK] 返回时回调它的数据，否则回调null。
     */
    fun startActivity(context: Activity, intent: Intent, onResult: (data: Intent?) -> Unit) {
        // Any result code other than RESULT_OK, such as a cancel, reaches the callback as null
        // data.
        start(context, intent, null) { resultCode, data -> onResult(if (resultCode == Activity.RESULT_OK) data else null) }
    }

    /**
     * 启动页面，页面通过 [setResultData] 返回了数据时回调该数据。
     */
    fun <D> startActivity(context: Activity, intent: Intent, options: Bundle?, onResult: (D) -> Unit) {
        start(context, intent, options) { resultCode, data ->
            val result = data?.getSerializableExtra(KEY_RESULT_DATA)
            // The callback is not called at all unless the result is OK and carries the extra.
            @Suppress("UNCHECKED_CAST")
            if (resultCode == Activity.RESULT_OK && result != null) onResult(result as D)
        }
    }

    /**
     * 启动页面，回调页面的结果码。
     */
    fun startActivityForCode(context: Activity, intent: Intent, onResult: (resultCode: Int) -> Unit) {
        start(context, intent, null) { resultCode, _ -> onResult(resultCode) }
    }

    /**
     * 以 [Activity.RESULT_OK] 返回[data]，默认同时关闭[activity]。
     */
    fun setResultData(activity: Activity, data: Serializable? = null, finish: Boolean = true) {
        activity.setResult(Activity.RESULT_OK, Intent().putExtra(KEY_RESULT_DATA, data))
        if (finish) {
            activity.finish()
        }
    }

    private fun start(context: Activity, intent: Intent, options: Bundle?, onResult: (resultCode: Int, data: Intent?) -> Unit) {
        // The cast requires a FragmentActivity; any other Activity throws ClassCastException here.
        OkResultFragment.attach((context as FragmentActivity).supportFragmentManager).startActivityForResult(intent, options, onResult)
    }
}
