package com.ys.background.compose2.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ys.background.R
import com.ys.ui.DesignAdapter

/**
 * 货道测试次数输入对话框。
 *
 * @param testCount     弹窗初始测试次数
 * @param title         标题，默认"确定进行出货测试？"
 * @param countLabel    输入框标签，默认"测试次数"
 * @param cancelText    取消按钮文字，默认"取消"
 * @param confirmText   确认按钮文字，默认"确定"
 * @param onCancel      取消回调
 * @param onConfirm     确认回调，传回输入的次数字符串
 */
@Composable
fun SlotTestCountDialog(
    testCount: String,
    title: String = "确定进行出货测试？",
    countLabel: String = "测试次数",
    cancelText: String = "取消",
    confirmText: String = "确定",
    onCancel: () -> Unit,
    onConfirm: (String) -> Unit,
) {
    // Supplies dialogWidth and dialogCorner for the container below.
    val adapter = DesignAdapter.LocalDesignAdapter.current
    // 输入框状态：用 TextFieldValue 以便光标定位到末尾
    var input by remember {
        // remember has no key, so the initial text is captured once; a later change to testCount
        // while the dialog stays in composition does not reset the field. The selection sits at
        // testCount.length, so the cursor starts after the last character.
        mutableStateOf(TextFieldValue(text = testCount, selection = TextRange(testCount.length)))
    }

    // The width and corner radius come from adapter, which is read from LocalDesignAdapter, while
    // the wrapper is a fresh DesignAdapter() instance. The two are separate objects.
    DesignAdapter().DialogAdaptiveContent {
        Column(
            modifier = Modifier
                .width(adapter.dialogWidth)
                .background(
                    color = colorResource(R.color.white89),
                    shape = RoundedCornerShape(size = adapter.dialogCorner),
                )
                .padding(start = 24.dp, end = 24.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // 标题
            Text(
                text = title,
                modifier = Modifier.padding(vertical = 16.dp),
                style = TextStyle(
                    color = colorResource(R.color.a_0_12),
                    fontSize = 24.sp,
                    lineHeight = 32.sp,
                    fontWeight = FontWeight(700),
                )
            )

            // 输入框（包含"测试次数"标签内嵌标题）
            OutlinedTextField(
                value = input,
                onValueChange = {
                    if (it.text.isEmpty()) return@OutlinedTextField
                    val count = it.text.toIntOrNull()?:return@OutlinedTextField
                    if (count > 999) return@OutlinedTextField
                    input = it
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(64.dp),
                label = { Text(text = countLabel, fontSize = 24.sp) },
                textStyle = TextStyle(
                    fontSize = 48.sp,
                    lineHeight = 60.sp,
                    fontWeight = FontWeight(500),
                    textAlign = TextAlign.Center,
                ),
                shape = RoundedCornerShape(8.dp),
                singleLine = true,
                colors = OutlinedTextFieldDefaults.colors(
                    focusedBorderColor = colorResource(R.color.ys_assistChip),
                ),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            )

            // 水平分隔线
            HorizontalDivider(color = colorResource(R.color.a_0_118), thickness = 1.dp,
                modifier = Modifier.padding(top = 24.dp))

            // 底部按钮行
            Row(modifier = Modifier.fillMaxWidth().padding(vertical = 24.dp)) {
                // 取消按钮
                TextButton(
                    onClick = onCancel,
                    modifier = Modifier.weight(1f),
                    colors = ButtonDefaults.textButtonColors(
                        containerColor = colorResource(R.color.ys_secondaryContainer),
                    ),
                    shape = RoundedCornerShape(16.dp),
                ) {
                    // The cancel text uses the on-secondary-container color against its secondary
                    // container, and the confirm text uses on-primary against the assist-chip
                    // color. Both keep the same 24sp bold style, so the two buttons read alike and
                    // differ only in color.
                    Text(text = cancelText, style = TextStyle(
                        fontSize = 24.sp, lineHeight = 32.sp,
                        fontWeight = FontWeight(700), color = colorResource(R.color.ys_onSecondaryContainer),
                    ))
                }
                // 确认按钮
                TextButton(
                    onClick = { onConfirm(input.text) },
                    modifier = Modifier.weight(1f),
                    colors = ButtonDefaults.textButtonColors(
                        containerColor = colorResource(R.color.ys_assistChip),
                    ),
                    shape = RoundedCornerShape(16.dp),
                ) {
                    // This sends input.text unchanged. It is whatever text last passed the filter
                    // in onValueChange, or the initial testCount when the user never edited the
                    // field. Because of that filter, an edit can never leave the field empty. Any
                    // text that does not parse as an Int, or parses above 999, is dropped and the
                    // previous value stays. Deleting the last digit is ignored, so "5" cannot
                    // become "". Negative input such as "-3" and leading zeros such as "007" parse
                    // and are accepted. An initial testCount that is empty or non-numeric is
                    // passed through as given, since it never goes through the filter.
                    Text(text = confirmText, style = TextStyle(
                        fontSize = 24.sp, lineHeight = 32.sp,
                        fontWeight = FontWeight(700), color = colorResource(R.color.ys_onPrimary),
                    ))
                }
            }
        }
    }
}
