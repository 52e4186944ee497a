/*
 * Builds the white, top-rounded sheet that reports one shipment's outcome. It shows the goods
 * image with a success or fail badge, the slot label, an outcome message, a countdown with a back
 * button and, on success only, a cheer section. curSlotNo and isSuccess are read as state on every
 * composition, so the caller can switch slot or outcome without recreating the object.
 * contentVisible is shared by the caller, the timer's finish callback and the back button, and
 * setting it false from either of the last two is what ends the dialog.
 */
package com.ys.vending.common.compose.dialog

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.ys.compose.base.BaseText
import com.ys.res.R
import com.ys.vending.common.compose.common.BaseTimer
import com.ys.vending.common.viewmodel.ShopViewModel

/**
 * Content of the ship-result dialog, run inside an AnimatedVisibility scope; all sizes scale from
 * fontSize and width, so e.g. width 1000 gives a 300dp image box.
 */
internal class SingleShipResultDialogContent(
    private val fontSize: Int,
    private val width: Int,
    private val viewModel: ShopViewModel,
    private val curSlotNo: State<Int>,
    private val isSuccess: State<Boolean>,
    private val contentVisible: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) {
        // Padding is half the font size on every side, so fontSize 24 gives 12dp.
        Column(
            modifier = Modifier
                .background(
                    color = Color.White,
                    shape = RoundedCornerShape(
                        topStart = 16.dp,
                        topEnd = 16.dp
                    )
                )
                .padding((fontSize * 0.5).dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            // Each gap between sections is one fontSize in dp, so the sheet's height grows with
            // the text size as well as with width.
            Spacer(Modifier.height(fontSize.dp))

            // The box is full width, but its height comes only from width, so the image (26% of
            // width) and the badge (10%) always fit inside it.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height((width * 0.3).toInt().dp),
                contentAlignment = Alignment.Center
            ) {
                // A per-slot image in slotImgMap wins; an empty or missing entry falls back to the
                // slot info's imgUrl, which may still be null.
                val model: String? = if (!viewModel.slotImgMap[curSlotNo.value].isNullOrEmpty()){
                    viewModel.slotImgMap[curSlotNo.value]
                }else{
                    viewModel.getSlotInfo(curSlotNo.value)?.imgUrl
                }
                // A null or failed model shows the default goods picture through the error
                // painter.
                AsyncImage(
                    model =model,
                    contentDescription = "",
                    modifier = Modifier
                        .size((width * 0.26).dp)
                        .padding(top = 20.dp),
                    error = painterResource(R.mipmap.ic_def_goods_soda1),
                    contentScale = ContentScale.Fit
                )
                // The status badge sits at the top of the box, shifted right by 13% of width so it
                // overlaps the goods image's corner rather than covering its centre.
                Image(
                    painter = if (isSuccess.value) painterResource(R.mipmap.ic_notice_ship_success)
                    else painterResource(R.mipmap.ic_notice_ship_fail),
                    contentDescription = "",
                    modifier = Modifier
                        .size((width * 0.1).dp)
                        .align(Alignment.TopCenter)
                        .offset(x = (width * 0.13).dp)
                )
            }
            // With fontSize 24, the slot label below is drawn at 18 and the outcome message at 24.
            Spacer(Modifier.height(fontSize.dp))
            // Shows the localized slot label followed by the slot number, e.g. "...:12" for slot
            // 12.
            BaseText(
                text = viewModel.languageString(
                    "shop_shipment_slot_no",
                    R.string.shipment_slot_no
                ) + ":" + curSlotNo.value,
                color = Color(0xFF656565),
                fontSize = 0.75f * fontSize
            )
            Spacer(Modifier.height(fontSize.dp))
            // The outcome message switches between the take-goods text and the buy-again text with
            // isSuccess.
            BaseText(
                text = if (isSuccess.value)
                    viewModel.languageString(
                        "shop_shipment_success_take_goods",
                        R.string.shipment_success_take_goods
                    )
                else viewModel.languageString(
                    "shop_shipment_fail_buy_again",
                    R.string.shipment_fail_buy_again
                ),
                color = Color(0xFF010101),
                fontSize = fontSize.toFloat()
            )
            // A new back-button object is built each time the timer asks for its content; it holds
            // only references to viewModel, fontSize and contentVisible.
            Spacer(Modifier.height(fontSize.dp))
            // After 20 ticks the timer hides the dialog by clearing contentVisible; the button
            // content receives the same state so it can close the dialog earlier.
            BaseTimer(
                20,
                {
                    // Writing false again changes nothing, so a timer that finishes after the back
                    // button has already cleared the flag has no further effect.
                    contentVisible.value = false
                },
                { seconds -> SingleShipResultDialogBackButton(viewModel, fontSize, contentVisible)(seconds) }
            )
            // A success adds a cheer image and a thank-you line; a failure instead gets a taller
            // blank spacer (30% of width against 10%), keeping the two layouts closer in height.
            if (isSuccess.value) {
                Spacer(Modifier.height(fontSize.dp))
                // The cheer image is sized from width alone, so width 1000 gives a 300dp square.
                Image(
                    painter = painterResource(id = R.mipmap.ic_ship_success_cheer),
                    contentDescription = "",
                    modifier = Modifier.size((width * 0.3).dp)
                )
                // The thank-you line is 20% larger than the outcome message, so fontSize 20 gives
                // 24.
                BaseText(
                    text = viewModel.languageString(
                        "shop_shipment_thank_you_for_coming",
                        R.string.shipment_thank_you_for_coming
                    ),
                    color = Color.Black,
                    fontSize = (fontSize * 1.2).toFloat()
                )
                Spacer(Modifier.height((width * 0.1).toInt().dp))
            } else {
                Spacer(Modifier.height((width * 0.3).toInt().dp))
            }

        }
    }
}
