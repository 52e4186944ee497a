/*
 * Shows a read-only title at the start of a full-width row and its value at the far end, both at
 * font size 24 and vertically centred.
 */
package com.ys.background.compose.basicInfosetting.comm

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.ys.compose.base.BaseText

@Composable
fun LayoutTitleText(
    modifier: Modifier = Modifier,
    title: String,
    text: String,
) {
    Row(
        modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The title keeps its natural width; only the spacer is weighted, so it alone absorbs the
        // leftover space.
        BaseText(text = title, fontSize = 24f)
        // Pushes the text to the end of the row
        Spacer(Modifier.weight(1f))
        BaseText(text = text, fontSize = 24f)
    }
}
