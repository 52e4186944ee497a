/*
 * Shows the standby ads as a full-screen column that calls cancel when tapped. A spacer above the
 * ad carousel pushes it down by the shop's ad Y offset. When the full-screen setting is on, that
 * gap is zero.
 */
package com.ys.vending.common.compose.dialog

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp

import com.ys.service.config.YsDataManager
import com.ys.vending.common.compose.common.CarouselBase
import com.ys.vending.common.viewmodel.ShopViewModel

@Composable
fun AdStandby(
    cancel: () -> Unit
) {

    // Because of remember, the setting is read only once, so a later change is not seen until this
    // composable leaves composition.
    val isShowFullScreenAd = remember {
        mutableStateOf(
            YsDataManager.standbyAdsDisplayedFullScreen
        )
    }
    // The Y offset is also captured once; an offset of 120 gives a 120 dp gap above the carousel.
    val paddingTop = remember {
        mutableIntStateOf(
            ShopViewModel.instance.adPositionY.intValue
        )
    }
    // Taps that reach the column call cancel, which closes the standby ad.
    Column(
        Modifier.fillMaxSize()
            .clickable { cancel() },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // 全屏显示时不留顶部间距
        Spacer(Modifier.height(if (isShowFullScreenAd.value) 0.dp else paddingTop.intValue.dp))
        // weight(1f) gives the carousel all the height left below the spacer, and FillHeight
        // scales each ad to that height.
        CarouselBase(Modifier.weight(1f), ShopViewModel.instance.standAdList, ContentScale.FillHeight)
    }
}
