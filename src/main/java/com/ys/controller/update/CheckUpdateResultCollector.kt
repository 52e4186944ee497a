/*
 * Logs each check-update result string received from a flow and passes only non-empty ones to the
 * controller's handleCheckUpdate.
 */
package com.ys.controller.update

import android.text.TextUtils

import com.ys.logger.YsLog

import kotlinx.coroutines.flow.FlowCollector

class CheckUpdateResultCollector(
    private val controller: RemoteUpdateController
) : FlowCollector<String> {

    override suspend fun emit(value: String) {
        YsLog.getInstance().i(controller.TAG, "收到检查更新结果: $value")
        if (!TextUtils.isEmpty(value)) {
            controller.handleCheckUpdate(value)
        }
    }
}
