/*
 * Draws a full-width rounded button in the theme background color whose label is the confirm text
 * followed by the seconds left. The caller owns the countdown and recomposes with each new
 * timeRemaining, because this class keeps no timer or other state of its own. All sizes go through
 * dp and sp with designAdapter, so they scale with the screen design.
 */
package com.ys.background.compose2.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource

import com.ys.compose.base.BaseEllipsisText
import com.ys.res.R
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import com.ys.ui.sp

/**
 * Confirm button whose label carries a countdown passed in by the caller as whole seconds.
 */
internal class TipMsgHelpDialog2CountdownConfirmButton(
    private val confirmText: String,
    private val designAdapter: DesignAdapter,
    private val onConfirm: () -> Unit
) {

    /**
     * Because clickable is the outermost modifier, the tap area covers the whole padded,
     * full-width box and not just the text. The value is printed as given, so zero shows "OK(0s)".
     */
    @Composable
    operator fun invoke(timeRemaining: Int) {
        // The label is white, 12 sp after design scaling and centered.
        val drawableColor = R.color.white
        val drawableSize = sp(12f, designAdapter)
        val drawableAlignment = Alignment.Center
        // With confirmText "OK" and 5 seconds left the label reads "OK(5s)"; nothing here stops
        // clicks at zero, so onConfirm fires whenever the button is tapped.
        BaseEllipsisText(
            text = "$confirmText(${timeRemaining}s)",
            colorRes = drawableColor,
            fontSize = drawableSize,
            alignment = drawableAlignment,
            modifier = Modifier
                .clickable { onConfirm() }
                .fillMaxWidth()
                .background(
                    colorResource(R.color.background_bg_theme),
                    shape = RoundedCornerShape(dp(6f, designAdapter))
                )
                .padding(vertical = dp(10f, designAdapter))
        )
    }
}
