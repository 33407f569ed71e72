/*
 * Keeps the application context and settings given once to init. Top-level helpers use that
 * context for string lookup and dp conversion, alongside small View, TextView, Intent, date and
 * Bitmap extensions. Any helper that reads UIKit.context throws IllegalStateException until init
 * has run.
 */
package com.kelin.uikit

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.kelin.proxyfactory.ProxyFactory
import com.kelin.proxyfactory.Toaster
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * UIKit 的入口，在 Application 中初始化。
 */
@SuppressLint("StaticFieldLeak")
object UIKit {

    /**
     * Stores only the application context taken in init.
     */
    private var appContext: Context? = null

    /** 应用的 Application 上下文，[init] 之后可用。 */
    val context: Context
        get() = appContext ?: throw IllegalStateException("UIKit.init must be called first.")

    var isDebug: Boolean = false
        private set

    /**
     * lateinit: reading it before init throws.
     */
    internal lateinit var toaster: Toaster
        private set

    /**
     * 初始化 UIKit。
     * @param toaster 所有数据代理用来处理错误、提示失败和显示进度的 [Toaster]。
     */
    fun init(context: Context, toaster: Toaster, isDebug: Boolean) {
        appContext = context.applicationContext
        this.isDebug = isDebug
        this.toaster = toaster
        // ProxyFactory is handed the same Toaster.
        ProxyFactory.init(toaster)
    }
}

/**
 * With no arguments the plain overload is used, so the text is returned without being run through
 * formatting.
 */
fun getString(@StringRes resId: Int, vararg formatArgs: Any?): String =
    if (formatArgs.isEmpty()) UIKit.context.getString(resId) else UIKit.context.getString(resId, *formatArgs)

/** dp 转 px。 */
val Int.dp2px: Int
    get() = (dp2pxF + if (this < 0) -0.5f else 0.5f).toInt()

val Int.dp2pxF: Float
    get() = this * UIKit.context.resources.displayMetrics.density

fun View.setVisibleOrGone(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

fun View.setMarginTop(px: Int) {
    (layoutParams as? ViewGroup.MarginLayoutParams)?.also {
        it.topMargin = px
        layoutParams = it
    }
}

fun View.setMarginBottom(px: Int) {
    (layoutParams as? ViewGroup.MarginLayoutParams)?.also {
        it.bottomMargin = px
        layoutParams = it
    }
}

/**
 * With refresh false only the params object changes, and the view is not told to lay out again.
 */
fun View.setHeight(height: Int, refresh: Boolean = true) {
    layoutParams?.also {
        it.height = height
        if (refresh) layoutParams = it
    }
}

fun TextView.setDrawableEnd(@DrawableRes res: Int) {
    // Relative drawables are ordered start, top, end, bottom; only the end slot is replaced.
    val ds = compoundDrawablesRelative
    setCompoundDrawablesRelativeWithIntrinsicBounds(ds[0], ds[1], ContextCompat.getDrawable(context, res), ds[3])
}

fun TextView.setDrawableStartAndEnd(@DrawableRes start: Int, @DrawableRes end: Int) {
    val ds = compoundDrawablesRelative
    setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(context, start), ds[1], ContextCompat.getDrawable(context, end), ds[3])
}

fun Intent.start(context: Context) {
    context.startActivity(this)
}

/** 将毫秒时间戳格式化为日期。 */
fun Long.formatDate(pattern: String = "yyyy-MM-dd"): String = SimpleDateFormat(pattern, Locale.getDefault()).format(Date(this))

/** 将位图写入文件，jpg 或 png 由路径的后缀决定。 */
fun Bitmap.writeToFile(path: String): Boolean = try {
    val file = File(path)
    file.parentFile?.mkdirs()
    val format = if (path.endsWith(".png", true)) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG
    FileOutputStream(file).use { compress(format, 100, it) }
} catch (e: Exception) {
    false
}
