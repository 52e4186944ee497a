/*
 * A suspend function object taking a CoroutineScope; each call writes the passive-scan-pay flag's
 * current value as a debug log tagged OtherPayMethod.
 */
package com.ys.background.compose.paymode

import androidx.compose.runtime.MutableState
import com.ys.logger.YsLog
import kotlinx.coroutines.CoroutineScope

//被动扫码支付
internal class OtherPayMethodLogPassiveScanPay(
    private val isPassiveScanPayEnabled: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        //日志
        YsLog.getInstance().d("OtherPayMethod","被动扫码支付 = ${isPassiveScanPayEnabled.value}")
    }
}
