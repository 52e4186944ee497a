/*
 * Shows a dialog for choosing a whole-number stock count between zero and a ceiling, with a text
 * field, minus and plus buttons and a slider that all read and write one string state. Each
 * control keeps that state inside the range in its own way: typed text is clamped, the buttons
 * step by one and stop at the ends, and the slider truncates its float position. The dialog closes
 * through the timer's block or the cancel button, which both call dismiss. The confirm button
 * hands the shared state, a remembered click time and onConfrim to
 * GoodsNumberChangeDialogConfirmClick.
 */
package com.ys.background.dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

import com.ys.background.common.ui.basicinfosetting.CommOutlinedTextField
import com.ys.background.compose.basicInfosetting.comm.CommReturnTimeTimer
import com.ys.compose.base.BaseDialog
import com.ys.compose.base.BaseText
import com.ys.constant.YsCommon
import com.ys.res.R
import com.ys.service.YsServiceManager
import com.ys.tools.utils.ConvertUtils
import com.ys.tools.utils.DataUtils

/**
 * A null max falls back to YsCommon.SLOT_MAX_COUNT, the same as leaving the argument out.
 */
@Composable
fun GoodsNumberChangeDialog(
    title: String,
    stock: Int,
    max: Int? = YsCommon.SLOT_MAX_COUNT,
    dismiss: () -> Unit,
    onConfrim: (Int) -> Unit,
) {
    // The count is held as a String so the text field can show an empty value; stock is shown as
    // given, and clamping only happens when the value is edited.
    val stockNumber = remember { mutableStateOf(stock.toString()) }
    // numberMax is the upper bound shared by the text field clamp, the plus button, the slider
    // range and the right-hand label.
    val numberMax = max ?: YsCommon.SLOT_MAX_COUNT
    val minNumber = 0
    BaseDialog {
        Column(
            Modifier.padding(start = 40.dp, top = 40.dp, end = 40.dp, bottom = 10.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Row(
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start
            ) {
                // This weighted spacer fills the row so the timer sits at its right end.
                Spacer(Modifier.fillMaxWidth().weight(1f))
                // The timer gets 180 and a block that calls dismiss, so when it fires the dialog
                // closes the same way as cancel, without calling onConfrim.
                CommReturnTimeTimer(
                    modifier = Modifier.padding(end = 30.dp),
                    time = 180,
                    block = { dismiss() }
                )
            }
            Spacer(Modifier.size(60.dp))
            BaseText(text = title)
            Spacer(Modifier.size(40.dp))
            // The typed text is replaced by the clamped value. For example, with numberMax 50,
            // typing 75 stores "50".
            CommOutlinedTextField(
                value = stockNumber.value,
                onValueChange = {
                    if (DataUtils.isNumber(it)) {
                        val number = ConvertUtils.stringConvertNumber(it)
                        stockNumber.value = when {
                            number > numberMax -> {
                                numberMax.toString()
                            }

                            // This guards the lower bound, so this path never stores a value below
                            // minNumber.
                            number < minNumber -> {
                                minNumber.toString()
                            }

                            else -> {
                                number.toString()
                            }
                        }
                    } else {
                        // Any text that DataUtils.isNumber rejects replaces the whole value with
                        // an empty string instead of keeping the previous number.
                        stockNumber.value = ""
                    }
                },
                keyboardType = KeyboardType.Number
            )
            Spacer(Modifier.size(20.dp))
            Row(
                verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.Start
            ) {
                Image(
                    painter = painterResource(R.drawable.icon_reduce),
                    contentDescription = "",
                    modifier = Modifier
                        .size(40.dp)
                        .clickable {
                            // The decrement reads the current text and lowers it by one only while
                            // it is above minNumber, so 5 becomes 4 and 0 stays 0.
                            var number = ConvertUtils.stringConvertNumber(stockNumber.value)
                            if (number > minNumber) {
                                stockNumber.value = (--number).toString()
                            }
                        }
                )
                Spacer(Modifier.size(5.dp))
                Column(Modifier.fillMaxWidth().weight(1f), horizontalAlignment = Alignment.Start) {
                    // The slider position is recomputed from the string on each recomposition. Its
                    // onValueChange truncates with toInt, so a drag to 3.7 stores "3". The range
                    // runs from minNumber to numberMax.
                    Slider(
                        value = ConvertUtils.stringConvertNumber(stockNumber.value)
                            .toFloat(),
                        onValueChange = {
                            stockNumber.value = it.toInt().toString()
                        },
                        modifier = Modifier.fillMaxWidth(),
                        valueRange = minNumber.toFloat()..numberMax.toFloat(),
                        steps = numberMax + minNumber,
                        thumb = {
                            Box(
                                Modifier
                                    .size(20.dp)
                                    .background(colorResource(R.color.background_main_color), CircleShape)
                            )
                        },
                        colors = SliderDefaults.colors(
                            thumbColor = colorResource(R.color.background_main_color),
                            activeTrackColor = colorResource(R.color.background_main_color),
                            activeTickColor = colorResource(R.color.background_main_color),
                            inactiveTrackColor = colorResource(R.color.menu_background_line),
                            inactiveTickColor = colorResource(R.color.menu_background_line)
                        )
                    )
                    Spacer(Modifier.size(5.dp))
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top,
                    ) {
                        // The left label is a fixed "0" and matches minNumber only while minNumber
                        // stays zero.
                        BaseText(
                            text = "0",
                            color = colorResource(R.color.background_text),
                            fontSize = 18f
                        )
                        Spacer(Modifier.fillMaxWidth().weight(1f))
                        // The right label shows numberMax, so it follows the max argument or its
                        // fallback.
                        BaseText(
                            text = numberMax.toString(),
                            color = colorResource(R.color.background_text),
                            fontSize = 18f
                        )
                    }
                }
                Spacer(Modifier.size(5.dp))
                Image(
                    painter = painterResource(R.drawable.icon_add),
                    contentDescription = "",
                    modifier = Modifier
                        .size(40.dp)
                        .clickable {
                            // The increment mirrors the decrement and stops at numberMax. With
                            // numberMax 50, a value of 49 becomes 50 and 50 stays 50.
                            var number = ConvertUtils.stringConvertNumber(stockNumber.value)
                            if (number < numberMax) {
                                stockNumber.value = (++number).toString()
                            }
                        }
                )
            }
            Spacer(Modifier.size(60.dp))
            HorizontalDivider(
                thickness = 1.dp,
                color = colorResource(R.color.background_border_line)
            )
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Cancel only calls dismiss and never reports the edited count. Its label text
                // comes from YsServiceManager rather than from a composable resource lookup.
                BaseText(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .clickable {
                            dismiss()
                        }
                        .padding(vertical = 20.dp),
                    text = YsServiceManager
                        .getInstance()
                        .getString(R.string.cancel)
                )
                VerticalDivider(
                    modifier = Modifier.height(70.dp),
                    thickness = 1.dp,
                    color = colorResource(R.color.background_border_line)
                )
                // time of the last accepted confirm click, used with a 1000 ms interval
                val lastClickTime = remember { mutableLongStateOf(0L) }
                // The click handler receives the stockNumber state holder itself, not its current
                // text, so it can read whatever value the controls hold at the moment of the
                // click. The remembered lastClickTime and the interval are passed along with
                // onConfrim.
                BaseText(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .clickable(
                            onClick = GoodsNumberChangeDialogConfirmClick(
                                1000,
                                lastClickTime,
                                stockNumber,
                                onConfrim
                            )
                        )
                        .padding(vertical = 20.dp),
                    text = YsServiceManager
                        .getInstance()
                        .getString(R.string.confirm)
                )
            }
        }
    }
}
