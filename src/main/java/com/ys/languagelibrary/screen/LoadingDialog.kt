/*
 * Shows a modal loading dialog with a spinning icon above a tip text. LoadingDialog owns the
 * rotation angle and a coroutine that keeps advancing it, and BaseDialog only draws the dialog
 * with whatever angle it is given. A new angle value reaches BaseDialog on recomposition, which
 * turns the icon to the new angle.
 */
package com.ys.languagelibrary.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import com.ys.languagelibrary.R
import com.ys.languagelibrary.base.BaseText
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

@Composable
fun LoadingDialog(loadTip: String, onDismiss: () -> Unit = {}) {
    // The angle is never reset or wrapped, so it keeps growing; ten 36-degree steps make one full
    // turn per second, e.g. 360 after one second.
    var angle by remember { mutableStateOf(0f) }
    // Rotate the loading icon by 36 degrees every 100 ms while the dialog is shown
    LaunchedEffect(true) {
        while (isActive) {
            angle += 36f
            delay(100)
        }
    }
    BaseDialog(angle, loadTip, onDismiss)
}

@Composable
private fun BaseDialog(angle: Float, loadTip: String, onDismiss: () -> Unit) {
    // With these positional properties, back presses dismiss through onDismissRequest but taps
    // outside do not.
    BasicAlertDialog(
        onDismissRequest = { onDismiss() },
        modifier = Modifier
            .background(Color.White, RoundedCornerShape(30.dp))
            .wrapContentHeight()
            .wrapContentHeight(),
        properties = DialogProperties(true, false, false)
    ) {
        Column(
            modifier = Modifier.padding(60.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(R.mipmap.icon_loading),
                contentDescription = "",
                modifier = Modifier
                    .size(80.dp)
                    .graphicsLayer {
                        rotationZ = angle
                    })
            Spacer(modifier = Modifier.height(30.dp))
            BaseText(text = loadTip, fontSize = 16f)
        }
    }
}
