/*
 * Offers three image sources for UI code: a camera capture, a gallery pick and a square crop, each
 * started through OkActivityResult and reported back through a callback. takePhoto and pickImage
 * first obtain permissions via OkPermission and do nothing further if any is denied. startCrop
 * takes any image Uri and hands back the cropped file.
 */
package com.obrinor.business.util

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import com.kelin.okpermission.OkActivityResult
import com.kelin.okpermission.OkPermission
import com.kelin.uikit.getString
import com.kelin.uikit.tools.ToastUtil
import com.obrinor.business.R
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropActivity
import java.io.File

/**
 * 拍照工具
 */
object PhotoUtil {
    /**
     * Fixed name, so every capture overwrites the same file in the app's external pictures
     * directory.
     */
    private const val IMAGE_FILE_NAME = "temp_photo_image.jpg"

    fun takePhoto(activity: FragmentActivity, onResult: (Uri) -> Unit) {
        OkPermission.with(activity)
            .interceptMissingPermissionDialog { renewable ->
                StyleHelper.showMissCameraDialog(activity) {
                    // Forwards the user's choice from the app's missing-camera dialog, so
                    // OkPermission can resume or stop the request.
                    renewable.continueWorking(it)
                }
            }
            .addDefaultPermissions(Manifest.permission.CAMERA)
            .checkAndApply { allGranted, _ ->
                if (allGranted) {
                    val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                    val photo = File(
                        activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                        IMAGE_FILE_NAME
                    )
                    // Deleting the old file lets the exists check in the result handler tell
                    // whether the camera actually wrote a new photo.
                    if (photo.exists()) {
                        photo.delete()
                    }
                    val uri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        FileProvider.getUriForFile(
                            activity,
                            activity.packageName + ".fileProvider",
                            photo
                        )
                    } else {
                        Uri.fromFile(photo)
                    }
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
                    OkActivityResult.startActivityForCode(activity, intent) {
                        // Cancelled or failed captures end silently without calling onResult.
                        if (it == Activity.RESULT_OK && photo.exists()) {
                            onResult(uri)
                        }
                    }
                }
            }
    }

    fun pickImage(activity: Activity, onResult: (Uri?) -> Unit) {
        OkPermission.with(activity)
            .addDefaultPermissions(*OkPermission.permission_group.EXTERNAL_STORAGE)
            .checkAndApply { allGranted, _ ->
                if (allGranted) {
                    val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                    intent.type = "vnd.android.cursor.dir/image"
                    OkActivityResult.startActivity(activity, intent) {
                        if (it != null) {
                            // onResult is skipped when no result intent comes back, and may
                            // receive null if the result carries no data.
                            onResult(it.data)
                        }
                    }
                }
            }
    }

    fun startCrop(context: Activity, uri: Uri, onSuccess: (file: File) -> Unit) {
        // The output name is prefixed with the current time in milliseconds, so each crop gets its
        // own file in the external cache directory.
        UCrop.of(
            uri,
            Uri.fromFile(File(context.externalCacheDir, "${System.currentTimeMillis()}user_avatar_crop.jpg"))
        )
            .withAspectRatio(1f, 1f)
            .withOptions(
                UCrop.Options().apply {
                    // The three arguments set the gestures for the scale, rotate and aspect-ratio
                    // tabs; SCALE in each means only scaling is offered.
                    setAllowedGestures(
                        UCropActivity.SCALE,
                        UCropActivity.SCALE,
                        UCropActivity.SCALE
                    )
                    setToolbarTitle(context.getString(R.string.move_and_scale))
                    setShowCropGrid(true)
                    setCropGridStrokeWidth(1)
                    setCropFrameStrokeWidth(10)
                    setMaxScaleMultiplier(3f)
                    setHideBottomControls(true)
                    setShowCropFrame(true)
                    // 工具条按钮颜色
                    setToolbarWidgetColor(Color.parseColor("#ffffff"))
                    // 裁剪区域周边阴影色
                    setDimmedLayerColor(Color.parseColor("#99000000"))
                    // 裁剪区工具条颜色
                    setToolbarColor(Color.parseColor("#99000000"))
                    // 裁剪区状态栏颜色
                    setStatusBarColor(Color.parseColor("#99000000"))
                    // 裁剪区网格颜色
                    setCropGridColor(Color.parseColor("#666666"))
                    // 裁剪区边框颜色
                    setCropFrameColor(Color.parseColor("#666666"))
                    setAllowedGestures(
                        UCropActivity.SCALE,
                        UCropActivity.SCALE,
                        UCropActivity.SCALE
                    )
                }
            )
            .getIntent(context).apply {
                OkActivityResult.startActivity(context, this) {
                    // A null result intent ends without a callback or a toast.
                    if (it != null) {
                        val avatarUri = UCrop.getOutput(it)
                        if (avatarUri != null) {
                            // The output Uri was built with Uri.fromFile, so its encoded path is
                            // the local file path of the crop.
                            val file = File(avatarUri.encodedPath ?: "")
                            onSuccess(file)
                        } else {
                            ToastUtil.showShortToast(getString(R.string.select_avatar_failed))
                        }
                    }
                }
            }
    }
}
