/*
 * Shows the outcome of a vending shipment as a dialog. ShopResultDialog reads the shipped and
 * failed goods lists from the ShopViewModel singleton, lays out a horizontal row of ShipResultItem
 * cards for each list that has entries, and ends with a summary line. The dialog closes through
 * the caller's dismiss callback, either when the close image is tapped or when SimpleTimer invokes
 * its callback.
 */
package com.ys.vending.common.compose.dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.ys.compose.base.BaseDialog
import com.ys.compose.base.BaseText
import com.ys.res.R
import com.ys.service.YsServiceManager
import com.ys.service.config.YsDataManager
import com.ys.vending.common.bean.SlotShipStatus
import com.ys.vending.common.compose.common.SimpleTimer
import com.ys.vending.common.viewmodel.ShopViewModel

@Composable
fun ShopResultDialog(
    model: ShopViewModel = ShopViewModel.getInstance(),
    dismiss: () -> Unit) {
    // remember keeps the list references read on first composition, so if the view model's
    // properties are later reassigned to other lists, this dialog keeps showing the old ones.
    val successList = remember { model.shipSuccessGoodsList }
    val failList = remember { model.shipFailGoodsList }
    BaseDialog(
    ) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(40.dp),
            horizontalAlignment = Alignment.CenterHorizontally) {
            Row(
                modifier = Modifier.height(80.dp).fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically) {
                // The weighted spacer takes the free width, pushing the timer and close image to
                // the right edge.
                Spacer(modifier = Modifier.weight(1f))
                // When the timer fires it calls dismiss, the same path as tapping the close image.
                SimpleTimer(30) { dismiss() }
                Image(
                    painter = painterResource(R.mipmap.ic_close),
                    contentDescription = "",
                    modifier = Modifier.padding(start = 16.dp, end = 60.dp).size(35.dp).clickable(onClick = dismiss))
            }
            BaseText(
                text = YsServiceManager.getInstance().getString(R.string.shipment_result),
                color = Color.Black,
                fontSize = 32.0f,
                weight = FontWeight.Bold)
            // Each section appears only when its list has entries; with both lists empty, only the
            // title and the closing success line are shown.
            if(successList.isNotEmpty()){
                Spacer(Modifier.height(20.dp))
                Row(verticalAlignment = Alignment.CenterVertically){
                    BaseText(
                        text = YsServiceManager.getInstance().getString(R.string.shipment_success),
                        color = Color(0xff333333),
                        fontSize = 28.0f,
                        weight = FontWeight.Bold)
                    LazyRow(contentPadding = PaddingValues(40.dp)) {
                        // Successful items pass an empty string, so the error line under their
                        // image stays blank.
                        items(successList.size){ index ->
                            ShipResultItem(successList[index], "")
                        }
                    }
                    // This Row has no width modifier, so the trailing spacer's weight has no free
                    // width to fill.
                    Spacer(modifier = Modifier.weight(1f))
                }
            }
            if(failList.isNotEmpty()){
                Spacer(Modifier.height(20.dp))
                Row(verticalAlignment = Alignment.CenterVertically){
                    BaseText(
                        text = YsServiceManager.getInstance().getString(R.string.shipment_fail),
                        color = Color(0xff333333),
                        fontSize = 28.0f,
                        weight = FontWeight.Bold)
                    LazyRow(contentPadding = PaddingValues(40.dp)) {
                        // A failed item shows its errCode, and a null code becomes an empty line.
                        items(failList.size){ index ->
                            ShipResultItem(failList[index], failList[index].errCode ?: "")
                        }
                    }
                    Spacer(modifier = Modifier.weight(1f))
                }
            }
            Spacer(Modifier.height(40.dp))
            // A single failure is enough to switch the closing line to the failure hint, followed
            // by a space and the customer service phone. Otherwise it repeats the shipment_success
            // string that also labels the success section.
            BaseText(
                text = if(failList.isNotEmpty()){ YsServiceManager.getInstance().getString(R.string.shipment_car_fail_hint)+" "+ YsDataManager.getCustomerServicePhone() } else YsServiceManager.getInstance().getString(R.string.shipment_success),
                color = Color.Black,
                fontSize = 40.0f,
                weight = FontWeight.Bold)
        }
    }
}
/**
 * Stacks one slot's showText label, its product image and the given error text, all centred in a
 * column.
 */
@Composable
fun ShipResultItem(slotShipStatus: SlotShipStatus, errCode: String
) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Text(
            text = slotShipStatus.showText(),
            fontSize = 18.sp,
            color = Color(0xff00b5ff),
            textAlign = TextAlign.Center,)
        // The height is fixed at 100dp and FillHeight scales to it, so the image width follows the
        // picture's aspect ratio. If loading imgUrl fails, the default goods picture is shown.
        AsyncImage(
            model = slotShipStatus.imgUrl,
            contentDescription = "",
            modifier = Modifier.height(100.dp),
            error = painterResource(R.mipmap.ic_def_goods_soda1),
            contentScale = ContentScale.FillHeight,)
        Text(
            text = errCode,
            color = Color(0xff00b5ff),
            fontSize = 18.sp,
            textAlign = TextAlign.Center,)
        // Zero-size text: keeps the sub-order number in the tree without showing it
        Text(
            text = slotShipStatus.subOrderNo,
            modifier = Modifier.size(0.dp)
        )
    }
}
