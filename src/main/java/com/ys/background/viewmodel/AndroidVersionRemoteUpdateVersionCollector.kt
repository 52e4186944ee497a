/*
 * Flow collector for remote upgrade instructions. Every value is logged, and a non-empty one is
 * reported to the model as RECEIVE_SUCCESS with the raw instruction attached as the payload. The
 * collector itself does not start the upgrade.
 */
package com.ys.background.viewmodel

import android.text.TextUtils
import com.ys.logger.YsLog
import kotlinx.coroutines.flow.FlowCollector

/**
 * 监听远程升级指令->交给model处理
 */
internal class AndroidVersionRemoteUpdateVersionCollector(
    private val model: AndroidVersionViewModel2,
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        YsLog.getInstance().i(model.TAG, "AndroidVersionViewModel 收到远程升级指令: $value")
        // Empty instructions are logged but not passed on, so the model only sees non-empty
        // values.
        if (!TextUtils.isEmpty(value)) {
            YsLog.getInstance().i(model.TAG, "收到升级指令，等待 RemoteUpdateController 处理")
            // 更新状态为成功接收指令
            model.handleUpdateResponse(
                AndroidVersionViewModel2.UpdateResponseStatus.RECEIVE_SUCCESS, "成功接收升级指令", value
            )
        }
    }
}
