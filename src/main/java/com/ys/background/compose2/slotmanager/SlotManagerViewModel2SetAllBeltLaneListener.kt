/*
 * Driver-board callback for the set-all-belt-lanes command. It resumes the waiting coroutine with
 * true for result code 0 and false for any other code. It then increments completedCount and
 * publishes a progress percentage and the "all" slot id to the view model. The isResumed holder
 * comes from the creator and keeps the continuation resumed at most once across repeated
 * callbacks.
 */
package com.ys.background.compose2.slotmanager

import com.ys.logger.YsLog
import com.ys.service.IResultListener
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.channels.ClosedSendChannelException

class SlotManagerViewModel2SetAllBeltLaneListener internal constructor(
    private val isResumed: AtomicReference<Boolean?>,
    private val viewModel: SlotManagerViewModel2,
    private val deviceType: AtomicReference<String?>,
    private val continuation: CancellableContinuation<Boolean>,
    private val completedCount: AtomicInteger
) : IResultListener {
    /**
     * Always returns true, whether the code was 0, another value, or the callback was a repeat.
     */
    override fun onResult(map: Map<*, *>?): Boolean {
        // Guards against the driver calling back more than once, because the continuation may be
        // resumed only once.
        if (isResumed.get() == true) return true
        // Throws on a null map or missing code before isResumed is set.
        val result = map?.get("iResultCode") as Int
        YsLog.getInstance()
            .d(
                viewModel.TAG,
                "${deviceType.get()}-> 设置所有皮带货道模式setAllBeltLane: 执行驱动板动作结果 $result"
            )
        try {
            // Only code 0 counts as success; every other code, including negative ones, resumes
            // with false.
            if (result == 0) {
                continuation.resume(true)
            } else {
                continuation.resume(false)
            }

            // Set only after resume succeeds; if resume throws, a later callback may try again.
            isResumed.set(true)

            // 原子计数+1
            val currentCount = completedCount.incrementAndGet()
            // 实时更新进度百分比（避免除零错误）
            viewModel.let {
                // Example: 3 completed of a maximum of 8 gives 300 / 8 = 37 percent; integer
                // division rounds down, and values above 100 are possible if the count exceeds the
                // maximum.
                val percent = if (it.currentMaxProgress > 0) {
                    (currentCount * 100) / it.currentMaxProgress
                } else 0
                // Progress is published after the resume, so the resumed caller may run before the
                // percentage updates.
                it._progressPercentFlow.value = percent
            }
            // "all" marks a whole-device command rather than a single slot number.
            viewModel._currentSlotId.value = "all"

        } catch (e: ClosedSendChannelException) {
            // The exception is logged and swallowed, and the method still returns true.
            YsLog.getInstance().e(viewModel.TAG, "Channel 已关闭，无法发送消息: ${e.message}")
        }

        return true
    }

}
