/*
 * Implements a wheel picker whose whole position is one pixel offset. Drag deltas move a target
 * offset, clamped to the item range, and snap the shown Animatable to it. The fling behavior
 * rounds the target to the nearest row, animates there and reports that row's index. Only the rows
 * near the middle are composed, each placed by the offset and faded by its distance from the
 * middle.
 */
package com.ys.compose.base

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.ScrollScope
import androidx.compose.foundation.gestures.rememberScrollableState
import androidx.compose.foundation.gestures.scrollable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.launch
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * A vertical wheel of items, visibleCount rows high, with the chosen row in the middle between two
 * lines. It starts at selected (the first item when selected is not in items); after each scroll
 * it settles on the nearest row and reports that row's index through onSelected.
 */
@Composable
fun WheelPicker(
    items: List<String>,
    selected: String,
    modifier: Modifier = Modifier,
    visibleCount: Int = 5,
    textSize: Int = 24,
    onSelected: (Int) -> Unit,
) {
    // Each row is twice the text size in dp, so the default 24 gives 48 dp rows.
    val rowHeight = (textSize * 2).dp
    // All offset math below works in pixels.
    val rowHeightPx = with(LocalDensity.current) { rowHeight.toPx() }
    // With no items lastIndex is 0, which makes minOffset 0 and keeps the wheel still.
    val lastIndex = (items.size - 1).coerceAtLeast(0)
    // indexOf gives -1 when selected is absent, and that is coerced to 0, the first item.
    val startIndex = items.indexOf(selected).coerceAtLeast(0)
    // The remembered fling object lives across recompositions, so it reads the callback through
    // this state to call the latest onSelected.
    val onSelectedState = rememberUpdatedState(onSelected)
    val scope = rememberCoroutineScope()

    // Offset of the wheel in px: row i sits in the middle when the offset is -i * rowHeightPx.
    val animatableOffset = remember(items) { Animatable(-startIndex * rowHeightPx) }
    // Where the wheel is heading; drags add to it at once, so fast deltas do not read a stale
    // animated value.
    val target = remember(items) { floatArrayOf(-startIndex * rowHeightPx) }
    // For 10 items at 100 px rows, minOffset is -900, so offsets stay within -900..0.
    val minOffset = -lastIndex * rowHeightPx

    // Returns only the part of delta that fits the range, so at either end the excess is reported
    // as unconsumed.
    val scrollState = rememberScrollableState { delta ->
        val newOffset = (target[0] + delta).coerceIn(minOffset, 0f)
        val consumed = newOffset - target[0]
        target[0] = newOffset
        // This callback cannot suspend, so the displayed offset follows by a snap launched in the
        // composition scope.
        scope.launch(block = WheelPickerSnapOffset(animatableOffset, newOffset))
        consumed
    }
    // Rebuilt only when items or the row height change.
    val settle = remember(items, rowHeightPx) {
        object : FlingBehavior {
            override suspend fun ScrollScope.performFling(initialVelocity: Float): Float {
                // A fling carries the wheel on by about a tenth of a second of its speed.
                val projected = (target[0] + initialVelocity * 0.1f).coerceIn(minOffset, 0f)
                // Example with 100 px rows: target -230 and velocity -500 px/s project to -280,
                // which rounds to index 3 and target -300.
                val index = (-projected / rowHeightPx).roundToInt().coerceIn(0, lastIndex)
                target[0] = -index * rowHeightPx
                animatableOffset.animateTo(target[0])
                // Runs only after animateTo returns. It is skipped for an empty list, where index
                // 0 names no item.
                if (items.isNotEmpty()) onSelectedState.value(index)
                // Returning 0 reports all velocity as used, so no further fling follows.
                return 0f
            }
        }
    }

    // Five visible rows give a middle slot of 2. An even count such as 4 also gives 2, which is
    // one below the true middle.
    val centerSlot = visibleCount / 2
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(rowHeight * visibleCount)
            .clipToBounds()
            .scrollable(scrollState, Orientation.Vertical, flingBehavior = settle),
        contentAlignment = Alignment.TopCenter,
    ) {
        val offset = animatableOffset.value
        // One extra row is composed on each side. At offset -500 with 100 px rows and centerSlot
        // 2, rows 2 to 8 are composed.
        val firstShown = ((-offset / rowHeightPx).toInt() - centerSlot - 1).coerceAtLeast(0)
        val lastShown = ((-offset / rowHeightPx).toInt() + centerSlot + 1).coerceAtMost(lastIndex)
        if (items.isNotEmpty()) {
            for (i in firstShown..lastShown) {
                // Example: row 5 at offset -500 with 100 px rows and centerSlot 2 lands at 200 px,
                // the middle slot.
                val y = (centerSlot + i) * rowHeightPx + offset
                // Rows fade with their distance from the middle row.
                val distance = abs(y - centerSlot * rowHeightPx) / rowHeightPx
                // Alpha drops by 0.3 per row of distance with a floor of 0.1: one row away gives
                // 0.7, three or more give 0.1.
                Text(
                    text = items[i],
                    modifier = Modifier
                        .offset { IntOffset(0, y.roundToInt()) }
                        .fillMaxWidth()
                        .height(rowHeight)
                        .wrapContentHeight()
                        .alpha((1f - distance * 0.3f).coerceIn(0.1f, 1f)),
                    fontSize = textSize.sp,
                    textAlign = TextAlign.Center,
                    maxLines = 1,
                )
            }
        }
        // The two dividers mark the top and bottom edges of the middle slot.
        HorizontalDivider(
            modifier = Modifier.offset(y = rowHeight * centerSlot),
            color = Color.Gray,
        )
        HorizontalDivider(
            modifier = Modifier.offset(y = rowHeight * (centerSlot + 1)),
            color = Color.Gray,
        )
    }
}
