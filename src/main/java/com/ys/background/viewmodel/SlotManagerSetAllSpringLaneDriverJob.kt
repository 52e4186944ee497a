/*
 * Sends the drive-board action for the all-spring-lane change and reports its outcome on a
 * continuation owned by the waiting caller. The action type, parameter hex and device label come
 * from shared AtomicReference holders, which the caller fills before launching this block.
 * onResult turns iResultCode 0 into true and any other code into false.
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
 * Same flow as the belt-lane job, for setting all spring lanes.
 */
class SlotManagerSetAllSpringLaneDriverJob(
    val slotManagerViewModel: SlotManagerViewModel,
    val type: AtomicReference<Int?>,
    val paramHex: AtomicReference<String?>,
    val deviceType: AtomicReference<String?>,
    val continuation: CancellableContinuation<Boolean>
) : suspend (CoroutineScope) -> Unit {
    /**
     * With a null driver the call is skipped and nothing here resumes the continuation, so only
     * the caller's own cancellation ends the wait.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // type must be set before this runs, because get()!! throws on null.
        slotManagerViewModel.driver?.doAction(
            SystemClock.uptimeMillis().toString(),
            0,
            true,
            type.get()!!,
            (paramHex.get() ?: ""),
            object : IResultListener {
                override fun onResult(map: Map<*, *>?): Boolean {
                    // A null map makes the cast throw, so the continuation stays unresumed.
                    val iResultCode = map?.get("iResultCode") as Int
                    // The log is written before resuming, so it appears even when resume then
                    // throws.
                    YsLog.getInstance().d(
                        slotManagerViewModel.TAG,
                        "${deviceType.get()} ->设置所有弹簧货道模式setAllSpringLane: 执行驱动板动作结果 $iResultCode"
                    )
                    // Only ClosedSendChannelException is caught; other exceptions from resume
                    // reach the driver callback.
                    try {
                        if (iResultCode == 0) {
                            continuation.resume(true)
                        } else {
                            continuation.resume(false)
                        }
                    } catch (e: ClosedSendChannelException) {
                        YsLog.getInstance().e(slotManagerViewModel.TAG, "Channel 已关闭，无法发送消息: ${e.message}")
                    }
                    // true goes back to the driver for every result code.
                    return true
                }
            })
    }
}
