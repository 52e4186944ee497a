/*
 * Shows a dialog with the progress and outcome of vending from the current slot, using shared
 * state held by ShopViewModel. It looks up the slot's commodity to show its image and name, then a
 * status title from getTitle. Only in the states success, fail, refund success and refund fail
 * does it show a countdown and a close button, and both of them call dismiss. When a refund fails
 * and ShopViewModel has a refund message, that message is shown in red.
 */
package com.ys.vending.common.compose.dialog

import android.text.TextUtils
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.ys.compose.base.BaseDialog
import com.ys.compose.base.BaseText
import com.ys.db.model.SlotCommodity
import com.ys.res.R
import com.ys.service.YsServiceManager
import com.ys.vending.common.compose.ShopContent
import com.ys.vending.common.compose.common.SimpleTimer
import com.ys.vending.common.viewmodel.ShopViewModel

/***
 * 订单处理
 * 2出货成功 3出货失败 5退款中 6退款成功 7退款失败
 */
@Composable
fun ShipmentProcessDialog(model: ShopViewModel = ShopViewModel.getInstance(), dismiss: () -> Unit) {
    // remember keeps the state holders taken from the model on first composition. The values are
    // read through intValue and value during composition, so later changes to them in the model
    // recompose the dialog.
    val curShipProcess = remember {
        model.curShipProcess
    }

    val curSlotNo = remember {
        model.curSlotNo
    }

    // This lookup is not remembered, so it runs again on each recomposition. A slot number of 0
    // means there is no slot, and slotCommodity then stays null.
    var slotCommodity: SlotCommodity? = null
    if (curSlotNo.intValue != 0) {
        slotCommodity = model.getSlotCommodityBySlotNo(curSlotNo.intValue)
    }

    val refundMsg = remember {
        model.refundMsg
    }
    BaseDialog {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 40.dp, bottom = 40.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The row keeps its 160dp height even when its branch adds nothing. This keeps the
            // content below it at the same place while the status changes.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(160.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // States not listed here, such as SHIPMENT_REFUND and any in-progress value, fall
                // to the empty else branch, so the user gets no timer and no way to close the
                // dialog.
                when (curShipProcess.intValue) {
                    ShopContent.SHIPMENT_SUCCESS, ShopContent.SHIPMENT_FAIL, ShopContent.SHIPMENT_REFUND_SUCCESS, ShopContent.SHIPMENT_REFUND_FAIL -> {
                        Spacer(modifier = Modifier.weight(1f))
                        // When the timer set with time 60 ends, its lambda dismisses the dialog,
                        // the same as the close button does.
                        SimpleTimer(
                            time = 60
                        ) {
                            dismiss()
                        }
                        Image(
                            painterResource(id = R.mipmap.ic_close),
                            contentDescription = "",
                            modifier = Modifier
                                .padding(start = 16.dp, end = 60.dp)
                                .size(35.dp)
                                .clickable(onClick = {
                                    dismiss()
                                })
                        )
                    }

                    else -> {

                    }
                }
            }

            // With no commodity the model is null, and the default soda image is used in its
            // place.
            AsyncImage(
                model = slotCommodity?.slotInfo?.imgUrl,
                contentDescription = "",
                placeholder = painterResource(id = R.mipmap.ic_def_goods_soda1),
                error = painterResource(id = R.mipmap.ic_def_goods_soda1),
                contentScale = ContentScale.FillWidth,
            )
            Spacer(modifier = Modifier.height(40.dp))
            // When there is no commodity, an empty name is shown.
            BaseText(
                text = slotCommodity?.slotInfo?.slotName ?: "",
                color = Color.Black,
                fontSize = 32f,
                weight = FontWeight.Bold
            )
            Spacer(modifier = Modifier.height(40.dp))
            BaseText(
                text = getTitle(curShipProcess.intValue),
                color = Color.Black,
                fontSize = 50f,
                weight = FontWeight.Bold
            )
            // TextUtils.isEmpty treats both null and "" as empty, so the red line appears only
            // when there is real text.
            if (curShipProcess.intValue == ShopContent.SHIPMENT_REFUND_FAIL && !TextUtils.isEmpty(refundMsg.value)) {
                Spacer(modifier = Modifier.height(40.dp))
                BaseText(
                    text = refundMsg.value,
                    color = Color.Red,
                    fontSize = 50f,
                    weight = FontWeight.Bold
                )
            }
        }
    }
}

/**
 * Maps a ship-process code from ShopContent to a localized title through YsServiceManager.
 */
fun getTitle(type: Int): String {
    return when (type) {
        ShopContent.SHIPMENT_SUCCESS -> {
            YsServiceManager.getInstance().getString(R.string.shipment_success)
        }

        ShopContent.SHIPMENT_FAIL -> {
            YsServiceManager.getInstance().getString(R.string.shipment_fail)
        }

        ShopContent.SHIPMENT_REFUND -> {
            YsServiceManager.getInstance().getString(R.string.shipment_refund)
        }

        ShopContent.SHIPMENT_REFUND_SUCCESS -> {
            YsServiceManager.getInstance().getString(R.string.shipment_refund_success)
        }

        ShopContent.SHIPMENT_REFUND_FAIL -> {
            YsServiceManager.getInstance().getString(R.string.shipment_refund_fail)
        }

        else -> {
            // Any code not matched above, including 0 or an in-progress value, shows the "outing"
            // text.
            YsServiceManager.getInstance().getString(R.string.shipment_outing)
        }
    }
}
