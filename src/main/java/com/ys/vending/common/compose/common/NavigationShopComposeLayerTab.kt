/*
 * Draws the label for one layer in the navigation side list, plus a divider below it. The label
 * reads "idx + 1" followed by the localized layer word. It is colored with the theme color when
 * idx equals the shared curLayer state, and with the title color otherwise. A click within range
 * sets curLayer to idx and scrolls the slot list to item idx in the view model's coroutine scope.
 * Because the color is read from curLayer during composition, a layer change made anywhere (by a
 * click or by other code writing curLayer) repaints all labels. The same idx serves as the map
 * key, the label number minus one, and the item index in listStateSlots. Layer i must therefore
 * sit at position i in the slot list for the scroll to land on it.
 */
package com.ys.vending.common.compose.common

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.lifecycle.viewModelScope

import com.ys.db.entity.SlotInfo
import com.ys.res.R
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import com.ys.ui.sp
import com.ys.vending.common.viewmodel.ShopViewModel

import kotlinx.coroutines.launch

/**
 * Renders one layer header row for the navigation list; the row is skipped entirely when that
 * layer has no slots or is absent from the grouped map.
 */
internal class NavigationShopComposeLayerTab(
    private val groupedNavigationSlots: State<Map<Int, List<SlotInfo>>>,
    private val viewModel: ShopViewModel,
    private val designAdapter: DesignAdapter,
    private val curLayer: MutableIntState,
    private val listStateSlots: LazyListState
) {
    /**
     * Called by the lazy list with its item scope and the row index.
     */
    @Composable
    operator fun invoke(
        itemScope: LazyItemScope,
        idx: Int
    ) {

        // Lookup by layer index can return null when no slot belongs to that layer.
        val layerSlotList = groupedNavigationSlots.value[idx]
        // An empty list is treated like a missing key: both produce no label and no divider.
        if (layerSlotList != null && layerSlotList.isNotEmpty()) {
            // The label and the divider are stacked at the top-start of the row.
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Labels are one-based: index 0 shows as "1" followed by the localized layer word.
                val content = "${idx + 1}${viewModel.languageString("shop_ui_layer", R.string.shop_ui_layer)}"
                // The clickable modifier comes before the padding, so the padded area of the
                // full-width row also takes the tap.
                Text(
                    text = content,
                    modifier = Modifier
                        .clickable {
                            // Clicks outside 0 until maxLayer are ignored, so the slot list is
                            // never asked to scroll to a layer that does not exist.
                            if (idx >= 0 && idx < viewModel.maxLayer.intValue) {
                                // scrollToItem suspends, so it runs in the view model scope rather
                                // than the click callback; the current layer is set first so the
                                // highlight updates even before the scroll finishes.
                                viewModel.viewModelScope.launch {
                                    curLayer.intValue = idx
                                    // The scroll uses idx as the item index in the slot list, the
                                    // same value that was just stored as the current layer.
                                    listStateSlots.scrollToItem(idx)
                                }
                            }
                        }
                        .fillMaxWidth()
                        .padding(
                            horizontal = dp(15f, designAdapter),
                            vertical = dp(15f, designAdapter)
                        ),
                    color = colorResource(
                        if (idx == curLayer.intValue) R.color.theme_color else R.color.background_text_title_one
                    ),
                    fontSize = sp(10f, designAdapter),
                    textAlign = TextAlign.Center,
                    maxLines = 1,
                )
                // The divider is drawn for every index below maxLayer.
                if(idx < viewModel.maxLayer.intValue){
                    // Its scaled thickness of 0.2 draws a hairline between this label and the
                    // next.
                    HorizontalDivider(
                        thickness = dp(0.2f, designAdapter),
                        color = colorResource(R.color.background_border_line)
                    )
                }
            }
        }
    }
}
