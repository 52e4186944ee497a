/*
 * Two polling helpers: the first sleeps without touching the looper, for work on other threads;
 * the second also runs the main looper's due tasks and fails the test on timeout.
 */
package com.ys.testsupport

import android.os.Looper
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/** Polls [cond] every 10 ms: true once it holds, false when [ms] have passed first. */
fun waitFor(ms: Long = 3000, cond: () -> Boolean): Boolean {
    val end = System.currentTimeMillis() + ms
    while (!cond()) {
        if (System.currentTimeMillis() > end) return false
        // The main looper is not run, so a condition that needs main-thread work will not become
        // true here.
        Thread.sleep(10)
    }
    return true
}

/** Runs the main looper's due work every 5 ms until [cond] holds; fails the test with [what] when [ms] pass first. */
fun waitFor(what: String, ms: Long = 10000, cond: () -> Boolean) {
    val end = System.currentTimeMillis() + ms
    // Checked once before the loop, so a condition that already holds never runs the looper.
    var held = cond()
    while (!held && System.currentTimeMillis() < end) {
        // idle() runs only the tasks that are already due and does not advance the clock.
        shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(5)
        held = cond()
    }
    assertTrue(what, held)
}
