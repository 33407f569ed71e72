/*
 * Posts every toast to the main looper, so it can be called from any thread, and keeps at most one
 * toast: each new one cancels the previous one before showing. Messages use the library's toast
 * layout. Error, success and alert toasts tint its background with a fixed color, while plain ones
 * keep it.
 */
package com.kelin.uikit.tools

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import com.kelin.uikit.R
import com.kelin.uikit.UIKit

/**
 * 吐司工具，可以在任意线程调用。
 */
object ToastUtil {

    /**
     * Created on first use. Posting to it keeps all toast state on the main thread.
     */
    private val handler by lazy { Handler(Looper.getMainLooper()) }

    private var toast: Toast? = null

    private val context: Context
        get() = UIKit.context

    fun showShortToast(msg: CharSequence) = show(msg, Toast.LENGTH_SHORT, 0)

    fun showShortToast(@StringRes msg: Int) = showShortToast(context.getString(msg))

    fun showLongToast(msg: CharSequence) = show(msg, Toast.LENGTH_LONG, 0)

    fun showLongToast(@StringRes msg: Int) = showLongToast(context.getString(msg))

    fun showErrorToast(msg: CharSequence) = show(msg, Toast.LENGTH_SHORT, Color.parseColor("#E6E84E40"))

    fun showErrorToast(@StringRes msg: Int) = showErrorToast(context.getString(msg))

    fun showSuccessToast(msg: CharSequence) = show(msg, Toast.LENGTH_SHORT, Color.parseColor("#E64CAF50"))

    fun showSuccessToast(@StringRes msg: Int) = showSuccessToast(context.getString(msg))

    fun showAlertToast(msg: CharSequence) = show(msg, Toast.LENGTH_SHORT, Color.parseColor("#E6FF9800"))

    fun showAlertToast(@StringRes msg: Int) = showAlertToast(context.getString(msg))

    /**
     * 取消当前显示的吐司。
     */
    fun cancel() {
        handler.post {
            toast?.cancel()
            toast = null
        }
    }

    /**
     * @param color 吐司的背景色，0 表示普通吐司。
     */
    @SuppressLint("InflateParams")
    private fun show(msg: CharSequence, duration: Int, color: Int) {
        handler.post {
            // The previous toast is cancelled on the main thread before its replacement is made,
            // so toasts do not queue.
            toast?.cancel()
            toast = Toast(context).apply {
                val tv = android.view.LayoutInflater.from(context).inflate(R.layout.kelin_widget_toast, null) as TextView
                tv.text = msg
                // mutate keeps the tint on this view's background instead of the drawable state
                // shared with other inflations.
                if (color != 0) tv.background.mutate().setTint(color)
                @Suppress("DEPRECATION")
                view = tv
                this.duration = duration
                show()
            }
        }
    }
}
