/*
 * Shows the replenishment screen as a list of floors, each a card with a grid of slots showing
 * image, expiry status, name, price and stock against capacity. A header row switches between
 * normal mode and batch-select mode. All three composables read and write observable flags on one
 * ReplenishInventoryViewModel instance, so a click in the header or a floor card recomposes the
 * rest of the screen. Data is reloaded when the screen enters composition, and only a loading
 * dialog is drawn while that runs. Dialogs are chained through flags: the batch-change button
 * raises a tip, confirming the tip opens the slot-change dialog, and confirming that dialog
 * applies the edits.
 */
package com.ys.background.compose.replenish

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.ys.background.compose.SlotVerticalGrid
import com.ys.background.dialog.GoodsExpireSettingDialog
import com.ys.background.dialog.SoltInfoChangeDialog
import com.ys.background.dialog.TipMsgHelpDialog
import com.ys.background.viewmodel.ReplenishInventoryViewModel
import com.ys.compose.base.BaseText
import com.ys.compose.base.LoadingDialog
import com.ys.res.R
import com.ys.service.YsServiceManager
import com.ys.service.config.YsDataManager
import com.ys.tools.utils.ConvertUtils
import com.ys.tools.utils.YsUITools
import com.ys.vending.service.YsService

/**
 * Root of the screen; it takes no parameters and gets all state from the view model obtained
 * below.
 */
