package com.ys.compose.drag

import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.input.pointer.PointerId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Drag-to-reorder state of a LazyColumn. A long press on an item (detectReorderAfterLongPress)
 * starts a drag; the list modifier (reorderable) then follows the finger. While the dragged item's
 * middle crosses another visible item, onMove(from, to) is called (if canDragOver allows it) and
 * the caller moves the item in its data; onDragEnd(startIndex, endIndex) follows on release.
 */
class ReorderableLazyListState internal constructor(
    val listState: LazyListState,
    private val scope: CoroutineScope,
    internal var onMove: (ItemPosition, ItemPosition) -> Unit,
    internal var canDragOver: ((draggedOver: ItemPosition, dragging: ItemPosition) -> Boolean)?,
    internal var onDragEnd: ((startIndex: Int, endIndex: Int) -> Unit)?,
) {
    /** Index of the dragged item, null while nothing is dragged. */
    var draggingItemIndex by mutableStateOf<Int?>(null)
        private set

    /** Key of the dragged item, null while nothing is dragged or the item has no key. */
    var draggingItemKey by mutableStateOf<Any?>(null)
        private set

    val isDragging: Boolean
        get() = draggingItemIndex != null

    /**
     * Only changes of this pointer move the item; reorderable reads it on every event.
     */
    internal var draggingPointer: PointerId? = null
        private set

    /**
     * Index at the start of the drag, handed to onDragEnd; -1 while idle.
     */
    private var startIndex = -1
    /**
     * Layout offset of the item at drag start. Its intended top is always initialOffset + deltaY,
     * wherever the list has moved it since.
     */
    private var initialOffset = 0
    private var deltaY by mutableFloatStateOf(0f)
    private var deltaX by mutableFloatStateOf(0f)

    /** Vertical shift that keeps the dragged item under the finger. */
    val draggingItemOffsetY: Float
        get() {
            val index = draggingItemIndex ?: return 0f
            val info = itemInfo(index) ?: return 0f
            // For example, a drag started at offset 200 that has moved 150 px puts the top at 350.
            // If the item is now laid out at 300, the shift is 50.
            return initialOffset + deltaY - info.offset
        }

    /** Horizontal finger movement since the drag started. */
    val draggingItemOffsetX: Float
        get() = if (isDragging) deltaX else 0f

    internal fun startDrag(index: Int?, key: Any?, pointer: PointerId): Boolean {
        // Only one drag runs at a time.
        if (isDragging) return false
        val info = when {
            // The item is found by index when given, otherwise by key. Either way it must be
            // visible, or no drag starts.
            index != null -> itemInfo(index)
            else -> listState.layoutInfo.visibleItemsInfo.firstOrNull { it.key == key }
        } ?: return false
        draggingItemIndex = info.index
        draggingItemKey = key
        draggingPointer = pointer
        startIndex = info.index
        initialOffset = info.offset
        deltaY = 0f
        deltaX = 0f
        return true
    }

    internal fun onDrag(dx: Float, dy: Float) {
        val index = draggingItemIndex ?: return
        deltaX += dx
        deltaY += dy
        // While the dragged item is off screen the finger movement is still added up, but nothing
        // is moved or scrolled.
        val current = itemInfo(index) ?: return
        val top = initialOffset + deltaY
        val bottom = top + current.size
        // A swap happens when the middle of the dragged item enters another item's span. A top of
        // 340 and a size of 100 give a middle of 390.
        val middle = (top + current.size / 2f).toInt()
        val target = listState.layoutInfo.visibleItemsInfo.firstOrNull {
            it.index != index && middle >= it.offset && middle < it.offset + it.size
        }
        if (target != null) {
            // Uses the key given at drag start, falling back to the key the layout reports.
            val from = ItemPosition(index, draggingItemKey ?: current.key)
            val to = ItemPosition(target.index, target.key)
            // A null canDragOver allows every move. The arguments are (draggedOver, dragging), the
            // reverse of onMove.
            if (canDragOver?.invoke(to, from) != false) {
                onMove(from, to)
                // The new index is set at once, on the assumption that the caller moved the item
                // in onMove. The next delta then compares from there.
                draggingItemIndex = target.index
            }
        }
        // Dragged past an edge of the list: scroll it by the overhang.
        val layout = listState.layoutInfo
        val overhang = when {
            // A negative overhang, above the top edge, scrolls the list backwards.
            top < layout.viewportStartOffset -> top - layout.viewportStartOffset
            bottom > layout.viewportEndOffset -> bottom - layout.viewportEndOffset
            else -> 0f
        }
        if (overhang != 0f) {
            scope.launch { listState.scrollBy(overhang) }
        }
    }

    /**
     * The state is cleared before onDragEnd runs, so the callback already sees isDragging false.
     * Without a drag in progress onDragEnd is not called.
     */
    internal fun endDrag() {
        val end = draggingItemIndex
        val start = startIndex
        draggingItemIndex = null
        draggingItemKey = null
        draggingPointer = null
        startIndex = -1
        deltaY = 0f
        deltaX = 0f
        if (end != null) onDragEnd?.invoke(start, end)
    }

    private fun itemInfo(index: Int): LazyListItemInfo? =
        listState.layoutInfo.visibleItemsInfo.firstOrNull { it.index == index }
}

@Composable
fun rememberReorderableLazyListState(
    onMove: (ItemPosition, ItemPosition) -> Unit,
    listState: LazyListState = rememberLazyListState(),
    canDragOver: ((draggedOver: ItemPosition, dragging: ItemPosition) -> Boolean)? = null,
    onDragEnd: ((startIndex: Int, endIndex: Int) -> Unit)? = null,
): ReorderableLazyListState {
    val scope = rememberCoroutineScope()
    // One state per listState. The scope is captured once; the callbacks are refreshed by the
    // SideEffect below.
    val state = remember(listState) {
        ReorderableLazyListState(listState, scope, onMove, canDragOver, onDragEnd)
    }
    // The latest callbacks are used, so they may read the current composition's values.
    SideEffect {
        state.onMove = onMove
        state.canDragOver = canDragOver
        state.onDragEnd = onDragEnd
    }
    return state
}
