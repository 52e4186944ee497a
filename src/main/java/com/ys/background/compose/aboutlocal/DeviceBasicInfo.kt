/*
 * Shows a scrollable device-information screen: a bordered table of title/value pairs, then
 * memory, storage and traffic usage gauges, all read from a DeviceBasicInfoViewModel that defaults
 * to its shared instance. A one-time effect asks the model to load its key strings, and the table
 * reads the key and value lists through state delegates, so it recomposes when the model updates
 * them. The usage values go unchanged to the gauges item.
 */
package com.ys.background.compose.aboutlocal

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.ys.background.compose.basicInfosetting.comm.DeviceInfoRow
import com.ys.background.viewmodel.DeviceBasicInfoViewModel
import com.ys.res.R

/**
 * Holds the composable lambdas as singletons so each is created once and reused on every
 * recomposition.
 */
object ComposableSingletonsDeviceBasicInfoKt {
    internal val lambda_1: @Composable LazyItemScope.() -> Unit = { DeviceBasicInfoSpacer(this) }
    internal val lambda_2: @Composable LazyItemScope.() -> Unit = DeviceBasicInfoSpacerItem.content
}

@Composable
fun DeviceBasicInfo(model: DeviceBasicInfoViewModel = DeviceBasicInfoViewModel.instance) {
    // remember keeps the model's state holder from the first composition; reading it through by
    // subscribes to its current list, so a later load recomposes the table.
    val deviceKeyStringList by remember { model.deviceKeyStrings }
    val deviceValueStringList by remember { model.deviceValueStrings }

    // These are remembered without delegation, so the model's objects themselves, not their
    // current values, are passed to the gauges item.
    val memorySizeString = remember { model.memoryUsage }
    val memoryTotalString = remember { model.memoryTotal }
    val memorySize = remember { model.memoryProgress }

    val storageSizeString = remember { model.storageUsage }
    val storageTotalString = remember { model.storageTotal }
    val storageSize = remember { model.storageProgress }

    val trafficSizeString = remember { model.trafficUsage }
    val trafficTotalString = remember { model.trafficTotal }
    val trafficProgressString = remember { model.trafficProgress }

    // Keyed on Unit, the load runs once when this composable enters composition and not on
    // recomposition; the returned result has nothing to release.
    DisposableEffect(Unit) {
        model.loadDeviceKeyStrings()
        DeviceBasicInfoNoOpDisposeResult()
    }

    LazyColumn(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .padding(20.dp),
    ) {

        item {
            val border = Modifier.border(
                width = (1).dp,
                color = colorResource(id = R.color.background_gray_color)
            )
            Column(border) {
                // Titles and values are laid out two per row
                val rowCount = deviceKeyStringList.size / 2
                for (i in 0 until rowCount) {
                    val leftIndex = i * 2
                    val rightIndex = leftIndex + 1
                    // The value list may be shorter than the key list; any missing value is shown
                    // as an empty string.
                    val leftValue =
                        if (leftIndex < deviceValueStringList.size) deviceValueStringList[leftIndex] else ""
                    val rightValue =
                        if (rightIndex < deviceValueStringList.size) deviceValueStringList[rightIndex] else ""
                    val leftTitle =
                        if (leftIndex < deviceKeyStringList.size) deviceKeyStringList[leftIndex] else ""
                    val rightTitle =
                        if (rightIndex < deviceKeyStringList.size) deviceKeyStringList[rightIndex] else ""
                    DeviceInfoRow(
                        title1 = leftTitle,
                        text1 = leftValue,
                        title2 = rightTitle,
                        text2 = rightValue,
                        isLast = i == deviceKeyStringList.size / 2 - 1
                    )
                }
            }
        }

        item {
            SpacerHeight()
        }

        // Arguments go in memory, storage, traffic order, each as progress, usage, total; the
        // gauges item is built and then invoked with this item scope.
        item(
            content = { DeviceBasicInfoUsageGaugesItem(
                memorySize,
                memorySizeString,
                memoryTotalString,
                storageSize,
                storageSizeString,
                storageTotalString,
                trafficProgressString,
                trafficSizeString,
                trafficTotalString
            )(this) }
        )

        // Trailing 8dp gap at the bottom of the list.
        item {
            Spacer(modifier = Modifier.height(8.dp))
        }
    }
}

/**
 * Fixed 40dp vertical gap between the blocks of the device information list.
 */
@Composable
fun SpacerHeight() {
    Spacer(modifier = Modifier.height(40.dp))
}
