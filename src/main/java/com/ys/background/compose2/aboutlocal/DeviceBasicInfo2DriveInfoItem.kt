/*
 * Lazy-list item that draws the drive info section from the current drive list. It hands the
 * section the view model, the shared string cache and the design adapter. It keeps no state of its
 * own.
 */
package com.ys.background.compose2.aboutlocal

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.ys.background.viewmodel.DeviceBasicInfoViewModel
import com.ys.ui.DesignAdapter
import java.util.concurrent.ConcurrentHashMap

// Drive info list item
internal class DeviceBasicInfo2DriveInfoItem(
    private val viewModel: DeviceBasicInfoViewModel,
    private val cachedStringsMap: State<ConcurrentHashMap<String, String>>,
    private val designAdapter: DesignAdapter,
    private val driveInfoList: State<List<DriveInfo>>
) {
    /**
     * Passes the view model through so the drive section can act on it; reading driveInfoList here
     * recomposes the item when the drive list changes.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // The string cache is passed as the State itself, not its current value.
        DriveInfoListSection(
            driveInfoList = driveInfoList.value,
            model = viewModel,
            cachedInfoStringsMap = cachedStringsMap,
            adapter = designAdapter
        )
    }
}
