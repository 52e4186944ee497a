/*
 * Logs the show-balance toggle under the TipInfoSetting tag when run as a coroutine body, taking
 * the value from the Compose MutableState it holds.
 */
package com.ys.background.compose.basicInfosetting

import androidx.compose.runtime.MutableState
import com.ys.logger.YsLog
import kotlinx.coroutines.CoroutineScope

/**
 * Holds the state object rather than its value, so one instance can be launched again and again
 * and each run sees the latest toggle.
 */
internal class TipInfoSettingShowBalanceLog(
    private val isShowBalanceDelegate: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The state is read when the coroutine runs, not when this object is built, so the log
        // shows the current toggle value.
        YsLog.instance.d("TipInfoSetting", "不显示刷卡余额：${isShowBalanceDelegate.value}")
    }
}
