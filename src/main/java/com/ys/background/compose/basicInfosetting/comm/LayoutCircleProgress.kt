/*
 * Lays out a start-aligned column of three parts, separated by 20dp spacers: a circle progress
 * drawing, the caller's label, and a text built from usage and total. The same progress value
 * drives both the circle and the bottom text.
 */
package com.ys.background.compose.basicInfosetting.comm

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ys.compose.base.BaseText

@Composable
fun LayoutCircleProgress(modifier: Modifier = Modifier, text: String, progress: Float, usage: String, total: String) {
    Column (modifier = modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        CircleProgress(percentage = progress, 150, 15.dp)
        Spacer(Modifier.height(20.dp))
        BaseText(
            text = text
        )
        Spacer(Modifier.height(20.dp))
        // The text is the two strings joined with a slash, so usage "3" and total "8" give "3 /
        // 8".
        ColorfulText(progress, "$usage / $total")
    }
}
