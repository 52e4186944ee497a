/*
 * Logs a fixed login-password-change line under the AdOperate tag after asking the role manager
 * view model whether the password is valid; no password text goes into the log.
 */
package com.ys.background.compose.basicInfosetting

import com.ys.background.viewmodel.RoleManagerViewModel
import com.ys.logger.YsLog
import kotlinx.coroutines.CoroutineScope

internal class RoleManagerLoginPasswordChangeLog(
    private val viewModel: RoleManagerViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Logs only when isPasswordValid returns true. When it returns false, this coroutine does
        // nothing, and the scope is never used.
        if (viewModel.isPasswordValid()) {
            YsLog.instance.d("AdOperate", "更改登录密码")
        }
    }
}
