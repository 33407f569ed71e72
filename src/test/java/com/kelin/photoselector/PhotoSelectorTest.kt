/*
 * Robolectric test of single-photo picking through PhotoSelector. The request must be a
 * GET_CONTENT intent. One request is answered with a file URI and one is cancelled. The answered
 * one must come back as a photo whose uri reads back the written bytes, and the cancelled one as
 * null.
 */
package com.kelin.photoselector

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.kelin.photoselector.model.PhotoImpl
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PhotoSelectorTest {

    @Test
    fun pickedPhotoComesBackToItsCallerAndCancelGivesNull() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        PhotoSelector.init(activity, "com.obrinor.business.fileProvider", true)
        val picked = File.createTempFile("picked", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val results = mutableListOf<PhotoImpl?>()

        PhotoSelector.openPhotoSelectorSingle(activity) { results += it }
        // The intent is taken from the started-for-result queue, so it can be answered through
        // receiveResult.
        val request = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_GET_CONTENT, request.action)
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))

        PhotoSelector.openPhotoSelectorSingle(activity) { results += it }
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)

        // There must be exactly two entries: the cancel must still call back, with null, rather
        // than be dropped.
        assertEquals(2, results.size)
        assertArrayEquals(byteArrayOf(1, 2, 3), File(results[0]!!.uri).readBytes())
        assertNull(results[1])
    }
}
