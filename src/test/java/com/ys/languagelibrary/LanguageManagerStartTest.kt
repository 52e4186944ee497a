package com.ys.languagelibrary

import android.app.AlarmManager
import android.app.Activity
import android.os.Looper
import android.os.Process
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.navigation.compose.rememberNavController
import com.ys.background.SdViewModel
import com.ys.background.screen.ShowFunction
import com.ys.languagelibrary.screen.LanguageManagerViewModel
import com.ys.service.config.YsDataManager
import com.ys.testsupport.DeviceStorage
import com.ys.vending.MainAct
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowProcess
import java.time.Duration

/**
 * The language manager as the program opens it: on the program's own start (YsApp), the back office's Android
 * system screen's language entry opens LanguageActivity; it shows in the program's language, again when opened
 * after the back office switched it, and its restart button restarts the program. Frames are drawn only as the
 * test moves the clock. It runs in a JVM of its own (isolated.13): the screen's view model lasts as long as the
 * process.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1920dp-h1080dp")
class LanguageManagerStartTest {
    /**
     * The test pauses the Choreographer; unpause it so frames draw again once the test ends.
     */
    @After
    fun tearDown() = ShadowChoreographer.setPaused(false)

    /**
     * Every semantics node of the activity's Compose content, each before its children; empty when
     * the view tree holds no Compose root.
     */
    private fun nodes(activity: Activity): List<SemanticsNode> {
        // Depth-first search of the view tree for the first view that is a Compose root.
        fun root(view: View): RootForTest? = view as? RootForTest
            ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { root(g.getChildAt(it)) } }
        fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }
        return root(activity.window.decorView)?.let { all(it.semanticsOwner.unmergedRootSemanticsNode) } ?: emptyList()
    }

    /**
     * A node's text parts joined with ", "; null when the node has no Text property.
     */
    private fun SemanticsNode.text() = config.getOrNull(SemanticsProperties.Text)?.joinToString { it.text }

    /** Moves the clock in 100 ms steps until [cond] holds (at most 10 s of real time, for the IO work). */
    private fun runUntil(what: String, shown: Activity, cond: () -> Boolean) {
        // A wall-clock deadline, not the looper's: idleFor only moves the paused main looper,
        // while the IO work runs on real threads.
        val end = System.currentTimeMillis() + 10000
        // Each pass moves the main looper 100 ms, then sleeps 20 ms so background threads can post
        // their results.
        while (!cond() && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(20) }
        // On a timeout the message lists the texts on screen.
        assertTrue(what + ": " + nodes(shown).mapNotNull { it.text() }, cond())
    }

    /** Taps the first clickable element at or after the one showing one of [texts]. */
    private fun tapFrom(activity: Activity, vararg texts: String) {
        val all = nodes(activity)
        // indexOfFirst gives -1 when no text matches and drop(-1) throws, so a missing label fails
        // here.
        val click = all.drop(all.indexOfFirst { it.text() in texts })
            .first { it.config.getOrNull(SemanticsActions.OnClick) != null }
        // Runs the click action directly, without a touch event.
        click.config[SemanticsActions.OnClick].action!!()
    }

    @Test
    fun opensInTheProgramsLanguageEachTimeAndItsRestartButtonRestartsTheProgram() {
        DeviceStorage.mount()
        val app = RuntimeEnvironment.getApplication()
        YsDataManager.setCurLanguage("zh")
        // From here on frames draw only when runUntil moves the clock.
        ShadowChoreographer.setPaused(true)

        // back office, Android system menu: the language entry's button
        SdViewModel.instance.curSubMenu.intValue = 71
        val office = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        office.setContent { ShowFunction(SdViewModel.instance, rememberNavController()) }
        // Either label passes, whichever language the back office is drawn in.
        runUntil("Android system screen shown", office) { nodes(office).any { it.text() in setOf("Language Management", "语言管理") } }
        tapFrom(office, "Language Management", "语言管理")
        // The tap only records the intent for LanguageActivity; the test starts the activity
        // itself below.
        val intent = shadowOf(office).nextStartedActivity
        assertEquals(LanguageActivity::class.java.name, intent.component!!.className)

        // opened in Chinese and closed, the program switched to English by the back office's picker, opened again
        val first = Robolectric.buildActivity(LanguageActivity::class.java, intent).setup()
        runUntil("shown in Chinese", first.get()) { nodes(first.get()).mapNotNull { it.text() }.containsAll(listOf("中文", "重启")) }
        // The first instance is destroyed before the switch, so the second open must read the
        // language afresh.
        first.pause().stop().destroy()
        SdViewModel.instance.setCurLanguage("en")
        val screen = Robolectric.buildActivity(LanguageActivity::class.java, intent).setup().get()
        runUntil("shown in English", screen) { nodes(screen).mapNotNull { it.text() }.containsAll(listOf("English", "Restart")) }
        // The view model is process-wide, so it is the same instance the destroyed first activity
        // used.
        val vm = LanguageManagerViewModel.getInstance()
        assertEquals("en", vm.curLanguage.value!!.languageCode)

        // Chinese chosen in the screen: a reload (English disabled and enabled again) keeps it
        vm.topSwitchLanguage(vm.useLanguageList.value.first { it.languageCode == "zh" })
        repeat(2) {
            // Each reload waits for its callback before the next starts, so the two reloads never
            // overlap.
            var done = false
            vm.updateLanguageEnabled(vm.existLanguageList.value.first { it.languageCode == "en" }) { done = true }
            runUntil("reloaded", screen) { done }
        }
        assertEquals("zh", vm.curLanguage.value!!.languageCode)

        // The screen's labels follow the chosen language only after recomposition.
        runUntil("shown in Chinese", screen) { "重启" in nodes(screen).mapNotNull { it.text() } }
        tapFrom(screen, "重启")
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        // The restart sets an AlarmManager alarm that launches MainAct; wait until it is set.
        runUntil("restart scheduled", screen) { alarms.peekNextScheduledAlarm() != null }
        val launch = shadowOf(alarms.nextScheduledAlarm!!.operation).savedIntent
        assertEquals(MainAct::class.java.name, launch.component!!.className)
        // Robolectric records the kill instead of ending the JVM.
        assertTrue("the process ended for the restart", ShadowProcess.wasKilled(Process.myPid()))
    }
}
