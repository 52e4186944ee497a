package com.ys.background.compose2.slotmanager

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.ys.compose.base.BaseText
import com.ys.res.R
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import com.ys.ui.sp

/**
 * A rounded 7 dp chip with three looks: a gradient fill when highlighted, white with a coloured
 * border when enabled, and a half-transparent fill when disabled.
 */
@Composable
fun SlotManagerText(
    modifier: Modifier = Modifier,
    text: String,
    padding: Dp = 5.dp,
    highlighted: Boolean = false,
    clickable: Boolean = true,
    enabled: Boolean = true,
    onClick: () -> Unit = {}
) {

    // Disabled chips use white text because their fill is a coloured background.
    val textColor = if (enabled) {
        if (highlighted) {
            Color.White
        } else if (clickable) {
            colorResource(id = R.color.background_main_color)
        } else colorResource(id = R.color.background_gray_color)
    } else Color.White

    // Highlighted wins over enabled, so a highlighted chip keeps the gradient even when disabled;
    // the white text from textColor stays readable on either fill.
    val bgModifier = if (highlighted) {
        modifier.background(
            brush = Brush.horizontalGradient(
                colors = listOf(
                    Color(0xFFF1AE56),
                    Color(0xFFFF0C0C)
                )
            ), shape = RoundedCornerShape(7.dp)
        )
    } else if (enabled) {
        modifier.background(Color.White, shape = RoundedCornerShape(7.dp))
            .border(0.6f.dp, if (clickable) colorResource(R.color.background_main_color) else
                colorResource(R.color.background_gray_color), shape = RoundedCornerShape(7.dp))
    } else modifier.background(
        color = (if (clickable) colorResource(R.color.background_main_color) else
            colorResource(R.color.background_main_color
        ).copy(alpha = 0.5f)), shape = RoundedCornerShape(7.dp))

    // modifier is applied twice here, because bgModifier already starts from it, so any
    // background, size or padding passed in by the caller runs a second time.
    val clickModifier = modifier.then(bgModifier).clickable(enabled = clickable) {
        if (clickable) {
            onClick.invoke()
        }
    }

    // Padding comes after clickable, so the touch area and background include the padding around
    // the text.
    val paddingModifier = clickModifier.padding(horizontal = padding, vertical = 3.dp)
    BaseText(
        text = text, modifier = paddingModifier,
        color = textColor, fontSize = 13f
    )
}

/**
 * Unlike SlotManagerText, this version has one look only: a white chip whose sizes come from
 * designAdapter.
 */
@Composable
fun SlotManagerText2(
    modifier: Modifier = Modifier,
    text: String,
    designAdapter: DesignAdapter,
    textColor: Color = colorResource(id = R.color.background_bg_theme),
    clickable: Boolean = true,
    onClick: () -> Unit = {}
) {
    // Corner radius, padding and font size are scaled by the design adapter
    Text(
        text = text, modifier = modifier.background(
            color = colorResource(id = R.color.white),
            shape = RoundedCornerShape(dp(5f, designAdapter))
        )
            .padding(dp(7f, designAdapter))
            .clickable(enabled = clickable) {
                // The clickable flag is checked again inside the handler even though
                // clickable(enabled = clickable) already blocks taps when it is false.
                if (clickable) {
                    onClick.invoke()
                }
            },
        color = textColor, fontSize = sp(11f, designAdapter),
        textAlign = TextAlign.Center
    )
}
