/*
 * Detects the soft keyboard from the window's visible frame, and shows or hides it through the
 * InputMethodManager.
 */
package com.kelin.uikit.tools

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * 软键盘工具。
 */
object KeyBordUtil {

    /**
     * 软键盘当前是否显示：窗口可见区域的底部被遮挡超过屏幕高度的四分之一时认为软键盘在显示。
     */
    fun isSoftInputShown(activity: Activity): Boolean {
        val decorView = activity.window.decorView
        val rect = Rect()
        decorView.getWindowVisibleDisplayFrame(rect)
        val screenHeight = decorView.rootView.height
        // For example, with a 2000-pixel root view, a visible frame ending at 1400 hides 600
        // pixels, which is more than 500, so the keyboard counts as shown.
        return screenHeight - rect.bottom > screenHeight / 4
    }

    /**
     * 隐藏软键盘。
     */
    fun hideSoftKeyboard(view: View) {
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * 让View获取焦点并弹出软键盘。
     */
    fun showSoftKeyboard(view: View) {
        // Focus is requested first because the input method is shown for the focused view.
        view.requestFocus()
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }
}
