/*
 * A suspend function object taking a CoroutineScope; each call writes the cash-pay flag's current
 * value as a debug log tagged OtherPayMethod.
 */
package com.ys.background.compose.paymode

import androidx.compose.runtime.MutableState
import com.ys.logger.YsLog
import kotlinx.coroutines.CoroutineScope

//现金支付
internal class OtherPayMethodLogCashPay(
    private val isCashPayEnabled: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    /**
     * The state is read at call time, not at construction, so the log shows the flag as it is when
     * invoked.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        //日志
        YsLog.getInstance().d("OtherPayMethod","现金支付 = ${isCashPayEnabled.value}")
    }
}
