/*
 * Draws a full-width rounded outline around arbitrary composable content, with one spacing outside
 * the outline and another between the outline and the content. Its height follows the content, and
 * the content is placed at the top start.
 */
package com.ys.background.common.ui.basicinfosetting

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.ys.res.R

/**
 * 公共边框组件
 *
 * @param borderWidth 边框大小
 * @param borderColor 边框颜色
 * @param cornerRadius 圆角大小
 * @param contentPadding 边框外的间距
 * @param outerPadding 距离边框内容的距离
 */
@Composable
fun CommBorderBox(
    borderWidth: Dp = 1.dp,
    borderColor: Color = colorResource(id = R.color.background_gray_color),
    cornerRadius: Dp = 10.dp,
    contentPadding: Dp = 10.dp,
    outerPadding: Dp = 20.dp,
    content: @Composable () -> Unit
) {
    // Modifier order sets the layout: the first padding sits outside the border and the second
    // sits inside it. With the defaults, the outline is drawn 10dp in from the available edges,
    // and the content starts 10 + 20 = 30dp in.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(contentPadding)
            .border(
                width = borderWidth,
                color = borderColor,
                shape = RoundedCornerShape(cornerRadius)
            )
            .padding(outerPadding),
        contentAlignment = Alignment.TopStart
    ) {
        // The content is placed once, inside all of the padding.
        content()
    }
}
