/*
 * Lazy-list item that draws memory and storage usage. Its inputs are the string cache, the design
 * adapter, and for memory and for storage a usage string, a total string and a progress value. The
 * progress states are typed Any but must hold a Number, because each is cast before being
 * converted to Float.
 */
package com.ys.background.compose2.aboutlocal

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.ys.ui.DesignAdapter
import java.util.concurrent.ConcurrentHashMap

// Memory and storage usage item
internal class DeviceBasicInfo2UsageItem(
    private val cachedStringsMap: State<ConcurrentHashMap<String, String>>,
    private val designAdapter: DesignAdapter,
    private val memoryUsage: State<String>,
    private val memoryTotal: State<String>,
    private val memoryProgress: State<Any>,
    private val storageUsage: State<String>,
    private val storageTotal: State<String>,
    private val storageProgress: State<Any>
) {
    /**
     * Reads every State inside composition, so a change to any usage or total value recomposes
     * this item.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // For example, a Double progress of 0.35 becomes 0.35f, while a non-number value throws
        // ClassCastException at the cast.
        UsageProgressSection(
            memoryUsage = memoryUsage.value,
            memoryTotal = memoryTotal.value,
            memoryProgress = (memoryProgress.value as Number).toFloat(),
            storageUsage = storageUsage.value,
            storageTotal = storageTotal.value,
            storageProgress = (storageProgress.value as Number).toFloat(),
            cachedInfoStringsMap = cachedStringsMap,
            adapter = designAdapter
        )
    }
}
