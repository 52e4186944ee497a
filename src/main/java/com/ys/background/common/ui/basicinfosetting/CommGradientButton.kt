/*
 * Renders a full-width text label as a pill-shaped button with a left-to-right gradient fill. A
 * tap runs the caller's action, then clears focus and hides the soft keyboard, so any open input
 * field is closed after the action.
 */
package com.ys.background.common.ui.basicinfosetting

import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.ys.compose.base.BaseText
import com.ys.res.R

@Composable
fun CommGradientButton(
    text: String,
    height: Int = 60,
    onClick: () -> Unit
) {
    // The keyboard controller can be null, and then the hide step is skipped. The focus manager is
    // always present and clears any focus on each click.
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    // The outer padding is applied before the click handler, so that margin does not respond to
    // taps, while the gradient background and its inner padding do. There is no ripple because the
    // indication is null, and the remembered interaction source keeps the same instance across
    // recompositions.
    BaseText(
        modifier = Modifier
            .fillMaxWidth()
            .padding(height.dp)
            .combinedClickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = {
                    onClick()
                    focusManager.clearFocus()
                    keyboardController?.hide()
                }
            )
            .background(
                brush = Brush.horizontalGradient(
                    colors = listOf(
                        colorResource(id = R.color.background_gradient_color),
                        colorResource(id = R.color.background_main_color)
                    )
                ),
                shape = RoundedCornerShape(40.dp)
            )
            .padding(horizontal = 40.dp, vertical = 20.dp),
        text = text,
        color = Color.White,
        fontSize = 30f
    )
}
