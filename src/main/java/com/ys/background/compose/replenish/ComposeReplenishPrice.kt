/*
 * Shows the screen for adjusting slot prices. The screen is a scrolling column with a title item,
 * one item per machine layer, and then blank space. It is backed by the shared
 * ReplenishInventoryViewModel singleton, whose observable flags drive everything. Pressing "change
 * batch" in ItemTitle sets isBatchSelect, which shows the select, cancel and batch buttons and the
 * per-floor buttons in ItemSlotPrice. With a non-empty selection, confirming opens
 * GoodsPriceDialog, and its result is passed to slotBatchChangePrice.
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
import androidx.compose.foundation.layout.wrapContentHeight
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
import com.ys.background.dialog.GoodsPriceDialog
import com.ys.background.viewmodel.ReplenishInventoryViewModel
import com.ys.compose.base.BaseText
import com.ys.compose.base.LoadingDialog
import com.ys.res.R
import com.ys.service.YsServiceManager
import com.ys.service.config.YsDataManager
import com.ys.tools.utils.ConvertUtils
import com.ys.tools.utils.YsUITools

/**
 * 价格调整
 */
@Composable
fun ComposeReplenishPrice() {
    // Every composition of this screen shares the same view model instance, so selection and
    // dialog flags outlive the screen unless they are reset.
    val model = ReplenishInventoryViewModel.instance
    // With the key Unit, this effect runs once when the screen enters composition, not on
    // recomposition. The block must end with a disposal result, so the value returned by
    // ComposeReplenishPriceBatchSelectReset(model) is what runs when the screen leaves.
    DisposableEffect(Unit) {
        model.refreshData()
        ComposeReplenishPriceBatchSelectReset(model)
    }
    // Children of a Box are drawn in order, so the loading and price dialogs below are layered
    // over the list.
    Box(contentAlignment = Alignment.TopStart) {
        LazyColumn(
            modifier = Modifier
                .padding(start = 10.dp)
                .padding(top = 10.dp), verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {

            // ComposeReplenishPriceTitleItem(model) returns a function, which is invoked here with
            // the item scope.
            item(content = { ComposeReplenishPriceTitleItem(model)(this) })
            // The list has one entry per layer, read from layerCount. The zero-based index becomes
            // the floor. With a count of 0, only the title and trailing spacer appear.
            items(
                model.layerCount.intValue,
                itemContent = { index -> ComposeReplenishPriceSlotItem(model)(this, index) }
            )
            // Adds 100dp of empty space after the last layer.
            item {
                Spacer(modifier = Modifier.size(100.dp))
            }
        }
        // Reading isShowLoading here makes the overlay appear and disappear on recomposition
        // whenever the model toggles it.
        if (model.isShowLoading.value) {
            LoadingDialog(
                YsServiceManager.getInstance().getString(R.string.loading),
                isShow = true
            )
        }
        // Both dismiss and confirm clear the flag first. Confirm then hands the dialog's value to
        // slotBatchChangePrice, which acts on the slots currently selected.
        if (model.showSingleSlotDialog.value) {
            GoodsPriceDialog(dismiss = {
                model.showSingleSlotDialog.value = false
            }, onConfrim = {
                model.showSingleSlotDialog.value = false
                model.slotBatchChangePrice(it)
            })
        }
    }
}

/**
 * Toolbar with two modes keyed on isBatchSelect. Outside batch mode it shows a single "change
 * batch" button. Inside batch mode it shows select-all, then a flexible gap, then cancel and the
 * batch price button.
 */
@Composable
internal fun ItemTitle(model: ReplenishInventoryViewModel) {
    // The context is read during composition, because a CompositionLocal cannot be read inside the
    // non-composable click lambda that later shows the toast.
    val context = LocalContext.current
    Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (model.isBatchSelect.value) {
            //是否显示全选和批量更换进货(true是，false否)
            BaseText(
                text = YsServiceManager.getInstance()
                    .getString(R.string.select_all),
                color = colorResource(id = R.color.white),
                modifier = Modifier
                    .padding(horizontal = 5.dp)
                    .background(
                        brush = Brush.horizontalGradient(
                            listOf(
                                colorResource(id = R.color.background_inventory_change_start),
                                colorResource(id = R.color.background_inventory_change_end)
                            )
                        ), shape = RoundedCornerShape(10.dp)
                    )
                    .clickable {
                        // Marks every slot as selected through the model. This button only exists
                        // while batch selection is active.
                        model.selectAllSlotData()
                    }
                    .padding(horizontal = 20.dp, vertical = 10.dp),
            )
            // The weighted spacer takes the remaining row width, pushing cancel and the batch
            // button to the right end.
            Spacer(modifier = Modifier.fillMaxWidth().weight(1f))
            BaseText(
                text = YsServiceManager.getInstance()
                    .getString(R.string.cancel),
                color = colorResource(id = R.color.background_text),
                modifier = Modifier
                    .padding(horizontal = 5.dp)
                    .border(
                        width = 1.dp,
                        color = colorResource(id = R.color.menu_background_line),
                        shape = RoundedCornerShape(10.dp)
                    )
                    .background(
                        colorResource(id = R.color.menu_background),
                        RoundedCornerShape(10.dp)
                    )
                    .clickable {
                        //取消勾选
                        model.clearSelectSlotData()
                    }
                    .padding(horizontal = 15.dp, vertical = 10.dp),
            )
            // This button opens the price dialog only when at least one slot is selected.
            BaseText(
                text = YsServiceManager.getInstance()
                    .getString(R.string.change_batch),
                color = colorResource(id = R.color.white),
                modifier = Modifier
                    .background(
                        brush = Brush.horizontalGradient(
                            listOf(
                                colorResource(id = R.color.menu_text_start),
                                colorResource(id = R.color.menu_text_end)
                            )
                        ), shape = RoundedCornerShape(10.dp)
                    )
                    .clickable {
                        // If the selection is empty, a tip asking the user to select slots is
                        // shown instead, and showSingleSlotDialog stays false.
                        if (model.slotSlectedDatas.value.isNotEmpty()) {
                            model.showSingleSlotDialog.value = true
                        } else {
                            YsUITools.showText(
                                context, YsServiceManager.getInstance()
                                    .getString(R.string.bg_replenish_tip_selected_price)
                            )
                        }
                    }
                    .padding(horizontal = 20.dp, vertical = 10.dp),
            )
        } else {
            // Entering batch mode only flips isBatchSelect. Recomposition then swaps this button
            // for the three batch-mode buttons and shows the per-floor buttons.
            BaseText(
                text = YsServiceManager.getInstance()
                    .getString(R.string.change_batch),
                color = colorResource(id = R.color.white),
                modifier = Modifier
                    .background(
                        brush = Brush.horizontalGradient(
                            listOf(
                                colorResource(id = R.color.background_inventory_change_start),
                                colorResource(id = R.color.background_inventory_change_end)
                            )
                        ), shape = RoundedCornerShape(10.dp)
                    )
                    .clickable {
                        model.isBatchSelect.value = true
                    }
                    .padding(horizontal = 20.dp, vertical = 10.dp),
            )
        }

    }
}

