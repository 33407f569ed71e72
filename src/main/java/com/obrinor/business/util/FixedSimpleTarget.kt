/*
 * A Glide bitmap target that passes the loaded bitmap, or null on failure, to its callback, which
 * is cleared after its first use.
 */
package com.obrinor.business.util

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition

/**
 * Sizes of 0 or below become SIZE_ORIGINAL, so the image loads at its own size.
 */
internal class FixedSimpleTarget(
    width: Int,
    height: Int,
    private var onResult: ((bitmap: Bitmap?) -> Unit)?
) : SimpleTarget<Bitmap>(
    if (width <= 0) Target.SIZE_ORIGINAL else width,
    if (height <= 0) Target.SIZE_ORIGINAL else height
) {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        onResult?.invoke(resource)
        onResult = null
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        onResult?.invoke(null)
        onResult = null
    }
}
