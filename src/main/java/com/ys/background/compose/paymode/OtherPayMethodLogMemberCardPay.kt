/*
 * A suspend function object taking a CoroutineScope; each call writes the membership-card-pay
 * flag's current value as a debug log tagged OtherPayMethod.
 */
package com.ys.background.compose.paymode

import androidx.compose.runtime.MutableState
import com.ys.logger.YsLog
import kotlinx.coroutines.CoroutineScope

//会员卡支付
internal class OtherPayMethodLogMemberCardPay(
    private val isMembershipCardPayEnabled: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        //日志
        YsLog.getInstance().d("OtherPayMethod","会员卡支付 = ${isMembershipCardPayEnabled.value}")
    }
}
