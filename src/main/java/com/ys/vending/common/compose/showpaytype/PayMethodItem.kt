/*
 * Renders one selectable payment-method tile: a fixed 180 by 125 dp rounded box whose border and
 * fill turn blue when checked, a check badge in the top-end corner, and the method's logo centred
 * inside. The logo source comes from the PayConfig's logoUrl and is loaded through Coil's
 * AsyncImage. The caller owns the selection state and receives taps through click, so the tile
 * keeps no state of its own.
 */
package com.ys.vending.common.compose.showpaytype

import android.graphics.BitmapFactory
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.zIndex
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import com.ys.res.R
import com.ys.service.config.PayConfig
import java.io.File

@Composable
fun PayMethodItem(
    item: PayConfig?,
    checked: Boolean,
    click: () -> Unit,
) {
    val context = LocalContext.current
    Box(
        contentAlignment = Alignment.TopEnd, modifier = Modifier
            .border(
                1.dp,
                if (checked) Color(0xFF2C85FF) else Color(0xFFDADADA),
                shape = RoundedCornerShape(14.dp)
            )
            .background(
                if (checked) Color(0xFFE1EDFF) else Color.White,
                shape = RoundedCornerShape(14.dp)
            )
            .width(180.dp)
            .height(125.dp)
            .clickable {
                click.invoke()
            }
    ) {
        // The badge is drawn only for the checked tile, and its zIndex of 2 keeps it above the
        // logo, which has a zIndex of 1.
        if (checked)
            Image(
                painter = painterResource(id = R.mipmap.ic_payment_method_checked),
                contentDescription = "",
                modifier = Modifier
                    .width(34.dp)
                    .height(30.dp)
                    .zIndex(2.0f)
            )

        // 本地路径转为 Uri，否则直接按地址加载；未配置 logo 时使用默认图标
        val imgData = when {
            // A null item gives a null item?.logoUrl, so both a missing item and an empty URL fall
            // to the else branch; that is why the !! below is reached only with a non-empty
            // string.
            !item?.logoUrl.isNullOrEmpty() -> {
                // For example, "/mnt/sdcard/pay/a.png" becomes a file Uri, while any other string
                // is handed to Coil unchanged for it to resolve.
                if (item != null && item.logoUrl!!.startsWith("/mnt/sdcard")) {
                    Uri.fromFile(File(item.logoUrl))
                } else if (item != null) {
                    item.logoUrl
                } else null
            }

            else -> {
                // With no logo configured, a Bitmap decoded from the bundled icon becomes the
                // model, and Coil accepts a Bitmap directly.
                BitmapFactory.decodeResource(
                    context.resources,
                    R.mipmap.ic_alipay
                )
            }
        }

        // The horizontal and vertical padding inset the logo within the tile so it does not touch
        // the border or sit under the badge.
        AsyncImage(
            model = ImageRequest.Builder(context)
                .data(imgData)
                .build(),
            contentDescription = "Image",
            modifier = Modifier
                .padding(start = 20.dp, end = 20.dp, top = 10.dp, bottom = 10.dp)
                .align(Alignment.Center)
                .zIndex(1.0f)
        )
    }
}
