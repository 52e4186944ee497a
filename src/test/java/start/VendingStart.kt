package start

import android.app.Activity
import android.app.Service
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.ys.service.config.YsDataManager
import com.ys.testsupport.BoardStandIn
import com.ys.testsupport.DeviceStorage
import com.ys.testsupport.MdbServiceStandIn
import com.ys.testsupport.PayServerStandIn
import com.ys.testsupport.PlatformServerStandIn
import com.ys.testsupport.SpringBoard
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import kotlin.math.abs

/**
 * The start of the vending program, doing its host's part and no more: Robolectric creates the Application that
 * the manifest names, this starts the launcher activity the manifest declares, runs the main looper, prints what
 * the screen shows and writes target/vending-start.png. The screen is the machine's: portrait 1080 x 1920, laid
 * out as the program's 1080 x 1920 design. It runs endless animations, so frames are drawn only as the clock is
 * moved on (two seconds per step).
 * With -Dstart.taps="entry;entry;..." it plays the user, one entry per step, and prints the screen after each:
 * "text" touches the element showing that text (if none, the first whose text begins with it), "text*7" touches it
 * seven times in quick succession, "=text" types text into the field that has the focus (else the screen's first
 * field, touched first), "@x,y" touches that point of the screen (controls drawn without text, such as switches),
 * "@x,y,toY" drags the finger from that point up or down to toY (a scroll), "@x,y,toX,toY" to that point, "a~b"
 * turns the wheel showing a in its middle row until b is there, "+2" puts coins worth 2 into the coin acceptor (the
 * MDB service stand-in reports them in its live data, as the service does). The activities and services the
 * program starts are started as the host starts them (a service created once, then given each start), and an
 * activity is closed when it finishes.
 * With -Dstart.board=true a vending board stand-in (a socat pty, linked as /dev/ttyVB0 before the program lists the
 * serial ports) answers as a 5001 spring board, and the start chooses it as serial port 1 on the first-start setup
 * through that setting's dialog, as a user would (-Dstart.boardFault=3: the board reports fault code 3). The pay
 * server app is the stand-in that answers unpaid; the program's settings point its platform and MDB clients at the
 * platform server and MDB service stand-ins.
 * Not a test: the default test run leaves it out.
 * Run: mvn -B test -Dtest=VendingStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1080dp-h1920dp-port-mdpi", shadows = [PayServerStandIn.InstalledWithApp::class])
class VendingStart {
    companion object {
        /**
         * Null unless -Dstart.board=true, so every board step below is skipped.
         */
        private val board = if (System.getProperty("start.board") == "true") BoardStandIn("start", "/dev/ttyVB0") else null

        /**
         * Runs before the program starts, so the pty link exists when the program lists the serial
         * ports. The fault code defaults to 0.
         */
        @BeforeClass @JvmStatic
        fun connectBoard() { board?.start()?.serve(handler = SpringBoard().apply { errCode = Integer.getInteger("start.boardFault", 0) }) }

        @AfterClass @JvmStatic
        fun disconnectBoard() { board?.close() }
    }

    init { DeviceStorage.mount() }

    /** The operator's platform server and the local MDB cash/card service, on loopback. */
    private val platform = PlatformServerStandIn()
    private val mdb = MdbServiceStandIn()

    /** The coin acceptor takes coins worth [amount]: the MDB service reports them in its next live data (false: none asked). */
    private fun insertCash(amount: String) = mdb.channel != null && mdb.insertCoins(amount)

    /** The activities the program started (the host starts them, and closes them when they finish). */
    private val started = ArrayList<ActivityController<Activity>>()

    /**
     * Finished activities are closed first, as the host would. At most one queued activity is then
     * started per call; any others wait for a later call.
     */
    private fun startAndClose() {
        // filter returns a new list, so removing from started inside forEach does not disturb the
        // iteration.
        started.filter { it.get().isFinishing }.forEach { it.pause().stop().destroy(); started.remove(it) }
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: return
        // An intent without a component (implicit) starts nothing here.
        @Suppress("UNCHECKED_CAST")
        intent.component?.let { started.add(Robolectric.buildActivity(Class.forName(it.className) as Class<Activity>, intent).setup()) }
    }

    /**
     * Each step moves the looper clock 100 ms; for example, run(2) is 20 steps, or two seconds of
     * program time and about 200 ms of real sleep.
     */
    private fun run(seconds: Int) = repeat(seconds * 10) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // Services started by this step's tasks run before the clock moves on.
        runStartedServices()
        Thread.sleep(10)
    }

    /** The program's own services it started, run as the host runs them: each created once, then given every start. */
    private val services = mutableMapOf<String, ServiceController<out Service>>()
    private var starts = 0

    /**
     * Drains the queue until it gives null. Services of other packages are left out and never
     * created.
     */
    private fun runStartedServices() = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedService }
        .filter { it.component?.packageName == RuntimeEnvironment.getApplication().packageName }.forEach { intent ->
        @Suppress("UNCHECKED_CAST")
        val service = services.getOrPut(intent.component!!.className) {
            // A service is created once per class name; later starts reuse the same controller.
            Robolectric.buildService(Class.forName(intent.component!!.className) as Class<Service>, intent).create()
        }
        // Start ids rise by one across all services, starting at 1.
        service.withIntent(intent).startCommand(0, ++starts)
    }

    /** Sends one touch event at [at] (window position) to [window], then runs the main looper for [ms]. */
    private fun touch(window: View, action: Int, down: Long, at: Offset, ms: Long) {
        // Every event of one gesture shares the down time, as a real gesture's events do.
        val event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, at.x, at.y, 0)
        window.dispatchTouchEvent(event)
        // The event is recycled only after dispatch has finished with it.
        event.recycle()
        // Running the looper after each event lets the UI handle it before the next event arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    }

    /** Touches (down, then up) [window] at [at], as a finger would. */
    private fun touch(window: View, at: Offset) {
        val down = SystemClock.uptimeMillis()
        touch(window, MotionEvent.ACTION_DOWN, down, at, 50)
        touch(window, MotionEvent.ACTION_UP, down, at, 50)
    }

    /** Touches the middle of the element showing [text] (else of the first whose text begins with it). */
    private fun tap(text: String): Boolean {
        // Exact matches in every window are tried before any prefix match, so an exact match in a
        // lower window wins over a prefix match in the top one.
        for (exact in listOf(true, false)) {
            // Windows are listed in the order they were added, so reversing puts the topmost
            // window (a dialog) first.
            val window = ScreenDump.windows().reversed().firstOrNull { find(it, text, exact) != null } ?: continue
            touch(window, find(window, text, exact)!!)
            return true
        }
        return false
    }

    /** Drags the finger on [window] from [from] to [to] and holds it there a moment before lifting it. */
    private fun drag(window: View, from: Offset, to: Offset) {
        val down = SystemClock.uptimeMillis()
        touch(window, MotionEvent.ACTION_DOWN, down, from, 16)
        // Ten moves in 10% steps; for example, a drag from y 1000 to 700 passes 970, 940 and so on
        // down to 700.
        for (step in 1..10) touch(window, MotionEvent.ACTION_MOVE, down, from + (to - from) * (step / 10f), 16)
        // The final hold leaves no speed at the lift, so a list stops where it was dragged instead
        // of flinging on.
        touch(window, MotionEvent.ACTION_MOVE, down, to, 100)
        touch(window, MotionEvent.ACTION_UP, down, to, 16)
    }

    /**
     * On a wheel picker showing the first of [shown] found in its middle row, turns the wheel (one drag each,
     * three rows at most) until [wanted] is in the middle row.
     */
    private fun turnWheel(wanted: String, vararg shown: String): Boolean {
        // The last window is the topmost one, where the picker's dialog is.
        val window = ScreenDump.windows().last()
        val middle = shown.firstNotNullOfOrNull { node(window, it) } ?: return false
        val centre = middle.positionInWindow + Offset(middle.size.width / 2f, middle.size.height / 2f)
        repeat(30) {
            val row = node(window, wanted)
            // If wanted is not on screen, the drag moves three rows. For example, with a row
            // centre 120 px below the middle, the drag goes from 960 to 840.
            val dy = if (row == null) 3f * middle.size.height else row.positionInWindow.y + row.size.height / 2f - centre.y
            // Within half a row of the middle counts as selected.
            if (abs(dy) < middle.size.height / 2f) return true
            drag(window, centre, Offset(centre.x, centre.y - dy))
            // Lets the wheel settle before the rows are measured again.
            run(1)
        }
        return false
    }

    /** Types [text] into the field that has the focus, else into the first field shown (touching it first). */
    private fun type(text: String): Boolean {
        val window = ScreenDump.windows().last()
        // Compose text fields are recognised by their insert-text action.
        val fields = views(window).filterIsInstance<RootForTest>().flatMap { nodes(it.semanticsOwner.unmergedRootSemanticsNode) }
            .filter { SemanticsActions.InsertTextAtCursor in it.config }
        val edits = views(window).filterIsInstance<EditText>()
        if (fields.isEmpty() && edits.isEmpty()) return false
        val focused = fields.firstOrNull { it.config.getOrNull(SemanticsProperties.Focused) == true } ?: edits.firstOrNull { it.isFocused }
        val field = focused ?: fields.firstOrNull()?.also { touch(window, it.boundsInWindow.center) } ?: edits.first().also { it.requestFocus() }
        // selectionStart is -1 when there is no selection; in that case the text goes in at
        // position 0.
        if (field is EditText) field.text.insert(field.selectionStart.coerceAtLeast(0), text)
        else return (field as SemanticsNode).config[SemanticsActions.InsertTextAtCursor].action?.invoke(AnnotatedString(text)) == true
        return true
    }

    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }

    /** The Compose element showing [text] in [view]'s window. */
    private fun node(view: View, text: String): SemanticsNode? =
        views(view).filterIsInstance<RootForTest>().firstNotNullOfOrNull { find(it.semanticsOwner.unmergedRootSemanticsNode, text, true) }

    private fun shows(shown: CharSequence, text: String, exact: Boolean) = if (exact) shown == text else shown.startsWith(text)

    /** The window position of the middle of the view or Compose element showing [text] (or a text beginning with it). */
    private fun find(view: View, text: String, exact: Boolean): Offset? {
        if (view is RootForTest) find(view.semanticsOwner.unmergedRootSemanticsNode, text, exact)?.let { return it.boundsInWindow.center }
        if (view is TextView && view.isShown && shows(view.text.toString(), text, exact)) {
            // Window coordinates, because touches are dispatched to the window.
            val xy = IntArray(2).also { view.getLocationInWindow(it) }
            return Offset(xy[0] + view.width / 2f, xy[1] + view.height / 2f)
        }
        return if (view is ViewGroup) (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text, exact) } else null
    }

    private fun find(node: SemanticsNode, text: String, exact: Boolean): SemanticsNode? =
        if (node.config.getOrNull(SemanticsProperties.Text)?.any { shows(it.text, text, exact) } == true) node
        else node.children.firstNotNullOfOrNull { find(it, text, exact) }

    private fun printWindows() = ScreenDump.windows().forEach { w -> println("WINDOW"); ScreenDump.texts(w).forEach { println("  | $it") } }

    @Test
    fun start() {
        val context = RuntimeEnvironment.getApplication()
        println("APPLICATION " + context.javaClass.name)
        // the program's settings point its platform and MDB clients at the stand-ins on this machine
        YsDataManager.setServerIp(platform.host)
        YsDataManager.setPortNumber(platform.port.toString())
        YsDataManager.setMdbServiceIp(mdb.host)
        YsDataManager.setMdbServicePort(mdb.port.toString())
        // With frames held until the clock moves, idling cannot spin forever on the endless
        // animations.
        ShadowChoreographer.setPaused(true)
        // Throws if the manifest declares no launcher activity.
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val activityClass = Class.forName(launch.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(activityClass, launch).setup().get()
        run(2)
        if (board != null) {
            // serial port 1 on the first-start setup: its value opens the port list (on the value, or on the first
            // entry when the value is not a port here), the wheel turns to the board
            println("TAP /dev/ttyS1: " + tap("/dev/ttyS1"))
            run(2)
            // Returns false when neither "/dev/ttyS1" nor "NONE" is shown in a middle row.
            println("BOARD ${board.devicePath}: " + turnWheel(board.devicePath, "/dev/ttyS1", "NONE"))
            println("TAP CONFIRM: " + tap("CONFIRM"))
            run(2)
            printWindows()
        }
        // Blank entries are skipped, so a trailing ";" does no harm.
        for (entry in System.getProperty("start.taps", "").split(";").filter { it.isNotBlank() }) {
            // The greedy group takes the last "*"; for example, "a*b*3" taps "a*b" three times.
            val times = Regex("(.*)\\*(\\d+)").matchEntire(entry)
            // Checked only after the "=", "@", "+" and "*n" forms, so "=a~b" types the text "a~b".
            val wheel = Regex("(.+)~(.+)").matchEntire(entry)
            println("TAP $entry: " + when {
                entry.startsWith("=") -> type(entry.substring(1))
                // A coordinate that is not a number throws and ends the run. Three values give a
                // vertical drag; four give a drag to that point.
                entry.startsWith("@") -> entry.substring(1).split(",").map { it.toFloat() }.let {
                    if (it.size > 2) drag(ScreenDump.windows().last(), Offset(it[0], it[1]), if (it.size > 3) Offset(it[2], it[3]) else Offset(it[0], it[2]))
                    else touch(ScreenDump.windows().last(), Offset(it[0], it[1])); true }
                entry.startsWith("+") -> insertCash(entry.substring(1))
                // all() stops at the first tap that finds nothing.
                times != null -> (1..times.groupValues[2].toInt()).all { tap(times.groupValues[1]) }
                wheel != null -> turnWheel(wheel.groupValues[2], wheel.groupValues[1])
                else -> tap(entry)
            })
            run(1)
            // Between the two runs, so a newly started activity is drawn before the screen is
            // printed.
            startAndClose()
            run(1)
            ShadowToast.getTextOfLatestToast()?.let { println("TOAST $it") }
            printWindows()
        }
        run(2)
        ScreenDump.show(activity, "target/vending-start.png")
        platform.stop()
        mdb.stop()
    }
}
