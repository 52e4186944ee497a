/*
 * Stateless coroutine body for launch; two launches within 50 ms still make two
 * startSwallowCoinJob calls, one per run.
 */
package com.ys.background.compose2.paymode

import com.ys.controller.mdb.MDB5ScreenController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Starts the swallow-coin job after 50 ms; cancellation during the delay means the job is not
 * started.
 */
internal class SwallowCoinTimeJobStart : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(50)
        MDB5ScreenController.startSwallowCoinJob()
    }
}
