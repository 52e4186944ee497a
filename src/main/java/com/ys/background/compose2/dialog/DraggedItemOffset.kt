/*
 * Gives each list item a layout offset from shared drag state, so only the dragged item follows
 * the finger horizontally.
 */
package com.ys.background.compose2.dialog

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import kotlin.math.roundToInt

// 计算拖拽项的偏移量（跟随手指移动效果）
internal class DraggedItemOffset(
    private val index: Int,
    private val draggedIndex: MutableIntState,
    private val offsetX: MutableFloatState
) : (Density) -> IntOffset {
    override fun invoke(density: Density): IntOffset {
        // 如果当前项正在被拖拽，返回基于偏移量的位移
        return if (index == draggedIndex.intValue) {
            // offsetX is rounded to whole pixels, so 37.6f gives x = 38, and y stays 0.
            IntOffset(offsetX.floatValue.roundToInt(), 0)
        } else {
            IntOffset.Zero
        }
    }
}
