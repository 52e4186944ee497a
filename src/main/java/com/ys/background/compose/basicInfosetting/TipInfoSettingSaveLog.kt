/*
 * Writes one constant debug line under the TipInfoSetting tag when launched as a coroutine body,
 * ignoring the scope.
 */
package com.ys.background.compose.basicInfosetting

import com.ys.logger.YsLog
import kotlinx.coroutines.CoroutineScope

/**
 * Holds no state, so the log records only that a save happened, never what was saved.
 */
internal class TipInfoSettingSaveLog : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Each launch writes the same line, so repeated saves show up as repeated entries.
        YsLog.instance.d("TipInfoSetting", "保存提示信息设置")
    }
}
