/*
 * Renders a horizontal progress bar inside a column. An optional percentage label sits above a
 * clipped, rounded track, and a fill box inside the track takes progress / 100 of the track width
 * with the same corner radius. The label and its 4 dp gap appear only when showText is set, so the
 * bar alone is just the track height. Colors default to theme resources, which are read during
 * composition where the default arguments are evaluated.
 */
package com.ys.compose.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.ys.compose.base.BaseText
import com.ys.res.R

/**
 * Draws a rounded track with a fill whose width is progress / 100 of the track. Progress is
 * expected in 0..100 so that fraction stays within 0..1.
 */
@Composable
fun LinearProgressBar(
    progress: Float, // 0.0 ~ 100.0
    modifier: Modifier = Modifier,
    progressColor: Color = colorResource( R.color.background_bg_theme),
    trackColor: Color = colorResource( R.color.color_e4e6e5),
    cornerRadius: Dp = 8.dp,
    height: Dp = 12.dp,
    textColor: Color = colorResource( R.color.background_bg_theme),
    showText: Boolean = false
) {
    // Children stack from the top and line up at the start, so the label row and the track share a
    // left edge and the label box's width fraction matches the fill.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // 进度文本
        if (showText) {
            // This row spans the full column width, so the inner box's fraction is taken of the
            // same width as the track. For example, progress 40 gives a 0.4-wide box whose
            // right-aligned "40%" ends above the end of the fill.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                contentAlignment = Alignment.CenterStart
            ){
                // The label box is as wide as the fill, so the right-aligned text ends where the
                // fill ends. Below 5 it is held at 5%, so a value of 2 still gets a 0.05-wide box
                // for "2%".
                Box(
                    modifier = Modifier
                        .fillMaxWidth(if(progress < 5f) 0.05f else progress / 100f)
                        .wrapContentHeight(),//使用宽度是为了 保证 百分比文本可以在进度条的最右侧显示
                    contentAlignment = Alignment.CenterEnd,
                ){
                    // toInt truncates the value, so 99.9 shows as "99%".
                    BaseText(
                        text = "${progress.toInt()}%",
                        color = textColor,
                        fontSize = 11f,
                        weight = FontWeight.Bold
                    )
                }
            }
            // This gap exists only when the label is shown.
            Spacer(Modifier.height(4.dp))
        }

        // 外层轨道 + 进度
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(height)
                .clip(RoundedCornerShape(cornerRadius))
                .background(trackColor),
            contentAlignment = Alignment.TopStart
        ) {

            // 进度条
            Box(
                modifier = Modifier
                    .fillMaxWidth(progress / 100f)
                    .fillMaxHeight()
                    .clip(RoundedCornerShape(cornerRadius))
                    .background(progressColor)
            )
        }
    }
}
