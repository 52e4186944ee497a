/*
 * Finishes a drag: if the dragged and target indices are both set and differ, it swaps those two
 * entries in a copy of images and reports the copy, then always clears the drag state.
 */
package com.ys.background.compose2.dialog

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState

// 拖拽调整图片顺序的处理函数（拖拽结束后交换图片位置）
class ImageOrderDragEnd(
    private val images: List<ImageData>, // 原始图片列表
    private val onImageOrderChanged: (List<ImageData>) -> Unit, // 图片顺序变化回调
    private val draggedIndex: MutableIntState, // 正在拖拽的图片索引
    private val targetIndex: MutableIntState, // 目标位置索引
    private val offsetX: MutableFloatState // 水平拖拽偏移量
) : () -> Unit {
    override fun invoke() {
            // 如果存在拖拽状态且目标位置有效且发生了位置变化，则交换图片位置
            if (draggedIndex.intValue != -1 &&
                targetIndex.intValue != -1 &&
                draggedIndex.intValue != targetIndex.intValue
            ) {
                // 创建可修改的图片列表
                val mutableImages = images.toMutableList()
                // 暂存拖拽图片
                val draggedImage = mutableImages[draggedIndex.intValue]
                // 交换图片位置
                mutableImages[draggedIndex.intValue] = mutableImages[targetIndex.intValue]
                // This swaps rather than moves, so dragging index 0 onto 2 in [A, B, C] gives [C,
                // B, A].
                mutableImages[targetIndex.intValue] = draggedImage
                // 通知图片顺序已变化
                onImageOrderChanged(mutableImages)
            }
            // 重置拖拽状态
            draggedIndex.intValue = -1
            // -1 marks no drag, and setting offsetX back to 0 makes DraggedItemOffset return the
            // item to its slot.
            targetIndex.intValue = -1
            offsetX.floatValue = 0f
        }
}
