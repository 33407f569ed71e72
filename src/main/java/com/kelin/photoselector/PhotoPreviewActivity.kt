/*
 * Shows a full-screen ViewPager over a serialized list of photos and videos, opening at a given
 * position. Images load through Glide and close the page on tap. Videos get a media controller,
 * and only the video at the start position begins playing when its page is created. Switching
 * pages pauses every VideoView the pager still holds.
 */
package com.kelin.photoselector

import android.app.Activity
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.MediaController
import android.widget.VideoView
import androidx.core.view.children
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.kelin.photoselector.model.PhotoImpl

/**
 * 图片和视频的全屏预览页：左右滑动切换，点击图片关闭，视频页带播放控制。
 */
class PhotoPreviewActivity : Activity() {

    companion object {
        /**
         * Extra keys filled by PhotoSelector.openPicturePreviewPage; the photos extra must hold a
         * list of PhotoImpl.
         */
        internal const val KEY_PHOTOS = "kelin_photo_selector_photos"
        internal const val KEY_POSITION = "kelin_photo_selector_position"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The photos extra is required, since this cast is to a non-null list.
        @Suppress("UNCHECKED_CAST")
        val photos = intent.getSerializableExtra(KEY_PHOTOS) as List<PhotoImpl>
        val start = intent.getIntExtra(KEY_POSITION, 0)
        setContentView(ViewPager(this).apply {
            setBackgroundColor(Color.BLACK)
            adapter = object : PagerAdapter() {
                override fun getCount(): Int = photos.size

                override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

                override fun instantiateItem(container: ViewGroup, position: Int): Any {
                    val photo = photos[position]
                    val page = if (photo.isVideo) {
                        VideoView(container.context).apply {
                            setMediaController(MediaController(container.context))
                            setVideoURI(Uri.parse(photo.uri))
                            // The pager can create neighbouring pages ahead of time, so this check
                            // keeps those videos from starting on their own.
                            if (position == start) start()
                        }
                    } else {
                        ImageView(container.context).apply {
                            Glide.with(this@PhotoPreviewActivity).load(photo.uri).into(this)
                            setOnClickListener { finish() }
                        }
                    }
                    container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    return page
                }

                override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                    container.removeView(obj as View)
                }
            }
            addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    // Pausing every VideoView child, not just the previous page, also covers
                    // offscreen pages the pager keeps alive.
                    children.filterIsInstance<VideoView>().forEach { it.pause() }
                }
            })
            // Set after the adapter so the pager opens on the start page.
            currentItem = start
        })
    }
}
