/*
 * `windows` reads the window manager's hidden list of root views by reflection, and `texts` walks
 * each one, reading plain TextViews and the semantics trees of Compose hosts. `show` prints the
 * activity's texts and those of any window above it. It then paints every window, at its screen
 * position, onto one bitmap the size of the activity's window and saves it as a PNG.
 */
package start

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import java.io.File
import java.io.FileOutputStream

/** Prints the texts an activity shows (views and Compose semantics) and writes a PNG of its window and those above it. */
object ScreenDump {
    /** The root views of every window shown (the activity's, then dialogs and popups above it). */
    fun windows(): List<View> {
        // The field holds every window's root view in the order added; callers take the last one
        // as the window shown on top.
        val global = Class.forName("android.view.WindowManagerGlobal")
        val views = global.getDeclaredField("mViews").apply { isAccessible = true }
            .get(global.getMethod("getInstance").invoke(null)) as List<*>
        // Drops windows that exist but are not visible.
        return views.filterIsInstance<View>().filter { it.isShown }
    }

    fun show(activity: Activity, png: String) {
        val root = activity.window.decorView
        println("SCREEN " + activity.javaClass.name + " " + root.width + "x" + root.height)
        texts(root).forEach { println("  | $it") }
        windows().filter { it !== root }.forEach { w -> println("WINDOW above"); texts(w).forEach { println("  | $it") } }
        // Creating a bitmap with zero width or height throws, so nothing is written before the
        // window has been laid out.
        if (root.width > 0 && root.height > 0) {
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            // the activity's window, then each window above it (dialogs, popups) where it is on the screen
            listOf(root).plus(windows().filter { it !== root }).forEach { w ->
                val xy = IntArray(2).also { w.getLocationOnScreen(it) }
                // Each window is shifted to where it sits on screen; anything beyond the activity
                // window's size is clipped.
                canvas.save(); canvas.translate(xy[0].toFloat(), xy[1].toFloat()); w.draw(canvas); canvas.restore()
            }
            // Creates the target directory when it does not exist.
            File(png).parentFile?.mkdirs()
            FileOutputStream(png).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("PNG " + File(png).absolutePath)
        }
    }

    fun texts(view: View): List<String> {
        val out = ArrayList<String>()
        when {
            view is RootForTest -> collect(view.semanticsOwner.unmergedRootSemanticsNode, out)
            view is TextView && view.text.isNotEmpty() -> out.add(view.text.toString())
        }
        // Recurses even below a Compose host, so views nested inside it are listed too.
        if (view is ViewGroup) for (i in 0 until view.childCount) out.addAll(texts(view.getChildAt(i)))
        return out
    }

    private fun collect(node: SemanticsNode, out: MutableList<String>) {
        node.config.getOrNull(SemanticsProperties.Text)?.forEach { out.add(it.text) }
        // Field contents are wrapped in brackets and content descriptions in angle brackets, which
        // sets them apart from plain text in the printout.
        node.config.getOrNull(SemanticsProperties.EditableText)?.let { out.add("[" + it.text + "]") }
        node.config.getOrNull(SemanticsProperties.ContentDescription)?.forEach { out.add("<$it>") }
        node.children.forEach { collect(it, out) }
    }
}
