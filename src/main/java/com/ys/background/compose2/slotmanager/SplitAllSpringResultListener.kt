/*
 * Does the same job as the split-all listener, but with no catch around resume, so any exception
 * from resuming reaches whoever called onResult.
 */
package com.ys.background.compose2.slotmanager

import com.ys.logger.YsLog
import com.ys.service.IResultListener
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

class SplitAllSpringResultListener internal constructor(
    private val model: SlotManagerViewModel2,
    private val deviceType: AtomicReference<String?>,
    private val continuation: CancellableContinuation<Boolean>
) : IResultListener {
    override fun onResult(map: Map<*, *>?): Boolean {
        // The cast fails if map is null or has no Int iResultCode.
        val iResultCode = map?.get("iResultCode") as Int
        YsLog.getInstance()
            .d(model.TAG, deviceType.get().toString() + "-> 拆分所有货道splitAllCargoLanes: 执行驱动板动作结果 $iResultCode")
        // Only code 0 yields true; the Boolean becomes the suspended caller's result.
        if (iResultCode == 0) {
            continuation.resume(true)
        } else {
            continuation.resume(false)
        }
        return true
    }
}
