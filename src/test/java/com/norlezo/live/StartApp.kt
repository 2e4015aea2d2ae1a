/*
 * Runs the app once through its first ten seconds, following each started activity, then prints
 * the visible texts and renders the window's decor view into a PNG.
 */
package com.norlezo.live

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The start: starts the replacement site (stubs/site), opens the manifest's TV launcher activity in
 * the app's Application the way a TV does, lets it run through its first seconds (following each
 * activity it starts), then prints which activity shows and the texts on screen, and saves a picture
 * of the screen to target/start-screen.png. Run it with the README's start command; it is not one of
 * the tests.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class StartApp {
    @Test
    fun start() {
        println("Site: ${TestSite.site.baseUrl}")
        val app = AppDriver()
        var activity = app.start()
        // SECONDS * 10 steps of 100 milliseconds make ten seconds of virtual time. The short real
        // sleep lets work on other threads catch up between steps.
        repeat(SECONDS * 10) {
            app.advance(Duration.ofMillis(100))
            Thread.sleep(20)
            // Only intents with an explicit component are followed, so an implicit intent leaves
            // the current activity in place.
            if (shadowOf(activity).peekNextStartedActivity()?.component != null) activity = app.next()
        }
        val root = activity.window.decorView
        println("Showing: ${activity.javaClass.name}")
        texts(root).forEach { println("  text: $it") }
        // Width and height are kept at one or more, because createBitmap rejects a zero size and
        // the view may not be laid out.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/start-screen.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen picture: ${file.absolutePath}")
    }

    /**
     * Collects non-blank texts depth-first. A view that is not visible is skipped together with
     * its whole subtree.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private companion object {
        const val SECONDS = 10
    }
}
