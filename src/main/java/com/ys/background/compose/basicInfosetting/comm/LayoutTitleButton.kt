/*
 * Draws one row with a title on the left and a clickable button label pushed to the far right.
 * Tapping the label calls the caller's onClick with no arguments. The row centers both texts
 * vertically, and the title's 20dp vertical padding adds to the row's height.
 */
package com.ys.background.compose.basicInfosetting.comm

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.ys.compose.base.BaseText
import com.ys.res.R

@Composable
fun LayoutTitleButton(title: String, button: String, onClick: () -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
        BaseText(
            Modifier.padding(vertical = 20.dp),
            1,
            title,
        )
        // This weighted spacer takes all leftover width, so the button stays at the row's end
        // whatever the title's length.
        Spacer(Modifier.weight(1f))
        // Modifier order matters here. Because clickable comes first, the tap area covers the
        // background and padding. Padding comes after background, so the rounded colored box holds
        // 20dp by 10dp of space around the text.
        BaseText(
            Modifier
                .clickable { onClick() }
                .background(colorResource(R.color.background_login_timer), RoundedCornerShape(5.dp))
                .padding(horizontal = 20.dp, vertical = 10.dp),
            text = button,
            color = colorResource(R.color.white))
    }
}
