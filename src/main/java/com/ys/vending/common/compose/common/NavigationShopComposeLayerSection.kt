/*
 * Draws one layer of the navigation shop as a lazy-list row. The row reads the grouped slots map
 * from a State, looks up the row index as the map key, and for a non-empty layer stacks three
 * things in a column. First comes a header with the localized layer label and the slot-number
 * range. Then comes a FlowRow whose content is built by NavigationShopComposeLayerSlots with the
 * same view model, sizes and click callbacks. Last, for the final layer only, comes a bottom
 * spacer. Because the map is read inside composition, a regrouping of slots redraws the affected
 * rows. Spacing is scaled through designAdapter: horizontalPadding sets the gap between cells, and
 * a fixed scaled 10 sets the vertical gap.
 */
package com.ys.vending.common.compose.common

import android.content.Context

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

import com.ys.compose.base.BaseEllipsisText
import com.ys.db.entity.SlotInfo
import com.ys.db.model.CommoditySlots
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import com.ys.ui.sp
import com.ys.vending.common.viewmodel.ShopViewModel

/**
 * Renders one lazy-list row per layer; the row index maps to layer number index + 1.
 */
class NavigationShopComposeLayerSection(
    private val groupedNavigationSlotsDelegate: State<Map<Int, List<SlotInfo>>>,
    private val viewModel: ShopViewModel,
    private val designAdapter: DesignAdapter,
    private val horizontalPadding: Float,
    private val itemWidthDpDelegate: State<Dp>,
    private val tag: String,
    private val context: Context,
    private val itemClick: (SlotInfo, CommoditySlots?, Boolean) -> Unit,
    private val addCarClick: (SlotInfo, CommoditySlots?) -> Unit
) {
    /**
     * FlowRow needs the experimental layout opt-in. With maxItemsInEachRow = 4, a layer of 10
     * slots wraps into rows of 4, 4 and 2.
     */
    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    operator fun invoke(
        itemScope: LazyItemScope,
        index: Int
    ) {
        // Reading the state value here subscribes this row to changes of the grouped map.
        val groupedNavigationSlots = groupedNavigationSlotsDelegate.value
        // A missing key yields an empty list, so nothing at all is emitted for that index.
        val slots = groupedNavigationSlots[index] ?: emptyList()
        // An empty layer produces no header, no cells and no spacer, so a gap in the layer numbers
        // leaves no blank row.
        if (slots.isNotEmpty()) {
            // Layer numbers are 1-based: index 0 is shown as layer 1.
            val layerNumber = index + 1
            // 单元格水平间距
            val horizontalSpacing = horizontalPadding
            // In the header, replace substitutes every "%d" in the localized template: for index 2
            // each one becomes "3".
            Column {
                // The header shows the slot number range of the layer. For slots 3, 7 and 12 it
                // shows "NO.3 - NO.12". minOf and maxOf would throw on an empty list, which the
                // isNotEmpty check above rules out.
                BaseEllipsisText(
                    text = viewModel.languageString("shop_ui_layer_th", com.ys.res.R.string.shop_ui_layer_th)
                        .replace("%d", layerNumber.toString()) + " NO.${slots.minOf { it.slotNo }} - NO.${slots.maxOf { it.slotNo }}",
                    modifier = Modifier.Companion
                        .fillMaxWidth()
                        .padding(vertical = 10f.dp(designAdapter)),
                    fontSize = 13f.sp(designAdapter),
                    colorRes = com.ys.res.R.color.background_text_title_one,
                    maxLines = 2,
                    alignment = Alignment.CenterStart
                )
                // 显示本层内商品，最多每排4个，随容器大小自动调整
                FlowRow(
                    horizontalArrangement = Arrangement.spacedBy(horizontalSpacing),
                    verticalArrangement = Arrangement.spacedBy(10f.dp(designAdapter)),
                    maxItemsInEachRow = 4,
                    content = { NavigationShopComposeLayerSlots(
                        slots,
                        viewModel,
                        designAdapter,
                        itemWidthDpDelegate,
                        tag,
                        context,
                        itemClick,
                        addCarClick
                    )(this) }
                )

                // Extra bottom space is added only after the layer equal to maxLayer, so it
                // appears once, at the end of the list.
                if (layerNumber == viewModel.maxLayer.intValue) {
                    // The trailing space uses the same scaled 10 as the vertical gap between cell
                    // rows.
                    Spacer(Modifier.Companion.size(10f.dp(designAdapter)))
                }
            }
        }
    }

}
