/*
 * Renders one image card in a lazy list and lets the user reorder cards by dragging after a long
 * press. All items share three pieces of state: draggedIndex and targetIndex, which are -1 when no
 * drag is running, and offsetX, the drag distance in pixels added up so far. While a drag runs,
 * the dragged item moves by offsetX and the landing slot is worked out from offsetX. On release,
 * the list is rebuilt and passed to onImageOrderChanged. That same callback also gets the list
 * without this item when the card calls its removal callback.
 */
package com.ys.background.compose2.dialog

import android.content.Context
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import com.ys.ui.DesignAdapter
import kotlin.math.roundToInt

@Composable
fun LazyItemScope.ItemsIndexedItemContent(
    items: List<ImageData>,
    index: Int,
    draggedIndex: MutableIntState,
    images: List<ImageData>,
    onImageOrderChanged: (List<ImageData>) -> Unit,
    targetIndex: MutableIntState,
    offsetX: MutableFloatState,
    itemWidth: Dp,
    cachedStringsMap: State<Map<String, String>>,
    designAdapter: DesignAdapter,
    context: Context
) {
    val item = items[index]
    val scale by animateFloatAsState(
        targetValue = 1f,
        animationSpec = tween(durationMillis = 200, easing = FastOutSlowInEasing)
    )
    Box(
        modifier = Modifier
            .pointerInput(index, images) {
                // Width is read in pixels once per gesture scope; the scope restarts whenever
                // index or images changes.
                val itemWidthPx = itemWidth.toPx()
                // Long-press drag moves this item horizontally and tracks the slot it would land in
                detectDragGesturesAfterLongPress(
                    onDragStart = {
                        draggedIndex.intValue = index
                        targetIndex.intValue = index
                        offsetX.floatValue = 0f
                    },
                    onDragEnd = {
                        val from = draggedIndex.intValue
                        val to = targetIndex.intValue
                        if (from in images.indices && to in images.indices && from != to) {
                            // For example, with images [A,B,C,D], from 0 and to 2: removeAt(0)
                            // leaves [B,C,D], and add at 2 gives [B,C,A,D], so A ends up at index
                            // 2.
                            val reordered = images.toMutableList()
                            reordered.add(to, reordered.removeAt(from))
                            onImageOrderChanged(reordered)
                        }
                        draggedIndex.intValue = -1
                        targetIndex.intValue = -1
                        offsetX.floatValue = 0f
                    },
                    onDragCancel = {
                        draggedIndex.intValue = -1
                        targetIndex.intValue = -1
                        offsetX.floatValue = 0f
                    },
                    onDrag = { change, dragAmount ->
                        change.consume()
                        offsetX.floatValue += dragAmount.x
                        if (images.isNotEmpty() && itemWidthPx > 0f) {
                            // For example, with itemWidthPx 100 and offsetX 160, shift is 2
                            // because 1.6 rounds to 2, so from index 1 the target becomes 3,
                            // clamped to lastIndex. An offsetX of -40 rounds to 0 and leaves the
                            // target unchanged.
                            val shift = (offsetX.floatValue / itemWidthPx).roundToInt()
                            targetIndex.intValue = (index + shift).coerceIn(0, images.lastIndex)
                        }
                    }
                )
            }
            .offset {
                // Only the item whose index matches draggedIndex is moved. The state is read
                // inside the offset lambda, so drag updates change placement without recomposing
                // the item.
                IntOffset(
                    if (draggedIndex.intValue == index) offsetX.floatValue.roundToInt() else 0,
                    0
                )
            }
            .animateItem()
    ) {
        EditImageCardCompat(
            cachedStringsMap,
            itemWidth,
            item,
            { onImageOrderChanged(images - item) },
            designAdapter,
            Modifier.scale(scale),
            index == 0
        )
    }
}
