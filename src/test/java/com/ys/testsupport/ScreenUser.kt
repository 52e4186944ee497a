/*
 * Drives the program's screens the way a person would, on Robolectric with a paused main looper
 * and Choreographer, so that frames and posted work advance only when run moves the clock. Lookups
 * go from ScreenDump.windows(), where the topmost window is last, into Compose semantics trees or
 * classic TextViews. Taps and drags resolve a text to a window-relative centre and then hand it to
 * press, which sends the touch events and runs the clock. startProgram pauses the Choreographer
 * and records each controller it builds. closeAll must run after every test to destroy those
 * activities and unpause the Choreographer, because their windows would otherwise stay on the
 * screen for the next test. The flow helpers chain start, setup, login and menu navigation, and
 * each checks the screen texts before moving on.
 */
package com.ys.testsupport

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.ys.vending.MainAct
import com.ys.vending.common.viewmodel.InitConfigViewModel
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import start.ScreenDump
import java.time.Duration

/**
 * A user at the program's screens (every window shown: the activity's, dialogs above it): looks for texts,
 * touches and drags what shows them, types into fields. The screens run endless animations, so frames are drawn
 * only as the clock is moved on ([run]); the main looper is paused until then.
 */
object ScreenUser {
    /** Moves the clock on [ms] in steps of 100 ms, drawing frames. */
    fun run(ms: Long = 1000) = repeat((ms / 100).toInt()) {
        // Runs every task due within the next 100 ms of clock time, frames included; the integer
        // division above means run(250) advances only 200 ms and run(50) advances nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // Lets real time pass as well, so work on other threads can progress alongside the
        // simulated clock.
        Thread.sleep(5)
    }

    /**
     * Collects the texts of every shown window, bottom window first.
     */
    fun texts() = ScreenDump.windows().flatMap { ScreenDump.texts(it) }

    /** Runs the clock until [cond] holds, at most [ms] of real time. */
    fun waitUntil(ms: Long = 10000, cond: () -> Boolean): Boolean {
        // The limit counts real time, not clock time, so one call may advance the clock by much
        // more or less than ms.
        val end = System.currentTimeMillis() + ms
        // The condition is checked before any clock runs, so a condition that already holds
        // returns true at once without drawing a frame.
        while (!cond()) {
            if (System.currentTimeMillis() > end) return false
            // Each pass that fails the check advances 200 ms of clock time (two frames of 100 ms).
            run(200)
        }
        return true
    }

    /** Runs the clock until some window shows [text] (whole or as part), at most [ms] of real time. */
    fun waitText(text: String, ms: Long = 10000) = waitUntil(ms) { texts().any { it.contains(text) } }

    /** The visible element showing [text] in [view]: exactly, else as the start of its text. */
    private fun at(view: View, text: String): Offset? = when (view) {
        is RootForTest -> {
            // Searches depth first, and each node is checked before its children; a node of zero
            // width is skipped but its children are still searched.
            fun find(n: SemanticsNode, exact: Boolean): SemanticsNode? =
                if (n.boundsInWindow.width > 0 && n.config.getOrNull(SemanticsProperties.Text)
                        ?.any { if (exact) it.text == text else it.text.startsWith(text) } == true) n
                else n.children.firstNotNullOfOrNull { find(it, exact) }
            // Searches the unmerged tree so each Text sits on its own node rather than being
            // folded into its parent's; the RootForTest branch is checked before ViewGroup, so a
            // Compose root is searched through semantics and not through its child views.
            val root = view.semanticsOwner.unmergedRootSemanticsNode
            (find(root, true) ?: find(root, false))?.boundsInWindow?.center
        }
        is TextView -> if (view.isShown && view.text.toString() == text) {
            // Window coordinates are used to match press, which dispatches the touch to the
            // window's root view.
            val xy = IntArray(2).also { view.getLocationInWindow(it) }
            // A TextView matches only its whole text, unlike the Compose branch above, which also
            // accepts a prefix.
            Offset(xy[0] + view.width / 2f, xy[1] + view.height / 2f)
        } else null
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { at(view.getChildAt(it), text) }
        else -> null
    }

    /** Touches the element showing [text] in the topmost window that shows it and moves the finger [dy] px. */
    private fun touch(text: String, dy: Float) {
        // Set inside the predicate below; firstOrNull stops at the first window that matches, so
        // the value left here belongs to that window.
        var where: Offset? = null
        // Reversing the list makes the search run top-down, so a dialog's element wins over the
        // same text in the activity behind it.
        val window = ScreenDump.windows().reversed().firstOrNull { where = at(it, text); where != null }
            ?: throw AssertionError("no \"$text\" on the screen: ${texts()}")
        // The finger moves only vertically.
        press(where!!, Offset(0f, dy), window)
    }

