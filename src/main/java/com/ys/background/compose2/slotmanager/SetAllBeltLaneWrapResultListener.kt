/*
 * Sends one belt lane's wrap-mode result to a suspended coroutine and advances the progress shown
 * for the whole batch. The caller supplies the atomic holders for the resumed flag, device type,
 * parameter hex and completed count, so their state lives outside this listener.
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

class SetAllBeltLaneWrapResultListener internal constructor(
    private val isResumed: AtomicReference<Boolean?>,
    private val viewModel: SlotManagerViewModel2,
    private val deviceType: AtomicReference<String?>,
    private val wrapSlotInfo: WrapSlotInfo,
    private val paramHex: AtomicReference<String?>,
    private val continuation: CancellableContinuation<Boolean>,
    private val completedCount: AtomicInteger
) : IResultListener {
    override fun onResult(map: Map<*, *>?): Boolean {
        // After a resume, later callbacks are ignored and still return true.
        if (isResumed.get() == true) return true
        val result = map?.get("iResultCode") as Int
        YsLog.getInstance().d(
            viewModel.TAG,
            "设置所有皮带货道模式 -> ${deviceType.get()}->  返回结果:" +
                    "货道:${wrapSlotInfo.slotNo} 参数 ${paramHex.get()} 执行驱动板动作结果 $result"
        )
        val success = result == 0
        try {
            continuation.resume(success)
            // The flag is set only after resume returns, so if resume throws, it stays unset.
            isResumed.set(true)
            // 更新进度
            val currentCount = completedCount.incrementAndGet()
            viewModel.let {
                // Integer division: 3 done of a max of 8 gives 300 / 8 = 37; a max of 0 shows 0
                // instead of dividing by zero.
                val percent = if (it.currentMaxProgress > 0) {
                    (currentCount * 100) / it.currentMaxProgress
                } else 0
                it._progressPercentFlow.value = percent
            }
        } catch (e: ClosedSendChannelException) {
            YsLog.getInstance().e(viewModel.TAG, "Channel 已关闭: ${e.message}")
        }
        return true
    }
}
