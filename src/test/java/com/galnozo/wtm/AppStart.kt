package com.galnozo.wtm

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The app's start under Robolectric, its host here (README: "Start the app"): starts the store
 * stand-in, opens the launcher activity, lets the first screen load, prints the texts it shows and
 * saves it as target/start.png.
 * Named so that the test run leaves it out; run it with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppStart {

    @Test
    fun start() {
        val server = TestStore.startServer()
        println("== store stand-in at ${server.url()} ==")
        val activity = TestStore.launch().get()
        TestStore.idleUntil("the first screen") { activity.findViewById<View>(R.id.home_progress).visibility != View.VISIBLE }
        val root = activity.window.decorView
        println("== ${activity.javaClass.simpleName}: texts shown ==")
        texts(root).forEach { println(it) }
        // The size comes from the laid-out window. The 360 by 640 dp qualifiers at xhdpi's two
        // pixels per dp give 720 by 1280.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val png = File("target/start.png")
        // PNG is lossless, so the quality of 100 is ignored.
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== screen saved to ${png.absolutePath} (${root.width}x${root.height}) ==")
        server.stop()
    }

    /**
     * Walks the tree depth-first. A view that isn't VISIBLE drops its whole subtree, TextView
     * subclasses such as buttons count, and null or blank texts are left out.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
