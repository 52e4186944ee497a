/*
 * Defines a suspend block launched after a save; when run it writes one fixed debug message to
 * YsLog.
 */
package com.ys.background.compose2.basicInfosetting

import com.ys.logger.YsLog
import kotlinx.coroutines.CoroutineScope

/**
 * Suspend callback that only writes a debug log entry; it performs no save itself.
 */
internal class TipInfoSetting2LogSave : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        YsLog.getInstance().d("TipInfoSetting", "保存提示信息设置")
    }
}
