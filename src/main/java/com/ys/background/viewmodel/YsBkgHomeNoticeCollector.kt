/*
 * Reacts to background notice strings. A refresh notice bumps the menu version and rebuilds the
 * menu from the cached strings map, and a high-lock notice calls switchTempLock on the view model.
 */
package com.ys.background.viewmodel

import com.ys.andoid.ChannelDataFlow
import com.ys.logger.YsLog
import kotlinx.coroutines.flow.FlowCollector

internal class YsBkgHomeNoticeCollector(
    private val viewModel: YsBkgHomeViewModel
) : FlowCollector<String> {
    
    override suspend fun emit(message: String) {
        // The message is logged before matching, so every message appears in the log.
        YsLog.getInstance().i("YsBkgHomeScreen2", "bkgNoticeTo " + message)
        
        when (message) {
            // The version is bumped before the rebuild so the refresh registers even if the menu
            // list comes out equal.
            ChannelDataFlow.notice_bkg_refresh -> {
                viewModel.refreshMenuVersion()
                // Rebuilds from whatever map is cached on the view model at that moment.
                viewModel.refreshMenuData(viewModel._cachedManageStringsMap.value)
            }
            // Messages other than these two are logged and ignored.
            ChannelDataFlow.notice_bkg_toHightLock -> {
                viewModel.switchTempLock()
            }
        }
    }
}
