/*
 * Cancellation handler for one belt-lane task. It cancels the driver job launched by
 * SlotManagerViewModel2SetPartialBeltLaneSlotTask and logs that slot as timed out.
 */
package com.ys.background.compose2.slotmanager

import com.ys.background.compose.slotmanager.WrapSlotInfo
import com.ys.logger.YsLog
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Job

internal class SlotManagerViewModel2SetPartialBeltLaneCancelHandler(
    private val job: Job,
    private val model: SlotManagerViewModel2,
    private val deviceType: AtomicReference<String?>,
    private val slotInfo: WrapSlotInfo,
    private val paramHex: AtomicReference<String?>,
) : (Throwable?) -> Unit {

    /**
     * Cancels the given job and logs the slot and parameters as timed out, whatever the cause
     * passed in.
     */
    override fun invoke(cause: Throwable?) {
        job.cancel()
        // The device label and parameter are read from the shared holders at log time, so they
        // show what the task last set.
        YsLog.getInstance().d(
            model.TAG,
            "setPartialBeltLane-> ${deviceType.get()}" +
                    "->返回结果: 货道:${slotInfo.slotNo} 参数:${paramHex.get()} 操作超时"
        )

    }
}
