/*
 * Shows a network image from a preview layout and reveals a group of video-style views when the
 * URL passes isVideoUrl. From XML attributes, init reads an optional scale type index and an
 * optional scaleKey such as "W,16:9" or "H,16:9", which it turns into scaleMode and scaleValue.
 * onMeasure then uses that pair to derive one side from the other after a normal measure pass.
 * Both loading methods end in loadImageBySize, which hands the URL, placeholder, corner radius and
 * optional size to netWork.
 */
package com.obrinor.business.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.Group
import androidx.core.view.isVisible
import com.obrinor.business.R
import com.obrinor.business.domain.model.croe.isVideoUrl
import com.obrinor.business.util.netWork


class VideoImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {


    companion object {
        private const val SCALE_W = 1
        private const val SCALE_H = 2

        /**
         * The integer scaleType attribute is used as an index here; values outside 0..7, including
         * the default -1, leave the image view's scale type unchanged.
         */
        private val SCALE_TYPE_ARRAY = arrayOf(
            ImageView.ScaleType.MATRIX,
            ImageView.ScaleType.FIT_XY,
            ImageView.ScaleType.FIT_START,
            ImageView.ScaleType.FIT_CENTER,
            ImageView.ScaleType.FIT_END,
            ImageView.ScaleType.CENTER,
            ImageView.ScaleType.CENTER_CROP,
            ImageView.ScaleType.CENTER_INSIDE
        )
    }


    /**
     * W 1
     * H 2
     */

    private var scaleMode = -1

    private var imageUrl: String? = ""

    /**
     * Multiplier applied in onMeasure; it stays 0.0, which disables resizing, whenever the
     * scaleKey is missing or invalid.
     */
    private var scaleValue: Double = 0.0


    init {

        LayoutInflater.from(context).inflate(R.layout.view_video_image_perview, this, true)

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.VideoImageView)
        val scaleType = typedArray.getInt(R.styleable.VideoImageView_scaleType, -1)
        if (scaleType >= 0 && scaleType <= SCALE_TYPE_ARRAY.lastIndex) {
            val imageView = findViewById<AppCompatImageView>(R.id.ivResource)
            imageView.scaleType = SCALE_TYPE_ARRAY[scaleType]
        }

        // Spaces are removed first; the key needs a comma and a colon, a first part of W or H in
        // any case, and a second part of two numbers split by a colon.
        typedArray.getString(R.styleable.VideoImageView_scaleKey)?.replace(" ", "")?.let { key ->
            if (key.contains(",") && key.contains(":")) {
                val separateValue = key.split(",")
                if (separateValue.size >= 2) {
                    scaleMode = if (separateValue[0].equals("W", ignoreCase = true)) {
                        SCALE_W
                    } else if (separateValue[0].equals("H", ignoreCase = true)) {
                        SCALE_H
                    } else {
                        -1
                    }
                    if (scaleMode != -1 && separateValue[1].contains(":")) {
                        val value = separateValue[1].split(":")
                        if (value.size >= 2) {
                            val f1 = try {
                                value[0].toDouble()
                            } catch (e: Exception) {
                                0.0
                            }

                            val f2 = try {
                                value[1].toDouble()
                            } catch (e: Exception) {
                                0.0
                            }
                            // Both numbers must be positive or scaleValue stays 0.0; "W,16:9"
                            // yields 16/9 ≈ 1.778, while "H,16:9" yields 9/16 = 0.5625.
                            if (f1 > 0 && f2 > 0) {
                                scaleValue = when (scaleMode) {
                                    SCALE_W -> {
                                        f1 / f2
                                    }
                                    SCALE_H -> {
                                        f2 / f1
                                    }
                                    else -> {
                                        0.0
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Recycled only after every attribute has been read.
        typedArray.recycle()
    }


    /**
     * The default size Int.MIN_VALUE means no explicit size, so netWork is called without width
     * and height.
     */
    fun loadImage(
        url: String?, size: Int = Int.MIN_VALUE, @DrawableRes placeholder: Int = R.drawable.img_common_image_placeholder,
        roundSize: Int = 0
    ) {
        loadImageBySize(url, size, size, placeholder, roundSize)
    }

    fun loadImageBySize(
        url: String?, width: Int, height: Int, @DrawableRes placeholder: Int = R.drawable.img_common_image_placeholder,
        roundSize: Int = 0
    ) {
        imageUrl = url
        // A size is passed only when both width and height differ from Int.MIN_VALUE.
        if (width != Int.MIN_VALUE && height != Int.MIN_VALUE) {
            val imageView = findViewById<AppCompatImageView>(R.id.ivResource)
            imageView.netWork(url, placeholder, corners = roundSize, width = width, height = height)
        } else {
            val imageView = findViewById<AppCompatImageView>(R.id.ivResource)
            imageView.netWork(url, placeholder, corners = roundSize)
        }
        val gVideoStyle = findViewById<Group>(R.id.gVideoStyle)
        // A null URL hides the video group.
        gVideoStyle.isVisible = url?.isVideoUrl() ?: false
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The first pass supplies measuredWidth and measuredHeight, which the second pass below
        // turns into exact specs.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        when (scaleMode) {
            // Width is derived from height: with "W,16:9" and a measured height of 300, the width
            // becomes (300 × 1.778).toInt() = 533.
            SCALE_W -> {
                if (scaleValue > 0) {
                    super.onMeasure(
                        MeasureSpec.makeMeasureSpec((measuredHeight * scaleValue).toInt(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY)
                    )
                }
            }
            // Height is derived from width: with "H,16:9" and a measured width of 320, the height
            // becomes 320 × 0.5625 = 180.
            SCALE_H -> {
                if (scaleValue > 0) {
                    super.onMeasure(
                        MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec((measuredWidth * scaleValue).toInt(), MeasureSpec.EXACTLY)
                    )
                }
            }
            else -> {

            }
        }
    }

}