@Composable
fun ComposeReplenishSolt() {

    val context = LocalContext.current
    // The same instance is handed to the header and to every floor item, so their flags stay in
    // step.
    val model = ReplenishInventoryViewModel.getInstance()

    // Keyed on Unit, so the refresh runs once each time the screen enters composition and not on
    // every recomposition; there is nothing to release on dispose.
    DisposableEffect(Unit) {
        model.refreshData()
        onDispose { }
    }

    // The Box stacks children, so dialogs declared after the list are drawn over it.
    Box(contentAlignment = Alignment.TopStart) {
        // While loading, the list is replaced entirely rather than overlaid.
        if (model.isShowLoading.value) {
            LoadingDialog(YsServiceManager.getInstance().getString(R.string.loading))
        } else {
            // Padding is applied only on the start and top edges.
            LazyColumn(Modifier
                .padding(start = 10.dp)
                .padding(top = 10.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                // The header is always the first row, in both normal and batch-select mode.
                item { SoltItemTitle(model) }

                // One card per floor, zero-based; with a layerCount of 0 only the header and the
                // trailing spacer remain.
                items(model.layerCount.intValue) { index ->
                    ItemSlotInfo(index, model)
                }
                // Because of spacedBy, this 1dp item adds a further 10dp gap below the last floor
                // card.
                item {
                    Spacer(Modifier.fillMaxWidth().height(1.dp))
                }
            }
        }


        if (model.showWarrnExpire.value) {
            // The dialog opens with the stored warning time. On confirm, the value is saved, the
            // expiry loop service is started and the slots are updated before the dialog closes.
            GoodsExpireSettingDialog(YsDataManager.getReplenishWarningTime(),
                dismiss = {
                    model.showWarrnExpire.value = false
                },
                onConfrim = {
                    YsDataManager.setReplenishWarningTime(it)
                    YsService.startGoodsExpireLoop(context)
                    model.slotExpireUpdate(it)
                    model.showWarrnExpire.value = false
                })
        }

        // First step of a batch change: the tip must be confirmed before the edit dialog opens.
        if (model.showChangeSlotTip.value) {
            TipMsgHelpDialog(
                YsServiceManager.getInstance().getString(R.string.tip),
                YsServiceManager.getInstance().getString(R.string.bg_replenish_batch_change_tip),
                onCancel = {
                    model.showChangeSlotTip.value = false
                },
                onConfirm = {
                    model.showChangeSlotTip.value = false
                    model.showSingleSlotDialog.value = true
                }
            )
        }

        // The dialog gets a new mutable copy of the selected-change list, so edits made in the
        // dialog go back only through onConfirm and slotBatchChangeInfo.
        if (model.showSingleSlotDialog.value) {
            SoltInfoChangeDialog(model.getSelectSlotChangeList().toMutableList(), onConfirm = {
                model.slotBatchChangeInfo(it)
                model.showSingleSlotDialog.value = false
            }, onClose = {
                model.showSingleSlotDialog.value = false
            })
        }

    }


}

/**
 * Header row whose buttons depend on isBatchSelect: select all, cancel and batch change in batch
 * mode, or enter batch mode and expiry settings otherwise.
 */
@Composable
internal fun SoltItemTitle(model: ReplenishInventoryViewModel) {
    val context = LocalContext.current
    Row(verticalAlignment = Alignment.CenterVertically) {
        // Batch-select mode: the slots are selectable and the actions apply to the selection.
        if (model.isBatchSelect.value) {


            BaseText(
                Modifier
                    .background(Brush.horizontalGradient(
                        listOf(
                            colorResource(R.color.background_inventory_change_start),
                            colorResource(R.color.background_inventory_change_end)
                        )
                    ), RoundedCornerShape(10.dp))
                    .clickable {
                        // Selection is delegated to the view model; this button only triggers it.
                        model.selectAllSlotData()
                    }
                    .padding(horizontal = 20.dp, vertical = 10.dp),
                text = YsServiceManager.getInstance().getString(R.string.select_all), color = colorResource(R.color.white))

            // The weighted spacer takes the free width, pushing cancel and batch change to the
            // right edge.
            Spacer(Modifier.fillMaxWidth().weight(1f))

            BaseText(
                Modifier
                    .padding(horizontal = 5.dp)
                    .border(
                        1.dp, colorResource(R.color.menu_background_line),
                        RoundedCornerShape(10.dp)
                    )
                    .background(colorResource(R.color.menu_background), RoundedCornerShape(10.dp))
                    .clickable {
                        // Cancelling only calls clearSelectSlotData; this handler does not reset
                        // isBatchSelect itself.
                        model.clearSelectSlotData()
                    }
                    .padding(horizontal = 15.dp, vertical = 10.dp),
                text = YsServiceManager.getInstance().getString(R.string.cancel), color = colorResource(R.color.background_text))

            BaseText(
                Modifier
                    .background(Brush.horizontalGradient(
                        listOf(
                            colorResource(R.color.menu_text_start),
                            colorResource(R.color.menu_text_end)
                        )
                    ), RoundedCornerShape(10.dp))
                    .clickable {
                        // Guard: with no slots selected, a toast is shown instead of the tip
                        // dialog, so the change flow never starts on an empty selection.
                        if (model.slotSlectedDatas.value.isNotEmpty()) {
                            model.showChangeSlotTip.value = true
                        } else {
                            YsUITools.showText(
                                context,
                                YsServiceManager.getInstance()
                                    .getString(R.string.bg_replenish_tip_selected)
                            )
                        }
                    }
                    .padding(horizontal = 20.dp, vertical = 10.dp),
                text = YsServiceManager.getInstance().getString(R.string.change_batch),
                color = colorResource(R.color.white)
            )
        } else {

            // Normal mode: one button enters batch selection and the other opens the expiry
            // warning dialog.
            BaseText(
                Modifier
                    .background(Brush.horizontalGradient(
                        listOf(
                            colorResource(R.color.background_inventory_change_start),
                            colorResource(R.color.background_inventory_change_end)
                        )
                    ), RoundedCornerShape(10.dp))
                    .clickable {
                        // Only the mode flag flips; the header and every floor card recompose into
                        // their batch-select form.
                        model.isBatchSelect.value = true
                    }
                    .padding(horizontal = 20.dp, vertical = 10.dp),
                text = YsServiceManager.getInstance().getString(R.string.change_batch),
                color = colorResource(R.color.white)
            )

            BaseText(
                Modifier
                    .padding(start = 10.dp)
                    .background(Brush.horizontalGradient(
                        listOf(
                            colorResource(R.color.background_inventory_change_start),
                            colorResource(R.color.background_inventory_change_end)
                        )
                    ), RoundedCornerShape(10.dp))
                    .clickable {
                        // Raises the flag that shows GoodsExpireSettingDialog in the root
                        // composable.
                        model.showWarrnExpire.value = true
                    }
                    .padding(horizontal = 20.dp, vertical = 10.dp),
                text = YsServiceManager.getInstance().getString(R.string.bg_replenish_warrn_expire),
                color = colorResource(R.color.white)
            )
        }
    }
}

/**
 * Card for one floor; i is the zero-based floor index that the view model and SlotVerticalGrid
 * use.
 */
@Composable
internal fun ItemSlotInfo(i: Int, viewModel: ReplenishInventoryViewModel) {

    Column(
        modifier = Modifier
            .wrapContentHeight()
            .fillMaxWidth()
            .background(colorResource(R.color.menu_background), RoundedCornerShape(10.dp))
            .padding(10.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The label is one-based, so index 0 shows as "1 F".
            BaseText(text = "${(i + 1)} F")

            Spacer(Modifier.fillMaxWidth().weight(1f))

            // The per-floor change button appears only in batch mode and passes this floor's index
            // to the view model.
            if (viewModel.isBatchSelect.value) {
                BaseText(
                    Modifier
                        .background(
                            Brush.horizontalGradient(
                                listOf(
                                    colorResource(R.color.menu_text_start),
                                    colorResource(R.color.menu_text_end)
                                )
                            ), RoundedCornerShape(10.dp)
                        )
                        .clickable {
                            viewModel.slotFloorChangeInfo(i)
                        }
                        .padding(horizontal = 20.dp, vertical = 10.dp),
                    text = YsServiceManager.getInstance().getString(R.string.bg_replenish_change_floor),
                    color = colorResource(R.color.white)
                )
            }
        }

        Spacer(Modifier.size(20.dp))


        // Expiry overlays are enabled only when the stored warning time converts to a number above
        // 0. For example, "0" turns them off. It is read once per floor card, not once per slot.
        val canUpdate = ConvertUtils.stringConvertNumber(YsDataManager.getReplenishWarningTime()) > 0
        // Read once here and reused for every price in the grid.
        val separator = YsDataManager.getDecimalSeparator()

        // Lays out this floor's slots in 5 columns with 220dp cells; the lambda below draws each
        // slot.
        SlotVerticalGrid(
            i,
            viewModel,
            5,
            itemHeight = 220.dp
        ) { slot ->

            Text(text = ConvertUtils.formatSlotString(slot.slotInfo.slotNo, viewModel.slotNoCount.value), fontSize = 16.sp, maxLines = 1)

            // The 100dp box holds the 80dp image, and the expiry overlay fills the whole box on
            // top of it.
            Box(
                modifier = Modifier.size(100.dp),
                contentAlignment = Alignment.Center,
            ) {
                // If the image fails to load, the bundled default goods drawable is shown.
                AsyncImage(
                    model = slot.slotInfo.imgUrl,
                    contentDescription = "",
                    modifier = Modifier.size(80.dp),
                    error = painterResource(R.mipmap.ic_def_goods_soda1),
                    contentScale = ContentScale.Fit,
                )

                // Both conditions are needed: the slot has its own warningVal above 0 and the
                // global setting is enabled.
                if (slot.slotInfo.warningVal > 0 && canUpdate) {
                    Box(
                        modifier = androidx.compose.ui.Modifier
                            .fillMaxWidth()
                            .fillMaxHeight()
                            .background(colorResource(R.color.selected_shadow), RoundedCornerShape(80.dp)),
                        contentAlignment = Alignment.Center
                    ) {
                        // The status text comes from the view model for this slot and is drawn in
                        // red on the shaded overlay.
                        val updateMsg = viewModel.getSlotExpireStatus(slot.slotInfo)
                        Text(
                            text = updateMsg,
                            color = colorResource(R.color.red),
                            fontSize = 12.sp,
                            maxLines = 1)
                    }
                }
            }


            // The name goes through toString because BaseText takes a String.
            BaseText(text = slot.slotInfo.goodsName.toString(), fontSize = 16f)
            // The price is formatted with the decimal separator read above.
            Text(text = ConvertUtils.showPrice(slot.slotInfo.price, separator), fontSize = 16.sp, textAlign = TextAlign.Center, maxLines = 1)
            // Stock is shown before capacity, e.g. 3 of 10 as "3/10".
            Text(text = "${slot.slotInfo.stock}/${slot.slotInfo.capacity}", fontSize = 16.sp, maxLines = 1)
        }
    }
}
