package com.ys.languagelibrary.screen

import androidx.compose.foundation.layout.widthIn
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
