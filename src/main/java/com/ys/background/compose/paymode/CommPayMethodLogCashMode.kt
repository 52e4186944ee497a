/*
 * Suspend lambda meant to run in a coroutine, which logs the cash mode string it was built with.
 */
package com.ys.background.compose.paymode

import com.ys.logger.YsLog
import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine body that only logs the chosen cash mode. It does not change any state.
 */
internal class CommPayMethodLogCashMode(
    private val returnedValue: String
) : suspend (CoroutineScope) -> Unit {
    /**
     * The coroutine scope is not used. This body does not suspend.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // Logged at debug level under the CommPayMethod tag, the same tag the settings page uses.
        YsLog.getInstance().d("CommPayMethod", "选择现金方式：$returnedValue")
    }
}
