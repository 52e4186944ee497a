/*
 * Handles the doAction answer for one belt lane on the 2060 and 5001 boards. On the first callback
 * it resumes the waiting continuation, with true for code 0, or with false after adding the slot
 * to failedSlotNos. It then advances the shared counter and publishes the percentage and this
 * slot's id to the view model. The isResumed flag, created by the task, blocks a second resume
 * when the driver calls back again.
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

class SlotManagerViewModel2SetPartialBeltLaneListener(
    private val isResumed: AtomicReference<Boolean?>,
    private val model: SlotManagerViewModel2,
    private val deviceType: AtomicReference<String?>,
    private val slotInfo: WrapSlotInfo,
    private val paramHex: AtomicReference<String?>,
    private val continuation: CancellableContinuation<Boolean>,
    private val failedSlotNos: MutableList<Int>,
    private val completedCount: AtomicInteger,
) : IResultListener {

    /**
     * Result listener for one belt lane; failures are recorded by slot number in failedSlotNos
     * before the coroutine resumes with false.
     */
    override fun onResult(result: Map<*, *>?): Boolean {
        // A repeated callback returns true without touching progress, so each lane is counted only
        // once.
        if (isResumed.get() == true) return true

        // Throws if the result map is null or the code is not an Int.
        val iResultCode = result?.get("iResultCode") as Int
        YsLog.getInstance().d(
            model.TAG,
            "setPartialBeltLane-> ${deviceType.get()}-> " +
                    "返回结果：货道: ${slotInfo.slotNo} 参数:${paramHex.get()}  执行驱动板动作结果 $iResultCode"
        )
        try {
            if (iResultCode == 0) {
                // On success isResumed is set after the resume, whereas the failure branch sets it
                // before.
                continuation.resume(true)
                isResumed.set(true)
            } else {
                // The slot is added before resuming so the resumed caller already sees it in the
                // failure list.
                failedSlotNos.add(slotInfo.slotNo)
                // Here the flag is set before resuming, so a repeated callback is ignored even if
                // resume throws.
                isResumed.set(true)

                continuation.resume(false)
            }
            // Counts failures as well as successes, so progress measures finished lanes, not
            // successful ones.
            val newCount = completedCount.incrementAndGet()
            // A zero maximum gives 0 instead of dividing by zero; e.g. 1 of 4 gives 25.
            val percent = if (model.currentMaxProgress > 0) {
                (newCount * 100 / model.currentMaxProgress)
            } else 0

            // Percent and slot id are updated after the resume, so the resumed task can run before
            // the UI state changes.
            model._progressPercentFlow.value = percent
            // The slot just answered becomes the current slot shown.
            model._currentSlotId.value = slotInfo.slotNo.toString()
        } catch (e: ClosedSendChannelException) {
            // Logged and swallowed; the callback still reports true.
            YsLog.getInstance().e(
                model.TAG,
                "Channel 已关闭，无法发送消息: ${e.message}"
            )
        }

        return true
    }
}
