/*
 * Reads screen sizes in pixels from the context's display metrics, scaled and truncated, and opens
 * the dialer with a number.
 */
package com.kelin.uikit.tools

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * 设备相关的工具。
 */
object DeviceUtil {

    /**
     * 获取屏幕宽度。
     * @param scale 要获取的宽度占屏幕宽度的比例。
     */
    fun getScreenWidth(context: Context, scale: Double = 1.0): Int {
        // The product is truncated toward zero: a width of 1081 pixels at scale 0.5 gives 540.
        return (context.resources.displayMetrics.widthPixels * scale).toInt()
    }

    /**
     * 获取屏幕高度。
     * @param scale 要获取的高度占屏幕高度的比例。
     */
    fun getScreenHeight(context: Context, scale: Double = 1.0): Int {
        return (context.resources.displayMetrics.heightPixels * scale).toInt()
    }

    /**
     * 打开拨号页面并填入电话号码。
     */
    fun callPhone(context: Context, phone: String) {
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone"))
        // Starting an activity from a context that is not an activity needs a new task.
        if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
