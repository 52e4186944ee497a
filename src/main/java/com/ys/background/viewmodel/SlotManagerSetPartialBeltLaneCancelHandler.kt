/*
 * Ties one slot's partial belt-lane wait to its driver job. When the handler is invoked, the job
 * is stopped and a line naming the device label, slot number and parameter hex is logged. The
 * holders are read only at that moment, so the log shows their current values.
 */
package com.ys.background.viewmodel

import com.ys.background.compose.slotmanager.WrapSlotInfo
import com.ys.logger.YsLog
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Job

/**
 * Completion handler for one slot's action: it cancels the job and logs a timeout.
 */
class SlotManagerSetPartialBeltLaneCancelHandler(
    val job: Job,
    val slotManagerViewModel: SlotManagerViewModel,
    val deviceType: AtomicReference<String?>,
    val slotInfo: WrapSlotInfo,
    val paramHex: AtomicReference<String?>,
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        // Cancel first so a late driver result no longer has a running job behind it.
        job.cancel()
        // The log says timeout whatever the cause, even when `cause` is null.
        YsLog.getInstance().d(
            slotManagerViewModel.TAG,
            "setPartialBeltLane-> ${deviceType.get()}->返回结果: 货道:${slotInfo.slotNo} 参数:${paramHex.get()} 操作超时"
        )
    }
}
