/*
 * Result callback that SlotManagerViewModel2SetPartialSpringLaneSlotTask passes to driver.doAction
 * for boards 2060 and 5001. It shares all its state with that task: the resumed flag, the
 * failed-slot list, the completion counter and the continuation the task is suspended on. On the
 * first result it records the outcome and resumes that continuation. Only then does it raise the
 * counter and push the progress percent and the current slot number into the view model's flows.
 * The device label and parameter references are read only for logging.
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

/**
 * Driver result listener for one slot; converts iResultCode into the waiting continuation's result
 * and advances the shared progress count.
 */
class SlotManagerViewModel2SetPartialSpringLaneListener (
    private val isResumed: AtomicReference<Boolean?>,
    private val viewModel: SlotManagerViewModel2,
    private val deviceType: AtomicReference<String?>,
    private val slotInfo: WrapSlotInfo,
    private val paramHex: AtomicReference<String?>,
    private val continuation: CancellableContinuation<Boolean>,
    private val failedSlotNos: MutableList<Int>,
    private val completedCount: AtomicInteger
) : IResultListener {
    /**
     * isResumed is the flag the slot task created for this one slot, so the guard below only
     * blocks repeats for the same slot.
     */
    override fun onResult(map: Map<*, *>?): Boolean {

        // Only the first callback resumes and counts; later callbacks are acknowledged and
        // ignored.
        if (isResumed.get() == true) return true // 已处理，避免重复 resume
        // Throws if the map is null or lacks an Int "iResultCode", before any resume, so the slot
        // is then left to time out.
        val result = map?.get("iResultCode") as Int

        // Logged before the code is checked, so every first result leaves a log line, whether it
        // succeeded or failed.
        YsLog.getInstance().d(
            viewModel.TAG,
            "setPartialSpringLane -> ${deviceType.get()}->  返回结果:货道:${slotInfo.slotNo} 参数 ${paramHex.get()} 执行驱动板动作结果 $result"
        )
        try {
            // Code 0 is success; any other code records the slot as failed.
            if (result == 0) {
                continuation.resume(true)
                isResumed.set(true)
            } else {
                // The slot is added before the flag is set and before resuming, so it is already
                // recorded when the task's wait returns false.
                failedSlotNos.add(slotInfo.slotNo)
                isResumed.set(true)
                continuation.resume(false)
            }
            // 原子自增完成计数
            val completed = completedCount.incrementAndGet()
            // 更新 UI 进度条
            val percent = if (viewModel.currentMaxProgress > 0)
                // Same percent rule as the timeout path, e.g. 5 of 10 gives 50; a zero maximum
                // gives 0.
                completed * 100 / viewModel.currentMaxProgress else 0

            viewModel._progressPercentFlow.value = percent

            // The shown slot becomes this one even when it failed.
            viewModel._currentSlotId.value = slotInfo.slotNo.toString()

        } catch (e: ClosedSendChannelException) {
            YsLog.getInstance().e(viewModel.TAG, "Channel 已关闭，无法发送消息: ${e.message}")
        }
        // Always reports the callback as handled, including duplicates.
        return true
    }
}
