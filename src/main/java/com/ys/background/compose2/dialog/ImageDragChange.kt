/*
 * Handles each horizontal drag step by adding the pointer delta to offsetX and rewriting
 * targetIndex as the slot the dragged image would land in, which the drag-end handler then uses
 * for its swap.
 */
package com.ys.background.compose2.dialog

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.input.pointer.PointerInputChange

// 处理图片拖拽的水平拖拽手势
internal class ImageDragChange(
    private val itemWidth: Float,
    private val index: Int,
    private val images: List<ImageData>,
    private val offsetX: MutableFloatState,
    private val targetIndex: MutableIntState
) : (PointerInputChange, Float) -> Unit {
    override fun invoke(change: PointerInputChange, dragAmount: Float) {
        // 累积水平拖拽偏移量
        offsetX.floatValue += dragAmount
        // 计算拖拽应处于的目标位置（基于拖拽距离）
        val threshold = itemWidth.toInt()
        // The remainder keeps offsetX's sign: with width 100 and offsetX 160 it is 60.
        val swapThreshold = offsetX.floatValue % threshold // 拖拽距离超出整张图片宽度的余量
        // Whole widths crossed, clamped to the list bounds: from index 1, offsetX 160 gives 1 + 1
        // = 2.
        val newTargetIndex = (index + (offsetX.floatValue / threshold).toInt())
            .coerceIn(0, images.lastIndex) // 限制在合理范围内

        targetIndex.intValue = newTargetIndex

        // 当拖拽超过一定距离时交换位置
        if (swapThreshold > threshold / 2 && targetIndex.intValue < images.lastIndex) {
            // A remainder past half a width counts as one more slot, so 60 > 50 moves the example
            // target to 3 when that index exists.
            targetIndex.intValue+=1
        } else if (swapThreshold < -threshold / 2 && targetIndex.intValue > 0) {
            targetIndex.intValue-=1
        }
    }
}
