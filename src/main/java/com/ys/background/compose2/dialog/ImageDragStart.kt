/*
 * Drag-start callback for one image: it ignores the touch offset and writes this image's index
 * into the shared dragged index.
 */
package com.ys.background.compose2.dialog

import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.geometry.Offset

// 拖拽开始：记录正在拖拽的图片索引
class ImageDragStart(
    private val index: Int, // 当前图片索引
    private val draggedIndex: MutableIntState // 正在拖拽的图片索引
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        draggedIndex.intValue = index
    }
}
