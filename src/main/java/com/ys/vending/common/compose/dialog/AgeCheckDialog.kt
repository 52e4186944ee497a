/*
 * Shows an age-check dialog. It has a title banner with a close icon and hint text, an animated
 * image, the age-check reason from ShopViewModel, the selected commodity's details and a back
 * button with a countdown. Every size comes from the model's screen width and default font size,
 * so the layout scales with the display. The close icon, the back button and the timer's block all
 * call the same cancel callback, and nothing in the dialog hides itself, so closing is up to the
 * caller.
 */
package com.ys.vending.common.compose.dialog

import android.os.Build
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.ComponentRegistry
import coil3.ImageLoader
import coil3.compose.AsyncImage
import coil3.gif.AnimatedImageDecoder
import coil3.gif.GifDecoder
import coil3.request.ImageRequest
import com.ys.compose.base.BaseButton
import com.ys.compose.base.BaseDialog
import com.ys.compose.base.BaseText
import com.ys.compose.tools.BaseTimer
import com.ys.controller.manager.YsManager
import com.ys.res.R
import com.ys.vending.common.compose.payprocess.GoodsDetailBase
import com.ys.vending.common.viewmodel.ShopViewModel

/**
 * The model defaults to the instance from ShopViewModel.getInstance(). screenWidth,
 * defaultFontSize and ageCheckHint are read from it, and cancel is the only exit hook.
 */
@Composable
fun AgeCheckDialog(
    model: ShopViewModel = ShopViewModel.getInstance(),
    cancel: () -> Unit
) {
    val ctx = LocalContext.current
    // Widths scale from windowWidth. For example, a width of 800 gives a 320dp image, a 240dp
    // title banner and an onceHeight of 128f for the goods row.
    val windowWidth = model.screenWidth.value
    val defFontSize = model.defaultFontSize.value
    // The hint and reason texts both use this factor for font size and line height, so a default
    // font size of 20 gives 15sp text with 15sp lines.
    val fontSizeFactor = 0.75
    val iconSize = (windowWidth * 0.4).dp
    val onceHeight = (windowWidth * 0.16).toFloat()
    // toInt truncates, so a default font size of 20 gives 48, and 21 gives 50 (50.4 cut down).
    val btnHeight = (defFontSize * 2.4).toInt()
    val titleHeight = (windowWidth * 0.3).dp

    BaseDialog(){
        Column(
            modifier = Modifier.wrapContentWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Box children are drawn in order, so the title, close icon and hint all sit on top of
            // the banner image drawn first.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(titleHeight)
            ) {
                Image(
                    painter = painterResource(id = R.mipmap.bg_top_age_check),
                    contentDescription = "",
                    modifier = Modifier.fillMaxWidth(),
                    contentScale = ContentScale.FillWidth
                )
                BaseText(
                    modifier = Modifier
                        .align(Alignment.TopCenter)
                        .padding(top = defFontSize.dp),
                    text = model.languageString("shop_shop_age_check", R.string.shop_age_check),
                    fontSize = defFontSize.toFloat(),
                )
                // size comes before clickable and padding, so the whole icon box (twice the font
                // size) takes taps. The later padding only shrinks the drawn image inside it.
                Image(
                    painter = painterResource(id = R.mipmap.ic_close),
                    contentDescription = "",
                    modifier = Modifier
                        .size((defFontSize * 2).dp)
                        .clickable { cancel.invoke() }
                        .align(alignment = Alignment.TopEnd)
                        .padding(top = defFontSize.dp, end = defFontSize.dp)
                )

                val hint = model.languageString("shop_shop_age_check_hint", R.string.shop_age_check_hint)
                Text(
                    text = hint,
                    modifier = Modifier
                        .align(alignment = Alignment.Center)
                        .padding((defFontSize * 0.5).dp),
                    fontSize = (defFontSize * fontSizeFactor).sp,
                    textAlign = TextAlign.Center,
                    lineHeight = (defFontSize * fontSizeFactor).sp
                )
            }
            // The request loads a GIF resource through a loader that has one decoder added, chosen
            // by API level below.
            val imageRequest = ImageRequest.Builder(ctx).data(R.mipmap.gif_age_check).build()
            val builder = ComponentRegistry.Builder()
            // The animated decoder needs API 28; older devices fall back to the GIF decoder
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                builder.add(AnimatedImageDecoder.Factory())
            } else {
                builder.add(GifDecoder.Factory())
            }
            // The loader is built from the decoder registry above, and AsyncImage is given this
            // loader instead of a default one.
            val imageLoader = ImageLoader.Builder(ctx)
                .components(builder.build())
                .build()
            AsyncImage(
                model = imageRequest,
                contentDescription = "",
                imageLoader = imageLoader,
                modifier = Modifier.size(iconSize),
                contentScale = ContentScale.Crop,
            )

            // The reason text comes from the model's ageCheckHint. It is drawn in an orange
            // rounded pill that spans the width, with an outer margin of one font size and inner
            // padding of half a font size.
            val reason = model.ageCheckHint.value
            Text(
                text = reason,
                modifier = Modifier
                    .padding(defFontSize.dp)
                    .fillMaxWidth()
                    .background(Color(0xFFF9F0E3), RoundedCornerShape(30.dp))
                    .padding((defFontSize * 0.5).dp),
                color = Color(0xFFFF8000),
                fontSize = (defFontSize * fontSizeFactor).sp,
                textAlign = TextAlign.Center,
                lineHeight = (defFontSize * fontSizeFactor).sp
            )

            // The safe call gives null when componentController is null, and that null is passed
            // straight to GoodsDetailBase. The final false argument is passed as is.
            val selected = YsManager.getInstance().componentController?.curCommoditySelected
            GoodsDetailBase(
                selected,
                onceHeight,
                defFontSize,
                false,
            )

            // The content lambda receives the timer's value as it, which builds labels such as
            // "Back(180s) " from the localized back string. Both the button and the block call
            // cancel.
            BaseTimer(content = {

                val back = model.languageString("shop_back", R.string.back)
                val name = back + "(" + it + "s) "

                val btnModifier = Modifier
                    .fillMaxWidth()
                    .padding(defFontSize.dp)
                    .clip(CircleShape)
                BaseButton(
                    modifier = btnModifier,
                    text = name,
                    btnHeight,
                    fontSize = (defFontSize * 0.8).toFloat(),
                    fontColor = Color.White,
                    color = Color(0xFF0AAAEC),
                    shape = CircleShape,
                    onClick = { cancel.invoke() }
                )
            }, countDownTime = 180, block = { cancel.invoke() })
        }
    }
}
