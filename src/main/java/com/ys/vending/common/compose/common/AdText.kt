/*
 * Draws a 60 dp translucent black bar holding a horn icon followed by the advertising slogan in
 * white 28-size text. The slogan comes from YsDataManager.sloganSetting, and a string resource is
 * used when that setting is empty. The text row applies BaseModifier.textMarquee with a 5000 ms
 * initial delay and velocity 40. The text width is set to the screen width read from
 * LocalConfiguration.
 */
package com.ys.vending.common.compose.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.ys.compose.base.BaseModifier
import com.ys.compose.base.BaseText
import com.ys.res.R
import com.ys.service.YsServiceManager
import com.ys.service.config.YsDataManager

/**
 * 广告语
 */
@Composable
fun AdText(
) {
    Row(
        modifier = Modifier
            .height(60f.dp)
            .background(
                color = Color(0xBF000000)
            )
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {

        // Read inside the composable scope, so the text width follows the current configuration,
        // for example after a rotation.
        val configuration = LocalConfiguration.current
        val screenWidthDp = configuration.screenWidthDp

        Image(
            painter = painterResource(R.mipmap.ic_horn),
            "",
            Modifier
                .size(55f.dp)
                .padding(start = 8f.dp),
        )

        // The marquee modifier is chained after fillMaxWidth, so it acts on this row as it fills
        // the width left after the icon and the 10 dp side padding.
        Row(
            modifier = Modifier
                .padding(horizontal = 10f.dp)
                .background(Color.Transparent)
                .fillMaxWidth()
                .then(BaseModifier.textMarquee(initialDelayMillis = 5000, velocity = 40))
        ) {
            // 未设置广告语时使用默认文案
            val text = YsDataManager.sloganSetting.ifEmpty {
                // Only an empty slogan takes this branch, and the text comes from the service
                // manager's string lookup.
                YsServiceManager.getInstance().getString(R.string.base_advert_text)
            }
            // Fixing the width to screenWidthDp, such as 1080 on a 1080 dp wide screen, makes the
            // text box as wide as the whole screen even though the row is narrower.
            BaseText(
                modifier = Modifier
                    .background(Color.Transparent)
                    .width(screenWidthDp.dp),
                text = text,
                color = Color.White,
                fontSize = 28f,
            )
        }
    }
}
