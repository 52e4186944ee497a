package start

import android.app.Activity
import android.os.Looper
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.geometry.Offset
import org.robolectric.RuntimeEnvironment
import com.ys.driver.common.protocol.YsProtoCrcCmd
import com.ys.testsupport.BoardStandIn
import com.ys.testsupport.DeviceStorage
import com.ys.testsupport.PayServerStandIn
import com.ys.vending.common.viewmodel.InitConfigViewModel
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

/**
 * The start of the vending program, doing its host's part and no more: Robolectric creates the Application that
 * the manifest names, this starts the launcher activity the manifest declares, runs the main looper, prints what
 * the screen shows and writes target/vending-start.png. The screen runs endless animations, so frames are drawn
 * only as the clock is moved on (two seconds per step). With -Dstart.taps="text;text;..." it taps, one per step,
 * (touches) the element showing each text, as a user would, and prints the screen after each tap. With -Dstart.board=true a
 * vending board stand-in (a socat pty) is connected and chosen as serial port 1 on the first-start setup, as its
 * selection dialog would. The pay server app is the stand-in that answers unpaid.
 * Not a test: the default test run leaves it out.
 * Run: mvn -B test -Dtest=VendingStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w540dp-h960dp", shadows = [PayServerStandIn.InstalledWithApp::class])
class VendingStart {
    init { DeviceStorage.mount() }

    private fun run(seconds: Int) = repeat(seconds * 10) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(10)
    }

    /** Touches (down, then up) the middle of the element that shows [text], as a finger would. */
    private fun tap(text: String): Boolean {
        val window = ScreenDump.windows().reversed().firstOrNull { find(it, text) != null } ?: return false
        val at = find(window, text)!!
        val time = android.os.SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            val event = MotionEvent.obtain(time, time + 50, action, at.x, at.y, 0)
            window.dispatchTouchEvent(event)
            event.recycle()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
        return true
    }

    /** The window position of the middle of the view or Compose element showing [text]. */
    private fun find(view: View, text: String): Offset? {
        if (view is RootForTest) find(view.semanticsOwner.unmergedRootSemanticsNode, text)?.let { return it.boundsInWindow.center }
        if (view is TextView && view.isShown && view.text.toString() == text) {
            val xy = IntArray(2).also { view.getLocationInWindow(it) }
            return Offset(xy[0] + view.width / 2f, xy[1] + view.height / 2f)
        }
        return if (view is ViewGroup) (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) } else null
    }

    private fun find(node: SemanticsNode, text: String): SemanticsNode? =
        if (node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true) node
        else node.children.firstNotNullOfOrNull { find(it, text) }

    @Test
    fun start() {
        val context = RuntimeEnvironment.getApplication()
        println("APPLICATION " + context.javaClass.name)
        ShadowChoreographer.setPaused(true)
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val activityClass = Class.forName(launch.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(activityClass, launch).setup().get()
        run(2)
        // the board answers a status query with "idle, no fault" and confirms every other command by echoing it
        val board = if (System.getProperty("start.board") != "true") null else BoardStandIn("start").start().serve {
            val reply = if (it[3].toInt() == 0x00) byteArrayOf(0, 0, 0, 0) else it.copyOfRange(6, it.size - 3)
            YsProtoCrcCmd.getCmd((it[3].toInt() or 0x80).toByte(), it[4], it[5], reply)
        }
        if (board != null) InitConfigViewModel.instance.configDatas[14].value = board.devicePath
        for (text in System.getProperty("start.taps", "").split(";").filter { it.isNotBlank() }) {
            println("TAP $text: " + tap(text))
            run(2)
            org.robolectric.shadows.ShadowToast.getTextOfLatestToast()?.let { println("TOAST $it") }
            ScreenDump.windows().forEach { w -> println("WINDOW"); ScreenDump.texts(w).forEach { println("  | $it") } }
        }
        run(2)
        ScreenDump.show(activity, "target/vending-start.png")
        board?.close()
    }
}
