/*
 * Shows the shipment-progress dialog for the shop and the per-slot status card used alongside it.
 * ShippingCarDialog reads shipment counters held by a ShopViewModel and shows a title, the total
 * number of goods, a three-step status strip and a current/total counter. A BaseTimer set to 90
 * runs the close action: it switches the view model back to the goods list page and then calls
 * dismiss. ShipItem takes one SlotShipStatus and a status string, and stacks text, an image loaded
 * from the slot's URL and the sub-order number.
 */
package com.ys.vending.common.compose.dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import coil3.compose.AsyncImage
import com.ys.compose.base.BaseDialog
import com.ys.compose.base.BaseText
import com.ys.res.R
import com.ys.service.YsServiceManager
import com.ys.vending.common.bean.SlotShipStatus
import com.ys.vending.common.compose.ShopContent
import com.ys.vending.common.compose.common.BaseTimer
import com.ys.vending.common.viewmodel.ShopViewModel

/**
 * 出货
 */
@Composable
fun ShippingCarDialog(model: ShopViewModel = ShopViewModel.getInstance(), dismiss: () -> Unit) {
    val viewModel = model
    // remember keeps each holder object from the view model for as long as the dialog is composed.
    // The texts below follow changes to a holder's intValue, but they would not follow a holder
    // that the view model replaces with a new one.
    val curSlotNo = remember { viewModel.curSlotNo }
    val curSlotIndex = remember { viewModel.curSlotIndex }
    val count = remember { viewModel.shipGoodsNum }
    val waitShipList = remember { viewModel.shipWaitGoodsList }
    val shipFinishList = remember { viewModel.shipFinishGoodsList }
    BaseDialog {
        // Both steps run inside the timer's block. The page is changed before dismiss is called,
        // so the shop is already on the goods list when the dialog closes.
        BaseTimer(time = 90, block = {
            viewModel.changePage(ShopContent.PAGE_GOODS_LIST)
            dismiss()
        })
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 80.dp, bottom = 20.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            BaseText(
                text = YsServiceManager.getInstance()
                    .getString(R.string.shipment_title),
                color = Color(0xFF000013),
                fontSize = 30f,
            )
            // The line is built by concatenating two resource strings around the live count. For
            // example, with count 3 it reads shipment_total + "3" + shipment_total_goods, with no
            // separator added by this code.
            BaseText(
                modifier = Modifier.padding(top = 40.dp),
                text = YsServiceManager.getInstance()
                    .getString(R.string.shipment_total) + count.intValue + YsServiceManager.getInstance()
                    .getString(R.string.shipment_total_goods),
                color = Color(0xFF656565),
                fontSize = 30f,
            )
            ConstraintLayout(
                modifier = Modifier
                    .height(200.dp)
                    .fillMaxWidth()
                    .padding(top = 40.dp)
            ) {
            }
            // Each label has weight 1 and each arrow has weight 0.2, out of 3.4 in total. That
            // gives each label about 29% of the width and each arrow about 6%. The blue middle
            // label is fixed styling and is not driven by any state.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 40.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    modifier = Modifier.weight(1f),
                    text = YsServiceManager.getInstance()
                        .getString(R.string.shipment_wait_ship),
                    color = Color(0xFF333333),
                    fontSize = 30.sp,
                    textAlign = TextAlign.Center
                )
                Image(
                    painter = painterResource(id = R.mipmap.ic_process_arrow),
                    modifier = Modifier.weight(0.2f),
                    contentDescription = ""
                )
                Text(
                    modifier = Modifier.weight(1f),
                    text = YsServiceManager.getInstance()
                        .getString(R.string.shipment_outing),
                    color = Color(0xFF00B5FF),
                    fontSize = 30.sp,
                    textAlign = TextAlign.Center
                )
                Image(
                    painter = painterResource(id = R.mipmap.ic_process_arrow),
                    modifier = Modifier.weight(0.2f),
                    contentDescription = ""
                )
                Text(
                    modifier = Modifier.weight(1f),
                    text = YsServiceManager.getInstance()
                        .getString(R.string.shipment_ship_finish),
                    color = Color(0xFF333333),
                    fontSize = 30.sp,
                    textAlign = TextAlign.Center
                )
            }
            // Shows progress as index over total, for example curSlotIndex 2 and count 5 give
            // "2/5". It recomposes whenever either value changes.
            Text(
                modifier = Modifier.padding(top = 40.dp),
                text = "${curSlotIndex.intValue}/${count.intValue}",
                fontSize = 30.sp
            )
        }
    }
}

/**
 * Draws one slot's shipment card from slotShipStatus, with the status text passed in by the
 * caller.
 */
@Composable
fun ShipItem(
    slotShipStatus: SlotShipStatus,
    status: String
) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = slotShipStatus.showText(),
            color = Color(0xFF00B5FF),
            fontSize = 18.sp,
            textAlign = TextAlign.Center
        )
        // Scales the image to fill the 100dp height. If loading imgUrl fails, the bundled
        // ic_def_goods_soda1 drawable is shown instead.
        AsyncImage(
            contentDescription = "",
            model = slotShipStatus.imgUrl,
            error = painterResource(id = R.mipmap.ic_def_goods_soda1),
            contentScale = ContentScale.FillHeight,
            modifier = Modifier.height(100.dp)
        )
        Text(
            text = status,
            color = Color(0xFF00B5FF),
            fontSize = 18.sp,
            textAlign = TextAlign.Center
        )
        // The size of 0dp keeps the sub-order number in the layout tree without it taking any
        // visible space.
        Text(
            modifier = Modifier.size(0.dp),
            text = slotShipStatus.subOrderNo
        )
    }
}
