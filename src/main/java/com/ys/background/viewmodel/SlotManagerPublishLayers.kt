/*
 * Publishes a new list of layers to the slot manager view model and resets merge and split state.
 * Each layer's whole-layer flags are cleared, selections are reset, and every slot's null-merge
 * and split flags are set to false. It then records the layer count and sets the loaded and
 * loading flags.
 */
package com.ys.background.viewmodel

import com.ys.background.compose.slotmanager.LayerInfo
import com.ys.logger.YsLog
import kotlinx.coroutines.CoroutineScope

class SlotManagerPublishLayers(
    private val model: SlotManagerViewModel,
    private val layers: List<LayerInfo>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The new list is published before its flags are cleared, so observers can briefly see
        // stale merge and split flags.
        model._mLayerInfoList.value = layers
        layers.forEach { layerInfo ->
            layerInfo.isEntireLayerMerged = false
            layerInfo.isEntireLayerSplit = false
            // resetAllSelectItem is called once per layer; once would give the same end state as
            // long as it is idempotent.
            model.resetAllSelectItem()
            layerInfo.slot.forEach { slotInfo ->
                model.updateIsNullMerge(slotInfo.slotNo, false)
                model.updateIsSplit(slotInfo.slotNo, false)
            }
        }
        // The count comes from the list passed in, so an empty list records 0 layers.
        model._layerCount.value = layers.size

        // Loading is marked done only after every flag is reset.
        model._isDataLoaded.value = true
        model._isShowLoading.value = false
        YsLog.getInstance().d(model.TAG, "SlotManager doConvertSlot:  layers.size=${layers.size}")
        YsLog.getInstance().d(model.TAG, "SlotManager doConvertSlot:  _mLayerInfoList.value.size=${model._mLayerInfoList.value.size}")
    }
}
