/*
 * Draws text centered in a fixed-size box outlined by a rounded border.
 */
package com.ys.background.compose.paymode

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ys.res.R

/**
 * The borderColor default reads a color resource, which works because default arguments of a
 * composable are evaluated in composition.
 */
@Composable
fun CenterText(width: Dp, height: Dp, text : String ,textSize : Int,
               borderWidth: Dp = 1.dp,
               borderColor: Color = colorResource(R.color.background_gray_color),
               cornerRadius: Dp = 20.dp){
    // The border comes after width and height, so it outlines the fixed box, not the text; a 40.dp
    // tall box with the 20.dp radius gets fully round ends.
    Box(
        modifier = Modifier
            .width(width)
            .height(height)
            .border(
                width = borderWidth,
                color = borderColor, // 传递边框颜色
                shape = RoundedCornerShape(cornerRadius)
            ),
        contentAlignment = Alignment.Center
    ) {
        // textSize 16 becomes 16.sp, which scales with the system font setting.
        Text(
            text = text,
            fontSize = textSize.sp)
    }
}
