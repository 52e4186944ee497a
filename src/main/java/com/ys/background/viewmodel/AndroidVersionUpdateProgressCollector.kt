/*
 * Flow collector that logs each upgrade progress value and mirrors it into the model's
 * updateProgress state, so UI reading that state follows the upgrade.
 */
package com.ys.background.viewmodel

import com.ys.logger.YsLog
import kotlinx.coroutines.flow.FlowCollector

/**
 * 监听升级业务逻辑进度
 */
internal class AndroidVersionUpdateProgressCollector(
    private val model: AndroidVersionViewModel2,
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        YsLog.getInstance().i(model.TAG, "AndroidVersionViewModel 升级进度变化: $value")
        // The value is stored as received, with no range check.
        model.updateProgress.value = value
    }
}
