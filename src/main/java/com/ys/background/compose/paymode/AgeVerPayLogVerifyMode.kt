/*
 * Captures the chosen pre-payment age verification mode and logs it as a single debug line under
 * the AgeVerPay tag when launched.
 */
package com.ys.background.compose.paymode

import com.ys.logger.YsLog
import kotlinx.coroutines.CoroutineScope

// Logs which age verification mode is used before payment
internal class AgeVerPayLogVerifyMode(
    private val returnedValue: String?
) : suspend (CoroutineScope) -> Unit {
    /**
     * Ignores the scope and only logs, so running it has no effect beyond one debug line; a null
     * mode is logged as the text "null".
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // The value is fixed at construction, so every launch logs the same mode.
        YsLog.getInstance().d("AgeVerPay", "支付前年龄验证方式：$returnedValue")
    }
}
