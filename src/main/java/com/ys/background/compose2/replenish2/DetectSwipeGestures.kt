package com.ys.background.compose2.replenish2

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.PointerInputScope
import com.ys.background.viewmodel.ReplenishInventoryViewModel2
import com.ys.db.entity.SlotInfo

/**
 * Runs handleSwipePosition on drag start and on every drag move, so each slot the pointer passes
 * over is handled, not just the first.
 */
suspend fun PointerInputScope.detectSwipeGestures(
    layerList: List<SlotInfo>,
    itemBounds: MutableMap<Int, Rect>,
    currentHoveredItem: MutableState<SlotInfo?>,
    viewModel: ReplenishInventoryViewModel2,
) {
    // Drag amounts are ignored; only absolute pointer positions are used, matched against
    // itemBounds recorded in layout.
    detectDragGestures(
        onDragStart = {
            handleSwipePosition(layerList, itemBounds, currentHoveredItem, viewModel, it)
        },
        onDrag = { change, _ ->
            handleSwipePosition(
                layerList, itemBounds, currentHoveredItem, viewModel, change.position
            )
        }
    )
}

// Selects the slot whose recorded bounds contain the pointer position, once per change of slot
// under the pointer; leaving every slot clears the hovered slot without telling the view model.
private fun handleSwipePosition(
    layerList: List<SlotInfo>,
    itemBounds: Map<Int, Rect>,
    currentHoveredItem: MutableState<SlotInfo?>,
    viewModel: ReplenishInventoryViewModel2,
    position: Offset,
) {
    val target = layerList.firstOrNull { slot ->
        itemBounds[slot.slotNo]?.contains(position) == true
    }
    if (target != currentHoveredItem.value) {
        currentHoveredItem.value = target
        if (target != null) {
            viewModel.selectedSolt(target)
        }
    }
}
