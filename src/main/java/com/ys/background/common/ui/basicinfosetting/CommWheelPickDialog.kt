/*
 * Shows a modal wheel picker over a list of strings and reports the chosen value through
 * callbacks. The wheel writes each pick into local state seeded from recordSelectedValue, and only
 * the confirm button reads that state. Cancel, the timer callback and confirm all end in dismiss,
 * so the caller decides whether the dialog stays shown. Nothing reaches the caller until confirm.
 */
package com.ys.background.common.ui.basicinfosetting

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ys.background.compose.CustomWidthBaseDialog
import com.ys.background.compose.basicInfosetting.comm.CommReturnTimeTimer
import com.ys.compose.base.BaseText
import com.ys.compose.base.WheelPicker
import com.ys.service.YsServiceManager

@Composable
fun CommWheelPickDialog(
    itemsParam: List<String>,
    titleParam: String,
    recordSelectedValue: String,
    dismiss: () -> Unit,
    onConfirm: (String) -> Unit
) {
    // Remembered without keys, so the first list passed in is kept while this call stays in the
    // composition, and a later itemsParam is not picked up. The wheel and the index lookup both
    // read this held list.
    val items = remember { itemsParam }
    // Remembered Compose state: wheel changes update it, and it keeps the pick across
    // recomposition until recordSelectedValue changes.
    var selectedToReturnValue by remember(recordSelectedValue) { mutableStateOf(recordSelectedValue) }
    CustomWidthBaseDialog {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 40.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The trailing lambda handed to the timer with time = 180 closes the dialog through
            // dismiss without calling onConfirm, so an unconfirmed wheel pick is dropped.
            CommReturnTimeTimer(
                Modifier
                    .align(Alignment.End)
                    .padding(end = 50.dp),
                time = 180,
            ) {
                dismiss()
            }
            Spacer(Modifier.height(20.dp))
            BaseText(
                text = titleParam,
                fontSize = 30f,
            )
            // The wheel starts at recordSelectedValue, not selectedToReturnValue, and reports an
            // index that is mapped back through items: onSelected(2) on ["A","B","C"] stores "C".
            WheelPicker(
                items = items,
                selected = recordSelectedValue,
                onSelected = {
                    selectedToReturnValue = items[it]
                },
            )
            Spacer(Modifier.height(40.dp))
            HorizontalDivider(
                modifier = Modifier.fillMaxWidth(),
                thickness = 1.dp,
                color = Color.Black,
            )
            // Both buttons take weight 1f, so they split the row width evenly around the 1dp
            // divider.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(100.dp),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Cancel only dismisses, and the wheel pick goes unreported.
                Text(
                    text = YsServiceManager.getInstance().getString(com.ys.res.R.string.cancel),
                    fontSize = 30.sp,
                    textAlign = TextAlign.Center,
                    modifier = Modifier
                        .weight(1f)
                        .clickable(
                            onClick = { dismiss() },
                        ),
                )
                VerticalDivider(
                    modifier = Modifier
                        .width(1.dp)
                        .fillMaxHeight(),
                    color = Color.Black,
                )
                // Confirm skips onConfirm when the value is unchanged. With recordSelectedValue
                // "10" and the wheel moved away and back to "10", only dismiss runs. After a move
                // to "20", onConfirm("20") runs first and then dismiss.
                Text(
                    text = YsServiceManager.getInstance().getString(com.ys.res.R.string.confirm),
                    color = colorResource(com.ys.res.R.color.background_main_color),
                    fontSize = 30.sp,
                    textAlign = TextAlign.Center,
                    modifier = Modifier
                        .weight(1f)
                        .clickable(
                            onClick = {
                                if (selectedToReturnValue != recordSelectedValue)
                                    onConfirm(selectedToReturnValue)
                                dismiss()
                            },
                        ),
                )
            }
        }
    }
}
