/*
 * Passed by the YSPAY switch as the block of a launch on Dispatchers.IO. It holds the switch's
 * state object, not a copy of its value.
 */
package com.ys.background.compose2.paymode

import androidx.compose.runtime.MutableState

import com.ys.logger.YsLog

import kotlinx.coroutines.CoroutineScope

// 记录 YSPAY 支付开关状态
internal class YsPaySwitchLog(
    private val TAG: String,
    private val isYsPayEnabled: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Reads isYsPayEnabled once, when the coroutine runs, so the log shows the value at that
        // moment.
        YsLog.getInstance().d(TAG, "YSPAY 支付 = " + isYsPayEnabled.value)
    }
}
