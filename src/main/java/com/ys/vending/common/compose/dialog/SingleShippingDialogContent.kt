/*
 * Draws the in-progress sheet for one shipment. It shows the slot's goods image under a
 * ShippingArc whose fill follows elapsed seconds, the slot label, and a title chosen from
 * viewModel.curShipProcess. Nothing is remembered here: every value comes from the constructor or
 * from state read during composition. The caller drives the whole display by updating curSlotNo,
 * elapsedSeconds and the view model's process value. fontSize sets text, gaps and padding, while
 * width sets the image box, the arc and the bottom spacer.
 */
package com.ys.vending.common.compose.dialog

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.ys.compose.base.BaseText
import com.ys.res.R
import com.ys.vending.common.view.ShippingArc
import com.ys.vending.common.viewmodel.ShopViewModel

/**
 * Content lambda for an animated dialog; it reads the slot number and elapsed seconds from shared
 * int states, so changing either redraws the image, arc and labels.
 */
internal class SingleShippingDialogContent internal constructor(
 private val fontSize: Int,
 private val width: Int,
 private val viewModel: ShopViewModel,
 private val curSlotNo: MutableIntState,
 private val elapsedSeconds : MutableIntState
) {
    @Composable
    operator fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) {
            // This is the same frame as the result sheet: white, 16dp rounded top corners and
            // padding of half the font size, so fontSize 20 gives 10dp.
            Column(
                modifier = Modifier
                    .background(Color.White, RoundedCornerShape(16.dp,16.dp,0.dp,0.dp))
                    .padding((fontSize*0.5f).dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally)
            {
                // The top gap is twice fontSize, double the other gaps, so fontSize 24 gives 48dp.
                Spacer(modifier = Modifier.height((fontSize*2).dp))
                // Sized from width, not fontSize: a width of 400 gives a 180 dp box, with a 104 dp
                // product image and a 180 dp arc drawn over it, both centred.
                Box(modifier = Modifier.fillMaxWidth().height((width*0.45).toInt().dp),
                    contentAlignment = Alignment.Center){
                    // Prefer the slot's cached image, otherwise fall back to the slot info's image URL
                    AsyncImage(
                            model = if(viewModel.slotImgMap[curSlotNo.intValue].isNullOrEmpty()) viewModel.getSlotInfo(curSlotNo.intValue)?.imgUrl else viewModel.slotImgMap[curSlotNo.intValue],
                            contentDescription = "",
                            modifier = Modifier.size((width * 0.26).toFloat().dp).padding(20.dp),
                            placeholder = painterResource(R.mipmap.ic_def_goods_soda1),
                            contentScale = SingleShippingDialogSmartContentScale()
                        )
                    // Assumes ten progress points per elapsed second, capped at 100: 7 seconds
                    // gives 70, and 10 seconds or more gives 100, so the arc stays full however
                    // long shipping runs.
                    val progress = minOf(elapsedSeconds.intValue * 10, 100)
                    // progress is recomputed whenever elapsedSeconds changes, because the state is
                    // read in this composition.
                    ShippingArc(
                        modifier = Modifier.size((width*0.45).toFloat().dp),
                        progress = progress
                    )
                }

                // The gap below the image box follows fontSize, while the bottom gap further down
                // follows width.
                Spacer(modifier = Modifier.height(fontSize.dp))

                // The label text comes from languageString with a resource fallback, followed by
                // the current slot number.
                BaseText(
                    text = viewModel.languageString("shop_shipment_slot_no", R.string.shipment_slot_no)+":"+curSlotNo.intValue, color = Color(0xFF656565),fontSize = (fontSize*0.75).toFloat()
                )
                // The title is drawn at full fontSize against 75% for the slot label, so 24
                // against 18.
                Spacer(modifier = Modifier.height(fontSize.dp))

                // The title switches to the take-item tip only while curShipProcess is exactly 5;
                // any other process value shows the shipping title.
                BaseText(
                    text = if(viewModel.curShipProcess.intValue==5) viewModel.languageString("shop_ui_take_tip", R.string.shop_ui_take_tip) else viewModel.languageString("shop_shipment_title", R.string.shipment_title), color = Color(0xFF010101),fontSize = fontSize.toFloat()
                )

                // Bottom gap of half the width, so the sheet's height grows with the width passed
                // in.
                Spacer(modifier = Modifier.height((width*0.5).toInt().dp))
            }

    }
}
