/*
 * Turns one driver-board callback for a spring-lane slot into the result of a suspended coroutine.
 * It resumes the continuation with true only when the result code is 0, then sets the shared
 * resumed flag. It also increments a completion counter shared with other slots and publishes the
 * progress percentage through the model's flow.
 */
package com.ys.background.compose2.slotmanager

import com.ys.background.compose.slotmanager.WrapSlotInfo
import com.ys.logger.YsLog
import com.ys.service.IResultListener
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.channels.ClosedSendChannelException

class SetAllSpringLaneWrapResultListener(
    private val isResumed: AtomicReference<Boolean?>,
    private val model: SlotManagerViewModel2,
    private val deviceType: AtomicReference<String?>,
    private val wrapSlotInfo: WrapSlotInfo,
    private val paramHex: AtomicReference<String?>,
    private val continuation: CancellableContinuation<Boolean>,
    private val completedCount: AtomicInteger,
) : IResultListener {

    override fun onResult(result: Map<*, *>?): Boolean {
        // Once the flag is set, later callbacks return early, so this listener does not resume the
        // continuation again.
        if (isResumed.get() == true) return true

        val iResultCode = result?.get("iResultCode") as Int
        YsLog.getInstance().d(
            model.TAG,
            "设置所有弹簧货道模式 -> ${deviceType.get()}-> " +
                    " 返回结果:货道:${wrapSlotInfo.slotNo} 参数 ${paramHex.get()} " +
                    "执行驱动板动作结果 $iResultCode"
        )

        try {
            continuation.resume(iResultCode == 0)
            isResumed.set(true)
            val newCount = completedCount.incrementAndGet()
            // Integer percent of the model's maximum, for example 3 completed of 4 gives 3*100/4 =
            // 75; a maximum of 0 gives 0 rather than dividing by zero.
            val percent = if (model.currentMaxProgress > 0) {
                (newCount * 100 / model.currentMaxProgress)
            } else 0
            model._progressPercentFlow.value = percent
        } catch (e: ClosedSendChannelException) {
            YsLog.getInstance().e(model.TAG, "Channel 已关闭: ${e.message}")
        }

        return true
    }
}
