/*
 * Logs a fixed interface-login-password-change line under the AdOperate tag when the view model's
 * page login password is not blank. The password is only tested and never written to the log.
 */
package com.ys.background.compose.basicInfosetting

import com.ys.background.viewmodel.RoleManagerViewModel
import com.ys.logger.YsLog
import kotlinx.coroutines.CoroutineScope

internal class RoleManagerPageLoginPasswordChangeLog(
    private val viewModel: RoleManagerViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val pageLoginPassword = viewModel.pageLoginPassword.value

        // isBlank treats an empty or whitespace-only entry as blank, so the log line appears only
        // after something visible is typed.
        if (!pageLoginPassword.isBlank()) {
            YsLog.instance.d("AdOperate", "更改界面登录密码")
        }
    }
}
