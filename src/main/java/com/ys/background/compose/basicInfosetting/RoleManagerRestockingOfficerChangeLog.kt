/*
 * Logs a fixed restocking-officer-change line under the AdOperate tag, reading the view model's
 * current restocking officer once when run; the value is tested but never logged.
 */
package com.ys.background.compose.basicInfosetting

import com.ys.background.viewmodel.RoleManagerViewModel
import com.ys.logger.YsLog
import kotlinx.coroutines.CoroutineScope

internal class RoleManagerRestockingOfficerChangeLog(
    private val viewModel: RoleManagerViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val restockingOfficer = viewModel.restockingOfficer.value

        // Entries that are empty or contain only whitespace are skipped, so only a real
        // restocking-officer value produces this log line.
        if (!restockingOfficer.isBlank()) {
            YsLog.instance.d("AdOperate", "更改补货员")
        }
    }
}
