/*
 * Suspend block that writes one debug line under the AdOperate tag with the image play interval
 * text it was built with.
 */
package com.ys.background.compose.basicInfosetting

import com.ys.logger.YsLog
import kotlinx.coroutines.CoroutineScope

/**
 * 播放图片间隔时间
 */
internal class AdOperateImageIntervalLog(
    private val returnedValue: String
) : suspend (CoroutineScope) -> Unit {
    /**
     * The string is captured at construction and logged as given, with no parsing or range check.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        YsLog.getInstance().d("AdOperate", "播放图片间隔时间：" + returnedValue)
    }
}