/**
 * Card for one floor, with a header row and a grid of that floor's slots. floor is zero-based, so
 * floor 0 is labelled "1 F".
 */
@Composable
internal fun ItemSlotPrice(floor: Int, viewModel: ReplenishInventoryViewModel) {
    Column(
        modifier = Modifier
            .wrapContentHeight()
            .fillMaxWidth()
            .background(
                colorResource(id = R.color.menu_background),
                shape = RoundedCornerShape(10.dp)
            )
            .padding(10.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            BaseText(
                text = "${floor + 1} F",
            )
            Spacer(modifier = Modifier.fillMaxWidth().weight(1f))
            // The per-floor change button appears only in batch mode. It passes this card's
            // zero-based floor to slotFloorChangePrice.
            if (viewModel.isBatchSelect.value) {
                BaseText(
                    text = YsServiceManager.getInstance()
                        .getString(R.string.bg_replenish_change_floor),
                    color = colorResource(id = R.color.white),
                    modifier = Modifier
                        .background(
                            brush = Brush.horizontalGradient(
                                listOf(
                                    colorResource(id = R.color.menu_text_start),
                                    colorResource(id = R.color.menu_text_end)
                                )
                            ), shape = RoundedCornerShape(10.dp)
                        )
                        .clickable {
                            viewModel.slotFloorChangePrice(floor)
                        }
                        .padding(horizontal = 20.dp, vertical = 10.dp)
                )
            }
        }
        // Fixed 20dp gap between the floor header and its slot grid.
        Spacer(modifier = Modifier.size(20.dp))
        // The separator is fetched once per card and reused for every price in the grid.
        val separator = YsDataManager.getDecimalSeparator()
        // For each slot on this floor, the grid calls the lambda with an item whose slotInfo
        // supplies the number, name and price shown below.
        SlotVerticalGrid(floor, viewModel) {
            // The slot number is formatted together with the model's slotNoCount. It is limited to
            // one line so long numbers don't wrap the cell.
            Text(
                text = ConvertUtils.formatSlotString(
                    it.slotInfo.slotNo,
                    viewModel.slotNoCount.value
                ),
                fontSize = 16.sp,
                maxLines = 1
            )
            BaseText(text = "${it.slotInfo.goodsName}", fontSize = 16f)
            // The raw price is rendered through showPrice with the separator fetched above, so
            // every cell uses the same separator.
            BaseText(
                text = ConvertUtils.showPrice(it.slotInfo.price, separator),
                fontSize = 16f
            )
        }
    }
}
