/*
 * Holds the context, exception and view model captured when a main-board query fails. Invoking it
 * posts a toast and then sets isShowLoading to false, in that order.
 */
package com.ys.background.viewmodel

import android.content.Context
import com.ys.tools.utils.YsUITools
import kotlinx.coroutines.CoroutineScope

// 查询主板串口出现异常时提示并关闭加载框
internal class SerialPortSettingQueryErrorTip(
    private val context: Context,
    private val e: Exception,
    private val model: SerialPortSettingViewModel,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Shows the exception message, which may print "null", and clears loading so the dialog does
     * not stay open after a failure.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        YsUITools.showText(
            context, "发生异常: ${e.message}"
        )
        model.isShowLoading.value = false
    }
}
