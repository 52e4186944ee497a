/*
 * Flow collector for check-update results. Each string is logged under the model's tag, and
 * non-empty ones are forwarded to AndroidVersionViewModel2.handleCheckUpdate; the collector keeps
 * no state of its own.
 */
package com.ys.background.viewmodel

import android.text.TextUtils
import com.ys.logger.YsLog
import kotlinx.coroutines.flow.FlowCollector

/**
 * 监听检查更新结果->处理
 */
internal class AndroidVersionCheckUpdateResultCollector(
    private val model: AndroidVersionViewModel2,
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        YsLog.getInstance().i(model.TAG, "AndroidVersionViewModel 收到检查更新结果: $value")
        // Empty results are logged and dropped, so handleCheckUpdate only ever receives non-empty
        // text.
        if (!TextUtils.isEmpty(value)) {
            model.handleCheckUpdate(value)
        }
    }
}
