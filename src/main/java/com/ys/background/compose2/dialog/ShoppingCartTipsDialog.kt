/*
 * Draws the shopping-cart second-confirmation dialog: a title row with an icon, a message passed
 * to PartialGreenText, a filled confirm button, and an outlined cancel button stacked below it.
 * Every size passes through dp with the adapter read at the top, so spacing scales with it. The
 * confirm label is rebuilt from the time value that BaseTimer hands its content. onConfirm is
 * wired to both the timer's block and the confirm tap, while onCancel is reached only by tapping
 * the cancel button.
 */
package com.ys.background.compose2.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight

import com.ys.compose.base.BaseDialog
import com.ys.compose.base.BaseText
import com.ys.compose.base.PartialGreenText
import com.ys.compose.tools.BaseTimer
import com.ys.res.R
import com.ys.ui.DesignAdapter
import com.ys.ui.dp

/**
 * 购物车 - 二次确认
 * */
@Composable
fun ShoppingCartTipsDialog(
    title:String,
    substance:String,
    substance1:String,
    hintText:String,
    cancelText:String,
    confirmText:String,
    onCancel: () -> Unit,
    onConfirm: () -> Unit,
){
    // The adapter read here from the composition local is the one passed to every dp call below.
    // The dialog wrapper on the next line uses a separately constructed DesignAdapter instance
    // instead.
    val designAdapter = DesignAdapter.LocalDesignAdapter.current
    DesignAdapter().DialogAdaptiveContent {
        BaseDialog {
            // Contents sit in one top-aligned, horizontally centred column with 20 padding on the
            // sides and bottom and 16 on top.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(start = dp(20f, designAdapter), top = dp(16f, designAdapter), end = dp(20f, designAdapter), bottom = dp(20f, designAdapter)),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                // The icon and the title stay vertically centred on each other, with a gap of 4
                // between them.
                Row(modifier = Modifier,
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically ) {

                    Image(
                        painter = painterResource(R.mipmap.icon_ship_test_fault),
                         contentDescription =null,
                         modifier = Modifier.size(dp(16f, designAdapter))
                    )
                    Spacer(modifier = Modifier.width(dp(4f, designAdapter)))
                    BaseText(
                        text   = title,
                        color   = colorResource(R.color.background_text_title_one),
                        fontSize    = 13f,
                        weight = FontWeight.Bold
                    )
                }

                // The gaps between blocks are 8 here, 24 before the confirm button and 16 between
                // the two buttons.
                Spacer(modifier = Modifier.height(dp(8f, designAdapter)))
                // All three strings are passed unchanged to PartialGreenText. Line height is 11 ×
                // 1.2 = 13.2, in the same unit as the size of 11.
                PartialGreenText(
                    substance = substance,
                    substance1 = substance1,
                    hintText = hintText,
                    color = colorResource(R.color.background_text_title_two),
                    size = 11f,
                    lineHeight = 11f * 1.2f
                )

                Spacer(modifier = Modifier.height(dp(24f, designAdapter)))

                // The timer gets 30 as its countdown, and its block calls onConfirm. That gives
                // the dialog a second path to confirm that involves no tap.
                BaseTimer(
                    countDownTime = 30,
                    block = {
                        onConfirm.invoke()
                    },
                    content = { time ->
                        BaseText(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(dp(36f, designAdapter))
                                .background(
                                    color = colorResource(R.color.background_bg_theme),
                                    shape = RoundedCornerShape(dp(6f, designAdapter))
                                )
                                .clickable{
                                    // A tap confirms straight away and does not go through the
                                    // timer.
                                    onConfirm.invoke()
                                },
                            text   = "$confirmText($time"+"s)",
                            color   = colorResource(R.color.white),
                            fontSize    = 12f,
                            weight  = FontWeight.Bold
                        )
                    }
                )

                Spacer(modifier = Modifier.height(dp(16f, designAdapter)))

                // The cancel button matches the confirm button's size and corner radius. It uses a
                // 0.3 outline instead of a filled background.
                BaseText(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(dp(36f, designAdapter))
                        .border(
                            dp(0.3f, designAdapter),
                            colorResource(R.color.color_c8cecb),
                            RoundedCornerShape(dp(6f, designAdapter))
                        ).clickable{
                            // Cancelling only calls onCancel and does nothing with the running
                            // timer.
                            onCancel.invoke()
                        },
                    text   = cancelText,
                    color   = colorResource(R.color.background_text_title_two),
                    fontSize    = 12f,
                    weight  = FontWeight.Bold
                )
            }
        }
    }
}
