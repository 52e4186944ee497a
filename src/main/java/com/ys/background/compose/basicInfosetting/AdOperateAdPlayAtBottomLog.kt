/*
 * Suspend block that writes one debug line under the AdOperate tag with the ad-at-bottom flag, so
 * the logging can be launched wherever such blocks are accepted.
 */
package com.ys.background.compose.basicInfosetting

import androidx.compose.runtime.MutableState
import com.ys.logger.YsLog
import kotlinx.coroutines.CoroutineScope

/**
 * 广告放在屏幕下方播放
 */
internal class AdOperateAdPlayAtBottomLog(
    private val adPlayAtBottom: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    /**
     * Logs the bottom-playback flag as it stands when invoked; the scope argument is not used.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        YsLog.getInstance()
            .d("AdOperate", "广告放在屏幕下方播放：" + adPlayAtBottom.value)
    }
}