    /** Touches [window] (the topmost) at [at] and moves the finger by [by] before lifting it. */
    fun press(at: Offset, by: Offset = Offset.Zero, window: View = ScreenDump.windows().last()) {
        // The down time anchors every event of this gesture.
        val down = SystemClock.uptimeMillis()
        fun send(action: Int, time: Long, moved: Offset) {
            // A single pointer with no meta state, offset from the start point by the distance
            // moved so far.
            val event = MotionEvent.obtain(down, time, action, at.x + moved.x, at.y + moved.y, 0)
            window.dispatchTouchEvent(event)
            event.recycle()
            // Gives the dispatched event 10 ms of clock time to be handled before the next one is
            // sent.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        }
        // The gesture starts with the finger down at the start point.
        send(MotionEvent.ACTION_DOWN, down, Offset.Zero)
        // Moves only when a distance is given, in ten equal steps 10 ms apart; for by = (0, 100)
        // the finger reaches y+10, y+20 and so on up to y+100.
        for (step in 1..10) if (by != Offset.Zero) send(MotionEvent.ACTION_MOVE, down + step * 10, by * (step / 10f))
        // The finger lifts 150 ms after the press, at the final offset.
        send(MotionEvent.ACTION_UP, down + 150, by)
        // Lets the click handler and any transition it starts settle.
        run(300)
    }

    /** The elements of [view]'s screens that are [wanted], in order. */
    fun nodes(view: View, wanted: (SemanticsNode) -> Boolean): List<SemanticsNode> = when (view) {
        is RootForTest -> buildList {
            // Visits in pre-order, a parent before its children, which gives the order of the
            // returned list.
            fun walk(n: SemanticsNode) { if (wanted(n)) add(n); n.children.forEach(::walk) }
            // Uses the unmerged tree, so nodes that would merge into a parent are still visited
            // one by one.
            walk(view.semanticsOwner.unmergedRootSemanticsNode)
        }
        is ViewGroup -> (0 until view.childCount).flatMap { nodes(view.getChildAt(it), wanted) }
        else -> emptyList()
    }

    /** Where the elements described as [description] (drawn without text) are in the topmost window, in order. */
    fun drawn(description: String): List<Rect> = nodes(ScreenDump.windows().last()) {
        // ContentDescription holds a list of strings, so this needs an entry equal to description,
        // not one that merely contains it.
        it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(description) == true
    }.map { it.boundsInWindow }

    /**
     * Searches a whole text first and then a prefix; fails with the screen's texts when no window
     * shows it.
     */
    fun tap(text: String) = touch(text, 0f)

    /**
     * A positive dy drags the finger down the screen and a negative one drags it up.
     */
    fun drag(text: String, dy: Float) = touch(text, dy)

    /** Types [text] into the [index]-th text field of the topmost window that has one. */
    fun type(text: String, index: Int = 0) {
        // Only nodes that expose SetText count as fields; windows are searched top-down and only
        // the first one that has a field is used.
        val field = ScreenDump.windows().reversed().map { window -> nodes(window) { it.config.getOrNull(SemanticsActions.SetText) != null } }
            .first { it.isNotEmpty() }[index]
        // Replaces the field's whole text at once through the semantics action instead of sending
        // key presses.
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        // Lets recomposition and any validation that follows the text change run.
        run(300)
    }

    /**
     * Kept so closeAll can tear down every activity this object started.
     */
    private val started = mutableListOf<ActivityController<MainAct>>()

    /** Ends the activities started (their windows would stay among the shown ones for the next test). */
    fun closeAll() {
        // runCatching lets every controller get its teardown even when one lifecycle step throws.
        started.forEach { runCatching { it.pause().stop().destroy() } }
        started.clear()
        // Undoes the pause set in startProgram so later tests draw frames normally.
        ShadowChoreographer.setPaused(false)
    }

    /** The launcher activity started as the host starts it, run until it shows the setup or the shop. */
    fun startProgram(): ActivityController<MainAct> {
        // The app's launcher intent is used, so the activity starts with the same action and
        // category the home screen would send.
        val app = RuntimeEnvironment.getApplication()
        // Set before the activity is built, so that frames are drawn only when run advances the
        // clock.
        ShadowChoreographer.setPaused(true)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // setup() takes the activity through create, start and resume; the controller is recorded
        // before the wait, so closeAll can tear it down even when the check fails.
        val activity = Robolectric.buildActivity(MainAct::class.java, launch).setup().also { started += it }
        // Either text shows the start is done: "Next step" is the first-start setup and "goods 1
        // name" is the shop's first item.
        check(waitUntil(20000) { texts().any { it == "Next step" || it == "goods 1 name" } }) { "start: ${texts()}" }
        return activity
    }

    /** From the setup ([onSetup] done there, saved on the board at [boardPath]) or the shop to the back-office login. */
    fun toLogin(boardPath: String, onSetup: () -> Unit = {}) {
        // The setup is shown only on a first start; otherwise the shop is already up.
        if (texts().any { it == "Next step" }) {
            onSetup()
            // the board's port, as the setup's port dialog chooses it
            InitConfigViewModel.instance.configDatas[14].value = boardPath
            // Saving the setup leads on to the shop.
            tap("Next step")
        }
        // Up to 20 s of real time is allowed for the program to start the shop after the setup.
        check(waitText("goods 1 name", 20000)) { "shop: ${texts()}" }
        // The back-office login opens only after this repeated tap on the machine id.
        repeat(7) { tap("Machine ID") }
        // Fails with the screen's texts when the login screen doesn't appear.
        check(waitText("Login password")) { "login: ${texts()}" }
    }

    /** The password typed and the login touched. */
    fun login(password: String) {
        // Fills the topmost window's first text field.
        type(password)
        tap("Login")
    }

    /** The program's start to the back-office home: 7 taps on the machine id, the default password. */
    fun startIntoBackOffice(boardPath: String, onSetup: () -> Unit = {}): ActivityController<MainAct> {
        // Tears down through closeAll like any activity from startProgram.
        val activity = startProgram()
        toLogin(boardPath, onSetup)
        login("888888")
        // This text confirms the back-office home is shown.
        check(waitText("Replenishment Operation")) { "home: ${texts()}" }
        run(2000) // the login screen fades out
        return activity
    }

    /** The menu entry [menu], then its item [item]. */
    fun open(menu: String, item: String) {
        // Each tap fails when its text is not on the screen.
        tap(menu)
        // The item is searched again from the topmost window, so one that opens as a dialog over
        // the menu is found.
        tap(item)
        run(1000)
    }
}
