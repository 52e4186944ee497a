/*
 * Shows a centred update-confirmation dialog whose confirm button counts down from 10 and calls
 * onConfirm by itself when the count reaches zero. One remembered integer state drives both the
 * countdown effect and the button label, so each tick recomposes the label and restarts the
 * effect. Spacing and corner radii are converted through the composition-local DesignAdapter's dp
 * extension. The caller owns dismissal: the dialog only reports choices through onConfirm and
 * onCancel.
 */
package com.ys.update.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight

import androidx.compose.ui.text.style.TextAlign
import com.ys.compose.base.BaseDialog
import com.ys.compose.base.BaseText
import com.ys.ui.DesignAdapter
import com.ys.ui.dp

import kotlinx.coroutines.delay

/**
 * onConfirm can be called both by a tap on the update button and by the countdown reaching zero,
 * and the shown code does not stop the countdown after a tap.
 */
@Composable
fun FirmwareUpdateConfirmDialog(
    titleText: String,
    descText: String,
    updateText: String,
    laterText: String,
    waitText: String,
    onCancel: () -> Unit,
    onConfirm: () -> Unit,
) {
    // Every size below goes through this adapter's dp conversion, so the layout scales with it.
    val adapter: DesignAdapter = DesignAdapter.localDesignAdapter.current
    
    // 倒计时逻辑：10秒后自动执行 onConfirm
    val delayTime = remember { mutableIntStateOf(10) }
    // The effect is keyed on the current count, so each decrement cancels this effect and starts a
    // new one for the new value; the count survives recomposition through remember, but starts
    // again at 10 when the dialog re-enters composition.
    LaunchedEffect(delayTime.intValue) {
        // At zero the count stops changing, so the key stays the same and this path calls
        // onConfirm once, after about ten one-second ticks (10, 9, ..., 1, 0).
        if (delayTime.intValue <= 0) {
            onConfirm()
        } else {
            delay(1000L)
            // Changing the state here is what re-keys the effect above; without it the countdown
            // would stop after a single second.
            delayTime.intValue--
        }
    }

    DesignAdapter().DialogAdaptiveContent {
        BaseDialog {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(
                        start = 20f.dp(adapter),
                        top = 16f.dp(adapter),
                        end = 20f.dp(adapter),
                        bottom = 20f.dp(adapter)
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // 标题
                BaseText(
                    text = titleText,
                    fontSize = 13f,
                    color = colorResource(com.ys.res.R.color.background_text_title_one),
                    weight = FontWeight.Bold,
                    align = TextAlign.Center,
                )

                Spacer(modifier = Modifier.height(8f.dp(adapter)))

                // 描述
                BaseText(
                    text = descText,
                    fontSize = 11f,
                    color = colorResource(com.ys.res.R.color.background_text_title_two),
                    align = TextAlign.Center,
                )

                Spacer(modifier = Modifier.height(24f.dp(adapter)))

                // 更新按钮（带倒计时）
                BaseText(
                    text = "$updateText(${delayTime.intValue}s)",
                    fontSize = 12f,
                    color = colorResource(com.ys.res.R.color.white),
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(36f.dp(adapter))
                        .background(
                            color = colorResource(com.ys.res.R.color.background_bg_theme),
                            shape = RoundedCornerShape(6f.dp(adapter))
                        )
                        .clickable { onConfirm() },
                    align = TextAlign.Center,
                )

                Spacer(modifier = Modifier.height(16f.dp(adapter)))

                // 稍后按钮
                BaseText(
                    text = laterText,
                    fontSize = 12f,
                    color = colorResource(com.ys.res.R.color.background_text_title_two),
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(36f.dp(adapter))
                        .border(
                            width = 0.3f.dp(adapter),
                            color = colorResource(com.ys.res.R.color.color_c8cecb),
                            shape = RoundedCornerShape(6f.dp(adapter))
                        )
                        .clickable { onCancel() },
                    align = TextAlign.Center,
                )
                
                Spacer(modifier = Modifier.height(4f.dp(adapter)))
                
                // 提示文字
                BaseText(
                    text = waitText,
                    fontSize = 9f,
                    color = colorResource(com.ys.res.R.color.color_9e9e9e),
                    align = TextAlign.Center,
                )
            }
        }
    }
}
