/*
 * Shows a modal price-entry dialog. Each edit is cleaned into digits with at most one decimal
 * point, and the cleaned text is kept in remembered state. On confirm, that text is formatted and
 * handed to onConfrim. The allowed number of decimal places is read from YsDataManager and drives
 * both the input filter and the final formatting. Confirm never calls dismiss, so closing after a
 * confirmed price is left to the caller.
 */
package com.ys.background.dialog

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

import com.ys.background.common.ui.basicinfosetting.CommOutlinedTextField
import com.ys.background.compose.basicInfosetting.comm.CommReturnTimeTimer
import com.ys.compose.base.BaseDialog
import com.ys.compose.base.BaseText
import com.ys.res.R
import com.ys.service.YsServiceManager
import com.ys.service.config.YsDataManager
import com.ys.tools.utils.ConvertUtils

@Composable
fun GoodsPriceDialog(
    dismiss: () -> Unit,
    onConfrim: (price: String) -> Unit
) {

    // Falls back to 2 places when reading or converting the stored setting throws. This block runs
    // again on every recomposition, because the value is not remembered.
    var decimalDigit = 2
    try {
        decimalDigit = YsDataManager.getPriceDecimalPoint().toInt()
    } catch (e: Exception) {
        // 保留默认小数位数
    }

    // Starts empty, which keeps the confirm button inert until the user types something.
    val price = remember { mutableStateOf("") }


    BaseDialog {
        Column(
            modifier = Modifier.padding(30.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Row {
                Spacer(modifier = Modifier.fillMaxWidth().weight(1f))
                // Hands dismiss to the timer component, together with 180, so the dialog can close
                // without any user action.
                CommReturnTimeTimer(Modifier.padding(end = 30.dp), 180, {
                    dismiss()
                })
            }

            Spacer(modifier = Modifier.size(60.dp))

            CommOutlinedTextField(
                value = price.value,
                onValueChange = {
                    val maxLength = 8
                    val filterChars = it.filter { char ->
                        char.isDigit() || (char == '.' && decimalDigit > 0)
                    } // 过滤非数字和小数点
                    var processedText = filterChars

                    // 处理小数点位数
                    if (processedText.startsWith(".")) {
                        // Adds a leading zero when the text starts with a point, so ".5" becomes
                        // "0.5".
                        processedText = "0$processedText"
                    }
                    if (processedText.contains('.')) {
                        // A point survives the filter only when decimalDigit is above 0. With more
                        // than one point, only the first two parts are kept: "1.2.3" splits into
                        // ["1","2","3"] and becomes "1.2".
                        val parts = processedText.split('.')
                        if (parts.size > 1) {
                            val decimals = parts[1]
                            // Cuts the decimals to the allowed count. With 2 places, "3.14159"
                            // becomes "3.14". A trailing "12." gives empty decimals and stays
                            // "12." so typing can continue.
                            val formattedDecimals = if (decimals.length >= decimalDigit) {
                                decimals.substring(0, decimalDigit)
                            } else {
                                decimals
                            }
                            processedText = "${parts[0]}.$formattedDecimals"
                        }
                    }

                    // 限制输入总长度最多8位
                    if (processedText.length <= maxLength) {
                        // Text longer than 8 characters after cleaning, counting the point and any
                        // added zero, is dropped and the previous value stays.
                        price.value = processedText
                    }
                },
                keyboardType = KeyboardType.Decimal
            )

            Spacer(modifier = Modifier.size(20.dp))

            // Appends the decimal-place count directly to the localized label.
            BaseText(
                text = YsServiceManager.getInstance()
                    .getString(R.string.bg_replenish_solt_point_digit) + decimalDigit,
            )

            Spacer(modifier = Modifier.size(60.dp))

            HorizontalDivider(
                thickness = 1.dp,
                color = colorResource(R.color.background_border_line)
            )
            Row(verticalAlignment = Alignment.Top) {
                //取消
                BaseText(
                    text = YsServiceManager.getInstance().getString(R.string.cancel),
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .clickable { dismiss() }
                        .padding(vertical = 20.dp)
                )
                VerticalDivider(
                    modifier = Modifier.height(70.dp),
                    thickness = 1.dp,
                    color = colorResource(id = R.color.background_border_line)
                )
                //确认
                BaseText(
                    text = YsServiceManager.getInstance().getString(R.string.confirm),
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .clickable {
                            // Passes the raw cleaned text, which may end in a point, to
                            // getPriceFormat along with the decimal count.
                            if (price.value.isNotEmpty()) {
                                onConfrim(ConvertUtils.getPriceFormat(price.value, decimalDigit))
                            }
                        }
                        .padding(vertical = 20.dp)
                )
            }
        }
    }
}
