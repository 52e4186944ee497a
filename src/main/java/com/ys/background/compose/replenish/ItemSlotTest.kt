/*
 * Draws one floor block of the slot test list: a floor label, a fixed gap, the floor's slot grid,
 * then a larger gap before the next floor.
 */
package com.ys.background.compose.replenish

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ys.background.compose.SlotVerticalGrid
import com.ys.background.viewmodel.ReplenishInventoryViewModel
import com.ys.compose.base.BaseText

/**
 * One floor of the slot test list: the floor label (index is 0-based, shown as "index + 1 F") and
 * the floor's slots with slot number, goods name and test result. Tapping a slot selects it
 * through the view model.
 */
@Composable
fun ItemSlotTest(index: Int, viewModel: ReplenishInventoryViewModel) {
    Column {
        BaseText(text = "${index + 1} F")
        // 20dp keeps the label off the grid, and the 30dp after the grid separates one floor from
        // the next.
        Spacer(modifier = Modifier.size(20.dp))
        // The grid gets the same index as the label, so both describe the same floor; each cell is
        // drawn by the shared slotTestRow content.
        SlotVerticalGrid(index, viewModel, content = ComposableSingletonsComposeReplenishSoltTestKt.slotTestRow)
        Spacer(modifier = Modifier.size(30.dp))
    }
}
