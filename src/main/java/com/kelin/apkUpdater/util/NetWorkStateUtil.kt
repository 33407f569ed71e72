/*
 * Reports whether the active network is connected.
 */
package com.kelin.apkUpdater.util

import android.content.Context
import android.net.ConnectivityManager

object NetWorkStateUtil {

    /**
     * 当前是否有可用的网络连接。
     */
    fun isConnected(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network the value is null, which is not equal to true, so the result is
        // false.
        return manager.activeNetworkInfo?.isConnected == true
    }
}
