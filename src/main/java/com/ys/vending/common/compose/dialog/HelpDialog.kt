/*
 * Shows a transparent full-screen help overlay: a back button in the top-end corner and a centred
 * carousel of two help images. Within this code, only the back button calls cancel, and no timer
 * closes the overlay, so the caller must stop composing it when cancel arrives.
 */
package com.ys.vending.common.compose.dialog

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.ys.compose.base.BaseButton
import com.ys.compose.base.TransparentFullScreenDialog
import com.ys.res.R
import com.ys.service.YsServiceManager
import com.ys.vending.common.compose.common.CarouselBase
import com.ys.vending.common.compose.common.CarouselItem

@Composable
fun HelpDialog(cancel: () -> Unit) {
    TransparentFullScreenDialog {
        Box(Modifier) {
            // In a Box, later children draw on top, so if the carousel grows into the top-end
            // corner it covers this button and may take its touches.
            BaseButton(//关闭
                modifier = Modifier
                    .padding(top = 80.dp, end = 30.dp)
                    .clip(CircleShape)
                    .align(Alignment.TopEnd),
                text = YsServiceManager.getInstance().getString(R.string.back),
                fontSize = 30F,
                color = Color(0xFF0AAAEC),
                textButtonPadding = PaddingValues(horizontal = 20.dp),
                shape = CircleShape,
                onClick = cancel
            )

            // The item list is not wrapped in remember, so listOf builds a new list each time
            // HelpDialog recomposes.
            CarouselBase(
                modifier = Modifier.align(Alignment.Center),
                items = listOf(
                    CarouselItem(0, R.mipmap.help_weixin),
                    CarouselItem(1, R.mipmap.help_alipay)
                ),
            )

        }


    }
}
