/*
 * Renders the replenish-inventory screen from one shared ReplenishInventoryViewModel: a lazy list
 * holding a header row, one card per layer and a bottom spacer, plus four dialogs layered on top.
 * Composables only read the model's observable state (loading flag, layer count, batch mode,
 * selections) and write flags back or call model methods on clicks. The header switches the screen
 * into batch mode, which reveals fill-all, select-all, cancel, batch change and a per-layer fill
 * button on each card. Each dialog is shown while its flag is set and hides itself by clearing
 * that flag; the per-layer flag uses -1 for hidden.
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
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ys.background.compose.SlotVerticalGrid
import com.ys.background.dialog.GoodsNumberChangeDialog
import com.ys.background.dialog.TimerTipDialog
import com.ys.background.viewmodel.ReplenishInventoryViewModel
import com.ys.compose.base.BaseText
import com.ys.compose.base.LoadingDialog
import com.ys.service.YsServiceManager
import com.ys.tools.utils.ConvertUtils
import com.ys.tools.utils.YsUITools

/**
 * 补充库存
 * item为layer
 */
private const val TAG = "ComposeReplenishInventory"

@Composable
fun ComposeReplenishInventory() {
    // The same instance is passed to every composable below, so all of them read and write one
    // shared set of state holders.
    val model = ReplenishInventoryViewModel.instance
    // Keyed on Unit, so refreshData runs once each time this screen enters composition rather than
    // on every recomposition; onDispose resets nothing when the screen leaves.
    DisposableEffect(Unit) {
        model.refreshData()
        onDispose { }
    }
    Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {
        // While loading, the whole list is swapped for the loading dialog; the dialogs below sit
        // outside this if/else and can still show.
        if (model.isShowLoading.value) {
            LoadingDialog(YsServiceManager.instance.getString(com.ys.res.R.string.loading), true)
        } else {
            LazyColumn(
                modifier = Modifier
                    .padding(start = 10.dp)
                    .padding(top = 10.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                item {
                    InventoryItemTitle(model)
                }
                // One card per layer; floorIndex is zero-based and is passed unchanged to the
                // card, which adds 1 only for its label.
                items(count = model.layerCount.intValue) { floorIndex ->
                    ItemSlotInventory(floorIndex, model)
                }
                item {
                    Spacer(modifier = Modifier.size(20.dp))
                }
            }
        }
        //修改库存dialog
        if (model.showStockSelectDialog.value) {
            //数字数字选择dialog
            //获取选中货道的最大库存
            val maxStock = model.slotSlectedDatas.value.maxOf { it.slotInfo.stock }
            // The dialog opens at the largest stock among the selected slots and is capped by the
            // largest capacity. For example, stocks 3 and 7 with capacities 10 and 8 give a start
            // of 7 and a max of 10. maxOf needs a non-empty list, which the batch-change button
            // checks before raising this flag.
            val maxCapacity = model.slotSlectedDatas.value.maxOf { it.slotInfo.capacity }
            GoodsNumberChangeDialog(
                title = YsServiceManager.instance.getString(com.ys.res.R.string.bg_replenish_batch_change),
                stock = maxStock,
                max = maxCapacity,
                dismiss = {
                    model.showStockSelectDialog.value = false
                },
                onConfrim = { stock ->
                    model.showStockSelectDialog.value = false
                    model.slotBatchChangeStock(stock)
                }
            )
        }
        //修改库存dialog
        if (model.showSingleSlotDialog.value) {
            //数字数字选择dialog
            //获取选中货道的最大库存
            val maxStock = model.slotSlectedSingleDatas.maxOf { it.slotInfo.stock }
            // Same derivation as the batch dialog but over slotSlectedSingleDatas; maxOf also
            // needs at least one entry here.
            val maxCapacity = model.slotSlectedSingleDatas.maxOf { it.slotInfo.capacity }
            GoodsNumberChangeDialog(
                title = YsServiceManager.instance.getString(com.ys.res.R.string.bg_replenish_stock_change),
                stock = maxStock,
                max = maxCapacity,
                dismiss = {
                    model.showSingleSlotDialog.value = false
                },
                onConfrim = { stock ->
                    model.showSingleSlotDialog.value = false
                    model.slotSingleChangeStock(stock)
                }
            )
        }


        // showFloorChangeDialog is both flag and payload: -1 hides the dialog, and any value from
        // 0 up is the zero-based layer to fill. In onConfrim the index is read before it is reset,
        // so swapping the two lines would pass -1 to slotFloorFill.
        if (model.showFloorChangeDialog.intValue >= 0) {
            TimerTipDialog(
                tipContent = YsServiceManager.instance.getString(com.ys.res.R.string.bg_replenish_fill_floor_tip),
                onConfrim = {
                    model.slotFloorFill(model.showFloorChangeDialog.intValue)
                    model.showFloorChangeDialog.intValue = -1
                },
                onCancel = {
                    model.showFloorChangeDialog.intValue = -1
                }
            )
        }

        // The flag is cleared before slotAllFill runs, so the dialog hides in the same click
        // whatever the fill does.
        if (model.showFillAllDialog.value) {
            TimerTipDialog(
                tipContent = YsServiceManager.instance.getString(com.ys.res.R.string.bg_replenish_fill_all_tip),
                onConfrim = {
                    model.showFillAllDialog.value = false
                    model.slotAllFill()
                },
                onCancel = {
                    model.showFillAllDialog.value = false
                }
            )
        }

    }
}

/**
 * 标题
 */
@Composable
internal fun InventoryItemTitle(model: ReplenishInventoryViewModel) {
    // Read here because the toast in the batch-change click needs a Context and the click lambda
    // is not composable.
    val context = LocalContext.current
    Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
        // Batch mode shows four actions; outside it only the single entry button is drawn.
        if (model.isBatchSelect.value) {
            BaseText(
                text = YsServiceManager.instance.getString(com.ys.res.R.string.bg_replenish_fill_all),
                color = colorResource(com.ys.res.R.color.white),
                modifier = Modifier
                    .background(
                        brush = Brush.horizontalGradient(
                            colors = listOf(
                                colorResource(com.ys.res.R.color.menu_text_start),
                                colorResource(com.ys.res.R.color.menu_text_end)
                            )
                        ),
                        RoundedCornerShape(10.dp)
                    )
                    .clickable {
                        // Only raises the confirm flag; the fill itself waits for the
                        // TimerTipDialog in the screen above.
                        model.showFillAllDialog.value = true
                    }
                    .padding(horizontal = 20.dp, vertical = 10.dp)
            )
            BaseText(
                text = YsServiceManager.instance.getString(com.ys.res.R.string.select_all),
                color = colorResource(com.ys.res.R.color.white),
                modifier = Modifier
                    .padding(horizontal = 5.dp)
                    .background(
                        brush = Brush.horizontalGradient(
                            colors = listOf(
                                colorResource(com.ys.res.R.color.menu_text_start),
                                colorResource(com.ys.res.R.color.menu_text_end)
                            )
                        ),
                        RoundedCornerShape(10.dp)
                    )
                    .clickable {
                        // Selection is delegated wholly to the model; this row changes no flag
                        // itself.
                        model.selectAllSlotData()
                    }
                    .padding(horizontal = 20.dp, vertical = 10.dp)
            )
            // Weight 1 takes the leftover width, pushing cancel and batch change to the right edge
            // of the row.
            Spacer(modifier = Modifier.fillMaxWidth().weight(1f))
            BaseText(
                text = YsServiceManager.instance.getString(com.ys.res.R.string.cancel),
                color = colorResource(com.ys.res.R.color.background_text),
                modifier = Modifier
                    .padding(horizontal = 5.dp)
                    .border(1.dp, colorResource(com.ys.res.R.color.menu_background_line), RoundedCornerShape(10.dp))
                    .background(
                        colorResource(com.ys.res.R.color.menu_background),
                        RoundedCornerShape(10.dp)
                    )
                    .clickable {
                        // Cancel only calls clearSelectSlotData and sets no flag here.
                        model.clearSelectSlotData()
                    }
                    .padding(horizontal = 15.dp, vertical = 10.dp)
            )
            BaseText(
                text = YsServiceManager.instance.getString(com.ys.res.R.string.change_batch),
                color = colorResource(com.ys.res.R.color.white),
                modifier = Modifier
                    .background(
                        brush = Brush.horizontalGradient(
                            colors = listOf(
                                colorResource(com.ys.res.R.color.menu_text_start),
                                colorResource(com.ys.res.R.color.menu_text_end)
                            )
                        ),
                        RoundedCornerShape(10.dp)
                    )
                    .clickable {
                        // Guards the batch dialog so its maxOf calls always see at least one
                        // selected slot; an empty selection shows a toast instead.
                        if (model.slotSlectedDatas.value.isNotEmpty()) {
                            model.showStockSelectDialog.value = true
                        } else {
                            YsUITools.showText(
                                context,
                                YsServiceManager.instance.getString(com.ys.res.R.string.bg_replenish_tip_selected_stock)
                            )
                        }
                    }
                    .padding(horizontal = 20.dp, vertical = 10.dp)
            )
        } else {
            // Same label as the batch-mode button but with its own gradient colours, so the two
            // states look different.
            BaseText(
                text = YsServiceManager.instance.getString(com.ys.res.R.string.change_batch),
                color = colorResource(com.ys.res.R.color.white),
                modifier = Modifier
                    .background(
                        brush = Brush.horizontalGradient(
                            colors = listOf(
                                colorResource(com.ys.res.R.color.background_inventory_change_start),
                                colorResource(com.ys.res.R.color.background_inventory_change_end)
                            )
                        ),
                        RoundedCornerShape(10.dp)
                    )
                    .clickable {
                        // Setting isBatchSelect also makes every layer card show its fill-floor
                        // button, because ItemSlotInventory reads the same state.
                        model.isBatchSelect.value = true
                    }
                    .padding(horizontal = 20.dp, vertical = 10.dp)
            )
        }

    }
}

