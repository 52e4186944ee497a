/*
 * Tracks the machine mode from a flow. Each value sets the online flag and is remembered as
 * lastMachineMode. When the mode has changed and cached strings exist, the menu is rebuilt from
 * them so entries that depend on being online can follow.
 */
package com.ys.background.viewmodel

import com.ys.logger.YsLog
import kotlinx.coroutines.flow.FlowCollector

internal class YsBkgHomeMachineModeCollector(
    private val viewModel: YsBkgHomeViewModel
) : FlowCollector<Int> {
    
    override suspend fun emit(machine: Int) {
        YsLog.getInstance().i(viewModel.TAG, "YsBkgHomeViewModel 设置在线模式=$machine")
        // Machine value 0 means online; any other value is treated as offline.
        viewModel._machineOnline.value = machine == 0
        
        val lastMode = viewModel.lastMachineMode
        // The first value ever received counts as a change, so the menu is built at least once
        // when a cache exists.
        val modeChanged = lastMode == null || lastMode != machine
        // Stored before the refresh check. A later repeat of this mode therefore compares equal,
        // even if this value found the cache empty and skipped the rebuild.
        viewModel.lastMachineMode = machine

        // The menu is rebuilt only when the mode differs from the last one and cached strings
        // exist.
        if (viewModel._cachedManageStringsMap.value.isNotEmpty() && modeChanged) {
            YsLog.getInstance().d(viewModel.TAG, "🔄 机器模式变化，刷新菜单")
            viewModel.refreshMenuData(viewModel._cachedManageStringsMap.value)
        } else {
            YsLog.getInstance().d(viewModel.TAG, "⚠️ 机器模式变化，但缓存为空，跳过菜单刷新")
        }
    }
    
}
