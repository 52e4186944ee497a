/*
 * Wraps caller content in Material 3 basic alert dialogs that the user cannot close. Back press
 * and outside taps are disabled, and the dismiss callback does nothing, so a dialog stays up for
 * as long as the caller keeps composing it. BaseDialog draws a white rounded card inset from the
 * screen edges, while TransparentFullScreenDialog fills the window with no visible background.
 */
package com.ys.compose.base

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BaseDialog(content: @Composable () -> Unit) {
    // usePlatformDefaultWidth is off, so fillMaxWidth spans the whole window. The 80dp padding
    // then insets the card, and the background follows the padding so the white shape covers only
    // the inset area.
    BasicAlertDialog(
        onDismissRequest = {
            //blank
        },
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 80.dp, top = 80.dp, end = 80.dp, bottom = 80.dp)
            .background(Color.White, RoundedCornerShape(30.dp))
            .wrapContentHeight(),
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false,
        )
    ) {
        content()
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TransparentFullScreenDialog(content: @Composable () -> Unit) {
    BasicAlertDialog(
        onDismissRequest = {
            //blank
        },
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Transparent),
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false,
        )
    ) {
        content()
    }
}
