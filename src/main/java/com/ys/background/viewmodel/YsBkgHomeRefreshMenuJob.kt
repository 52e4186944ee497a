/*
 * Rebuilds the home menu from a strings map. The list is built on the Default dispatcher using the
 * current online flag. Then, on Main, the menu list, the version, the sub-menu selection and the
 * loaded flag are updated in that order. Errors from either step are logged and still mark the
 * data as loaded.
 */
package com.ys.background.viewmodel

import com.ys.logger.YsLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class YsBkgHomeRefreshMenuJob(
    private val cachedStringsMap: Map<String, String>,
    private val viewModel: YsBkgHomeViewModel
) : suspend (CoroutineScope) -> Unit {
    
    override suspend fun invoke(scope: CoroutineScope) {
        // An empty map leaves the menu and the loaded flag untouched.
        if (cachedStringsMap.isEmpty()) return
        
        try {
            // The list is built off the main thread; the state writes below run on Main.
            val newMenuList = withContext(Dispatchers.Default) {
                // The online flag is read once here, so a mode change during the build only takes
                // effect on a later refresh.
                viewModel.buildMenuList(cachedStringsMap, viewModel._machineOnline.value)
            }
            
            withContext(Dispatchers.Main.immediate) {
                // The list is replaced only when its content differs, avoiding needless
                // recomposition, while the version still increments every time.
                if (!viewModel.areMenuListsEqual(newMenuList, viewModel._menuList.value)) {
                    viewModel._menuList.value = newMenuList
                }
                // The version changes on every successful run, even when the list itself was kept.
                viewModel._menuVersion.value++
                viewModel.updateSubMenuAndSelection(newMenuList)
                // Set last, after the sub-menu and selection already reflect the new list.
                viewModel._isMenuDataLoaded.value = true
            }
        } catch (e: Exception) {
            YsLog.getInstance().e(viewModel.TAG, "刷新菜单数据异常: ${e.message}")
            // The loaded flag is set even on failure so the screen does not wait forever.
            viewModel._isMenuDataLoaded.value = true
        }
    }
}
