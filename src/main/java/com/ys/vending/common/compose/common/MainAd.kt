/*
 * Shows the main advertisement area, switching between an image carousel and a video player fed by
 * the view model's image and video lists. A remembered flag picks the mode, and each player's
 * finish callback switches to the other mode only when the other list has items.
 */
package com.ys.vending.common.compose.common

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp

import com.ys.vending.common.viewmodel.ShopViewModel

@Composable
fun MainAd(model: ShopViewModel = ShopViewModel()) {
    var mainAdisImg by remember { mutableStateOf(true) }
    // With no images, the flag is forced to video on every composition.
    if (model.mainImgAd.isEmpty())
        mainAdisImg = false

    if (mainAdisImg) {
        CarouselBase(
            modifier = Modifier
                .fillMaxWidth()
                .sizeIn(
                    maxHeight = model.adHeight.dp
                ),
            items = model.mainImgAd,
            contentScale = ContentScale.FillHeight,
            playFinish = {
                if (!model.mainVideoAd.isEmpty())
                    mainAdisImg = false
            }
        )
    } else {
        AdVideo(items = model.mainVideoAd) {
            if (!model.mainImgAd.isEmpty())
                mainAdisImg = true
        }
    }
}
