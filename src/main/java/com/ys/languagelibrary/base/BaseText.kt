/*
 * Draws text with preset color, size, alignment and weight that scrolls when it overflows.
 */
package com.ys.languagelibrary.base

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

@Composable
fun BaseText(modifier: Modifier=Modifier,maxWidth:Int=0,text:String,color: Color=Color.Black,fontSize: Float=24F, align:TextAlign=TextAlign.Center, weight: FontWeight =FontWeight.Normal){
    // The caller's modifier goes first and the marquee last, so the caller's size limits decide
    // when the text scrolls.
    Text(
        text = text,
        modifier = modifier
            .then(
                BaseModifier.textMarquee(maxWidth)
            ),
        color = color,
        fontSize = fontSize.sp,
        fontWeight = weight,
        textAlign = align
    )
}
