/*
 * Lazy-list item for the device info section: a scaled 12-unit gap followed by a section that
 * receives the title list, the value list and the shared string cache. Both lists are read from
 * State during composition. A change to either recomposes the item and redraws the section with
 * the new lists.
 */
package com.ys.background.compose2.aboutlocal

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import java.util.concurrent.ConcurrentHashMap

// Device info list item, preceded by a spacer
internal class DeviceBasicInfo2DeviceInfoItem(
    private val designAdapter: DesignAdapter,
    private val cachedStringsMap: State<ConcurrentHashMap<String, String>>,
    private val titleStrings: State<List<String>>,
    private val valueStrings: State<List<String>>
) {
    /**
     * The spacer and the section are emitted one after the other within this single item.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Fixed gap scaled through the design adapter, placed inside the same item so it scrolls
        // with the section below it.
        Spacer(
            modifier = Modifier.size(dp(12f, designAdapter))
        )
        // Titles and values are passed as two separate lists; which title goes with which value
        // depends on their positions matching.
        DeviceInfoListSection(
            titleStrings = titleStrings.value,
            valueStrings = valueStrings.value,
            adapter = designAdapter,
            cachedInfoStringsMap = cachedStringsMap
        )
    }
}
