/*
 * Flow collector for RemoteUpdateController status changes. Each status is logged and recorded in
 * the model's updateStatus state, and then the model reacts to it through
 * handleUpdateStatusChange.
 */
package com.ys.background.viewmodel

import com.ys.controller.update.RemoteUpdateController
import com.ys.logger.YsLog
import kotlinx.coroutines.flow.FlowCollector

/**
 * 监听升级业务逻辑状态->执行更新
 */
internal class AndroidVersionUpdateStatusCollector(
    private val model: AndroidVersionViewModel2,
) : FlowCollector<RemoteUpdateController.UpdateStatus> {
    override suspend fun emit(value: RemoteUpdateController.UpdateStatus) {
        YsLog.getInstance().i(model.TAG, "AndroidVersionViewModel 升级状态变化: $value")
        // The status is stored before it is handled, so handleUpdateStatusChange already sees the
        // new value in updateStatus.
        model.updateStatus.value = value
        model.handleUpdateStatusChange(value)
    }
}
