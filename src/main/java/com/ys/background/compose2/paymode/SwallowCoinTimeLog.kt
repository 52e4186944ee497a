/*
 * Coroutine body for launch that captures TAG and option when built, so the log shows the option
 * chosen then, not any later one.
 */
package com.ys.background.compose2.paymode

import com.ys.logger.YsLog
import kotlinx.coroutines.CoroutineScope

/**
 * Only writes a debug log of the chosen swallow-coin interval option under TAG; nothing else
 * changes.
 */
internal class SwallowCoinTimeLog(
    private val TAG: String,
    private val option: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        YsLog.getInstance().d(TAG, "吞币间隔：$option")
    }
}
