/*
 * Gives each image cell its placement offset from the shared drag state, for use as the lambda of
 * Modifier.offset.
 */
package com.ys.background.compose2.dialog

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import kotlin.math.roundToInt

internal class AddGoodsDialogImageDragOffset(
    private val index: Int,
    private val draggedIndex: MutableIntState,
    private val offsetX: MutableFloatState,
) : (Density) -> IntOffset {
    /**
     * Only the cell being dragged follows the finger; all others stay in place until the drop.
     */
    override fun invoke(density: Density): IntOffset {
        // The states are read inside the offset lambda, which runs during placement, so each drag
        // step moves the cell without recomposing it.
        return if (index == draggedIndex.intValue) {
            // Vertical offset stays 0 because only horizontal drags are tracked.
            IntOffset(offsetX.floatValue.roundToInt(), 0)
        } else {
            IntOffset.Zero
        }
    }
}
