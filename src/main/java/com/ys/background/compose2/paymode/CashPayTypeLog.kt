/*
 * Being a suspend function type, an instance can be passed directly as the block of a coroutine
 * launch, where its only work is one log call.
 */
package com.ys.background.compose2.paymode

import com.ys.logger.YsLog
import kotlinx.coroutines.CoroutineScope

/**
 * Only writes a debug log of the chosen cash method option under TAG; no other state changes.
 */
internal class CashPayTypeLog(
    private val TAG: String,
    private val option: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        YsLog.getInstance().d(TAG, "选择现金方式：$option")
    }
}
