package com.ys.vending

import android.os.Looper
import com.ys.service.config.YsDataStore
import com.ys.testsupport.DeviceStorage
import com.ys.vending.common.YsApp
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import start.ScreenDump
import java.time.Duration

/**
 * The program's start as its host runs it: YsApp from the manifest, then the launcher activity MainAct. On a
 * machine never set up, the shopping screen shows the first-start setup.
 * The screen runs endless animations (marquee, shimmer): frames are only drawn as the test moves the clock.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainActStartTest {
    companion object {
        @BeforeClass @JvmStatic
        fun mountStorage() { DeviceStorage.mount() }
    }

    @After
    fun tearDown() {
        // The Choreographer pause is global; if it stayed paused, later tests would draw no
        // frames.
        ShadowChoreographer.setPaused(false)
        // Clears the stored settings so later tests start from a machine never set up.
        YsDataStore.clearData()
    }

    @Test
    fun freshMachineStartsIntoTheFirstStartSetup() {
        // An empty store is what makes the machine count as never set up.
        YsDataStore.clearData()
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is YsApp)
        // Paused before the activity starts, so the endless animations draw only as idleFor moves
        // the clock.
        ShadowChoreographer.setPaused(true)
        // The launcher's own intent; !! fails if the manifest declares no launcher activity.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val activity = Robolectric.buildActivity(MainAct::class.java, launch).setup().get()
        var texts = emptyList<String>()
        // Bounded to 5 s of wall time; each pass runs 100 ms of looper time, then reads the
        // screen's texts.
        val end = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            texts = ScreenDump.texts(activity.window.decorView)
            if (texts.any { it.contains("主板类型") }) break
        }
        // Printed so a failing run shows what the screen held.
        println("SCREEN $texts")
        assertTrue("setup shown: $texts", texts.any { it.contains("主板类型") })
        assertTrue(texts.any { it.contains("Next step") })
    }
}
