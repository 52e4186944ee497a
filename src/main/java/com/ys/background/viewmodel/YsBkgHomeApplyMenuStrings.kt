/*
 * Applies a freshly loaded strings map to the home view model: it clears the change flags, caches
 * the map for later refreshes and rebuilds the menu from it.
 */
package com.ys.background.viewmodel

import com.ys.logger.YsLog
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope

internal class YsBkgHomeApplyMenuStrings(
    private val viewModel: YsBkgHomeViewModel,
    private val moduleStrings: ConcurrentHashMap<String, String>
) : suspend (CoroutineScope) -> Unit {
    
    override suspend fun invoke(scope: CoroutineScope) {
        // Pending change flags are cleared before the new strings are cached and the menu is
        // rebuilt from them.
        viewModel._isDataChange.value = false
        // The second value, 0, is what the data-change collector reads as no pending menu switch.
        viewModel._showDataChange.value = Triple(0, 0, 0)
        viewModel._cachedManageStringsMap.value = moduleStrings
        viewModel.refreshMenuData(moduleStrings)
        YsLog.getInstance().i(viewModel.TAG, "✅ 菜单数据（后台页面）刷新完成")
    }
}
