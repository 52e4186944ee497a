/*
 * Runs a repeating main-thread task of CoroutineManager with the main looper's clock advanced by
 * hand, so the runs fall at known times. The task must stay registered between runs, and after
 * cancelTask it must stop running and call onFinally exactly once.
 */
package com.ys.andoid

import android.app.Application
import android.os.Looper
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CoroutineManagerTest {
    /**
     * Advances the main looper's clock by ms and runs whatever falls due, so delays in tasks on
     * the main thread pass without real waiting.
     */
    private fun runMainFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun repeatingTaskStaysRegisteredUntilCancelledAndThenRunsOnFinallyOnce() {
        val manager = CoroutineManager("test")
        var runs = 0
        var finals = 0
        manager.launchRepeatingOnMain(100, "tick", onFinally = { finals++ }) { runs++ }
        runMainFor(250)
        assertEquals(3, runs)
        assertTrue("registered between runs", manager.isTaskActive("tick"))
        assertTrue(manager.cancelTask("tick"))
        // The extra 500 ms would hold several more runs if cancelling had not stopped the loop.
        runMainFor(500)
        assertEquals(3, runs)
        assertEquals(1, finals)
    }
}
