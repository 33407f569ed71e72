/*
 * Runs the whole app under Robolectric against a freshly started StubServer and reports the screen
 * it reaches. The server's base URL is written to a system property before the first activity is
 * built, and the app starts either from its launcher intent or from the intent that
 * Navigator.jumpToMain records. A three-second loop then advances the main looper while real time
 * passes. Afterwards the visible texts of the activity and of any open dialog are printed. Both
 * windows are also drawn into one PNG.
 */
package com.obrinor.business

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.obrinor.stubserver.StubServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/**
 * The start (README): runs the app under Robolectric, its host, against the replacement server, through the real App
 * and the manifest's launcher activity; with `-Dstart=main`, MainActivity as Navigator.jumpToMain opens it. Prints the
 * texts on the screen it reaches and writes its screenshot to target/start.png. Not a test: surefire runs it only by name.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        val server = StubServer.start(0)
        // Set before any activity is built, so that code which reads this key while the app starts
        // gets the stub's address.
        System.setProperty(EnvConfig.KEY_API_BASE_URL, server.baseUrl)
        val app = ApplicationProvider.getApplicationContext<App>()
        val intent = if (System.getProperty("start") == "main") {
            // Under Robolectric the activity that jumpToMain starts is only recorded, so
            // nextStartedActivity returns its intent rather than a running activity.
            Navigator.jumpToMain(app)
            shadowOf(app).nextStartedActivity
        } else app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // The class is loaded by the name in the intent's component, and setup() creates, starts
        // and resumes it. A launch intent without a component fails here.
        val activity: Activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
        val end = System.currentTimeMillis() + 3000
        // This gives about sixty rounds in three seconds. Each round advances the main looper by
        // 50 ms of looper time and sleeps 50 ms, so work on other threads can post back before the
        // next idle.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(50)
        }
        // The activity's decor view always comes first. A dialog's window is added only when one
        // has been shown.
        val windows = listOfNotNull(activity.window.decorView, ShadowDialog.getLatestDialog()?.window?.decorView)
        println("Screen: ${activity.javaClass.name}")
        windows.forEach { root -> texts(root).forEach { println("  $it") } }
        val screen = windows.first()
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        windows.forEach { root ->
            canvas.save()
            // A window smaller than the screen is centred. For example, with a 1080 px screen and
            // an 800 px dialog, the dialog is drawn shifted 140 px right.
            canvas.translate((screen.width - root.width) / 2f, (screen.height - root.height) / 2f)
            root.draw(canvas)
            canvas.restore()
        }
        // The path is relative to the working directory, and the target directory must already
        // exist.
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: target/start.png")
        server.stop()
    }

    /**
     * Walks the views depth first, and a hidden view hides its whole subtree. Buttons and other
     * TextView subclasses count as text, and blank strings are dropped.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