/**
 * 货道
 * @param viewModel 数据
 */
@Composable
internal fun ItemSlotInventory(i: Int, viewModel: ReplenishInventoryViewModel) {

    // Card for the zero-based layer i: a header row with the label and an optional fill button,
    // then the slot grid.
    Column(
        modifier = Modifier.background(
            colorResource(com.ys.res.R.color.menu_background),
            shape = RoundedCornerShape(10.dp)
        ).padding(10.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Label is one-based: i = 0 shows "1 F".
            BaseText(text = "${i + 1} F")
            Spacer(modifier = Modifier.fillMaxWidth().weight(1f))
            // The fill-floor button follows the same batch-mode flag as the title row, so both
            // switch together.
            if (viewModel.isBatchSelect.value) {
                BaseText(
                    text = YsServiceManager.instance.getString(com.ys.res.R.string.bg_replenish_fill_floor),
                    color = colorResource(com.ys.res.R.color.white),
                    modifier = Modifier
                        .background(
                            brush = Brush.horizontalGradient(
                                colors = listOf(
                                    colorResource(com.ys.res.R.color.menu_text_start),
                                    colorResource(com.ys.res.R.color.menu_text_end)
                                )
                            ),
                            RoundedCornerShape(10.dp)
                        )
                        .clickable {
                            // Stores this card's zero-based index, which both opens the confirm
                            // dialog and tells slotFloorFill which layer to fill.
                            viewModel.showFloorChangeDialog.intValue = i
                        }
                        .padding(horizontal = 20.dp, vertical = 10.dp)
                )
            }
        }
        Spacer(modifier = Modifier.size(20.dp))
        // The lambda draws one slot cell: its slot number formatted with slotNoCount from the
        // model, then its current stock, each on a single line.
        SlotVerticalGrid(i, viewModel) {
            Text(text = ConvertUtils.formatSlotString(it.slotInfo.slotNo,viewModel.slotNoCount.value), fontSize = 16.sp, maxLines = 1)
            Spacer(modifier = Modifier.size(10.dp))
            Text(text = it.slotInfo.stock.toString(), fontSize = 16.sp, maxLines = 1)
        }
    }
}
