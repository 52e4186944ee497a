/*
 * A suspend function object taking a CoroutineScope; each call writes the UnionPay reverse-scan
 * flag's current value as a debug log tagged OtherPayMethod.
 */
package com.ys.background.compose.paymode

import androidx.compose.runtime.MutableState
import com.ys.logger.YsLog
import kotlinx.coroutines.CoroutineScope

//银联反扫支付
internal class OtherPayMethodLogUnionPayReverseScan(
    private val isUnionPayReverseScanEnabled: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        //日志
        YsLog.getInstance().d("OtherPayMethod","银联反扫支付 = ${isUnionPayReverseScanEnabled.value}")
    }
}
