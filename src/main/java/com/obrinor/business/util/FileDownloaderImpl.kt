/*
 * Downloads a URL into the cache with OkHttp inside an RxJava map, so nothing runs until
 * subscription, on the subscriber's scheduler. Progress goes to a listener bound to a
 * LifecycleOwner and is always posted to the main thread. Bytes are written to the temp file,
 * which is renamed to the target once the copy ends. An existing target is returned with no
 * request. MP4 results are added to the system gallery, and destroying the owner drops the context
 * and releases the listener.
 */
package com.obrinor.business.util

import android.content.ContentValues
import android.content.Context
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Environment
import android.os.FileUtils
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.kelin.apiexception.ApiException
import com.obrinor.business.croe.LogicError
import io.reactivex.Observable
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import okhttp3.OkHttpClient
import okhttp3.Request

internal class FileDownloaderImpl(
    private var context: Context?,
    private val targetFile: File,
    private val tempFile: File,
    private val url: String) : FileDownloader, LifecycleEventObserver {

    /**
     * Null when no live owner was given, after Finished has run, or on a cache hit; later posts
     * then do nothing.
     */
    private var progressListener : ((DownloadState, Long, Long) -> Unit)? = null
    private val handler = Handler(Looper.getMainLooper())
    private val okHttp by lazy {OkHttpClient() }

    override fun download(owner: LifecycleOwner, progress: (DownloadState, Long, Long) -> Unit) : Observable<File> {
        owner.lifecycle.apply {
            // With a destroyed owner no listener is stored, so the download still runs but reports
            // nothing.
            if (currentState != Lifecycle.State.DESTROYED) {
                this@FileDownloaderImpl.progressListener = progress
                owner.lifecycle.addObserver(this@FileDownloaderImpl)
            }
        }
        val request = Request.Builder().url(url).build()
        return Observable.just(request).map {
            if (!targetFile.isFile || !targetFile.exists()) {
                handler.post { progressListener?.invoke(DownloadState.Start, 0, 0) }
                // Blocking call on the subscribing thread.
                val response = okHttp.newCall(it).execute()
                if (!response.isSuccessful) {
                    response.close()
                    // Finished is posted before throwing, so the listener is released on HTTP
                    // failure too.
                    callbackFinished()
                    throw ApiException(response.code(), "文件下载失败")
                } else {
                    response.body()?.let {
                        var downloadSize = 0L
                        // OkHttp gives -1 when the length is unknown, and that value is passed on
                        // as the total.
                        val contentSize = it.contentLength()
                        var bytes = it.byteStream()
                        val fos = FileOutputStream(tempFile)
                        val buf = ByteArray(4096)
                        var len: Int
                        try {
                            while (bytes.read(buf).also { len = it } != -1) {
                                fos.write(buf, 0, len)
                                downloadSize += len
                                // The lambda reads downloadSize when it runs, not when posted, so
                                // it may report a later total than this chunk.
                                handler.post { progressListener?.invoke(DownloadState.Downloading, downloadSize, contentSize) }
                            }
                            fos.flush()
                        } finally {
                            fos.close()
                            bytes.close()
                        }
                        callbackFinished()
                        // Once renamed, the next call finds the target and skips the network.
                        tempFile.renameTo(targetFile)
                        insertToAlbum()
                        return@let targetFile
                    } ?: run {
                        callbackFinished()
                        throw ApiException(LogicError.UnknownError)
                    }
                }
            } else {
                // On a cache hit the listener gets neither Start nor Finished.
                progressListener = null
                return@map targetFile
            }
        }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            // From Android 10 on, a null context makes the gallery insert skip its work.
            context = null
            callbackFinished()
        }
    }

    private fun insertToAlbum() {
        //将下载的视频插入到系统相册中
        if (targetFile.absolutePath.endsWith("mp4")) {
            // Before Android 10 the cached file is scanned where it is. From 10 on, it is copied
            // into a new MediaStore entry under DCIM, and the cache copy stays the returned file.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                MediaScannerConnection.scanFile(
                    context, arrayOf(targetFile.absolutePath),
                    arrayOf("video/mp4"), null
                )
            } else {
                context?.apply {
                    val resolver = contentResolver //获取内容处理器
                    val videoContentValues = getVideoContentValues(targetFile)
                    // If insert returns null, nothing is copied.
                    val uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoContentValues)
                    uri?.let { itUri ->
                        resolver.openOutputStream(itUri)?.use {
                            FileInputStream(targetFile).use { fis -> FileUtils.copy(fis, it) }
                        }
                    }
                }
            }
        }
    }

    fun getVideoContentValues(file: File): ContentValues {
        val values = ContentValues()
        values.put(MediaStore.Video.Media.DISPLAY_NAME, file.name)
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
        // The RELATIVE_PATH column only exists from Android 10, the only branch that calls this.
        values.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM)
        return values
    }

    private fun callbackFinished() {
        // Queued like progress posts, so it runs after any pending Downloading updates. Later
        // posts find the listener cleared.
        handler.post {
            // The -1 values are markers, not byte counts.
            progressListener?.invoke(DownloadState.Finished, -1, -1)
            progressListener = null
        }
    }

}
