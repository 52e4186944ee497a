/*
 * Suspend block that writes one fixed debug line under the AdOperate tag, with no setting values
 * in it.
 */
package com.ys.background.compose.basicInfosetting

import com.ys.logger.YsLog
import kotlinx.coroutines.CoroutineScope

/**
 * 保存广告运营设置
 */
internal class AdOperateSaveLog : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {

        // Only logs the save action; nothing is persisted by this block itself.
        YsLog.getInstance().d("AdOperate", "保存广告运营设置")
    }
}
