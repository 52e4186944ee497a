/*
 * Fills a layer's FlowRow with one SlotItem per slot, turning the shared State maps into plain
 * Booleans for each slot and sending selection changes back to the view model. Because the maps
 * and the setting mode are read here through State, a change to any of them recomposes the row.
 */
package com.ys.background.compose.slotmanager

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.key
import com.ys.background.viewmodel.SlotManagerViewModel

/**
 * layerData is the same slot list the merge action selects from, so the grid and the merge cover
 * the same slots.
 */
internal class SlotManagerLayerSlots(
    private val layerData: List<WrapSlotInfo>,
    private val viewModel: SlotManagerViewModel,
    private val selectedStates: State<Map<Int, Boolean>>,
    private val isNullMerge: State<Map<Int, Boolean>>,
    private val isSplit: State<Map<Int, Boolean>>,
    private val isSlotSettingMode: State<Boolean>
) {
    /**
     * The FlowRowScope is not used; items are emitted directly into the surrounding FlowRow, and
     * all of them share the view model's itemWidth, so every cell has the same width.
     */
    @Composable
    operator fun invoke(flowRowScope: FlowRowScope) {
        // Emits one SlotItem per slot, in layerData order. The three maps are keyed by slotNo, and
        // a missing entry counts as false.
        for (slot in layerData) {
            // Keyed by slot number so each item's state follows its slot
            key(slot.slotNo) {
                // The item reports its own slot and new selection state, which go straight to the
                // view model.
                SlotItem(
                    slotInfo = slot,
                    width = viewModel.itemWidth.value,
                    isSelected = (selectedStates.value[slot.slotNo]) == true,
                    enableMerge = isNullMerge.value[slot.slotNo] == true,
                    enableSplit = isSplit.value[slot.slotNo] == true,
                    isSlotSettingMode = isSlotSettingMode.value,
                ) { slot, selected ->
                    viewModel.selectItem(slot, selected)
                }
            }
        }
    }
}
