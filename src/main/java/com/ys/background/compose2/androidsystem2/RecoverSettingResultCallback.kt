/*
 * Callback run with the result code of a settings restore. It turns the loading state off and
 * shows a toast chosen from three strings that the view model holds.
 */
package com.ys.background.compose2.androidsystem2

import android.content.Context
import androidx.compose.runtime.MutableState
import com.ys.background.viewmodel.AndroidHighViewModel
import com.ys.tools.utils.YsUITools

/** 恢复设置结果回调 */
class RecoverSettingResultCallback(
    private val context: Context,
    private val viewModel: AndroidHighViewModel,
    private val isShowLoading: MutableState<Boolean>,
) : (Int) -> Unit {
    /**
     * Hides the waiting box first, whatever the code, then shows one toast chosen from the restore
     * strings held by the view model.
     */
    override fun invoke(code: Int) {
        // 取消等待框
        isShowLoading.value = false
        // 提示结果
        val resultMsg =
            when (code) {
                // Code 0 is success, 1 failure, 2 file already exists; every other value falls
                // back to the failure text.
                0 -> viewModel.recoverSuccess.value as String
                1 -> viewModel.recoverFail.value as String
                // Each text is read from a view model State and cast to String, so that State must
                // hold a String when the callback runs.
                2 -> viewModel.recoverFileExist.value as String
                else -> viewModel.recoverFail.value as String
            }
        YsUITools.showText(context, resultMsg)
    }
}
