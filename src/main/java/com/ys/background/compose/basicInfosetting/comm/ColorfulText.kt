/*
 * Shows a text whose part before the first slash is coloured by level: red above 0.8, green
 * otherwise, the same colours and threshold as the gauge's defaults. The slash and everything
 * after it stay black, all at 24 sp.
 */
package com.ys.background.compose.basicInfosetting.comm

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp

@Composable
fun ColorfulText(value:Float,splitText:String){
    val color = if (value > 0.8f) Color(0xFFFF0000) else Color(0xFF00C21C)
    // 解析显示内容
    val slashIndex = splitText.indexOf('/')
    // Without a slash the whole text is black and is not wrapped in the full-size Column.
    if (slashIndex == -1) {
        Text(text = splitText, color = Color.Black, fontSize = 24.sp)
    } else {
        // 构建带颜色的AnnotatedString
        val annotatedString = buildAnnotatedString {
            // 添加斜杠前部分
            withStyle(style = SpanStyle(color = color, fontSize = 24.sp)) {
                // For "85/100" this is "85".
                append(splitText.substring(0, slashIndex))
            }
            // 添加斜杠部分（黑色）
            withStyle(style = SpanStyle(color = Color.Black, fontSize = 24.sp)) {
                append("/")
            }
            // 添加斜杠后部分（始终黑色）
            withStyle(style = SpanStyle(color = Color.Black, fontSize = 24.sp)) {
                // Any later slash stays in this part, so "a/b/c" shows "a" coloured and "/b/c"
                // black.
                append(splitText.substring(slashIndex + 1))
            }
        }

        // 显示带颜色的文本
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(text = annotatedString)
        }
    }

}
