/*
 * Sends one merge command to the slot driver, using an uptime-based id and the type and hex
 * parameter taken from shared references. The continuation is handed to a
 * MergeCargoLanesResultListener built for this view model.
 */
package com.ys.background.viewmodel

import android.os.SystemClock
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.atomic.AtomicReference

class SlotManagerMergeAllDriverJob(
    private val model: SlotManagerViewModel,
    private val type: AtomicReference<Int?>,
    private val paramHex: AtomicReference<String?>,
    private val continuation: CancellableContinuation<Boolean>
) : suspend (CoroutineScope) -> Unit {
    /**
     * The references are read when this runs, not when the job is built. Both !! calls throw if
     * their reference still holds null.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // If driver is null nothing is sent and the continuation is never resumed, so the waiter
        // hangs until cancelled or timed out.
        model.driver?.doAction(
            // 以当前时间作为唯一业务id
            SystemClock.uptimeMillis().toString(),
            0,
            true,
            type.get()!!,
            paramHex.get()!!,
            MergeCargoLanesResultListener(model, continuation)
        )
    }
}
