package com.ys.languagelibrary.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ys.languagelibrary.R
import com.ys.languagelibrary.base.BaseModifier

@Composable
fun LanguageBaseText(
    text:String,
    fSize: TextUnit? = 20.sp,
    txtColor: Color? = colorResource(R.color.background_main_color),
    maxWidth: Dp? = 60.dp,
    modifier: Modifier? = Modifier){

    // Explicitly passed nulls fall back to fixed values
    Text(
        text = text,
        modifier = (modifier ?: Modifier).widthIn(min = 30.dp, max = maxWidth ?: 60.dp).then(BaseModifier.textMarquee(0)),
        fontSize = fSize ?: 24.sp,
        color = txtColor ?: colorResource(R.color.background_main_color),
        maxLines = 1,
    )
}

/**
 * Action label of a list row: white one-line text on a rounded block of the given colour. The
 * caller's modifier (usually its click handler) is applied before the background.
 */
@Composable
fun LanguageBaseText(
    content: String,
    background: Color = colorResource(R.color.background_main_color),
    modifier: Modifier = Modifier
) {
    Text(
        text = content,
        modifier = modifier
            .background(background, RoundedCornerShape(10.dp))
            .padding(horizontal = 20.dp, vertical = 10.dp)
            .widthIn(min = 30.dp, max = 100.dp)
            .then(BaseModifier.textMarquee(0)),
        fontSize = 20.sp,
        color = colorResource(R.color.white),
        maxLines = 1,
    )
}
