/*
 * Loads images into an ImageView through Glide, or hands a decoded Bitmap to a callback. The
 * Int-resource and corner-radius overloads of netWork turn their arguments into Drawables or a
 * RoundedCorners transformation and pass them to the Drawable-plus-BitmapTransformation overload,
 * which builds the actual request. The two loadImage overloads work the same way. Every loader
 * first handles a missing file or URL without Glide, and does nothing further when findActivity()
 * returns null. No state is shared between calls.
 */
package com.obrinor.business.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.obrinor.business.R
import java.io.File

/** 根据[file]加载圆形头像，[defAvatar]为占位图资源，如果[file]不存在则直接加载占位图 */
fun ImageView.fileAvatar(file: File, @DrawableRes defAvatar: Int = R.drawable.avatar_default) {
    // A missing file shows the default image right away, and no Glide request is made.
    if (!file.exists()) return setImageResource(defAvatar)
    // When findActivity() returns null, the function returns without touching the view, so
    // whatever image it showed before stays.
    if (context.findActivity() == null) return
    Glide.with(this)
        .load(file)
        .transition(DrawableTransitionOptions.withCrossFade()) //设置渐入渐出
        .apply(
            RequestOptions()
                .transform(CircleCrop())
                .placeholder(defAvatar)
                .dontAnimate()//关闭图片加载动画,加载Gif时不可调用,否则Gif无法播放
                .error(defAvatar)
        )
        .into(this)
}

/** 根据[url]加载圆形头像，[defAvatar]为占位图资源，如果[url]不存在则直接加载占位图 */
fun ImageView.netWorkAvatar(url: String?, @DrawableRes defAvatar: Int = R.drawable.avatar_default) {
    // Only null or empty URLs are caught here; a whitespace-only URL still goes to Glide, unlike
    // loadImage, which checks isNullOrBlank.
    if (url.isNullOrEmpty()) return setImageResource(defAvatar)
    if (context.findActivity() == null) return
    Glide.with(this)
        .load(url)
        .transition(DrawableTransitionOptions.withCrossFade()) //设置渐入渐出
        .apply(
            RequestOptions()
                .transform(CircleCrop())
                .placeholder(defAvatar)
                .dontAnimate()//关闭图片加载动画,加载Gif时不可调用,否则Gif无法播放
                .error(defAvatar)
        )
        .into(this)
}

/**
 * 加载[file]文件，如果[file]文件不存在，则直接加载[placeholder]所表示的图片
 * @param file 所需要加载的文件
 * @param placeholder 占位图资源，默认加载该资源
 * @param error 加载失败后默认加载的图片，默认为[placeholder]，$Glide 如果调用into()加载资源时未指定错误占位图，则会复用之前设置过的占位图
 * 一旦加载错误，则异步加载错误占位图，可能会导致View一闪而过的带有黑边的问题，为了避免这种情况需要让[error]与[placeholder]保持一致
 * */
fun ImageView.fileImage(file: File, @DrawableRes placeholder: Int = 0, @DrawableRes error: Int = placeholder) {
    // With the default placeholder of 0, setImageResource(0) leaves the view with no drawable.
    if (!file.exists()) return setImageResource(placeholder)
    if (context.findActivity() == null) return
    Glide.with(this)
        .load(file)
        .transition(DrawableTransitionOptions.withCrossFade())// 设置渐入渐出
        .apply(
            RequestOptions()
                .placeholder(placeholder)
                .error(error)
        )
        .into(this)
}

/**
 * 加载[url]网络地址，根据参数配置占位图[placeholder]与错误[error]占位图
 * @param url 网络图片地址
 * @param placeholder 占位图
 * @param error 错误图
 * @param cacheEnable 是否允许缓存网络资源到本地
 * @param corners 圆角大小，如果<=0则不进行圆角处理
 */
fun ImageView.netWork(
    url: String?,
    @DrawableRes placeholder: Int = R.drawable.img_common_image_placeholder_5r,
    @DrawableRes error: Int = placeholder,
    cacheEnable: Boolean = true,
    corners: Int = 0,
    width: Int? = null,
    height: Int? = null
) {
    // A positive radius such as 8 becomes RoundedCorners(8); 0 or a negative value passes null, so
    // no transformation is applied.
    netWork(url, placeholder, error, cacheEnable, if (corners > 0) RoundedCorners(corners) else null, width, height)
}

/**
 * 加载[url]网络地址，根据参数配置占位图[placeholder]与错误[error]占位图
 * @param url 网络图片地址
 * @param placeholder 占位图
 * @param error 错误图
 * @param cacheEnable 是否允许缓存网络资源到本地
 * @param corners 圆角大小，如果<=0则不进行圆角处理
 */
