/*
 * A suspend function object taking a CoroutineScope; each call writes the IC-card-pay flag's
 * current value as a debug log tagged OtherPayMethod.
 */
package com.ys.background.compose.paymode

import androidx.compose.runtime.MutableState
import com.ys.logger.YsLog
import kotlinx.coroutines.CoroutineScope

//IC卡支付
internal class OtherPayMethodLogICCardPay(
    private val isICCardPayEnabled: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        //日志
        YsLog.getInstance().d("OtherPayMethod","IC卡支付 = ${isICCardPayEnabled.value}")
    }
}
