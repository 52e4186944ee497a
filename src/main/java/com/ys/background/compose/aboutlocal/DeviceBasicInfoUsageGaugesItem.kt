/*
 * Holds nine states, three for each gauge, and reads them when the item composes, so the row
 * redraws when any of them changes. Labels come from YsServiceManager strings on every
 * composition. Each gauge gets its progress as a float and its used and total text unchanged.
 */
package com.ys.background.compose.aboutlocal

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import com.ys.background.compose.basicInfosetting.comm.LayoutCircleProgress
import com.ys.res.R
import com.ys.service.YsServiceManager
import java.math.BigDecimal

/**
 * Supplies one lazy-list item holding the memory, storage and traffic gauges side by side. Each
 * gauge reads its progress, used and total values from the given states.
 */
internal class DeviceBasicInfoUsageGaugesItem(
    private val memoryProgressDelegate: MutableState<BigDecimal>,
    private val memoryUsageDelegate: MutableState<String>,
    private val memoryTotalDelegate: MutableState<String>,
    private val storageProgressDelegate: MutableState<BigDecimal>,
    private val storageUsageDelegate: MutableState<String>,
    private val storageTotalDelegate: MutableState<String>,
    private val trafficProgressDelegate: MutableState<String>,
    private val trafficUsageDelegate: MutableState<String>,
    private val trafficTotalDelegate: MutableState<String>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Reading .value during composition subscribes this item to the state, so any change
        // recomposes the row.
        val memoryProgress = memoryProgressDelegate
        // These locals are the same state objects, not copies of their values.
        val memoryUsage = memoryUsageDelegate
        val memoryTotal = memoryTotalDelegate
        val storageProgress = storageProgressDelegate
        val storageUsage = storageUsageDelegate
        val storageTotal = storageTotalDelegate
        // trafficProgress holds a String while the other two progress states hold BigDecimal,
        // which is why it is converted differently below.
        val trafficProgress = trafficProgressDelegate
        val trafficUsage = trafficUsageDelegate
        val trafficTotal = trafficTotalDelegate
        // Start arrangement with top alignment lays the gauges out left to right with their tops
        // in line; the weights below set their widths.
        Row(Modifier, Arrangement.Start, Alignment.Top) {
            // Each gauge takes weight 1f, so the three split the row width into equal thirds.
            val memoryModifier = Modifier.weight(1f)
            // The label is fetched each time the row composes and is not remembered.
            val text = YsServiceManager.getInstance().getString(R.string.bg_percentage_memory_usage)
            // BigDecimal.toFloat() can lose precision, which is acceptable for drawing a gauge.
            LayoutCircleProgress(memoryModifier, text, memoryProgress.value.toFloat(), memoryUsage.value, memoryTotal.value)
            // With equal weights, a row 900dp wide gives each gauge 300dp, the hidden traffic
            // gauge included.
            val storageModifier = Modifier.weight(1f)
            val text2 = YsServiceManager.getInstance().getString(R.string.bg_storage_usage_ratio)
            // Storage uses the same BigDecimal-to-float conversion as memory, so a value of 45.67
            // is drawn as 45.67f.
            LayoutCircleProgress(storageModifier, text2, storageProgress.value.toFloat(), storageUsage.value, storageTotal.value)
            // The traffic gauge keeps its space in the row but is drawn fully transparent
            val trafficModifier = Modifier.weight(1f).alpha(0f)
            // alpha(0f) only hides drawing; the gauge is still composed and measured, and its
            // label is still fetched.
            val text3 = YsServiceManager.getInstance().getString(R.string.bg_traffic_usage)
            // Traffic progress is a String, so toFloat() throws NumberFormatException if the state
            // holds text that is not a number, even while the gauge is invisible.
            LayoutCircleProgress(trafficModifier, text3, trafficProgress.value.toFloat(), trafficUsage.value, trafficTotal.value)
        }
    }
}
