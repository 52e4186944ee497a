/*
 * Cancellation handler registered by SlotManagerViewModel2MergeSlotTask. It stops that task's
 * launched driver job and logs the device label, slot and parameter hex.
 */
package com.ys.background.compose2.slotmanager

import com.ys.logger.YsLog
import kotlinx.coroutines.Job
import java.util.concurrent.atomic.AtomicReference

/**
 * 超时取消驱动板回调
 *
 */
internal class SlotManagerViewModel2MergeSlotCancelHandler(
    private val job: Job,
    private val viewModel: SlotManagerViewModel2,
    private val deviceType: AtomicReference<String?>,
    private val slotNo: Int,
    private val paramHex: AtomicReference<String?>
) : (Throwable?) -> Unit {
    /**
     * cause is ignored: every call cancels job and logs a timeout message, whatever value cause
     * has.
     */
    override fun invoke(cause: Throwable?) {
        job.cancel()
        // The holders are read when the handler runs, so the log shows whatever the task last
        // stored in them.
        YsLog.getInstance().d(
            viewModel.TAG,
            "mergePartialCargoLanes ->返回结果:" + deviceType.get() + " 货道号：" + slotNo + " 参数 " + paramHex.get() + " 操作超时，已取消驱动板操作"
        )
    }
}
