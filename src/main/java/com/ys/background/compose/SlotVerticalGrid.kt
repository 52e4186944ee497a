/*
 * Shows the slots of one layer as a fixed-column grid of tappable cells. It filters the view
 * model's slot list by layer and sizes the grid to fit every row. Each cell's fill and border come
 * from the slot's testCode and whether it is in the view model's selected list. A tap hands the
 * slot back to the view model, and the caller's content lambda draws the inside of each cell.
 */
package com.ys.background.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import com.ys.background.bean.ShipTestBean
import com.ys.background.viewmodel.ReplenishInventoryViewModel
import com.ys.res.R
import kotlin.math.ceil

@Composable
fun SlotVerticalGrid(
    layerNo: Int,
    viewModel: ReplenishInventoryViewModel,
    columns: Int = 10,
    itemHeight: Dp = 100.dp,
    content: @Composable ColumnScope.(ShipTestBean) -> Unit,
) {
    // Only slots whose slotInfo.layerNo equals layerNo are kept, in their original order, so index
    // in items() maps straight into this list.
    val layerSlots =
        viewModel.slotDatas.value
            .filter { it.slotInfo.layerNo == layerNo }

    // Rounds up so a partial last row still counts, e.g. 23 slots in 10 columns gives ceil(2.3) =
    // 3 rows; 0 slots gives 0 rows.
    val rows = ceil(layerSlots.size.toDouble() / columns).toInt()

    val spacing = 10.dp
    // Fixed height of one item plus one spacing per row, e.g. 3 rows of 100dp gives 3 × 110 =
    // 330dp, one spacing more than the gaps between rows need; with 0 rows the grid is 0dp tall.
    val gridHeight = rows * (itemHeight + spacing)
    LazyVerticalGrid(
        columns = GridCells.Fixed(columns),
        verticalArrangement = Arrangement.spacedBy(spacing),
        horizontalArrangement = Arrangement.spacedBy(spacing),
        modifier =
            Modifier
                .height(gridHeight),
    ) {
        // Each cell renders layerSlots[index], so cells follow the filtered order row by row.
        items(layerSlots.size) { index ->

            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center,
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .height(itemHeight)
                        .background(
                            when (layerSlots[index].testCode) {
                                // A testCode of 2 is checked first, so the red colours win even
                                // when the slot is also selected.
                                2 -> {
                                    colorResource(R.color.background_red_bg)
                                }

                                else -> {
                                    // Selection is found by equality against the selected list, so
                                    // ShipTestBean's equals decides which cells show the selected
                                    // colours.
                                    when (viewModel.slotSlectedDatas.value.find { it == layerSlots[index] }) {
                                        null -> colorResource(R.color.white)
                                        else -> colorResource(R.color.background_inventory_selected_bg)
                                    }
                                }
                            },
                            RoundedCornerShape(5.dp),
                        ).padding(1.dp)
                        .border(
                            1.dp,
                            when (layerSlots[index].testCode) {
                                2 -> {
                                    colorResource(R.color.background_red_end)
                                }

                                else -> {
                                    when (viewModel.slotSlectedDatas.value.find { it == layerSlots[index] }) {
                                        null -> colorResource(R.color.white)
                                        else -> colorResource(R.color.background_main_color)
                                    }
                                }
                            },
                            RoundedCornerShape(5.dp),
                        ).clickable {
                            // The view model decides how the selected list changes. The colours
                            // above read that list during composition.
                            viewModel.clickSelectSlotItem(layerSlots[index])
                        }.padding(horizontal = 3.dp, vertical = 5.dp),
                content = { content.invoke(this, layerSlots[index]) },
            )
        }
    }
}
