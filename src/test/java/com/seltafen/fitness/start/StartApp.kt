/*
 * Runs the app's launcher activity, or a named one, inside Robolectric so its screen can be
 * inspected without a device. start builds the intent from system properties and sets the activity
 * up, then settles the main looper. It may then tap a view by its text and settle again. Finally
 * it prints every visible text and renders the decor view to a PNG.
 */
package com.seltafen.fitness.start

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The start command (see README): starts the launcher activity, or -Dstart.activity=CLASS with
 * -Dstart.extras=key=value,key2=value2, lets it settle (then taps the view showing -Dstart.tap=TEXT,
 * e.g. a tab's title, and lets it settle again), prints the visible text of the screen and writes
 * target/start-NAME.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class StartApp {

    @Test
    fun start() {
        val context = RuntimeEnvironment.getApplication()
        // A blank property counts as unset. For an activity alias, targetActivity names the real
        // class, which is the name Class.forName needs.
        val name = System.getProperty("start.activity")?.takeIf { it.isNotBlank() }
            ?: context.packageManager.getActivityInfo(context.packageManager.getLaunchIntentForPackage(context.packageName)!!.component!!, 0)
                .let { it.targetActivity ?: it.name }
        val intent = Intent().setClassName(context, name)
        // Entries without "=" are dropped. The limit of 2 keeps any later "=" in the value, so
        // "a=b=c" gives key a and value "b=c".
        System.getProperty("start.extras")?.split(",")?.filter { it.contains("=") }?.forEach {
            val (key, value) = it.split("=", limit = 2)
            // "true" and "false" become booleans and whole numbers become ints, so "n=3" is put as
            // Int 3. Anything else, such as "3.5", stays a string.
            when {
                value == "true" || value == "false" -> intent.putExtra(key, value.toBoolean())
                value.toIntOrNull() != null -> intent.putExtra(key, value.toInt())
                else -> intent.putExtra(key, value)
            }
        }
        @Suppress("UNCHECKED_CAST")
        val controller = Robolectric.buildActivity(Class.forName(name) as Class<Activity>, intent).setup()
        settle()
        val activity = controller.get()
        val root = activity.window.decorView
        System.getProperty("start.tap")?.takeIf { it.isNotBlank() }?.let { text ->
            var view: View? = findText(root, text)
            while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
            view?.performClick()
            settle()
        }
        println("== $name")
        printText(root)
        // createBitmap rejects a zero width or height, so an unmeasured root still gets a 1×1
        // bitmap.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        // The bitmap is filled white first, so transparent areas show white in the PNG.
        bitmap.eraseColor(Color.WHITE)
        root.draw(Canvas(bitmap))
        // The file is named after the activity's simple class name.
        val file = File("target/start-${name.substringAfterLast('.')}.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== screenshot: ${file.absolutePath}")
    }

    /**
     * Forty rounds of 250 ms advance the main looper by ten seconds of simulated time. The 50 ms
     * of real sleep per round, about two seconds in all, leaves room for work on other threads.
     */
    private fun settle() = repeat(40) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
        Thread.sleep(50)
    }

    /**
     * The search is depth-first: hidden views and their subtrees are skipped, and the first exact
     * text match wins.
     */
    private fun findText(view: View, text: String): View? = when {
        !view.isShown -> null
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findText(view.getChildAt(it), text) }
        else -> null
    }

    private fun printText(view: View) {
        // Hidden views and everything below them are left out, and blank texts are not printed.
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) println(view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printText(view.getChildAt(i))
    }
}
