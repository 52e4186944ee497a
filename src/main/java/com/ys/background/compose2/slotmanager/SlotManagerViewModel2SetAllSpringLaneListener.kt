/*
 * Result callback for the set-all-spring-lanes command, built with a continuation, a shared
 * isResumed flag and a shared completion counter. On the first callback it maps result code 0 to
 * true and any other code to false, resumes the waiting coroutine and marks isResumed. It then
 * raises the counter and pushes the new percentage and the "all" slot id into the view model.
 * Later callbacks only return true.
 */
package com.ys.background.compose2.slotmanager

import com.ys.logger.YsLog
import com.ys.service.IResultListener
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.channels.ClosedSendChannelException

// setAllSpringLane的结果监听器类
class SlotManagerViewModel2SetAllSpringLaneListener(
    private val isResumed: AtomicReference<Boolean?>,
    private val model: SlotManagerViewModel2,
    private val deviceType: AtomicReference<String?>,
    private val continuation: CancellableContinuation<Boolean>,
    private val completedCount: AtomicInteger
) : IResultListener {

    /**
     * Runs when the driver board reports the outcome of setting every spring lane, then resumes
     * the waiting coroutine and advances the progress percentage.
     */
    override fun onResult(result: Map<*, *>?): Boolean {
        // A second callback after the first resume returns early, so the continuation is never
        // resumed twice.
        if (isResumed.get() == true) return true

        // A null result or a non-Int code throws here, before the continuation is resumed.
        val iResultCode = result?.get("iResultCode") as Int
        // Logged before resuming, so every first callback leaves a record of the raw code.
        YsLog.getInstance().d(
            model.TAG,
            "${deviceType.get()} ->设置所有弹簧货道模式setAllSpringLane: 执行驱动板动作结果 $iResultCode"
        )

        try {
            if (iResultCode == 0) {
                continuation.resume(true)
            } else {
                continuation.resume(false)
            }

            // Marked only after resume returns; if resume throws, the flag stays false.
            isResumed.set(true)
            val newCount = completedCount.incrementAndGet()
            // Percentage of finished operations, e.g. 3 done of a maximum of 8 gives 3 * 100 / 8 =
            // 37; a zero maximum yields 0 instead of dividing by zero.
            val percent = if (model.currentMaxProgress > 0) {
                (newCount * 100 / model.currentMaxProgress)
            } else 0
            // Published after the resume, so the resumed coroutine may briefly see the previous
            // percentage.
            model._progressPercentFlow.value = percent
            // This call covers every lane at once, so the current slot shows "all" rather than one
            // slot number.
            model._currentSlotId.value = "all"

        } catch (e: ClosedSendChannelException) {
            // Logged and swallowed; onResult still returns true.
            YsLog.getInstance().e(model.TAG, "Channel 已关闭，无法发送消息: ${e.message}")
        }

        return true
    }
}
