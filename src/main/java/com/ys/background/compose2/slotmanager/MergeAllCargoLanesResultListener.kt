/*
 * Hands a driver-board result for merging all cargo lanes back to a suspended coroutine. onResult
 * logs iResultCode, then resumes the continuation with true for code 0 and false otherwise. Unlike
 * the plain listener, the resume is wrapped in a guard.
 */
package com.ys.background.compose2.slotmanager

import com.ys.logger.YsLog
import com.ys.service.IResultListener
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.channels.ClosedSendChannelException

class MergeAllCargoLanesResultListener internal constructor(
    private val viewModel: SlotManagerViewModel2,
    private val continuation: CancellableContinuation<Boolean>
) : IResultListener {
    override fun onResult(map: Map<*, *>?): Boolean {
        val result = map?.get("iResultCode") as Int
        YsLog.getInstance().d(
            viewModel.TAG,
            "$ 弹簧驱动-->>合并所有货道mergeAllCargoLanes: 执行驱动板动作结果 $result"
        )
        // A ClosedSendChannelException thrown while resuming is logged rather than propagated, and
        // onResult still returns true.
        try {
            if (result == 0) {
                continuation.resume(true)
            } else {
                continuation.resume(false)
            }
        } catch (e: ClosedSendChannelException) {
            YsLog.getInstance().e(viewModel.TAG, "Channel 已关闭，无法发送消息: ${e.message}")
        }
        return true
    }
}
