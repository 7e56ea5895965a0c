/*
 * Runs as a JUnit class under Robolectric, and its main method also lets it run as a plain
 * program. main runs the class through JUnitCore, prints each failure's trace and exits with
 * status 0 on success or 1 otherwise.
 */
package com.brinolor.portal

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import kotlin.system.exitProcess

/**
 * The start: opens the launcher activity in Robolectric against the server at BuildConfig.BASE_URL,
 * lets the network finish, prints the visible texts and writes a screenshot.
 * Not a *Test class, so surefire skips it; tools/start.sh runs it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppLauncher {
    @Test
    fun launch() {
        val activity = Robolectric.buildActivity(OnboardingActivity::class.java).setup().get()
        // The loop always runs the full 5 seconds, idling the main looper about every 100 ms,
        // rather than stopping when requests finish.
        val deadline = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(100)
        }
        val root = activity.window.decorView
        println("Screen of ${activity.javaClass.simpleName} against ${BuildConfig.BASE_URL}:")
        printTexts(root)
        // The output path comes from the screenshot system property, defaulting to
        // target/screenshot.png under the working directory.
        val out = File(System.getProperty("screenshot", "target/screenshot.png")).absoluteFile
        // The bitmap matches the decor view, whose size follows the 360x640 dp xhdpi qualifier in
        // @Config.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot ${root.width}x${root.height}: $out")
    }

    private fun printTexts(v: View) {
        // A view that is not shown hides its whole subtree, so recursion stops there.
        if (!v.isShown) return
        if (v is TextView && v.text.isNotBlank()) println("  " + v.text)
        if (v is ViewGroup) for (i in 0 until v.childCount) printTexts(v.getChildAt(i))
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val result = JUnitCore.runClasses(AppLauncher::class.java)
            result.failures.forEach { println(it.trace) }
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
