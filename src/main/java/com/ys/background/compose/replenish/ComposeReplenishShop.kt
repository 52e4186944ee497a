/*
 * Builds a scrollable, bordered settings screen for replenishment and shop options, with all state
 * read from and written to the shared ReplenishInventoryViewModel instance. Rows that open a
 * picker do not edit anything themselves. They only store an index from 1 to 9 in
 * showSelectDialog, and showDialog then shows one SelectedWheelDialog fed by the model's
 * paramsList, paramsTitle and value. Switch rows update model state and save through YsDataManager
 * as soon as they change, with no separate save step. The loading and help dialogs are driven by
 * boolean flags on the model, and showDialog is drawn above the column in the same Box.
 */
package com.ys.background.compose.replenish

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.ys.background.compose.basicInfosetting.comm.LayoutTitleButton
import com.ys.background.compose.basicInfosetting.comm.LayoutTitleDialog
import com.ys.background.compose.basicInfosetting.comm.LayoutTitleSwitch
import com.ys.background.dialog.SelectedWheelDialog
import com.ys.background.dialog.TipMsgHelpDialog
import com.ys.background.viewmodel.ReplenishInventoryViewModel
import com.ys.compose.base.LoadingDialog
import com.ys.constant.YsCommon
import com.ys.res.R
import com.ys.service.YsServiceManager
import com.ys.service.config.YsDataManager

/**
 * Lays out the screen and hosts its dialogs; it keeps no local state besides the scroll position.
 */
@Composable
fun ComposeReplenishShop() {
    val context = LocalContext.current
    // The model comes from getInstance rather than being remembered here, so the rows, the
    // switches and showDialog all read and write the same object.
    val model = ReplenishInventoryViewModel.getInstance()

    // With a Unit key the effect runs onLanguageChangeCheck once, when the screen enters
    // composition, and not on each recomposition; the dispose block does nothing.
    DisposableEffect(key1 = Unit, effect = {
        model.onLanguageChangeCheck()
        onDispose {

        }
    })

    // The Box lets the dialogs from showDialog be composed on top of the settings column.
    Box() {
        // Modifier order matters here: the 10dp padding before the border insets the border, the
        // 20dp padding after it keeps content off the border, and scrolling applies only inside
        // that area.
        Column(Modifier.fillMaxWidth()
            .fillMaxHeight()
            .padding(10.dp)
            .border(
                1.dp,
                colorResource(id = R.color.background_border_line),
                RoundedCornerShape(10.dp),
            )
            .padding(20.dp)
            .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start) {
            Spacer(modifier = Modifier.size(20.dp))
            // The pickers use indices 1 to 7 in screen order, and ShopSwitch uses 8 and 9; the
            // click only sets the index, and the options come from the model.
            LayoutTitleDialog(
                title = YsServiceManager.getInstance().getString(R.string.bg_replenish_unit),
                text = model.priceUnit.value,
                onShowDialog = {
                    model.showSelectDialog.intValue = 1
                })
            Spacer(modifier = Modifier.size(40.dp))
            LayoutTitleDialog(
                title = YsServiceManager.getInstance().getString(R.string.bg_replenish_unit_position),
                text = model.priceUnitPositionShow.value,
                onShowDialog = {
                    model.showSelectDialog.intValue = 2
                })
            Spacer(modifier = Modifier.size(40.dp))
            LayoutTitleDialog(
                title = YsServiceManager.getInstance().getString(R.string.bg_replenish_decimal_point),
                text = model.priceCount.value,
                onShowDialog = {
                    model.showSelectDialog.intValue = 3
                })
            Spacer(modifier = Modifier.size(40.dp))
            LayoutTitleDialog(
                title = YsServiceManager.getInstance().getString(R.string.bg_replenish_decimal_split),
                text = model.decimalSeparator.value,
                onShowDialog = {
                    model.showSelectDialog.intValue = 4
                })
            Spacer(modifier = Modifier.size(40.dp))
            LayoutTitleDialog(
                title = YsServiceManager.getInstance().getString(R.string.bg_replenish_slot),
                text = model.slotNoCount.value,
                onShowDialog = {
                    model.showSelectDialog.intValue = 5
                })
            Spacer(modifier = Modifier.size(40.dp))
            LayoutTitleDialog(
                title = YsServiceManager.getInstance().getString(R.string.bg_replenish_fail_count),
                text = model.mShipFailCount.value,
                onShowDialog = {
                    model.showSelectDialog.intValue = 6
                })
            Spacer(modifier = Modifier.size(40.dp))
            LayoutTitleDialog(
                title = YsServiceManager.getInstance().getString(R.string.bg_replenish_temp_mode),
                text = model.tempModeShow.value,
                onShowDialog = {
                    model.showSelectDialog.intValue = 7
                })
            Spacer(modifier = Modifier.size(40.dp))
            ShopSwitch(model)
            Spacer(modifier = Modifier.size(40.dp))
            // Import and export are handed the Compose context, which is needed for any platform
            // work they start.
            LayoutTitleButton(
                YsServiceManager.getInstance().getString(R.string.data_import_slot),
                YsServiceManager.getInstance().getString(R.string.data_import),
                onClick = {
                    model.slotInfoImport(context)
                }
            )
            Spacer(modifier = Modifier.size(40.dp))
            LayoutTitleButton(
                YsServiceManager.getInstance().getString(R.string.data_export_slot),
                YsServiceManager.getInstance().getString(R.string.data_export),
                onClick = {
                    model.slotInfoExport(context)
                }
            )
            Spacer(modifier = Modifier.size(40.dp))
        }

        // It is composed after the column, so any visible dialog is drawn above the settings.
        showDialog(model)
    }
}

