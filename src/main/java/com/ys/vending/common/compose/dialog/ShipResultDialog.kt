/*
 * Shows a dialog with the result of a vend: a bold title, then a "success" group and a "fail"
 * group of product tiles, each shown only when its list is non-empty, and a closing message. The
 * lists come from the ShopViewModel passed in, while screen width and base font size are read from
 * ShopViewModel.getInstance(). ShipResultDialog lays out the groups and calls ShipResultItem once
 * per entry. The caller's dismiss callback runs from the auto-close timer or from the close icon.
 */
package com.ys.vending.common.compose.dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil3.compose.AsyncImage

import com.ys.compose.base.BaseDialog
import com.ys.compose.base.BaseEllipsisText
import com.ys.compose.base.BaseText
import com.ys.res.R
import com.ys.service.config.YsDataManager
import com.ys.vending.common.bean.SlotShipStatus
import com.ys.vending.common.compose.common.SimpleTimer
import com.ys.vending.common.viewmodel.ShopViewModel

/**
 * The caller closes the dialog through dismiss. With fontSize 20 the padding is 20 dp, the header
 * row is 40 dp tall and the group labels are 16 sp.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ShipResultDialog(
    model: ShopViewModel = ShopViewModel.getInstance(),
    dismiss: () -> Unit
) {
    // Read when the dialog composes. The tile edge is 10% of this value, so width 1080 gives 108.0
    // dp tiles.
    val width = ShopViewModel.getInstance().screenWidth.value
    val fontSize = ShopViewModel.getInstance().defaultFontSize.value
    // remember keeps the list reference it gets in the first composition, so a later change to
    // which list object the model holds is not seen while the dialog stays shown.
    val shipSucList = remember {
        model.shipSuccessGoodsList
    }
    val shipFailList = remember {
        model.shipFailGoodsList
    }
    // Holds the Column's measured width in pixels. It starts at 0, so the group labels are capped
    // at zero width until the first onSizeChanged sets a value and causes a recomposition.
    val itemW = remember {
        mutableIntStateOf(0)
    }

    // Both the timer and the close icon call through this state, so they always invoke the latest
    // dismiss, even if the caller passes a new lambda on recomposition.
    val currentOnDismiss = rememberUpdatedState(dismiss)
    BaseDialog {
        Column(
            modifier = Modifier
                .onSizeChanged {
                    itemW.value = it.width
                }
                .fillMaxWidth()
                .padding(fontSize.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The weighted Spacer takes the free width, which pushes the timer and the close icon
            // to the right end of the header.
            Row(
                modifier = Modifier
                    .height((fontSize * 2).dp)
                    .fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Spacer(modifier = Modifier.weight(1f))
                // The callback dismisses the dialog in the same way as a tap on the close icon.
                SimpleTimer(30) {
                    currentOnDismiss.value()
                }
                Image(
                    painter = painterResource(R.mipmap.ic_close),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(start = 16.dp, end = (1.5 * fontSize).dp)
                        .size(fontSize.dp)
                        .clickable {
                            currentOnDismiss.value()
                        }
                )
            }
            BaseText(
                text = model.languageString("shop_shipment_result", R.string.shipment_result),
                fontSize = fontSize.toFloat(),
                color = Color.Black,
                weight = FontWeight.Bold
            )
            if (shipSucList.isNotEmpty()) {
                Spacer(modifier = Modifier.height(fontSize.dp))
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Caps the label at 30% of the measured width, so a width of 600 gives a limit
                    // of 180. A long translation is ellipsized instead of pushing the tiles aside.
                    BaseEllipsisText(
                        modifier = Modifier
                            .widthIn(max = (itemW.value * 0.3).dp),
                        text = "${
                            model.languageString("shop_shipment_success", R.string.shipment_success)
                        }:",
                        fontSize = (fontSize * 0.8f).sp,
                        colorRes = R.color.background_text_title_one,
                        fontWeight = FontWeight.Bold
                    )
                    // Tiles wrap after four per row, with 5 dp between them and 10 dp between
                    // rows.
                    FlowRow(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(5.dp),
                        verticalArrangement = Arrangement.spacedBy(10.dp),
                        maxItemsInEachRow = 4
                    ) {
                        shipSucList.forEach {
                            ShipResultItem(
                                fontSize = fontSize,
                                size = (width * 0.1).dp,
                                slotShipStatus = it,
                                slotStatusTip = model.languageString("shop_shipment_success", R.string.shipment_success),
                                errCode = ""
                            )
                        }
                    }
                }
            }
            // Same layout as the success group, but the Row has no explicit horizontalArrangement.
            if (shipFailList.isNotEmpty()) {
                Spacer(modifier = Modifier.height(fontSize.dp))
                Row(
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    BaseEllipsisText(
                        modifier = Modifier.widthIn(max = (itemW.value * 0.3).dp),
                        text = "${
                            model.languageString("shop_shipment_fail", R.string.shipment_fail)
                        }:",
                        fontSize = (fontSize * 0.8f).sp,
                        colorRes = R.color.background_text_title_one,
                        fontWeight = FontWeight.Bold
                    )
                    FlowRow(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(5.dp),
                        verticalArrangement = Arrangement.spacedBy(10.dp),
                        maxItemsInEachRow = 4
                    ) {
                        shipFailList.forEach {
                            ShipResultItem(
                                fontSize = fontSize,
                                size = (width * 0.1).dp,
                                slotShipStatus = it,
                                slotStatusTip = model.languageString("shop_shipment_fail", R.string.shipment_fail),
                                errCode = ""
                            )
                        }
                    }
                }
            }
            Spacer(modifier = Modifier.height(fontSize.dp))
            // If any slot failed, the failure hint is followed by the customer service phone
            // number. Otherwise only the success string is shown. At fontSize 20 the text is 12.36
            // sp with a 20 sp line height.
            Text(
                text = if (shipFailList.isNotEmpty())
                    "${model.languageString("shop_shipment_car_fail_hint", R.string.shipment_car_fail_hint)} ${YsDataManager.getCustomerServicePhone()}"
                else model.languageString("shop_shipment_success", R.string.shipment_success),
                color = Color.Black,
                fontSize = (fontSize * 0.618).sp,
                textAlign = TextAlign.Center,
                lineHeight = fontSize.sp
            )
        }
    }
}

/**
 * Draws one slot as a column: a status line from showText, the product image, the errCode line,
 * and the hidden sub order number. fontSize is used directly in sp here, so these labels are
 * larger than the 0.8 × fontSize group labels.
 */
@Composable
fun ShipResultItem(
    fontSize: Int,
    size: Dp,
    slotShipStatus: SlotShipStatus,
    slotStatusTip: String,
    errCode: String
) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = slotShipStatus.showText(slotStatusTip),
            color = Color(0xFF00B5FF),
            fontSize = fontSize.sp,
            textAlign = TextAlign.Center
        )
        // The image is loaded from imgUrl and kept inside a square of the given size.
        // ContentScale.Fit keeps its aspect ratio, and the default soda image is shown if loading
        // fails.
        AsyncImage(
            model = slotShipStatus.imgUrl,
            contentDescription = "",
            modifier = Modifier.size(size),
            error = painterResource(R.mipmap.ic_def_goods_soda1),
            contentScale = ContentScale.Fit
        )
        Text(
            text = errCode,
            color = Color(0xFF00B5FF),
            fontSize = fontSize.sp,
            textAlign = TextAlign.Center
        )
        // Zero-sized, so the sub order number is part of the tree without being visible
        Text(
            text = slotShipStatus.subOrderNo,
            modifier = Modifier.size(0.dp)
        )
    }
}
