/*
 * Wires one image's horizontal drag gestures to three handlers that share the same state objects:
 * ImageDragStart gets index and draggedIndex, each move updates offsetX and targetIndex, and the
 * end handler swaps images and resets that state.
 */
package com.ys.background.compose2.dialog

import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.input.pointer.PointerInputScope

// 检测图片拖拽手势的suspend函数，支持图片顺序调整
suspend fun PointerInputScope.detectImageDrag(
    index: Int, // 当前图片索引
    draggedIndex: MutableIntState, // 正在拖拽的图片索引
    images: List<ImageData>, // 图片列表
    onImageOrderChanged: (List<ImageData>) -> Unit, // 图片顺序变化回调
    targetIndex: MutableIntState, // 拖拽目标索引
    offsetX: MutableFloatState, // 水平拖拽偏移量
    itemWidth: Float // 图片项宽度
) {
    // This suspends and keeps handling gestures for as long as the pointer input scope is active.
    detectHorizontalDragGestures(
        onDragStart = ImageDragStart(index, draggedIndex),
        onDragEnd = ImageOrderDragEnd(images, onImageOrderChanged, draggedIndex, targetIndex, offsetX),
        onHorizontalDrag = ImageDragChange(itemWidth, index, images, offsetX, targetIndex)
    )
}
