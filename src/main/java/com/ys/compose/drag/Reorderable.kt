package com.ys.compose.drag

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.awaitLongPressOrCancellation
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.positionChangeIgnoreConsumed
import androidx.compose.ui.zIndex

/** Key and index of the enclosing ReorderableItem, read by detectReorderAfterLongPress. */
private class ReorderableItemInfo(val key: Any?, val index: Int?)

/**
 * Defaults to null, so detectReorderAfterLongPress used outside a ReorderableItem never starts a
 * drag.
 */
private val LocalReorderableItem = staticCompositionLocalOf<ReorderableItemInfo?> { null }

/**
 * Follows the finger of a drag started by detectReorderAfterLongPress; put it on the LazyColumn
 * that uses state.listState.
 */
fun Modifier.reorderable(state: ReorderableLazyListState): Modifier = this.pointerInput(state) {
    // Every event is seen, but events are ignored unless a drag has set draggingPointer.
    awaitPointerEventScope {
        while (true) {
            val event = awaitPointerEvent()
            val pointer = state.draggingPointer ?: continue
            val change = event.changes.firstOrNull { it.id == pointer }
            // The drag ends when its pointer is lifted or is missing from the event.
            if (change == null || !change.pressed) {
                state.endDrag()
                continue
            }
            // The item below has already consumed these changes to keep them from the list, so the
            // movement is read regardless of consumption.
            val delta = change.positionChangeIgnoreConsumed()
            if (delta.x != 0f || delta.y != 0f) {
                change.consume()
                state.onDrag(delta.x, delta.y)
            }
        }
    }
}

/**
 * Starts dragging the enclosing ReorderableItem after a long press on this element. The press is
 * kept from the list while it lasts, so the list does not scroll instead.
 */
fun Modifier.detectReorderAfterLongPress(state: ReorderableLazyListState): Modifier = composed {
    // pointerInput restarts only when state changes, so the key and index are read through this
    // state to stay current after moves.
    val item by rememberUpdatedState(LocalReorderableItem.current)
    this.pointerInput(state) {
        awaitEachGesture {
            // The press is watched even if a child already consumed the down event.
            val down = awaitFirstDown(requireUnconsumed = false)
            // Null when the finger lifts or the gesture is cancelled before the long-press
            // timeout.
            val longPress = awaitLongPressOrCancellation(down.id) ?: return@awaitEachGesture
            val info = item ?: return@awaitEachGesture
            // startDrag refuses when a drag is already running or the item is not visible.
            if (!state.startDrag(info.index, info.key, longPress.id)) return@awaitEachGesture
            longPress.consume()
            // Every change of this pointer is consumed until release; reorderable still sees them
            // through positionChangeIgnoreConsumed.
            while (true) {
                val event = awaitPointerEvent()
                val change = event.changes.firstOrNull { it.id == longPress.id } ?: break
                if (!change.pressed) break
                change.consume()
            }
        }
    }
}

/**
 * One item of a reorderable LazyColumn. The dragged item is drawn above the others and follows the
 * finger (vertically only while orientationLocked). key identifies the item when the list is
 * keyed; otherwise index does.
 */
@Composable
fun LazyItemScope.ReorderableItem(
    state: ReorderableLazyListState,
    key: Any?,
    modifier: Modifier = Modifier,
    index: Int? = null,
    orientationLocked: Boolean = true,
    content: @Composable BoxScope.(isDragging: Boolean) -> Unit,
) {
    // Keyed items are matched by key, which stays with the item when onMove changes its index;
    // unkeyed items rely on index alone.
    val isDragging = if (key != null) {
        key == state.draggingItemKey
    } else {
        index != null && index == state.draggingItemIndex
    }
    val dragModifier = if (isDragging) {
        Modifier
            .zIndex(1f)
            .graphicsLayer {
                translationY = state.draggingItemOffsetY
                if (!orientationLocked) translationX = state.draggingItemOffsetX
            }
    } else {
        Modifier
    }
    // Descendants such as detectReorderAfterLongPress read this item's key and index from here.
    CompositionLocalProvider(LocalReorderableItem provides ReorderableItemInfo(key, index)) {
        Box(modifier = modifier.then(dragModifier)) {
            content(isDragging)
        }
    }
}
