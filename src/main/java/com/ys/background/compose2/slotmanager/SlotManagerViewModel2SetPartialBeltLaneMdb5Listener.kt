/*
 * Handles the setParamsMDB5 answer for one belt lane on board 256, as created by
 * SlotManagerViewModel2SetPartialBeltLaneSlotTask. On the first callback it resumes with true for
 * code 0, or records the slot in failedSlotNos and resumes with false. It then advances the shared
 * completed counter and publishes the progress and the slot id.
 */
package com.ys.background.compose2.slotmanager

import com.ys.background.compose.slotmanager.WrapSlotInfo
import com.ys.logger.YsLog
import com.ys.service.IResultListener
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

class SlotManagerViewModel2SetPartialBeltLaneMdb5Listener(
    private val isResumed: AtomicReference<Boolean?>,
    private val model: SlotManagerViewModel2,
    private val deviceType: AtomicReference<String?>,
    private val slotInfo: WrapSlotInfo,
    private val paramHex: AtomicReference<String?>,
    private val continuation: CancellableContinuation<Boolean>,
    private val failedSlotNos: MutableList<Int>,
    private val completedCount: AtomicInteger
) : IResultListener {

    /**
     * Same belt-lane handling as the other listener, but without catching
     * ClosedSendChannelException.
     */
    override fun onResult(result: Map<*, *>?): Boolean {
        // A repeated callback after the first resume returns at once, keeping the continuation
        // single-shot.
        if (isResumed.get() == true) return true

        // Throws on a null map or a non-Int code before isResumed is set, so a later valid
        // callback can still resume the continuation.
        val iResultCode = result?.get("iResultCode") as Int
        YsLog.getInstance().d(
            model.TAG,
            "设置选中的皮带货道模式-> ${deviceType.get()}-> " +
                    "返回结果：货道: ${slotInfo.slotNo} 参数:${paramHex.get()}  执行驱动板动作结果 $iResultCode"
        )


        if (iResultCode == 0) {
            continuation.resume(true)
            // Success marks the flag after resuming, while the failure branch below marks it
            // before.
            isResumed.set(true)
        } else {
            // The failed slot is recorded before resume so the waiting caller can read it right
            // away.
            failedSlotNos.add(slotInfo.slotNo)
            isResumed.set(true)
            continuation.resume(false)
        }


        // Both outcomes advance the counter; e.g. 2 finished of 3 gives 2 * 100 / 3 = 66.
        val newCount = completedCount.incrementAndGet()
        val percent = if (model.currentMaxProgress > 0) {
            (newCount * 100 / model.currentMaxProgress)
        } else 0

        // Published after the resume, so the waiting task may continue before these values change.
        model._progressPercentFlow.value = percent
        model._currentSlotId.value = slotInfo.slotNo.toString()



        // Always returns true, including for ignored repeat callbacks.
        return true
    }
}
