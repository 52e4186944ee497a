/*
 * Draws a Material3 button whose shape clips it, draws its border and sets its corners, with an
 * optional leading image and a one-line text label. The border and the fill use the same color, or
 * the fill becomes transparent so only the border shows it. Sizes arrive as plain Int or Float and
 * are turned into dp or sp here.
 */
package com.ys.compose.base

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * height, borderWidth and paddingImgText are counts of dp and fontSize is in sp, so the default
 * height 60 gives a 60.dp tall button.
 */
@Composable
fun BaseButton(
    modifier: Modifier = Modifier,
    text: String,
    height: Int = 60,
    fontSize: Float = 26f,
    fontColor: Color = Color.White,
    transparentBg: Boolean = false,
    borderWidth: Int = 2,
    color: Color = Color(0xFF1D97EC),
    showIcon: Int = 0,
    paddingImgText: Int = 8,
    textButtonPadding: PaddingValues? = null,
    shape: Shape = RoundedCornerShape(32.dp),
    enabled: Boolean = true,
    onClick: () -> Unit,
) {

    // Remembered so the same interaction source is kept across recompositions.
    val interactionSource = remember {
        MutableInteractionSource()
    }

    // The clip and the border use the same shape, so the border follows the rounded corners.
    Button(
        onClick = onClick,
        enabled = enabled,
        modifier = modifier
            .clip(shape)
            .height(height.dp)
            .border(borderWidth.dp, color, shape = shape),
        shape = shape,
        colors = ButtonDefaults.buttonColors(
            containerColor = if (transparentBg) Color.Transparent else color
        ),
        interactionSource = interactionSource,
    ) {
        // A null textButtonPadding falls back to zero padding.
        Row(
            modifier = Modifier
                .wrapContentSize(align = Alignment.Center)
                .padding(textButtonPadding ?: PaddingValues(0.dp)),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {

            // showIcon is used as a drawable resource id, and 0 means no image.
            if (showIcon != 0) {
                Image(painter = painterResource(id = showIcon), contentDescription = "")
            }

            // The start padding applies even without an icon, so the text is always shifted right
            // by paddingImgText.
            Text(text = text,
                color = fontColor,
                fontSize = fontSize.sp,
                modifier = Modifier
                    .padding(start = paddingImgText.dp)
                    .then(BaseModifier.textMarquee())
            )
        }
    }
}
