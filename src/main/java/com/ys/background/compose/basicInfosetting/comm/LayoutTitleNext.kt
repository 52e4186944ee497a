/*
 * Draws a tappable settings row with a title at the start and a 24dp icon at the end, calling
 * onClick when any part of the row is tapped.
 */
package com.ys.background.compose.basicInfosetting.comm

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.ys.compose.base.BaseText
import com.ys.res.R

@Composable
fun LayoutTitleNext(
    title: String,
    onClick: () -> Unit
) {
    Row (
        modifier = Modifier.clickable { onClick() },
        verticalAlignment = Alignment.CenterVertically
    ){
        // The 20dp vertical padding on the text sets the row's height, because the text plus 40dp
        // of padding is taller than the 24dp icon.
        BaseText(modifier = Modifier.padding(vertical = 20.dp), 1, text = title)
        // Weight 1 takes all width left after the text and icon, which pushes the icon to the
        // row's end edge.
        Spacer(modifier = Modifier.weight(1f))
        Image(
            painter = painterResource(R.mipmap.icon_pay_left),
            contentDescription = "更多",
            modifier = Modifier.size(24.dp)
        )
    }
}
