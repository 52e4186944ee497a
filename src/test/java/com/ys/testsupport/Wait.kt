package com.ys.testsupport

/** Polls [cond] every 10 ms: true once it holds, false when [ms] have passed first. */
fun waitFor(ms: Long = 3000, cond: () -> Boolean): Boolean {
    val end = System.currentTimeMillis() + ms
    while (!cond()) {
        if (System.currentTimeMillis() > end) return false
        Thread.sleep(10)
    }
    return true
}
