/*
 * Collects dialog settings in a Builder and applies them in createDialog: the content layout, the
 * cancelable flag, and the window's size and gravity. The dialog is returned unshown.
 */
package com.kelin.uikit.tools

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.annotation.StyleRes

/**
 * 对话框的创建工具。
 */
object DialogHelper {

    /**
     * 对话框的构建者，[createDialog] 只创建对话框，由调用方查找View后自行 show。
     */
    class Builder(private val context: Context) {
        @LayoutRes
        private var layout: Int = 0
        @StyleRes
        private var style: Int = 0
        private var cancelable: Boolean = true
        private var width: Int = ViewGroup.LayoutParams.WRAP_CONTENT
        private var height: Int = ViewGroup.LayoutParams.WRAP_CONTENT
        private var gravity: Int = Gravity.CENTER

        fun setContentView(@LayoutRes layout: Int): Builder = apply { this.layout = layout }

        fun setStyle(@StyleRes style: Int): Builder = apply { this.style = style }

        fun setCancelable(cancelable: Boolean): Builder = apply { this.cancelable = cancelable }

        /**
         * 设置对话框的宽高，可以是 MATCH_PARENT、WRAP_CONTENT 或者像素值。
         */
        fun setSize(width: Int, height: Int): Builder = apply {
            this.width = width
            this.height = height
        }

        fun setGravity(gravity: Int): Builder = apply { this.gravity = gravity }

        fun createDialog(): Dialog {
            return Dialog(context, style).apply {
                setContentView(layout)
                setCancelable(cancelable)
                // Size and gravity are set on the window, and are skipped when the dialog has no
                // window.
                window?.also {
                    it.setLayout(width, height)
                    it.setGravity(gravity)
                }
            }
        }
    }
}
