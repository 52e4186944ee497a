/*
 * Bridges one drive-board call to a suspended caller during the all-belt-lane change. The caller
 * creates the CancellableContinuation and fills the three AtomicReference holders before launching
 * this object as a coroutine block. The driver then reports through IResultListener, which maps
 * iResultCode to true or false on that continuation. The holders are read when invoke and onResult
 * run, not at construction.
 */
package com.ys.background.viewmodel

import android.os.SystemClock
import com.ys.logger.YsLog
import com.ys.service.IResultListener
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ClosedSendChannelException

/**
 * Suspendable job that sends one drive-board action and resumes the waiting coroutine with whether
 * it succeeded.
 */
class SlotManagerSetAllBeltLaneDriverJob(
    val slotManagerViewModel: SlotManagerViewModel,
    val type: AtomicReference<Int?>,
    val paramHex: AtomicReference<String?>,
    val deviceType: AtomicReference<String?>,
    val continuation: CancellableContinuation<Boolean>
) : suspend (CoroutineScope) -> Unit {
    /**
     * Only the call is made here; the Boolean reaches the caller solely through onResult, and a
     * null paramHex is sent as an empty string.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // If driver is null no action is sent and the continuation is never resumed here.
        slotManagerViewModel.driver?.doAction(
            SystemClock.uptimeMillis().toString(),
            0,
            true,
            type.get()!!,
            (paramHex.get() ?: ""),
            object : IResultListener {
                override fun onResult(map: Map<*, *>?): Boolean {
                    // A null map or a missing or non-Int code throws here, before the continuation
                    // is resumed.
                    val iResultCode = map?.get("iResultCode") as Int
                    // deviceType is read at callback time, so the log carries whatever label the
                    // holder has then.
                    YsLog.getInstance().d(
                        slotManagerViewModel.TAG,
                        "${deviceType.get()}-> 设置所有皮带货道模式setAllBeltLane: 执行驱动板动作结果 $iResultCode"
                    )
                    try {
                        if (iResultCode == 0) {
                            // A result code of 0 counts as success; any other code resumes with
                            // false.
                            continuation.resume(true)
                        } else {
                            continuation.resume(false)
                        }
                    } catch (e: ClosedSendChannelException) {
                        // Here the log line is the only handling, and the listener still returns
                        // true afterwards.
                        YsLog.getInstance().e(slotManagerViewModel.TAG, "Channel 已关闭，无法发送消息: ${e.message}")
                    }
                    // The listener returns true on every result, including failures.
                    return true
                }
            })
    }
}
