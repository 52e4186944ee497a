/*
 * Builds the body of a dialog that confirms clearing a fault code: an image, a message, a
 * checkbox-style option for also resetting the slot, and a cancel and confirm button pair. The
 * option's state lives in the caller-owned isResetSlot. The option row flips it, and because its
 * value is read during composition, the icon, tint and label color recompose on each flip. The
 * confirm button passes the current value to onOkClick, while cancel only calls onDismissRequest,
 * so the flag is not reported on dismiss. All sizes and font sizes are scaled through
 * designAdapter.
 */
package com.ys.background.compose2.dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em

import com.ys.compose.base.BaseDialog
import com.ys.compose.base.BaseEllipsisText
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import com.ys.ui.sp

/**
 * 清除故障码弹窗
 */

@Composable
internal fun ClearFaultDialogBody(
    image: Painter,
    text: String,
    designAdapter: DesignAdapter,
    isResetSlot: MutableState<Boolean>,
    endButtonColor: Int,
    resetSlotTipText: String,
    onDismissRequest: () -> Unit,
    startButtonAccount: String,
    onOkClick: (Boolean) -> Unit,
    endButtonAccount: String
) {
    BaseDialog {
        // The white rounded background is applied before padding, so the 20-unit padding sits
        // inside the card rather than around it.
        Column(
            modifier = Modifier
                .wrapContentHeight()
                .fillMaxWidth()
                .background(colorResource(com.ys.res.R.color.white), RoundedCornerShape(10f.dp(designAdapter)))
                .padding(20f.dp(designAdapter)),
            verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The header image is forced to 60 scaled units square, whatever the painter's own
            // size.
            Image(
                painter = image,
                contentDescription = "", modifier = Modifier.size(60f.dp(designAdapter))
            )
            BaseEllipsisText(
                text = text,
                fontSize = 11f.sp(designAdapter), modifier = Modifier
                    .padding(top = 5f.dp(designAdapter)),
                alignment = Alignment.Center,
                lineHeight = 1.2.em
            )

            // Tapping the row toggles whether the slot is reset as well
            Row(
                modifier = Modifier
                    .padding(top = 5f.dp(designAdapter), bottom = 20f.dp(designAdapter))
                    .clickable(onClick = {
                        isResetSlot.value = !isResetSlot.value
                    }),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // The resource is chosen again on each recomposition from isResetSlot.value: true
                // selects icon_square_tickun and false selects icon_square_tick.
                val painter2 = painterResource(
                    if (isResetSlot.value) {

                        com.ys.res.R.mipmap.icon_square_tickun
                    } else {

                        com.ys.res.R.mipmap.icon_square_tick
                    }
                )
                Image(
                    painter = painter2,
                    modifier = Modifier.padding(end = 5f.dp(designAdapter)).size(10f.dp(designAdapter)),
                    contentDescription = "",
                    colorFilter = if (isResetSlot.value) {

                        // When the flag is set, the icon is tinted with endButtonColor, the same
                        // resource that fills the confirm button. endButtonColor must therefore be
                        // a color resource id, since it goes through colorResource.
                        ColorFilter.tint(
                            colorResource(
                                endButtonColor
                            )
                        )
                    } else {

                        // A null filter draws the icon in its own colors.
                        null
                    }


                )
                // The label color follows the same flag: endButtonColor when set,
                // background_gray_color otherwise.
                Text(
                    text = resetSlotTipText,
                    color = colorResource(if (isResetSlot.value) endButtonColor else com.ys.res.R.color.background_gray_color),
                    fontSize = 11f.sp(designAdapter),
                )
            }
            // Each button carries weight(1f), so the two share the row's width equally, separated
            // by their 10-unit inner paddings.
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // Modifier order matters here. The padding before the border keeps the gap outside
                // the outline, and clickable after the border makes the outlined area the touch
                // target. The final vertical padding lies inside that area, so it makes the button
                // taller while the text stays centered.
                BaseEllipsisText(
                    text = startButtonAccount,
                    fontSize = 11f.sp(designAdapter),
                    colorRes = com.ys.res.R.color.background_bg_text,
                    alignment = Alignment.Center,
                    modifier = Modifier
                        .padding(end = 10f.dp(designAdapter))
                        .weight(1f)
                        .fillMaxWidth()
                        .border(
                            width = 1.dp,
                            color = Color.Gray,
                            shape = RoundedCornerShape(6f.dp(designAdapter))
                        )

                        .clickable(onClick = {
                            onDismissRequest()
                        })
                        .padding(vertical = 10f.dp(designAdapter))

                )

                // The flag is read when the tap happens, not when composed. For example, starting
                // from false and toggling twice delivers false to onOkClick. Nothing here
                // dismisses the dialog, so closing it after confirm is left to onOkClick.
                BaseEllipsisText(
                    text = endButtonAccount,
                    fontSize = 11f.sp(designAdapter),
                    colorRes = com.ys.res.R.color.white,
                    alignment = Alignment.Center,
                    modifier = Modifier
                        .padding(start = 10f.dp(designAdapter))
                        .weight(1f)
                        .fillMaxWidth()
                        .background(
                            colorResource(endButtonColor),
                            RoundedCornerShape(6f.dp(designAdapter))
                        )
                        .clickable(onClick = {
                            onOkClick(isResetSlot.value)
                        })
                        .padding(vertical = 10f.dp(designAdapter))


                )
            }
        }
    }
}
