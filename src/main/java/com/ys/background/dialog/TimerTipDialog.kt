/*
 * Shows a modal tip with a countdown, a message and one or two action buttons. BaseTimer is
 * started with 60 and a callback that runs onCancel, and its content lambda renders the current
 * time value; tapping that value also runs onCancel. The message uses contentColor, falling back
 * to the theme text color when null. isSingleClick picks the layout: true shows only a confirm
 * button, while false or null shows cancel and confirm side by side. Button labels come from
 * YsServiceManager strings, and button clicks go through composeClick.
 */
package com.ys.background.dialog

import com.ys.compose.base.composeClick
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp

import com.ys.compose.base.BaseDialog
import com.ys.compose.base.BaseText
import com.ys.compose.tools.BaseTimer
import com.ys.service.YsServiceManager

import com.ys.res.R

/**
 * isSingleClick and contentColor are nullable, so the code below treats null as the default case:
 * two buttons and the theme text color.
 */
@Composable
fun TimerTipDialog(
    tipContent: String,
    onConfrim: () -> Unit,
    onCancel: () -> Unit,
    isSingleClick: Boolean? = false,
    contentColor: Color? = colorResource(R.color.background_text),
) {
    BaseDialog {
        Column(
            modifier = Modifier.padding(30.dp),
            verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.End
        ) {
            // onCancel can run from this timer callback, from a tap on the time and from the
            // cancel button, so the caller's handler may be invoked from any of them.
            BaseTimer(60, {
                onCancel()
            }) { time ->
                // Remaining time; tapping it closes the dialog
                BaseText(
                    text = "$time",
                    modifier = Modifier.clickable { onCancel() }
                )
            }
            Spacer(modifier = Modifier.size(50.dp))
            // The Elvis fallback repeats the default color because a caller can pass null
            // explicitly, which bypasses the parameter default.
            Text(
                tipContent, modifier = Modifier
                    .wrapContentHeight()
                    .fillMaxWidth(), color = contentColor ?: colorResource(R.color.background_text),
                fontSize = 24.sp, textAlign = TextAlign.Center,
                style = TextStyle(lineHeight = 1.6.em)
            )
            Spacer(modifier = Modifier.size(40.dp))
            // Comparing with true means a null value selects the two-button branch, not this one.
            if (isSingleClick == true) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top,
                ) {
                    // The single button has a filled, rounded background in the main color with
                    // white text, and the row centers it.
                    BaseText(
                        text = "${YsServiceManager.getInstance().getString(R.string.confirm)}",
                        color = colorResource(R.color.white), modifier = Modifier
                            .background(colorResource(R.color.background_main_color), RoundedCornerShape(10.dp))
                            .clickable(onClick = composeClick(onClick = onConfrim))
                            .padding(vertical = 15.dp, horizontal = 50.dp),
                    )
                }
            } else {
                Row(
                    modifier = Modifier,
                    horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top
                ) {
                    // Both buttons take weight 1f, so the row splits its width evenly between
                    // cancel and confirm.
                    BaseText(
                        text = "${YsServiceManager.getInstance().getString(R.string.cancel)}",
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f)
                            .clickable(onClick = composeClick(onClick = onCancel))
                            .padding(vertical = 20.dp),
                        align = TextAlign.Center
                    )
                    // Confirm is set apart only by its text color here, unlike the filled style of
                    // the single-button layout.
                    BaseText(
                        text = "${YsServiceManager.getInstance().getString(R.string.confirm)}",
                        color = colorResource(R.color.background_main_color),
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f)
                            .clickable(onClick = composeClick(onClick = onConfrim))
                            .padding(vertical = 20.dp),
                        align = TextAlign.Start
                    )
                }
            }
            Spacer(modifier = Modifier.size(10.dp))
        }
    }
}
