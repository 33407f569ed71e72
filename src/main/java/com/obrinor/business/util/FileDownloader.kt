/*
 * Declares the download contract and builds downloaders that cache into the app cache directory.
 * Each file name is the lowercase SHA-1 hex digest of the full URL plus the extension of its last
 * path segment, with the query removed. A separate temp name holds the partial download. Small
 * string and size helpers support this naming and progress display.
 */
package com.obrinor.business.util

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import io.reactivex.Observable
import java.io.File
import java.nio.charset.StandardCharsets
import java.security.MessageDigest

interface FileDownloader {

    companion object {
        fun getDownloader(context: Context, url: String): FileDownloader {
            val md = MessageDigest.getInstance("SHA-1")
            val sha1 = md.digest(url.toByteArray(StandardCharsets.UTF_8))
                .joinToString("") { "%02x".format(it) }
            // For a URL ending in /v.mp4?x=1 the suffix is .mp4, giving the name <sha1>.mp4; a
            // segment without a dot gets no extension.
            val targetFile = File("${context.cacheDir.absolutePath}/$sha1${url.toRealUrl.substringAfterLast('/').suffix}")
            val tempFile = File("${context.cacheDir.absolutePath}/${sha1}temp${url.toRealUrl.substringAfterLast('/').suffix}")
            return FileDownloaderImpl(context, targetFile, tempFile, url)
        }
    }

    fun download(owner: LifecycleOwner, progress: (DownloadState, Long, Long) -> Unit) : Observable<File>

}

internal val String.suffix: String get() {
    var suffix = ""
    if (isNotEmpty()) {
        val index = lastIndexOf(".")
        // Requiring index > 0 skips a leading dot, so .hidden yields an empty suffix.
        if (index > 0) {
            suffix = substring(index)
        }
    }
    return suffix
}

internal val String.toRealUrl: String get() = split("?")[0]

/**
 * For example, 1572864 bytes formats as 1.50 MB.
 */
val Long.toMB: String get() = "%.2f MB".format(this.toFloat() / (1024 * 1024))
