/*
 * Logs each remote update command received from a flow and passes only non-empty ones to the
 * controller's handleRemoteUpdate.
 */
package com.ys.controller.update

import android.text.TextUtils

import com.ys.logger.YsLog

import kotlinx.coroutines.flow.FlowCollector

class RemoteUpdateCommandCollector(
    private val controller: RemoteUpdateController
) : FlowCollector<String> {

    override suspend fun emit(value: String) {
        YsLog.getInstance().i(controller.TAG, "收到远程升级指令: $value")
        if (!TextUtils.isEmpty(value)) {
            controller.handleRemoteUpdate(value)
        }
    }
}
