/*
 * Launches MainActivity and waits for the first screen to fill. It then prints the text of every
 * node that has a Text property and draws the window into a PNG.
 */
package com.evvatia.cars

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import java.io.File
import org.junit.Test
import org.robolectric.annotation.GraphicsMode

/** The README's start: MainActivity on Robolectric against the server stand-in; prints the first screen's texts and saves it. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartExample : AppTest() {
    @Test
    fun start() {
        val scenario = launch()
        waitFor("Скины")
        // The sleep and the trivial waitUntil give late work such as image loads time, then idle
        // the looper once more.
        Thread.sleep(1000)
        waitUntil { true }
        compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text)).fetchSemanticsNodes()
            .forEach { println(it.config[SemanticsProperties.Text].joinToString()) }
        scenario.onActivity { activity ->
            val view = activity.window.decorView
            // Robolectric's native graphics mode, set on the class, is what makes view.draw
            // produce real pixels in this bitmap.
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            // The path is relative to the working directory, which must already contain a target
            // folder; PNG is lossless, so the quality argument of 100 has no effect.
            File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }
}