@Composable
private fun showDialog(model: ReplenishInventoryViewModel) {
    // Visible while isShowLoading is true; it has no dismiss callback here, so it closes only when
    // the model clears the flag.
    if (model.isShowLoading.value) {
        LoadingDialog(
            loadTip = YsServiceManager.getInstance().getString(R.string.loading),
            true)
    }

    // Opened by the help icon on the goods-code switch and closed by clearing the same flag on
    // cancel.
    if (model.showGoodsDetails.value) {
        TipMsgHelpDialog(
            title = YsServiceManager.getInstance().getString(R.string.function_description),
            content = YsServiceManager.getInstance()
                .getString(R.string.bg_replenish_goodscode_help),
            null,
            onCancel = {
                model.showGoodsDetails.value = false
            })
    }
    // A non-negative index selects which setting the wheel dialog edits
    if (model.showSelectDialog.intValue >= 0) {
        // onConfirm stores the choice through model.value; only onCancel sets the index to -1,
        // which hides the dialog because the check above needs a value of 0 or more.
        SelectedWheelDialog(
            list = model.paramsList,
            title = model.paramsTitle,
            selected = model.value,
            onCancel = {
                model.showSelectDialog.intValue = -1
            },
            onConfirm = {
                model.value = it
            })
    }
}

@Composable
private fun ShopSwitch(model: ReplenishInventoryViewModel) {
    // Turning this on sets the count to "3" and off sets it to "0", and the count is saved right
    // away; for example, enabling it saves "3".
    LayoutTitleSwitch(
        title = YsServiceManager.getInstance().getString(R.string.bg_replenish_shop_car),
        checked = model.isShopCar.value,
        onCheckedChange = {
            model.isShopCar.value = it
            model.shopCarCount.value = if (it) "3" else "0"
            YsDataManager.setShopCarCount(model.shopCarCount.value)
        })
    // The count row appears only while the shop car is enabled; its extra horizontal padding
    // indents it under the switch, and it opens picker 8.
    if (model.isShopCar.value) {
        Spacer(modifier = Modifier.size(40.dp))
        val paddingModifier = Modifier.padding(horizontal = 20.dp)
        LayoutTitleDialog(
            modifier = paddingModifier,
            title = YsServiceManager.getInstance().getString(R.string.bg_replenish_shop_car_count),
            text = model.shopCarCount.value,
            onShowDialog = {
                model.showSelectDialog.intValue = 8
            })
    }
    Spacer(modifier = Modifier.size(40.dp))
    // Enabling the goods-code switch resets the shipment order to 0 and saves it, while disabling
    // saves -1 and leaves the model's shipmentOrder as it was.
    LayoutTitleSwitch(
        title = YsServiceManager.getInstance().getString(R.string.bg_replenish_goods_code),
        checked = model.isSellMode.value,
        onCheckedChange = {
            model.isSellMode.value = it
            if (model.isSellMode.value) {
                // The order is set before it is used to index goodsShipmentList, so the shown mode
                // matches the saved order 0.
                model.shipmentOrder.intValue = 0
                model.shipmentMode.value =
                    YsCommon.goodsShipmentList[model.shipmentOrder.intValue]
                YsDataManager.setShipmentOrder(model.shipmentOrder.intValue)
            } else {
                // Storing -1 instead of a list index records that the goods-code mode is off.
                YsDataManager.setShipmentOrder(-1)
            }
        },
        showHelp = true, onHelpClick = {
            model.showGoodsDetails.value = true
        })
    // The sell-mode row is shown only while goods-code mode is on and opens picker 9, showing the
    // mode chosen above.
    if (model.isSellMode.value) {
        Spacer(modifier = Modifier.size(40.dp))
        val paddingModifier = Modifier.padding(horizontal = 20.dp)
        LayoutTitleDialog(
            modifier = paddingModifier,
            title = YsServiceManager.getInstance().getString(R.string.bg_replenish_sell_mode),
            text = model.shipmentMode.value,
            onShowDialog = {
                model.showSelectDialog.intValue = 9
            })
    }
    Spacer(modifier = Modifier.size(40.dp))
    // The full-screen flag is saved as soon as it is toggled, just like the other switches.
    LayoutTitleSwitch(
        title = YsServiceManager.getInstance().getString(R.string.bg_replenish_full_screen),
        checked = model.isFullScreen.value,
        onCheckedChange = {
            model.isFullScreen.value = it
            YsDataManager.setFullScreen(model.isFullScreen.value)
        })
}
