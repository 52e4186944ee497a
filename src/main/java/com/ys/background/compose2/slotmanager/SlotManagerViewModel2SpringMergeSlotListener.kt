/*
 * Turns a driver-board merge callback into the result of a suspended coroutine. onResult logs the
 * reply, maps it to a Boolean and resumes the held continuation with it. A null map or a non-zero
 * iResultCode gives false, and code 0 gives true.
 */
package com.ys.background.compose2.slotmanager

import com.ys.logger.YsLog
import com.ys.service.IResultListener
import kotlinx.coroutines.CancellableContinuation
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.resume

/**
 * 驱动板合并结果回调，map 为 null 时按失败处理
 *
 */
class SlotManagerViewModel2SpringMergeSlotListener(
    private val viewModel: SlotManagerViewModel2,
    private val continuation: CancellableContinuation<Boolean>,
    private val deviceType: AtomicReference<String?>,
    private val slotNo: Int,
    private val paramHex: AtomicReference<String?>
) : IResultListener {
    override fun onResult(map: Map<*, *>?): Boolean {
        YsLog.getInstance().d(viewModel.TAG, "返回结果:-->map $map")
        // A null map resumes with false and returns false; this is the only branch where onResult
        // returns false.
        if (map == null) {
            YsLog.getInstance().d(viewModel.TAG, " createAsyncTask: 驱动板返回的 map 为 null")
            continuation.resume(false)
            return false
        }
        // iResultCode must be present in the map and be an Int.
        val resultCode = (map["iResultCode"] as Int)
        // deviceType and paramHex are read here, when the callback runs. The log therefore shows
        // whatever the caller stored in those references after it built the listener.
        YsLog.getInstance().d(
            viewModel.TAG,
            "mergePartialCargoLanes -> 返回结果:" + deviceType.get() + " 执行合并-> 货道: " + slotNo + " 参数 " + paramHex.get() + " 执行驱动板动作结果 " + resultCode
        )
        // Code 0 resumes with true and any other code resumes with false; each branch resumes the
        // continuation exactly once, and onResult then returns true.
        if (resultCode == 0) {
            continuation.resume(true)
        } else {
            continuation.resume(false)
        }
        return true
    }
}