fun ImageView.netWork(
    url: String?,
    placeholder: Drawable?,
    error: Drawable? = placeholder,
    cacheEnable: Boolean = true,
    corners: Int = 0,
    width: Int? = null,
    height: Int? = null
) {
    // Same mapping as the resource overload, but the Drawables go straight to the final overload
    // without any resource lookup.
    netWork(url, placeholder, error, cacheEnable, if (corners > 0) RoundedCorners(corners) else null, width, height)
}

/**
 * 加载[url]网络地址，根据参数配置占位图[placeholder]与错误[error]占位图
 * @param url 网络图片地址
 * @param placeholder 占位图
 * @param error 错误图
 * @param cacheEnable 是否允许缓存网络资源到本地
 * @param transformation 转换图片效果
 */
fun ImageView.netWork(
    url: String?,
    @DrawableRes placeholder: Int = R.drawable.img_common_image_placeholder_5r,
    @DrawableRes error: Int = placeholder,
    cacheEnable: Boolean = true,
    transformation: BitmapTransformation?,
    width: Int? = null,
    height: Int? = null
) {
    // Resource ids are resolved here; an id of 0 becomes a null Drawable through getDrawable.
    netWork(url, getDrawable(placeholder), getDrawable(error), cacheEnable, transformation, width, height)
}

/**
 * 加载[url]网络地址，根据参数配置占位图[placeholder]与错误[error]占位图
 * @param url 网络图片地址
 * @param placeholder 占位图
 * @param error 错误图
 * @param cacheEnable 是否允许缓存网络资源到本地
 * @param transformation 转换图片效果
 */
fun ImageView.netWork(
    url: String?,
    placeholder: Drawable? = null,
    error: Drawable? = placeholder,
    cacheEnable: Boolean = true,
    transformation: BitmapTransformation?,
    width: Int? = null,
    height: Int? = null
) {
    // A null or empty URL shows the placeholder directly; if the placeholder is null, the view is
    // cleared.
    if (url.isNullOrEmpty()) return setImageDrawable(placeholder)
    if (context.findActivity() == null) return
    var builder = Glide.with(this).load(url)
    // Turning the cache off skips both the memory cache and the disk cache, so every call fetches
    // the image again.
    if (!cacheEnable) builder = builder.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
    if (transformation != null) builder = builder.transform(transformation)
    //禁止对gif做动态效果,否则不能播放gif
    if (!url.contains("gif")) builder = builder.dontAnimate()
    // The size override is applied only when both width and height are given; if just one is
    // passed, it is ignored.
    if (width != null && height != null) builder = builder.override(width, height)
    // Placeholder and error are applied last. Because error defaults to placeholder, a failed load
    // shows the same drawable that was shown while loading.
    builder.placeholder(placeholder).error(error).into(this)
}

/**
 * 0 means "no resource" and maps to null, so ContextCompat is never asked to resolve id 0.
 */
private fun ImageView.getDrawable(@DrawableRes res: Int): Drawable? = when (res) {
    0 -> null
    else -> ContextCompat.getDrawable(context, res)
}

/**
 * 加载网络图片资源，返回一个Bitmap到[onResult]回调中，如果加载失败则回调的Bitmap则为**null**
 * @param url 网络图片地址
 * @param corners 圆角大小，如果<=0则不进行圆角处理
 * @param width 理想要显示的宽度
 * @param height 理想要显示的高度
 * @param onResult 加载结果回调
 */
fun Context.loadImage(
    url: String?,
    corners: Int = 0,
    width: Int = 0,
    height: Int = 0,
    onResult: (bitmap: Bitmap?) -> Unit
) {
    // A positive radius is wrapped in RoundedCorners; 0 or below goes through with no
    // transformation.
    if (corners > 0) loadImage(url, RoundedCorners(corners), width, height, onResult)
    else loadImage(url, null, width, height, onResult)
}

/**
 * 加载网络图片资源，返回一个Bitmap到[onResult]回调中，如果加载失败则回调的Bitmap则为**null**
 * @param url 网络图片地址
 * @param transformation 转换图片效果
 * @param width 理想要显示的宽度
 * @param height 理想要显示的高度
 * @param onResult 加载结果回调
 */
fun Context.loadImage(
    url: String?,
    transformation: BitmapTransformation?,
    width: Int = 0,
    height: Int = 0,
    onResult: (bitmap: Bitmap?) -> Unit
) {
    // A null, empty or whitespace-only URL reports null at once, without starting a request.
    if (url.isNullOrBlank()) return onResult(null)
    // With no activity, the caller still gets a callback, with null, whereas the ImageView loaders
    // return silently.
    findActivity() ?: return onResult(null)
    // asBitmap makes Glide decode to a Bitmap, which is the type FixedSimpleTarget passes to
    // onResult.
    var builder = Glide.with(this).asBitmap().load(url)
    if (transformation != null) builder = builder.apply(RequestOptions().transform(transformation))
    // The requested width and height, 0 by default, are handed unchanged to FixedSimpleTarget
    // together with the callback.
    builder.into(FixedSimpleTarget(width, height, onResult))
}
