/*
 * Draws a one-row module header: an optional short grey line, a title that fills the remaining
 * width, and a rounded, theme-coloured button at the end that calls onClick when tapped. Every
 * size goes through the design adapter read from the composition local, so all measurements are
 * scaled the same way. The composable keeps no state, and the caller supplies the click behaviour.
 */
package com.ys.background.compose2.basicInfosetting.comm

import androidx.annotation.ColorRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight

import com.ys.compose.base.BaseText
import com.ys.res.R
import com.ys.ui.DesignAdapter
import com.ys.ui.dp

/**
 * 模块通用标题,按钮
 * @param title 标题
 * @param bold 是否加粗
 * @param textColor 标题文字颜色
 * @param button 按钮文字
 * @param showIndicator 是否显示左侧图标
 */
@Composable
fun LayoutTitleButton2(
    title: String,
    topPadding: Float = 10F,
    bold: Boolean = false,
    @ColorRes textColor: Int = R.color.background_bg_text_child,
    titleSize: Float = 11F,
    button: String,
    buttonHeight: Float = 27F,
    showIndicator: Boolean = false,
    onClick: () -> Unit
) {
    // Read once, so every dp conversion below uses the same adapter.
    val designAdapter = DesignAdapter.LocalDesignAdapter.current
    Row(verticalAlignment = Alignment.CenterVertically) {
        // The indicator is a 9 by 1 line, and the Row centres it vertically against the title and
        // button.
        if (showIndicator) {
            Box(
                modifier = Modifier
                    .width(9F.dp(designAdapter))
                    .height(1F.dp(designAdapter))
                    .background(Color(0xFFDADCDD))
            )
        }
        // weight(1F) makes the title take all leftover width, which pushes the button to the right
        // edge. Start padding is 5 when the indicator is shown and otherwise topPadding, which is
        // 10 by default.
        Box(
            modifier = Modifier
                .weight(1F)
                .padding(start = if (showIndicator) 5F.dp(designAdapter) else topPadding.dp(designAdapter))
        ) {
            BaseText(
                text = title,
                color = colorResource(textColor),
                fontSize = titleSize,
                weight = if (bold) FontWeight.Bold else FontWeight.Normal)
        }
        // Modifier order matters here: padding comes after background, so the 17 horizontal inset
        // stays inside the rounded fill, and the height is fixed by buttonHeight. The button's
        // font size stays at 11 whatever titleSize is.
        BaseText(
            modifier = Modifier
                .height(buttonHeight.dp(designAdapter))
                .clickable {
                    onClick()
                }
                .background(
                    colorResource(R.color.background_bg_theme),
                    shape = RoundedCornerShape(5F.dp(designAdapter))
                )
                .padding(horizontal = 17F.dp(designAdapter)),
            text = button,
            color = colorResource(R.color.white),
            fontSize = 11F)
    }
}
