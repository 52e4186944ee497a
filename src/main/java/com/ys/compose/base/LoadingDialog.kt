/*
 * Shows a loading dialog with a spinning icon above a tip text. LoadingDialog keeps a rotation
 * angle in remembered state, advances it from a coroutine bound to the composition, and hands the
 * current value to BaseDialog, which draws the icon turned by that angle. Dismiss requests are
 * forwarded to the caller's callback.
 */
package com.ys.compose.base

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import com.ys.res.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

@Composable
fun LoadingDialog(loadTip: String, isShow: Boolean? = false,  onDimiss:() -> Unit = {}) {
    // remember keeps the angle across recompositions, and each write to it recomposes the dialog.
    // The value is never reset, which is harmless since 360 degrees draws the same as 0.
    var angle = remember {
        mutableStateOf(0f)
    }
    // Spin the loading icon by 36 degrees every 100 ms
    LaunchedEffect(true) {
        // With a constant key the loop starts once when LoadingDialog enters composition and is
        // cancelled when it leaves. Ten 36-degree steps per second make one full turn each second.
        while (isActive) {
            angle.value += 36f
            delay(100)
        }
    }
    // Null and false both take the else branch; the dialog shows either way, and true only adds
    // the full-screen white backdrop behind it.
    if (isShow == true)
    {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .background(colorResource(R.color.white)),
            Alignment.TopStart) {
            BaseDialog(angle.value, loadTip, onDimiss)
        }
    }
    else
    {
        BaseDialog(angle.value, loadTip, onDimiss)
    }

}
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun BaseDialog(angle:Float, loadTip: String, onDimiss:() -> Unit) {
    BasicAlertDialog(
        onDismissRequest = { onDimiss() },
        Modifier.background(Color.White, RoundedCornerShape(30.dp))
            .wrapContentHeight()
            .wrapContentHeight(),
        DialogProperties(true, false, false)
    ) {
        Column(
            Modifier.padding(60.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            Image(
                painterResource(R.mipmap.icon_loading), "",
                Modifier
                    .size(80.dp)
                    .graphicsLayer { rotationZ = angle },
            )
            Spacer(Modifier.height(30.dp))
            BaseText(text = loadTip, fontSize = 16f)
        }
    }
}
