/*
 * Wraps the merge action in a 10-second limit and turns every outcome into a Boolean. It returns
 * the action's result when one arrives, and false on timeout or on any thrown Exception, logging
 * both failures.
 */
package com.ys.background.viewmodel

import com.ys.logger.YsLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withTimeoutOrNull

class SlotManagerMergeSlotWithTimeout(
    private val model: SlotManagerViewModel,
    private val slotNo: Int
) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean {
        try {
            // A null from withTimeoutOrNull means the 10000 ms limit ran out, so timeout is
            // reported as false rather than thrown.
            val result = withTimeoutOrNull(10000, SlotManagerMergeSlotDriverAction(model, slotNo)) // 10秒超时

            // A non-null result is passed through unchanged, so a driver-reported false stays
            // false without a log line here.
            return if (result != null) {
                result
            } else {
                YsLog.getInstance().d(model.TAG, "SlotManager createAsyncTask: 货道号：${slotNo} 操作超时")
                false
            }
        } catch (e: Exception) {
            YsLog.getInstance().d(model.TAG, "SlotManager createAsyncTask: 协程执行出错: ${e.message}")
            // Exceptions from the action are logged at debug level and never rethrown.
            return false
        }
    }
}
