/*
 * Suspend block that writes the standby-ad shown flag as a debug line tagged AdOperate, taking it
 * from a shared state object; nothing else is read or changed.
 */
package com.ys.background.compose.basicInfosetting

import androidx.compose.runtime.MutableState
import com.ys.logger.YsLog
import kotlinx.coroutines.CoroutineScope

/**
 * 待机广告显示
 */
internal class AdOperateStandbyAdsShownLog(
    private val standbyAdsDisplayed: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    /**
     * Reads the state's value only when the coroutine runs, so the log shows the flag's value at
     * that moment rather than at construction.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        YsLog.getInstance()
            .d("AdOperate", "待机广告显示：" + standbyAdsDisplayed.value)
    }
}
