/*
 * Picks one image through the system content picker, copies it into a private cache directory and
 * returns it as a PhotoImpl with a local path. It also opens the preview activity for a list of
 * photos or a single video. init must run first, because context and the FileProvider authority
 * are lateinit and the cache directory depends on context.
 */
package com.kelin.photoselector

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.MimeTypeMap
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import com.kelin.photoselector.model.PhotoImpl
import java.io.File

/**
 * 相册选择器：通过系统相册选择图片，并预览图片和视频。
 */
object PhotoSelector {

    private lateinit var context: Context
    internal lateinit var fileProviderAuthority: String
    /**
     * Incremented on each pick so every registration gets its own key in the activity's result
     * registry.
     */
    private var requestKey = 0

    /**
     * 选中的图片被拷贝到这个目录，调用方拿到的是本地文件的路径。
     */
    private val cacheDir: File
        get() = File(context.cacheDir, "kelinPhotoSelector")

    /**
     * 初始化，在 Application 中调用。
     * @param fileProviderAuthority 获取文件 Uri 的 FileProvider 的 authority。
     * @param autoClearCache 是否清除以前选择时拷贝的图片。
     */
    fun init(context: Context, fileProviderAuthority: String, autoClearCache: Boolean) {
        this.context = context.applicationContext
        this.fileProviderAuthority = fileProviderAuthority
        if (autoClearCache) {
            cacheDir.deleteRecursively()
        }
    }

    fun openPhotoSelectorSingle(fragment: Fragment, result: (photo: PhotoImpl?) -> Unit) {
        openPhotoSelectorSingle(fragment.requireActivity(), result)
    }

    /**
     * 从系统相册选择一张图片。
     * @param result 选择的结果，取消时为 null。
     */
    fun openPhotoSelectorSingle(activity: ComponentActivity, result: (photo: PhotoImpl?) -> Unit) {
        // The launcher unregisters itself inside its own callback, so the variable is declared
        // before registering; each pick registers once and cleans up when its result arrives.
        var launcher: ActivityResultLauncher<Intent>? = null
        launcher = activity.activityResultRegistry.register("KelinPhotoSelector${requestKey++}", ActivityResultContracts.StartActivityForResult()) {
            launcher?.unregister()
            val uri = it.data?.data
            // A cancel, a result code other than OK, a missing Uri or an unreadable stream all
            // give null.
            result(if (it.resultCode == Activity.RESULT_OK && uri != null) uri.copyToCache(activity) else null)
        }
        launcher.launch(Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE))
    }

    private fun Uri.copyToCache(context: Context): PhotoImpl? {
        val type = context.contentResolver.getType(this) ?: ""
        // Names the copy by current milliseconds plus the extension for the MIME type, using jpg
        // when none is known; e.g. image/png gives a .png name.
        val file = File(cacheDir.apply { mkdirs() }, "${System.currentTimeMillis()}.${MimeTypeMap.getSingleton().getExtensionFromMimeType(type) ?: "jpg"}")
        context.contentResolver.openInputStream(this)?.use { input ->
            file.outputStream().use { input.copyTo(it) }
        } ?: return null
        // A MIME type starting with video marks the result as a video.
        return PhotoImpl(file.absolutePath, type.startsWith("video"))
    }

    /**
     * 全屏预览图片和视频。
     * @param position 最先显示的位置。
     */
    fun openPicturePreviewPage(context: Context, pictures: List<PhotoImpl>, position: Int = 0) {
        // The list is copied into an ArrayList so it can travel as a Serializable extra.
        val intent = Intent(context, PhotoPreviewActivity::class.java)
            .putExtra(PhotoPreviewActivity.KEY_PHOTOS, ArrayList(pictures))
            .putExtra(PhotoPreviewActivity.KEY_POSITION, position)
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    /**
     * 全屏播放一段视频。
     */
    fun playVideo(context: Context, url: String) {
        openPicturePreviewPage(context, listOf(PhotoImpl(url, true)))
    }
}
