/*
 * Renders one styled line of text that scrolls as a marquee when it is wider than its space, by
 * default centred, black and 24sp.
 */
package com.ys.compose.base

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

@Composable
fun BaseText(
    modifier: Modifier = Modifier,
    maxWidth: Int = 0,
    text: String,
    color: Color = Color.Black,
    fontSize: Float = 24f,
    align: TextAlign? = TextAlign.Center,
    weight: FontWeight = FontWeight.Normal,
) {
    // The caller's modifier is applied first and the marquee is appended after it, passing only
    // maxWidth, so the delay and velocity keep their defaults.
    Text(
        text = text,
        modifier = modifier then BaseModifier.textMarquee(maxWidth),
        color = color,
        fontSize = fontSize.sp,
        fontWeight = weight,
        textAlign = align
    )
}
