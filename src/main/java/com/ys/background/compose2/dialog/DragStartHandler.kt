/*
 * Stores its fixed index into the shared int state each time it is invoked, ignoring the offset it
 * receives.
 */
package com.ys.background.compose2.dialog

import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.geometry.Offset

internal class DragStartHandler(private val index: Int, private val draggedIndexDelegate: MutableIntState) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        // 记录当前被拖动的图片下标
        draggedIndexDelegate.intValue = index
    }
}
