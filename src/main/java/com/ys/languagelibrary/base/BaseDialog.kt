/*
 * Shows caller content in a white, rounded Material 3 dialog that the user cannot dismiss.
 */
package com.ys.languagelibrary.base

import androidx.compose.foundation.background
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
fun BaseDialog(content:@Composable ()-> Unit){
    // onDismissRequest does nothing and back press and outside clicks are off, so the dialog
    // closes only when the caller stops composing BaseDialog.
    BasicAlertDialog(
        onDismissRequest = {},
        modifier = Modifier
            .fillMaxWidth()
            .padding(80.dp)
            .background(Color.White, RoundedCornerShape(30.dp))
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
