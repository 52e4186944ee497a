/*
 * Turns a drag over a floor's cells into slot selection by handing the touch position to
 * ReplenishShipTestCompose2FloorItem.handleSwipePosition. It does this once at drag start and
 * again on every move, each time passing the batch flag, the item list, the bounds map and the
 * hovered-item state.
 */
package com.ys.background.compose2.replenish2

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.PointerInputScope

import com.ys.background.bean.ShipTestBean
import com.ys.background.viewmodel.ReplenishShipTestViewModel

/**
 * Implements the suspend (PointerInputScope) -> Unit function type, so an instance can be passed
 * wherever a pointerInput block is expected. It holds the map and the states by reference, so
 * bounds written during layout are visible when a drag arrives.
 */
internal class ReplenishShipTestCompose2FloorSwipeSelect(
    private val isBatchSelect: MutableState<Boolean>,
    private val layerList: List<ShipTestBean>,
    private val itemBounds: MutableMap<Int, Rect>,
    private val currentHoveredItem: MutableState<ShipTestBean?>,
    private val viewModel: ReplenishShipTestViewModel
) : suspend (PointerInputScope) -> Unit {
    /**
     * Both the drag start and every drag move go through handleSwipePosition, so the item under
     * the finger is checked again as it moves. isBatchSelect, itemBounds and currentHoveredItem
     * are passed on unchanged each time. The start uses the touch-down offset, and later moves use
     * the pointer's current position.
     */
    override suspend fun invoke(scope: PointerInputScope) = scope.detectDragGestures(
        // 这个属性的作用是接收滑动事件的起始点坐标
        onDragStart = { offset ->
            ReplenishShipTestCompose2FloorItem.handleSwipePosition(
                isBatchSelect, layerList, itemBounds,
                currentHoveredItem, viewModel, offset
            )
        },
        // 而 change 参数的作用是接收滑动过程中的事件，并提供有关滑动过程和当前位置的信息。
        onDrag = { change, dragAmount ->
            ReplenishShipTestCompose2FloorItem.handleSwipePosition(
                isBatchSelect, layerList, itemBounds,
                currentHoveredItem, viewModel, change.position
            )
        }
    )
}
