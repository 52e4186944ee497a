/*
 * Lays out a row with a circular progress indicator on the left and, to its right, a label above a
 * "usage / total" text. The same progress value feeds both the circle and the colored text. Spacer
 * sizes are scaled through the design adapter read from the composition.
 */
package com.ys.background.compose2.dialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.ys.background.compose.basicInfosetting.comm.CircleProgress
import com.ys.background.compose.basicInfosetting.comm.ColorfulText
import com.ys.compose.base.BaseText
import com.ys.ui.DesignAdapter
import com.ys.ui.dp

@Composable
fun LayoutCircleProgress2(
    modifier: Modifier = Modifier,
    text: String,
    progress: Float,
    usage: String,
    total: String,
    textColor: Color,
    progressColor: Color
){
    // Reads the adapter from the current composition so that the spacers below follow its scaling.
    val adapter = DesignAdapter.LocalDesignAdapter.current
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top){
        Box(
            modifier = Modifier.wrapContentHeight(),
            contentAlignment = Alignment.Center){
            // The stroke width uses Compose's plain dp rather than the adapter-scaled dp, so the
            // adapter does not scale it.
            CircleProgress(
                percentage = progress,
                size = 120,
                strokeWidth = 15.dp,
                progressColor =progressColor,
            )
        }

        Spacer(modifier = Modifier.size(8f.dp(adapter)))

        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start,
        ){
            // Because the row aligns its children to the top, this spacer moves the label down
            // from the row's top edge.
            Spacer(modifier = Modifier.height(8f.dp(adapter)))
            BaseText(
                text = text,
                fontSize = 10f,
                color = textColor,
                weight = FontWeight.Normal
            )

            Spacer(modifier = Modifier.height(5f.dp(adapter)))
            // Gets the same progress as the circle; usage and total are joined with a slash, for
            // example "3 / 10".
            ColorfulText(progress,"${usage} / ${total}")
        }
    }
}
