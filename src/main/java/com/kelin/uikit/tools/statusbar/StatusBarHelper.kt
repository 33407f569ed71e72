/*
 * Switches the status bar icon color by setting or clearing the light-status-bar flag on the
 * activity's decor view. It also works out how far page content must move down when it is drawn
 * under the status bar. getImmersionOffset adds the theme's action bar size to
 * getStatusBarOffsetPx. getStatusBarOffsetPx finds the hosting Activity and returns the system
 * status bar height only when that window is immersive.
 */
package com.kelin.uikit.tools.statusbar

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.util.TypedValue
import android.view.View
import android.view.WindowManager

/**
 * 状态栏工具。
 */
object StatusBarHelper {

    /**
     * 浅色状态栏：深色的状态栏图标和文字。
     */
    fun setStatusBarLightMode(activity: Activity) {
        val decorView = activity.window.decorView
        decorView.systemUiVisibility = decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    /**
     * 深色状态栏：浅色的状态栏图标和文字。
     */
    fun setStatusBarDarkMode(activity: Activity) {
        val decorView = activity.window.decorView
        // Clears only the light flag with a mask, so other system UI flags on the decor view keep
        // their values.
        decorView.systemUiVisibility = decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }

    /**
     * 页面内容延伸到状态栏下面(沉浸式)时返回状态栏的高度，否则返回0。
     */
    fun getStatusBarOffsetPx(context: Context): Int {
        // findActivity unwraps ContextWrapper layers until it reaches an Activity; a context with
        // no Activity behind it gives 0.
        val window = context.findActivity()?.window ?: return 0
        val immersive = window.attributes.flags and WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS != 0 ||
                window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN != 0
        return if (immersive) getStatusBarHeight(context) else 0
    }

    /**
     * 沉浸式且 Toolbar 悬浮在页面上时，页面内容需要让出的高度：状态栏偏移加上 Toolbar 的高度。
     */
    fun getImmersionOffset(context: Context): Int {
        val value = TypedValue()
        val toolbarHeight = if (context.theme.resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            TypedValue.complexToDimensionPixelSize(value.data, context.resources.displayMetrics)
        } else 0
        return getStatusBarOffsetPx(context) + toolbarHeight
    }

    private fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    private fun Context.findActivity(): Activity? = when (this) {
        is Activity -> this
        is ContextWrapper -> baseContext.findActivity()
        else -> null
    }
}
