/*
 * Draws a fixed-size box with a rounded border and a text label centred inside it. Every size
 * parameter is a plain Float in design units, converted to dp through the DesignAdapter read from
 * the composition, so the box scales with that adapter.
 */
package com.ys.background.compose2.basicInfosetting.comm

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource

import com.ys.compose.base.BaseText
import com.ys.res.R
import com.ys.ui.DesignAdapter
import com.ys.ui.dp

@Composable
fun CenterText2(
    width: Float = 36f,
    height: Float = 20f,
    text: String,
    fontSize: Float = 10f,
    borderWidth: Float = 0.5f,
    borderColor: Color = colorResource(R.color.background_gray_color),
    cornerRadius: Float = 4f,
){
    // Read once per composition; the same adapter converts width, height, border width and corner
    // radius, so they all scale together.
    val designAdapter = DesignAdapter.LocalDesignAdapter.current

    Box(
        modifier = Modifier
            .width(width.dp(designAdapter))
            .height(height.dp(designAdapter))
            .border(
                width = borderWidth.dp(designAdapter),
                color = borderColor,
                shape = RoundedCornerShape(cornerRadius.dp(designAdapter))
            ),
        contentAlignment = Alignment.Center
    ){
        // The text colour is fixed from a resource; callers can change only the border colour.
        BaseText(
            text = text,
            color = colorResource(R.color.background_bg_stock_text),
            fontSize = fontSize,
        )
    }

}
