/*
 * Mirrors lock-mode values from a flow into the view model's lockMode state and logs each real
 * change. Starting from 0, the run 3, 3, 5 writes and logs twice.
 */
package com.ys.background.viewmodel

import com.ys.logger.YsLog
import kotlinx.coroutines.flow.FlowCollector

internal class YsBkgHomeLockModeCollector(
    private val viewModel: YsBkgHomeViewModel
) : FlowCollector<Int> {
    
    override suspend fun emit(lockMode: Int) {
        // 监听锁机模式变化并立即更新
        if (viewModel.lockMode.intValue != lockMode) {
            // The write is skipped when the value is unchanged, so observers are not notified for
            // repeats.
            viewModel.lockMode.intValue = lockMode
            YsLog.getInstance().i(viewModel.TAG, "后台页面--锁机模式立即更新: $lockMode")
        }
    }
}
