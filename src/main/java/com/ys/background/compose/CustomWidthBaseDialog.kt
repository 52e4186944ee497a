/*
 * Shows caller content inside a white, rounded Material3 dialog whose width is a fraction of the
 * window, not the platform default dialog width.
 */
package com.ys.background.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties

/**
 * 自定义宽度的Dialog
 * @param widthFraction  宽度占比. 0-1f
 * @param content 显示内容
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CustomWidthBaseDialog(widthFraction: Float = 0.6f, content: @Composable () -> Unit) {
    // usePlatformDefaultWidth=false lets fillMaxWidth apply (0.6 on a 1000px window gives 600px);
    // back press, outside taps and the empty onDismissRequest never close it, so the caller hides
    // it by no longer composing it.
    BasicAlertDialog(
        onDismissRequest = {} ,
        modifier = Modifier
            .fillMaxWidth(widthFraction)
            .background(Color.White, shape = RoundedCornerShape(25.dp))
            .wrapContentHeight(),
        properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false, usePlatformDefaultWidth = false)

    ) {
        content()
    }
}
