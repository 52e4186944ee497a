/*
 * Draws a wheel-style picker: a LazyColumn exactly three rows tall shows the strings between a top
 * and a bottom spacer, and the selection follows the first visible index. The first visible item's
 * scroll offset drives two shared scales, one shrinking the row scrolling out and one growing the
 * row scrolling in. A launched effect tracks index changes and runs a snap routine that reports
 * the chosen index and string through onItemSelected. One measured row height sets the scaling
 * ratio, the snap and the viewport height.
 */
package com.ys.background.compose2.dateUtil

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.dp
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

@Composable
fun ScrollSelector(
    modifier: Modifier = Modifier,
    items: List<String>,
    state: LazyListState = rememberLazyListState(),
    style: TextStyle = MaterialTheme.typography.titleLarge,
    onItemSelected: (index: Int, item: String) -> Unit,
    unselectedScale: Float = 0.68f,
    selectedScale: Float = 1f,
    adapter: DesignAdapter = DesignAdapter.LocalDesignAdapter.current,
    values: PaddingValues = PaddingValues(0.dp, 7f.dp(adapter), 0.dp, 7f.dp(adapter))
) {
    // Kept as a State object, not delegated, so the item content and the effect read the latest
    // value rather than the one captured at composition.
    val currentUnselectedScale = rememberUpdatedState(newValue = unselectedScale)
    val currentSelectedScale by rememberUpdatedState(newValue = selectedScale)
    // Reading the callback through updated state lets a new lambda take effect without restarting
    // the effect below.
    val currentOnItemSelected by rememberUpdatedState(newValue = onItemSelected)
    val textMeasurer = rememberTextMeasurer()
    val density = LocalDensity.current
    // Row height is one line of text in this style plus the vertical padding, in pixels. If the
    // line measures 60 px and the padding totals 20 px, a row is 80 px.
    val itemHeight = remember(style, values) {
        val itemHeight = textMeasurer.measure(text = "", style = style)
        val contentPadding = with(density) {
            (values.calculateTopPadding() + values.calculateBottomPadding()).toPx()
        }
        itemHeight.size.height + contentPadding
    }

    // Start at the resting state, with the outgoing row full size and the incoming row at the
    // unselected size.
    val scrollingOutScale = remember { mutableFloatStateOf(selectedScale) }
    val scrollingInScale = remember { mutableFloatStateOf(unselectedScale) }
    // Seeded once from the list state. After that, only the index-change flow below updates it.
    val firstVisibleItemIndex = remember { mutableIntStateOf(state.firstVisibleItemIndex) }
    val selectedItemIndex = remember { mutableIntStateOf(firstVisibleItemIndex.intValue) }

    // The effect restarts when items or itemHeight change (e.g. the day list of a shorter month), so
    // a snap reads the current list and row height; the callback is read through its updated state.
    LaunchedEffect(state, items, itemHeight) {
        snapshotFlow { state.firstVisibleItemScrollOffset }
            .onEach { firstVisibleItemScrollOffset ->
                val ratio: Float = firstVisibleItemScrollOffset / itemHeight
                val diff = (currentSelectedScale - currentUnselectedScale.value) * ratio

                scrollingOutScale.floatValue = currentSelectedScale - diff
                scrollingInScale.floatValue = currentUnselectedScale.value + diff
            }
            .launchIn(this)

        // Compares each emitted index with the stored one and writes the new index back.
        ScrollSelectorChangedIndexFlow(
            snapshotFlow { state.firstVisibleItemIndex },
            firstVisibleItemIndex
        )
            .onEach(ScrollSelectorStoreFirstVisibleIndex(firstVisibleItemIndex))
            .launchIn(this)

        // The snap routine runs in its own child coroutine, so it is cancelled along with the
        // flows whenever the effect restarts.
        launch(
            block = ScrollSelectorSnapOnDragEnd(
                state,
                itemHeight,
                items,
                { index, item -> currentOnItemSelected(index, item) },
                firstVisibleItemIndex,
                selectedItemIndex
            )
        )
    }

    Box(
        modifier = modifier
            .defaultMinSize(minWidth = 21f.dp(adapter))
            .fillMaxHeight(),
        contentAlignment = Alignment.Center
    ) {
        // The viewport is three rows tall.
        LazyColumn(
            modifier = Modifier.height(with(density) { (3 * itemHeight).toDp() }),
            state = state,
        ) {
            item(content = { ScrollSelectorTopSpacer(adapter, density, itemHeight)(this) })
            // Each string is its own key, so the entries in items must be distinct.
            items(
                count = items.size,
                key = { index -> items[index] },
                itemContent = { index -> ScrollSelectorItemContent(
                    adapter,
                    items,
                    style,
                    scrollingOutScale,
                    scrollingInScale,
                    values,
                    selectedItemIndex,
                    firstVisibleItemIndex,
                    currentUnselectedScale
                )(this, index) }
            )
            item(content = { ScrollSelectorBottomSpacer(adapter, density, itemHeight)(this) })
        }
    }
}
