/*
 * Shows a modal dialog asking the user to confirm clearing the car, with a countdown, a close
 * icon, and Cancel and Confirm buttons. The caller learns the result only through `dismiss`.
 * Confirm passes true. The timer running out, the close icon and Cancel all pass false. The single
 * `size` argument scales every padding, font, icon and button dimension.
 */
package com.ys.vending.common.compose.dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp

import com.ys.compose.base.BaseButton
import com.ys.compose.base.BaseDialog
import com.ys.compose.tools.BaseTimer
import com.ys.res.R
import com.ys.vending.common.viewmodel.ShopViewModel

/**
 * `size` is a base unit read as dp for spacing and as sp for text. For example, size 20 gives 20dp
 * padding, 20sp text, a 40dp button gap and 50-unit button heights.
 */
@Composable
fun ConfirmClearCarDialog(size: Int, dismiss: (Boolean) -> Unit) {
    BaseDialog {
        // The two padding calls stack, so the bottom edge gets size plus size*0.8. For size 20
        // that is 20 + 16 = 36dp at the bottom and 20dp on the other sides.
        Column(
            modifier = Modifier
                .wrapContentWidth()
                .padding(size.dp)
                .padding(bottom = (size * 0.8).dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(10.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {

                // Closes the dialog as cancelled once the 30 second countdown runs out
                BaseTimer(30, { dismiss(false) }) { time ->
                    Text(text = "$time", fontSize = size.sp)
                }
                // The Box fills the width left after the countdown text, so aligning to CenterEnd
                // pushes the close icon to the far right, opposite the timer.
                Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart){
                    Image(
                        painterResource(com.ys.res.R.mipmap.ic_close), "",
                        modifier = Modifier
                            .size(size.dp)
                            .clickable { dismiss(false) }
                            .align(Alignment.CenterEnd)
                    )
                }
            }
            // The top padding is size*1.5 truncated to an Int. For size 15 that is 22.5, which
            // becomes 22dp.
            Text(
                text= ShopViewModel.instance.languageString("shop_hint_clear_car", R.string.hint_clear_car),
                modifier = Modifier.padding(top = (size * 1.5).toInt().dp),
                color = colorResource(R.color.background_bg_text),
                fontSize = size.sp,
                textAlign = TextAlign.Center,
                lineHeight = 1.3.em
            )
            // The confirm button draws this gradient through its modifier, which is why its own
            // `color` is Transparent.
            val buttonBg = listOf(Color(0xFF4CCAFE), Color(0xFF0AAAEC))
            // `buttonSize` is reused as the row's top padding, as the spacer width, and as the
            // base for button height, `(buttonSize * 1.25).toInt()`. For size 15 that is 30,
            // giving a height of 37.
            val buttonSize = (size * 2)
            Row(
                modifier = Modifier
                    .padding(top = buttonSize.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Both buttons take weight 1f, so they split the row width equally after the
                // spacer. This one is outlined, drawn with a transparent background and a blue
                // border and text.
                BaseButton(modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .clip(CircleShape),
                    text = ShopViewModel.instance.languageString("shop_cancel", R.string.cancel),
                    height = (buttonSize * 1.25).toInt(),
                    color = Color(0xFF0AAAEC),
                    transparentBg = true,
                    fontColor = Color(0xFF0AAAEC),
                    shape = CircleShape,
                    onClick = { dismiss(false) }
                )
                // Fixed gap between the two equally weighted buttons.
                Spacer(Modifier.width(buttonSize.dp))
                // `clip` comes before `background` so the gradient is cut to the circle shape;
                // reversing them would paint a rectangular gradient. This is the only path that
                // calls `dismiss(true)`.
                BaseButton(modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .clip(CircleShape)
                    .background(brush = Brush.linearGradient(buttonBg)),
                    text = ShopViewModel.instance.languageString("shop_keyboard_confirm", R.string.confirm),
                    height = (buttonSize * 1.25).toInt(),
                    color = Color.Transparent,
                    shape = CircleShape,
                    onClick = { dismiss(true) }
                )
            }
        }
    }
}
