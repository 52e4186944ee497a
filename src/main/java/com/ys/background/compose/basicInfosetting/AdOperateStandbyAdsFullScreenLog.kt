/*
 * Suspend block that logs the standby-ad full-screen flag at debug level under the AdOperate tag;
 * the flag is a shared state rather than a copy, and the given scope goes unused.
 */
package com.ys.background.compose.basicInfosetting

import androidx.compose.runtime.MutableState
import com.ys.logger.YsLog
import kotlinx.coroutines.CoroutineScope

/**
 * 待机广告全屏显示
 */
internal class AdOperateStandbyAdsFullScreenLog(
    private val standbyAdsDisplayedFullScreen: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    /**
     * The value is read from the state when invoked, so a later toggle before this runs is what
     * gets logged.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        YsLog.getInstance()
            .d("AdOperate", "待机广告全屏显示：" + standbyAdsDisplayedFullScreen.value)
    }
}
