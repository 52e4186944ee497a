/*
 * Writes the pay-valid-time value as a single debug line under the TipInfoSetting tag when
 * launched as a coroutine body; the scope is not used.
 */
package com.ys.background.compose.basicInfosetting

import com.ys.logger.YsLog
import kotlinx.coroutines.CoroutineScope

/**
 * The string is fixed when this object is built, so later edits to the field do not change the
 * logged value.
 */
internal class TipInfoSettingPayValidTimeLog(
    private val returnedValue: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        YsLog.instance.d("TipInfoSetting", "支付有效时间：$returnedValue")
    }
}
