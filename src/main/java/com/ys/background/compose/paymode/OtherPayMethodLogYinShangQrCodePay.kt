/*
 * A suspend function object taking a CoroutineScope; each call writes the YinShang QR-code-pay
 * flag's current value as a debug log tagged OtherPayMethod.
 */
package com.ys.background.compose.paymode

import androidx.compose.runtime.MutableState
import com.ys.logger.YsLog
import kotlinx.coroutines.CoroutineScope

//银商二维码支付
internal class OtherPayMethodLogYinShangQrCodePay(
    private val isYinShangQRCodePayEnabled: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        //日志
        YsLog.getInstance().d("OtherPayMethod","银商二维码支付 = ${isYinShangQRCodePayEnabled.value}")
    }
}
