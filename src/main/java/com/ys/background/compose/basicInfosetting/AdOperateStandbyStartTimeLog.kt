/*
 * Suspend block that writes the standby start time text, fixed at construction, as one AdOperate
 * debug line.
 */
package com.ys.background.compose.basicInfosetting

import com.ys.logger.YsLog
import kotlinx.coroutines.CoroutineScope

/**
 * 待机启动时间
 */
internal class AdOperateStandbyStartTimeLog(
    private val returnedValue: String
) : suspend (CoroutineScope) -> Unit {
    /**
     * Logs the captured string unchanged; an empty string still produces the log line.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        YsLog.getInstance().d("AdOperate", "待机启动时间：" + returnedValue)
    }
}
