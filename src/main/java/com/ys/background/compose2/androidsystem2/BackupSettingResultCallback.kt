/*
 * Turns a backup result code into user feedback: it hides the shared Compose loading flag, then
 * shows a message taken from the view model.
 */
package com.ys.background.compose2.androidsystem2

import android.content.Context
import androidx.compose.runtime.MutableState
import com.ys.background.viewmodel.AndroidHighViewModel
import com.ys.tools.utils.YsUITools

/** 备份设置结果回调 */
class BackupSettingResultCallback(
    private val context: Context,
    private val viewModel: AndroidHighViewModel,
    private val isShowLoading: MutableState<Boolean>
) : (Int) -> Unit {
    /**
     * The loading flag is cleared before choosing the message, so the wait indicator closes for
     * every code.
     */
    override fun invoke(code: Int) {
        //取消等待框
        isShowLoading.value = false
        //提示结果
        val resultMsg =
            when (code) {
                // Codes 0, 1 and 2 map to the success, failure and file-exists texts; any other
                // code, such as -1 or 3, falls back to the failure text.
                0 -> viewModel.backupSuccess.value as String
                1 -> viewModel.backupFail.value as String
                2 -> viewModel.backupFileExist.value as String
                else -> viewModel.backupFail.value as String
            }
        YsUITools.showText(context, resultMsg)
    }
}
