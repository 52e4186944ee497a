/*
 * Performs the drive-board call for one slot of a partial belt-lane change and feeds the outcome
 * back to the caller's continuation. The caller fills the AtomicReference holders and passes a
 * failure list shared by every slot of the batch. On a nonzero iResultCode this job appends the
 * slot number there before resuming with false; on 0 it resumes with true and leaves the list
 * alone.
 */
package com.ys.background.viewmodel

import android.os.SystemClock
import com.ys.background.compose.slotmanager.WrapSlotInfo
import com.ys.logger.YsLog
import com.ys.service.IResultListener
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ClosedSendChannelException

/**
 * Job for one slot in a partial belt-lane change; failures are recorded per slot.
 */
class SlotManagerSetPartialBeltLaneDriverJob(
    val slotManagerViewModel: SlotManagerViewModel,
    val type: AtomicReference<Int?>,
    val paramHex: AtomicReference<String?>,
    val deviceType: AtomicReference<String?>,
    val slotInfo: WrapSlotInfo,
    val continuation: CancellableContinuation<Boolean>,
    val failedSlotNos:  MutableList<Int>
) : suspend (CoroutineScope) -> Unit {
    /**
     * A null value in the type holder makes get()!! throw before any call is sent.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // The doAction key comes from uptimeMillis, so two calls in the same millisecond get the
        // same key.
        slotManagerViewModel.driver?.doAction(
            SystemClock.uptimeMillis().toString(),
            0,
            true,
            type.get()!!,
            (paramHex.get() ?: ""),
            object : IResultListener {
                override fun onResult(map: Map<*, *>?): Boolean {
                    // Missing or non-Int iResultCode throws before any slot is recorded.
                    val iResultCode = map?.get("iResultCode") as Int
                    // The log names the slot and parameter hex, so each slot's result can be
                    // matched to its request.
                    YsLog.getInstance().d(
                        slotManagerViewModel.TAG,
                        "setPartialBeltLane-> ${deviceType.get()}-> 返回结果：货道: ${slotInfo.slotNo} 参数:${paramHex.get()}  执行驱动板动作结果 $iResultCode"
                    )
                    try {
                        if (iResultCode == 0) {
                            continuation.resume(true)
                        } else {
                            // The slot is added before resuming, so the caller sees it once it
                            // continues; the list is shared across slots.
                            failedSlotNos.add(slotInfo.slotNo)
                            continuation.resume(false)
                        }
                    } catch (e: ClosedSendChannelException) {
                        // Only this exception type is caught; on the failure branch the slot is
                        // already in failedSlotNos by then.
                        YsLog.getInstance().e(slotManagerViewModel.TAG, "Channel 已关闭，无法发送消息: ${e.message}")
                    }
                    return true
                }
            })
    }
}
