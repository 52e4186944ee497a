/*
 * Debounced click that copies the system settings. An accepted click turns the loading flag on and
 * starts the copy through ExcelOperateController. It passes a result callback holding the context,
 * the view model and that same loading state.
 */
package com.ys.background.compose2.androidsystem2

import android.content.Context
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import com.ys.background.viewmodel.AndroidHighViewModel
import com.ys.controller.ExcelOperateController

/** 复制系统设置 */
class CopySystemSettingClick(
    private val time: Int,
    private val lastClickTime: MutableLongState,
    private val isShowLoading: MutableState<Boolean>,
    private val context: Context,
    private val viewModel: AndroidHighViewModel
) : () -> Unit {
    override fun invoke() {
        val currentTime = System.currentTimeMillis()
        // 距上次点击超过间隔才执行
        if (currentTime - time >= lastClickTime.longValue) {
            // Turned on before the copy starts. The same state object is handed to the callback
            // below.
            isShowLoading.value = true
            ExcelOperateController.copySystemSetting(
                BackupSettingResultCallback(
                    context,
                    viewModel,
                    isShowLoading
                )
            )
        }
        // Updated on every tap, even an ignored one, so rapid repeated taps keep pushing the next
        // allowed time forward.
        lastClickTime.longValue = currentTime
    }
}
