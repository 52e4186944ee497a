/*
 * Turns a callback from the driver board into the result of a suspended coroutine. onResult reads
 * the integer iResultCode from the map, logs it, and resumes the waiting continuation.
 */
package com.ys.background.compose2.slotmanager

import com.ys.logger.YsLog
import com.ys.service.IResultListener
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

class MergeAllCargoLanesPlainResultListener internal constructor(
    private val viewModel: SlotManagerViewModel2,
    private val continuation: CancellableContinuation<Boolean>
) : IResultListener {
    override fun onResult(map: Map<*, *>?): Boolean {
        val result = map?.get("iResultCode") as Int
        YsLog.getInstance().d(
            viewModel.TAG,
            "$5寸屏驱动-->>合并所有货道mergeAllCargoLanes: 执行驱动板动作结果 $result"
        )
        // Only code 0 counts as success; any other code resumes with false.
        if (result == 0) {
            continuation.resume(true)
        } else {
            continuation.resume(false)
        }
        return true
    }
}
