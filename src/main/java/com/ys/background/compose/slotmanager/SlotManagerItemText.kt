/*
 * Draws a tappable action label by chaining one modifier set onto BaseText, so the gradient, the
 * tap area and the inner spacing all come from the modifier order below.
 */
package com.ys.background.compose.slotmanager

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.ys.compose.base.BaseText
import com.ys.res.R

/**
 * Small gradient action label of the slot manager layer rows (select, merge, split a layer);
 * tapping it runs listener.
 */
@Composable
fun SlotManagerItemText(text: String, listener: () -> Unit) {
    // Background and clickable come before padding, so both the gradient and the touch area cover
    // the padded box: with 20 dp horizontal padding the label is 40 dp wider than its text, and
    // that whole width is tappable.
    BaseText(
        text = text,
        color = colorResource(R.color.white),
        fontSize = 20f,
        modifier = Modifier
            .background(
                brush = Brush.horizontalGradient(
                    colors = listOf(
                        colorResource(R.color.menu_text_start),
                        colorResource(R.color.menu_text_end)
                    )
                ),
                shape = RoundedCornerShape(10.dp)
            )
            .clickable { listener() }
            .padding(horizontal = 20.dp, vertical = 10.dp)
    )
}
