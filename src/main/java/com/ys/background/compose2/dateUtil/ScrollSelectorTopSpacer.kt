/*
 * Provides an empty composable item for a lazy selector list. It is a class whose invoke takes the
 * LazyItemScope. The width is scaled through designAdapter, and the height is the pixel
 * contentHeight converted to dp with the Density it was given. This lets the padding row match the
 * real items in width.
 */
package com.ys.background.compose2.dateUtil

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Density
import com.ys.ui.DesignAdapter
import com.ys.ui.dp

/**
 * Spacer item with the full contentHeight, letting the first real item scroll into the selection
 * position.
 */
internal class ScrollSelectorTopSpacer(
    private val designAdapter: DesignAdapter,
    private val density: Density,
    private val contentHeight: Float
) {
    @Composable
    operator fun invoke(
        it: LazyItemScope
    ) {
        // contentHeight is in pixels, so it goes through density to become dp; width is the same
        // 21 design units as the items.
        Spacer(Modifier.size(dp(21f, designAdapter), with(receiver = density) { contentHeight.toDp()}))
    }
}
