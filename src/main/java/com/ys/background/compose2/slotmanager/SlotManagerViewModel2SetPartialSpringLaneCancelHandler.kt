/*
 * Handed to invokeOnCancellation by SlotManagerViewModel2SetPartialSpringLaneSlotTask, so it runs
 * when that task's wait for one slot is cancelled, such as by its 10-second timeout. The device
 * label and the parameter come from the task's shared AtomicReferences and are read only when the
 * log line is built.
 */
package com.ys.background.compose2.slotmanager

import com.ys.background.compose.slotmanager.WrapSlotInfo
import com.ys.logger.YsLog
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Job

/**
 * Cancellation handler for one slot's wait: stops the driver job and logs a timeout for that slot
 * and parameter.
 */
internal class SlotManagerViewModel2SetPartialSpringLaneCancelHandler(
    private val job: Job,
    private val viewModel: SlotManagerViewModel2,
    private val deviceType: AtomicReference<String?>,
    private val slotInfo: WrapSlotInfo,
    private val paramHex: AtomicReference<String?>
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        // Stops the launched driver call so it does not keep running after the slot is already
        // counted.
        job.cancel()
        // The cause is never inspected, so every cancellation writes the same timeout text.
        YsLog.getInstance().d(
            viewModel.TAG, "setPartialSpringLane -> ${deviceType.get()}->返回结果: 货道:${slotInfo.slotNo} 参数 ${paramHex.get()} 操作超时"
        )
    }
}
