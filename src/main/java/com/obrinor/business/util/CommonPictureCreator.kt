/*
 * Renders a view into a bitmap with a white background and stores it as a JPEG-named file, which
 * is then added to the device gallery. An instance wraps a layout inflated without a parent. init
 * fills that layout through the callback, then measures and lays it out. After that, getBitmap and
 * save draw it at its laid-out size. The companion save overloads first ask for storage
 * permission, while the instance save writes at once. Both paths end in
 * onCreateSharedBitmapFinish, which writes the file and reports the outcome by toast.
 */
package com.obrinor.business.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import com.kelin.okpermission.OkPermission
import com.kelin.uikit.getString
import com.kelin.uikit.tools.DeviceUtil
import com.kelin.uikit.tools.ToastUtil
import com.kelin.uikit.writeToFile
import com.obrinor.business.R
import com.obrinor.business.croe.AppModule

class CommonPictureCreator private constructor(
    private val context: Context,
    private val view: View
) {
    /** 初始化view的属性，只有初始化后，get()或save()结果才有效 */
    fun init(onInit: (view: View) -> Unit): CommonPictureCreator {
        onInit(view)
        // Width is fixed to the screen width but height is unspecified, so the view takes the full
        // height its content needs and is not clipped to the screen.
        val widthMeasureSpec =
            View.MeasureSpec.makeMeasureSpec(DeviceUtil.getScreenWidth(context), View.MeasureSpec.EXACTLY)
        val heightMeasureSpec =
            View.MeasureSpec.makeMeasureSpec(DeviceUtil.getScreenHeight(context), View.MeasureSpec.UNSPECIFIED)
        view.measure(widthMeasureSpec, heightMeasureSpec)
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        return this
    }

    /** 获取View的[Bitmap] */
    fun getBitmap(): Bitmap = createBitmap(view)

    /** 将图片缓存到相册中，以[name]所代表的字符串命名 */
    fun save(name: String = System.currentTimeMillis().toString()) {
        onCreateSharedBitmapFinish(context, createBitmap(view), name)
    }

    companion object {
        /** 获取[CommonPictureCreator]，使用[layout]所代表的自定义布局 */
        fun get(context: Context, layout: Int): CommonPictureCreator =
            CommonPictureCreator(context, LayoutInflater.from(context).inflate(layout, null))

        fun createBitmap(root: View): Bitmap {
            // The bitmap takes the view's laid-out width and height, which must both be above 0,
            // so init or another layout pass has to run first.
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            // The white fill means transparent areas of the view come out white in the saved
            // image.
            bitmap.eraseColor(Color.WHITE)
            root.draw(Canvas(bitmap))
            return bitmap
        }

        /** 将[view]视图另存为图片，以[name]所代表字符串命名，该方法有可能挂起申请"写入权限" */
        fun save(context: Context, view: View, name: String = System.currentTimeMillis().toString()) {
            save(context, createBitmap(view), name)
        }

        /** 将[bitmap]另存为图片，以[name]所代表字符串命名，该方法有可能挂起申请"写入权限" */
        fun save(context: Context, bitmap: Bitmap, name: String = System.currentTimeMillis().toString()) {
            OkPermission.with(context)
                .addWeakPermissions(*OkPermission.permission_group.EXTERNAL_STORAGE)
                .checkAndApply { _, _ ->
                    onCreateSharedBitmapFinish(context, bitmap, name)
                }
        }

        private fun onCreateSharedBitmapFinish(context: Context, bitmap: Bitmap?, bgName: String) {
            if (bitmap == null)
                return ToastUtil.showShortToast(context.getString(R.string.image_save_failed))
            var fileName = bgName
            // The suffix check ignores case, so "a.JPG" is kept as it is while "123" becomes
            // "123.jpg".
            if (!fileName.endsWith(".jpg", true)) fileName += ".jpg"
            val path = AppModule.imageCacheDir + "/" + fileName
            val result = bitmap.writeToFile(path)
            if (result) {
                // Runs only after writeToFile reports success, registering the written file with
                // the gallery under the file name as its title.
                MediaStore.Images.Media.insertImage(context.contentResolver, path, fileName, null)
                ToastUtil.showLongToast(getString(R.string.saved_to_album_s, path))
            } else {
                ToastUtil.showShortToast(context.getString(R.string.image_save_failed))
            }
        }
    }
}
