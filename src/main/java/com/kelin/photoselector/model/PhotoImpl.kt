/*
 * Defines a serializable photo or video entry, plus an extension that turns a file into a Uri:
 * through FileProvider from Android N on, and as a plain file Uri before that.
 */
package com.kelin.photoselector.model

import android.content.Context
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import com.kelin.photoselector.PhotoSelector
import java.io.File
import java.io.Serializable

/**
 * 一张图片或一段视频。
 * @param uri 本地文件的路径或网络地址。
 */
class PhotoImpl(val uri: String, val isVideo: Boolean = false) : Serializable

/**
 * 文件的 Uri：Android 7.0 起通过 [PhotoSelector.init] 设置的 FileProvider 获取。
 */
fun File.toUri(context: Context): Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
    // Needs PhotoSelector.init to have set the authority first.
    FileProvider.getUriForFile(context, PhotoSelector.fileProviderAuthority, this)
} else {
    Uri.fromFile(this)
}
