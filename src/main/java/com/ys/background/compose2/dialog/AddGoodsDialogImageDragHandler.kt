/*
 * Turns horizontal drags on one image cell into a reorder of the image list. Three states are
 * shared with every other cell: draggedIndex (the cell being moved), targetIndex (the slot it
 * would land in) and offsetX (pixels dragged so far, which AddGoodsDialogImageDragOffset reads to
 * shift the cell). Drag start marks this cell, each drag step recomputes the target from offsetX,
 * and drag end swaps the dragged and target entries, reports the new list, then resets all three.
 */
package com.ys.background.compose2.dialog

import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * Pointer handler for one image cell; index is this cell's position, itemWidth the step in pixels
 * per slot.
 */
internal class AddGoodsDialogImageDragHandler(
    private val index: Int,
    private val draggedIndex: MutableIntState,
    private val images: List<ImageData>,
    private val onImageOrderChanged: (List<ImageData>) -> Unit,
    private val targetIndex: MutableIntState,
    private val offsetX: MutableFloatState,
    private val itemWidth: Float,
) : suspend (PointerInputScope) -> Unit {
    /**
     * Runs as the pointerInput block; detectHorizontalDragGestures keeps suspending here and
     * handles one gesture after another until the pointer scope is cancelled.
     */
    override suspend fun invoke(scope: PointerInputScope) {
        // Drag state is reset on every end, so -1 in either index means no drag or no target yet.
        scope.detectHorizontalDragGestures(
            onDragStart = { draggedIndex.intValue = index },
            onDragEnd = {
                if (
                    draggedIndex.intValue != -1 &&
                    targetIndex.intValue != -1 &&
                    draggedIndex.intValue != targetIndex.intValue
                ) {
                    // Works on a copy; the new order reaches the list only through
                    // onImageOrderChanged.
                    val newList = images.toMutableList()
                    // Both indexes are within images here: draggedIndex was set to this cell's
                    // index at drag start, and targetIndex is clamped to lastIndex.
                    val temp = newList[draggedIndex.intValue]
                    // Swap, not move: only the dragged and target items trade places, every other
                    // image keeps its slot.
                    newList[draggedIndex.intValue] = newList[targetIndex.intValue]
                    newList[targetIndex.intValue] = temp
                    // Called at most once per drop. A drop on the starting slot, or a drag with no
                    // horizontal movement (targetIndex still -1), skips the call.
                    onImageOrderChanged(newList)
                }
                draggedIndex.intValue = -1
                targetIndex.intValue = -1
                offsetX.floatValue = 0f
            },
            onHorizontalDrag = { _, dragAmount ->
                offsetX.floatValue = offsetX.floatValue + dragAmount
                val threshold = itemWidth.toInt()
                val totalDrag = offsetX.floatValue
                val indexDrag = (totalDrag / threshold).toInt()
                val inner = totalDrag % threshold
                var newTarget = index + indexDrag
                newTarget = newTarget.coerceIn(0, images.lastIndex)
                targetIndex.intValue = newTarget
                // Past half an item width, move the target one further in the drag direction
                if (inner > threshold / 2 && targetIndex.intValue < images.lastIndex) {
                    // Worked example with itemWidth 100 px and index 2: offsetX 160 gives
                    // indexDrag 1 and inner 60, so the target goes from 3 to 4. In effect the drag
                    // is rounded to the nearest slot.
                    targetIndex.intValue = targetIndex.intValue + 1
                } else if (inner < -threshold / 2 && targetIndex.intValue > 0) {
                    // For negative drags, toInt truncates toward zero and % keeps the sign of
                    // offsetX. At -160 px indexDrag is -1 and inner is -60, so from index 2 the
                    // target goes to 1 and then to 0.
                    targetIndex.intValue = targetIndex.intValue - 1
                }
            },
        )
    }
}
