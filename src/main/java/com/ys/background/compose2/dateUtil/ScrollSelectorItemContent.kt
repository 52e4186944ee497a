/*
 * Renders one wheel row: a Box at least 21 design units wide holding Text whose scale, colour and
 * size come from state shared with ScrollSelector. The selector's offset collector writes
 * scrollingOutScale and scrollingInScale, and its index tracking writes firstVisibleItemIndex.
 * Reading them here during composition makes rows rescale as the list scrolls. selectedItemIndex
 * decides the green highlight, and every other row uses the style's colour.
 */
package com.ys.background.compose2.dateUtil

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import com.ys.ui.sp

/**
 * Draws one entry, scaled by its place relative to the first visible item and coloured when
 * selected.
 */
internal class ScrollSelectorItemContent(
    private val designAdapter: DesignAdapter,
    private val items: List<String>,
    private val textStyle: TextStyle,
    private val scrollingOutScale: MutableFloatState,
    private val scrollingInScale: MutableFloatState,
    private val padding: PaddingValues,
    private val selectedItemIndex: MutableIntState,
    private val firstVisibleItemIndex: MutableIntState,
    private val unselectedScale: State<Float>,
) {

    /**
     * index counts within items, while firstVisibleItemIndex counts list positions that include
     * the leading spacer. So when position k is at the top, items[k] gets the outgoing scale and
     * sits in the second visible row.
     */
    @Composable
    operator fun invoke(
        it: LazyItemScope,
        index: Int
    ) {
        // Same 21 design-unit width as the spacers so items and spacers line up.
        val padding = Modifier.defaultMinSize(minWidth = dp(21f, designAdapter))
        Box(
            modifier = padding,
            contentAlignment = Alignment.Center
        ) {
            // %02d only pads short numbers, so "2024" stays "2024" and "007" shows as "07". The
            // explicit sp(11f) fontSize and colour override those in textStyle.
            Text(
                text = try {
                    // Numeric entries get two digits, e.g. "7" shows as "07"; anything that is not
                    // an integer falls back to the raw text.
                    String.format("%02d", items[index].toInt())
                } catch(e: NumberFormatException) {
                    items[index]
                },
                modifier = Modifier
                    .scale(
                        when (index) {
                            // The item at firstVisibleItemIndex uses the outgoing scale and the
                            // one after it the incoming scale; all others use unselectedScale.
                            firstVisibleItemIndex.intValue -> scrollingOutScale.floatValue
                            firstVisibleItemIndex.intValue + 1 -> scrollingInScale.floatValue
                            else -> unselectedScale.value
                        }
                    )
                    .padding(this@ScrollSelectorItemContent.padding),
                color = if (index == selectedItemIndex.intValue)
                    Color(0xFF04C360) else textStyle.color,
                fontSize = sp(11f, designAdapter),
                style = textStyle,
            )
        }
    }

}
