/*
 * Bridges a driver-board result callback into a suspended coroutine by turning the reported result
 * code into a Boolean that resumes the waiting caller.
 */
package com.ys.background.viewmodel

import com.ys.logger.YsLog
import com.ys.service.IResultListener
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.channels.ClosedSendChannelException
import kotlin.coroutines.resume

class MergeCargoLanesResultListener (
    private val model: SlotManagerViewModel,
    private val continuation: CancellableContinuation<Boolean>
) : IResultListener {
    override fun onResult(map: Map<*, *>?):Boolean {
        val result = map?.get("iResultCode") as Int
        YsLog.getInstance().d(model.TAG, "$ 合并所有货道mergeAllCargoLanes: 执行驱动板动作结果 ${result}")
        try {
            // A code of 0 resumes with true, and any other code, such as 1 or -1, resumes with
            // false.
            if (result == 0) {
                continuation.resume(true)
            } else {
                continuation.resume(false)
            }
        } catch (e: ClosedSendChannelException) {
            YsLog.getInstance().e(model.TAG, "Channel 已关闭，无法发送消息: ${e.message}")
        }
        // Returns true whatever the code was.
        return true
    }
}
