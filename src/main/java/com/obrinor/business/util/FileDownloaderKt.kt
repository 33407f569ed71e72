@file:JvmName("FileDownloaderKt")

package com.obrinor.business.util

internal val String.suffix: String get() {
    var suffix = ""
    if (isNotEmpty()) {
        val index = lastIndexOf(".")
        if (index > 0) {
            suffix = substring(index)
        }
    }
    return suffix
}

internal val String.toRealUrl: String get() = split("?")[0]

val Long.toMB: String get() = "%.2f MB".format(this.toFloat() / (1024 * 1024))
