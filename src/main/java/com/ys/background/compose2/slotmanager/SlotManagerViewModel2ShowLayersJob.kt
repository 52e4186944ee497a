/*
 * Publishes a freshly loaded list of layers to the view model and clears its merge and split
 * state. The list goes into the layer flow first. Then each layer, and each slot in it, has its
 * merged and split flags cleared. Last, the count, loaded and loading flags are set so the screen
 * leaves its loading state.
 */
package com.ys.background.compose2.slotmanager

import com.ys.background.compose.slotmanager.LayerInfo
import com.ys.logger.YsLog
import kotlinx.coroutines.CoroutineScope

internal class SlotManagerViewModel2ShowLayersJob(
    private val viewModel: SlotManagerViewModel2,
    private val layers: List<LayerInfo>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {

        // The list is published before the flags below are reset, so collectors may briefly see
        // the layers with their old merged/split flags.
        viewModel._mLayerInfoList.value = layers

        layers.forEach { layerInfo ->

            layerInfo.isEntireLayerMerged = false
            layerInfo.isEntireLayerSplit = false

            // Runs once per layer, not once overall; the selection is cleared again for every
            // layer in the list.
            viewModel.resetAllSelectItem()

            layerInfo.slot.forEach { slot ->

                viewModel.updateIsNullMerge(slot.slotNo, false)

                viewModel.updateIsSplit(slot.slotNo, false)

            }

        }

        // With an empty list the count becomes 0 and loading still ends, so the screen shows no
        // layers rather than a spinner.
        viewModel._layerCount.value = layers.size

        viewModel._isDataLoaded.value = true

        viewModel._isShowLoading.value = false

        YsLog.getInstance().d(viewModel.TAG, "SlotManager doConvertSlot:  layers.size=${layers.size}")

        YsLog.getInstance().d(
            viewModel.TAG,
            "SlotManager doConvertSlot:  _mLayerInfoList.value.size=${viewModel._mLayerInfoList.value.size}"
        )
    }

}
