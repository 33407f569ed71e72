/*
 * Reads and writes booleans in one private preferences file whose name is built from the package
 * name.
 */
package com.kelin.uikit.tools.sp

import android.content.Context
import android.content.SharedPreferences

/**
 * SharedPreferences 工具。
 */
object SpUtil {

    private fun sp(context: Context): SharedPreferences {
        return context.getSharedPreferences("${context.packageName}_kelin_sp", Context.MODE_PRIVATE)
    }

    fun getBoolean(context: Context, key: String, def: Boolean): Boolean {
        return sp(context).getBoolean(key, def)
    }

    /**
     * 异步写入一个Boolean值。
     */
    fun putBooleanAsync(context: Context, key: String, value: Boolean) {
        // apply updates the in-memory value at once and writes to disk in the background.
        sp(context).edit().putBoolean(key, value).apply()
    }
}
