/*
 * Defines a suspend block for coroutineScope.launch that writes one debug line to YsLog under the
 * TipInfoSetting tag, carrying the picked value.
 */
package com.ys.background.compose2.basicInfosetting

import com.ys.logger.YsLog
import kotlinx.coroutines.CoroutineScope

/**
 * Suspend callback that logs the payment validity time it was built with.
 */
internal class TipInfoSetting2LogPayValidTime(
    private val returnedValue: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        YsLog.getInstance().d("TipInfoSetting", "支付有效时间：$returnedValue")
    }
}
