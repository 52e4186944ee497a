/*
 * Coroutine body for launch with no state, so one instance can be launched repeatedly; each run
 * waits its own 50 ms.
 */
package com.ys.background.compose2.paymode

import com.ys.controller.mdb.MDB5ScreenController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Starts the swallow-coin job 50 ms after launch; cancelling the scope during the wait skips the
 * start.
 */
internal class SwallowCoinSwitchJobStart : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(50)
        MDB5ScreenController.startSwallowCoinJob()
    }
}
