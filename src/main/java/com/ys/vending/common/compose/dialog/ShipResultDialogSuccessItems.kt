/*
 * Content lambda for the ship-result dialog's flow row of slots that shipped. It is built with the
 * success list, the base font size and width, and the view model that supplies localized text.
 */
package com.ys.vending.common.compose.dialog

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

import com.ys.res.R
import com.ys.vending.common.bean.SlotShipStatus
import com.ys.vending.common.viewmodel.ShopViewModel

/**
 * Content lambda for the flow row of slots that shipped successfully; one item per status in list
 * order, nothing drawn for an empty list.
 */
internal class ShipResultDialogSuccessItems(
    private val successList: List<SlotShipStatus>,
    private val fontSize: Int,
    private val width: Int,
    private val viewModel: ShopViewModel
) {

    /**
     * Loops over the list captured at construction, so a changed list needs a new instance.
     */
    @Composable
    operator fun invoke(scope: FlowRowScope ) {
        // Halving an odd font size truncates: 35 gives 17.5, shown as 17. The slot label is
        // fetched for each item through languageString, using the shop_show_slot key and
        // R.string.slot.
        for(status in successList ) {
            // Items use half the font size and 12% of width; with width 1000 each is 120dp wide.
            // errorText stays empty since these slots succeeded.
            ShipResultItem(
                fontSize = (fontSize*0.50).toInt(),
                size = (width*0.12).dp,
                slotShipStatus = status,
                slotStatusTip = viewModel.languageString("shop_show_slot",R.string.slot),
                errCode = "",
            )
        }
    }
}
