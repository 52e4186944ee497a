/*
 * A suspend block that, when launched, logs the selected cash-pay serial port under the given tag;
 * the settings screen launches it on Dispatchers.IO.
 */
package com.ys.background.compose2.paymode

import com.ys.logger.YsLog
import kotlinx.coroutines.CoroutineScope

/**
 * Only writes a debug log of the chosen serial port option under TAG; no other state changes.
 */
internal class CashPayPortLog(
    private val TAG: String,
    private val option: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        YsLog.getInstance().d(TAG, "设置串口：$option")
    }
}
