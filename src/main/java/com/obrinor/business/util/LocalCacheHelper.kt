/*
 * Sums and deletes files under the internal cache directory and, when it exists, the external one.
 */
package com.obrinor.business.util

import android.content.Context
import java.io.File
import java.text.DecimalFormat

/**
 * 本地缓存（内部与外部缓存目录）的大小统计与清理。
 */
object LocalCacheHelper {

    fun getTotalCacheSize(context: Context): String = formatSize(cacheDirs(context).sumOf { sizeOf(it) })

    fun clearAllCache(context: Context) {
        // Deletes each directory's contents but keeps the directories; a listing that returns null
        // is skipped.
        cacheDirs(context).forEach { dir -> dir.listFiles()?.forEach { it.deleteRecursively() } }
    }

    private fun cacheDirs(context: Context) = listOfNotNull(context.cacheDir, context.externalCacheDir)

    private fun sizeOf(file: File): Long = file.walkBottomUp().filter { it.isFile }.sumOf { it.length() }

    private fun formatSize(size: Long): String {
        val units = arrayOf("B", "KB", "MB", "GB")
        var value = size.toDouble()
        var index = 0
        // Divides by 1024 until the value is below 1024 or the unit is GB: 1536 bytes gives 1.5KB,
        // and 500 gives 500B.
        while (value >= 1024 && index < units.lastIndex) {
            value /= 1024
            index++
        }
        return "${DecimalFormat("0.##").format(value)}${units[index]}"
    }
}
