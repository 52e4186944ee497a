/*
 * Composable that shows caller content in a Material3 BasicAlertDialog the user cannot dismiss.
 * Back press and outside clicks are disabled and onDismissRequest does nothing, so the caller
 * closes it by removing it from composition.
 */
package com.ys.languagelibrary.base

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties

/**
 * Generic dialog wrapper component
 *
 * @param content Dialog content area
 */
@Composable
fun MoneyBaseDialog(
    content: @Composable () -> Unit
) {
    // Padding comes before background, so the 120dp side and 80dp top and bottom margins stay
    // uncoloured. Only the inner area gets the white rounded 30dp box. Turning off the platform
    // default width lets fillMaxWidth span the screen.
    BasicAlertDialog(
        onDismissRequest = { },
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = 120.dp,
                top = 80.dp,
                end = 120.dp,
                bottom = 80.dp
            )
            .background(
                color = Color.White,
                shape = RoundedCornerShape(30.dp)
            )
            .wrapContentHeight(),
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false
        )
    ) {
        content()
    }
}
