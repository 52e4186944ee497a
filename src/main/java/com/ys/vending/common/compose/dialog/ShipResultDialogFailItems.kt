/*
 * Content lambda for the ship-result dialog's flow row of failed slots. It is built with the fail
 * list, the dialog's base font size and width, and the view model that supplies localized text. It
 * uses the same sizing as the success row.
 */
package com.ys.vending.common.compose.dialog

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

import com.ys.res.R
import com.ys.vending.common.bean.SlotShipStatus
import com.ys.vending.common.viewmodel.ShopViewModel

/**
 * Content lambda for the flow row of failed slots; one item per status in list order, nothing
 * drawn for an empty list.
 */
internal class ShipResultDialogFailItems(
    private val failList: List<SlotShipStatus>,
    private val fontSize: Int,
    private val width: Int,
    private val viewModel: ShopViewModel
) {

    /**
     * Loops over the list captured at construction, so a changed list needs a new instance.
     */
    @Composable
    operator fun invoke(scope: FlowRowScope ) {
        // With fontSize 40 and width 1000, each item gets font size 20 and 120dp. An errCode of 3
        // appears as the localized fault label, a colon, then 3.
        for(status in failList ) {
            // Same sizing as the success row so both rows line up. The error text joins the
            // localized fault label and the slot's errCode with a colon.
            ShipResultItem(
                fontSize = (fontSize*0.50).toInt(),
                size = (width*0.12).dp,
                slotShipStatus = status,
                slotStatusTip = viewModel.languageString("shop_show_slot",R.string.slot),
                errCode = viewModel.languageString("shop_slot_status_fault",R.string.slot_status_fault) + ":" +status.errCode,
            )
        }
    }
}
