/*
 * Registered by SlotManagerViewModel2SplitSlotTask through invokeOnCancellation, so it runs when a
 * lane's split wait is cancelled, for example by that task's 10-second timeout. It stops the
 * launched driver job and logs the lane and its parameter.
 */
package com.ys.background.compose2.slotmanager

import com.ys.background.compose.slotmanager.WrapSlotInfo
import com.ys.logger.YsLog
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Job

internal class SlotManagerViewModel2SplitSlotCancelHandler(
    private val job: Job,
    private val model: SlotManagerViewModel2,
    private val slotInfo:WrapSlotInfo,
    private val paramHex: AtomicReference<String?>
) : (Throwable?) -> Unit {
    /**
     * Runs on any completion, not only on timeout, yet the log line always reports a timeout.
     */
    override fun invoke(cause: Throwable?) {
        job.cancel()
        YsLog.getInstance()
            .d(model.TAG," 执行拆分->返回结果:货道:${slotInfo.slotNo} 参数 ${paramHex.get().toString()} 操作超时，已取消驱动板操作")
    }
}
