/*
 * Draws a full-width text button: a white label of font size 12 on the themed background colour,
 * with 6-radius rounded corners. A tap runs the caller's onClick, then clears focus and hides the
 * soft keyboard, so a field being edited loses focus after each click. There is no press ripple,
 * because indication is null.
 */
package com.ys.background.compose2.basicInfosetting.comm

import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource

import com.ys.compose.base.BaseText
import com.ys.res.R
import com.ys.ui.DesignAdapter
import com.ys.ui.dp

@Composable
fun CommGradientButton2(
    text : String,
    paddingHorizontal : Float = 12f,
    onClick: () -> Unit
) {
    // Can be null, so hide() is called with a safe call below.
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current

    val adapter = DesignAdapter.LocalDesignAdapter.current
    val whiteColor = Color.White

    // the same padding is applied on all sides
    val modifier = Modifier
        .fillMaxWidth()
        .padding(paddingHorizontal.dp(adapter))

    // Remembered so the same source survives recomposition.
    val interactionSource = remember { MutableInteractionSource() }

    // The click handler sits after the outer padding, so the tappable area excludes that margin.
    // The background is drawn inside that area, with 9.5 vertical padding around the text.
    return BaseText(
        modifier = modifier
            .combinedClickable(
                interactionSource = interactionSource,
                indication = null
            ) {
                // Runs before focus is cleared, so the callback still sees the focus state from
                // the moment of the tap.
                onClick()
                focusManager.clearFocus()
                // Skipped when no keyboard controller is available.
                keyboardController?.hide()
            }
            .background(
                colorResource(id = R.color.background_bg_theme),
                shape = RoundedCornerShape(6f.dp(adapter))
            )
            .padding(vertical = 9.5f.dp(adapter)),
        text = text,
        color = whiteColor,
        fontSize = 12f)

}
