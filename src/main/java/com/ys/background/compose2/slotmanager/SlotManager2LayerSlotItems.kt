/*
 * Emits the slot tiles of one layer into a FlowRow. For each WrapSlotInfo it reads the current
 * item width, the selection, null-merge and split maps, and the setting-mode flag, then composes
 * one SlotItem whose click goes to viewModel.selectItem.
 */
package com.ys.background.compose2.slotmanager

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.key
import androidx.compose.ui.unit.Dp
import com.ys.background.compose.slotmanager.WrapSlotInfo
import com.ys.ui.DesignAdapter
import java.util.concurrent.ConcurrentHashMap

/**
 * Holds the layer list as a plain value but everything else as State, so a change in any map or
 * flag recomposes the tiles, while the list reference stays fixed for this instance.
 */
internal class SlotManager2LayerSlotItems(
    private val layerData: List<WrapSlotInfo>,
    private val cachedStringsMap: State<ConcurrentHashMap<String, String>>,
    private val designAdapter: DesignAdapter,
    private val realItemWidthCache: State<Dp>,
    private val selectedStates: State<Map<Int, Boolean>>,
    private val isNullMerge: State<Map<Int, Boolean>>, private val isSplit: State<Map<Int, Boolean>>,
    private val isSlotSettingMode: State<Boolean>, private val viewModel: SlotManagerViewModel2
) {
    /**
     * Each State's value is read inside this composable, so the reads are tracked here and not in
     * the caller.
     */
    @Composable
    operator fun invoke(scope: FlowRowScope) {
        // One SlotItem for each slot in the layer, in list order.
        for ((index, item) in layerData.withIndex()) {
            // Keying on slotNo keeps each item's composition state tied to its slot when the list
            // is reordered or resized, so slot numbers must be unique within a layer.
            key(item.slotNo) {
                // A missing map entry counts as false for the selected, null-merge and split
                // flags; selection changes go back to the view model.
                SlotItem(item, realItemWidthCache.value, selectedStates.value[item.slotNo] == true, isNullMerge.value[item.slotNo] == true, isSplit.value[item.slotNo] == true, isSlotSettingMode.value, { wrapSlotInfo, isItemClick ->
                    viewModel.selectItem(wrapSlotInfo, isItemClick)
                }, cachedStringsMap, designAdapter)
            }
        }
    }

}
