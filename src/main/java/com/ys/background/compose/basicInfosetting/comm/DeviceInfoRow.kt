/*
 * Draws one row of a device-information table with two title/value pairs in four equal-weight
 * cells, separated by 1 dp gray vertical dividers. A horizontal divider follows the row unless the
 * row is marked as last. The row has a fixed height of 100 dp, and each cell is centred vertically
 * within it.
 */
package com.ys.background.compose.basicInfosetting.comm

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ys.compose.base.BaseText
import com.ys.res.R

@Composable
fun DeviceInfoRow(modifier: Modifier = Modifier,title1:String,text1:String,title2:String,text2:String,isLast:Boolean = false) {
    // The row aligns to Top, but each text cell overrides this with CenterVertically. The dividers
    // use fillMaxHeight, so they span the full 100 dp.
    Row(modifier = modifier.height(100.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
        // 第一列
        BaseText(Modifier.align(Alignment.CenterVertically).weight(1f), text = title1, fontSize = 24f)
        VerticalDivider(
            modifier = Modifier
                .width(1.dp)
                .fillMaxHeight(),
            color = colorResource(R.color.background_gray_color)
        )
        // Only this first value cell centres its text horizontally; the other three cells use
        // BaseText's default alignment.
        BaseText(
            Modifier
                .align(Alignment.CenterVertically)
                .weight(1f), text = text1, fontSize = 24f, align = TextAlign.Center
        )
        VerticalDivider(
            modifier = Modifier
                .width(1.dp)
                .fillMaxHeight(),
            color = colorResource(R.color.background_gray_color)
        )
        BaseText(
            Modifier
                .align(Alignment.CenterVertically)
                .weight(1f), text = title2, fontSize = 24f
        )
        VerticalDivider(
            modifier = Modifier
                .width(1.dp)
                .fillMaxHeight(),
            color = colorResource(R.color.background_gray_color)
        )
        BaseText(
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .weight(1f), text = text2, fontSize = 24f
        )

    }
    // The horizontal divider is emitted after the Row, so it is laid out by the caller's parent
    // layout rather than inside the row. Passing isLast = true leaves the final row without a line
    // beneath it.
    if (!isLast){
        HorizontalDivider(
            modifier = Modifier
                .height(1.dp),
            color = colorResource(R.color.background_gray_color)
        )
    }
}
