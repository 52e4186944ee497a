/*
 * Resumes a waiting coroutine with the outcome of a drive-board merge command: true when
 * iResultCode is 0, false for any other code. On the way it logs the device type, slot and
 * parameter hex.
 */
package com.ys.background.compose2.slotmanager

import com.ys.logger.YsLog
import com.ys.service.IResultListener
import kotlinx.coroutines.CancellableContinuation
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.resume

/**
 * 下发合并指令，等待驱动板返回执行结果
 *
 */
class SlotManagerViewModel2Mdb5MergeSlotListener(
    private val viewModel: SlotManagerViewModel2,
    private val deviceType: AtomicReference<String?>,
    private val slotNo: Int,
    private val paramHex: AtomicReference<String?>,
    private val continuation: CancellableContinuation<Boolean>,
) : IResultListener {
    override fun onResult(map: Map<*, *>?): Boolean {
        // There is no separate null branch here; the looked-up value is cast straight to Int
        // before anything is logged.
        val iResultCode = (map?.get("iResultCode") as Int)
        // Unlike the lifter listener, this log line leaves out the result code and the raw map;
        // only the device type, slot and parameters appear.
        YsLog.getInstance().d(
            viewModel.TAG,
            "mergePartialCargoLanes ->" + deviceType.get() + " 执行合并->: " + "货道: " + slotNo + " 执行驱动板动作参数 " + paramHex.get()
        )
        // Code 0 resumes with true and any other code resumes with false; onResult returns true on
        // both paths.
        if (iResultCode == 0) {
            continuation.resume(true)
        } else {
            continuation.resume(false)
        }
        return true
    }
}
