/*
 * Two composable overloads of a dialog that asks for a slot test count and pass the entered digits
 * to onConfirm as a string. The first keeps no state of its own. The caller owns the
 * MutableState<TextFieldValue>, the field writes filtered edits back into it, and the confirm
 * button reads it again when tapped. The second seeds a remembered TextFieldValue from testCount
 * and filters edits into it. It shows everything in a Dialog window sized from the DesignAdapter
 * found in composition.
 */
package com.ys.background.compose2.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import com.ys.compose.base.BaseDialog
import com.ys.compose.base.BaseText
import com.ys.res.R
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import com.ys.ui.sp
import androidx.compose.foundation.layout.height
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.TextButton
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

/**
 * 设置槽位测试次数
 */
@Composable
fun SlotTestCountDialog(
    designAdapter: DesignAdapter,
    title: String,
    countTipText: String,
    textFieldValue: MutableState<TextFieldValue>,
    onCancel: () -> Unit,
    cancelText: String,
    onConfirm: (String) -> Unit,
    confirmText: String
) {
    // Sizes in this overload go through dp()/sp() with designAdapter, so the numbers are design
    // values converted by it rather than raw dp. The one exception is the 1.dp border on the
    // cancel button.
    BaseDialog {
        Column(
            Modifier
                .fillMaxWidth()
                .padding(dp(20f, designAdapter)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The title's height is held between 10 and 100 converted units and made scrollable. A
            // long title then scrolls inside that cap instead of pushing the input row and buttons
            // down.
            Text(
                text = title,
                modifier = Modifier
                    .padding(bottom = dp(20f, designAdapter))
                    .heightIn(dp(10f, designAdapter), dp(100f, designAdapter))
                    .verticalScroll(rememberScrollState()),
                color = colorResource(R.color.background_bg_text),
                fontSize = sp(12f, designAdapter),
                fontWeight = FontWeight.Bold,
                style = TextStyle(lineHeight = 1.1.em)
            )

            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The label gets a ": " suffix, so a label of "Count" is shown as "Count: " just
                // before the field.
                Text(
                    countTipText + ": ",
                    color = colorResource(R.color.background_bg_text_child),
                    fontSize = sp(10f, designAdapter)
                )
                // An edit is accepted only when every character is a digit and there are at most
                // three, which caps the count at 999. An empty text also passes, because all() is
                // true on an empty string, so the user can clear the field. A rejected edit leaves
                // the old value: typing a fourth digit after "123" keeps "123".
                BasicTextField(
                    value = textFieldValue.value,
                    onValueChange = { newValue ->
                        // 只允许输入数字
                        if (newValue.text.all { it.isDigit() } && newValue.text.length <= 3) {
                            // The display updates from this write to the shared MutableState, and
                            // the confirm click reads the same state later. The copy keeps the new
                            // cursor and selection along with the text.
                            textFieldValue.value = newValue.copy(text = newValue.text)
                        }
                    },
                    modifier = Modifier
                        .width(dp(40f, designAdapter))
                        .wrapContentHeight()
                        .border(
                            dp(1f, designAdapter),
                            colorResource(R.color.background_border_line),
                            RoundedCornerShape(dp(5f, designAdapter))
                        )
                        .padding(
                            horizontal = dp(10f, designAdapter),
                            vertical = dp(6f, designAdapter)
                        ),
                    textStyle = TextStyle(
                        fontSize = sp(10f, designAdapter)
                    ),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    singleLine = true
                )
            }

            Spacer(Modifier.size(dp(30f, designAdapter)))
            // Both buttons take weight 1f, so they split the row width equally after their end and
            // start paddings of 10 and 6 units.
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Modifier order matters here. The end padding sits outside the border and the
                // click area. The vertical padding of 13 comes after clickable, so it lies inside
                // the border and adds to the tappable height.
                BaseText(
                    text = cancelText,
                    color = colorResource(R.color.background_bg_text),
                    fontSize = 12f,
                    align = TextAlign.Center,
                    modifier = Modifier
                        .padding(end = dp(10f, designAdapter))
                        .fillMaxWidth()
                        .weight(1f)
                        .border(
                            1.dp,
                            colorResource(R.color.background_border_line),
                            RoundedCornerShape(dp(6f, designAdapter))
                        )
                        .clickable(
                            onClick = onCancel
                        )
                        .padding(
                            vertical = dp(13f, designAdapter)
                        )
                )
                BaseText(
                    text = confirmText,
                    color = colorResource(R.color.white),
                    fontSize = 12f,
                    align = TextAlign.Center,
                    modifier = Modifier
                        .padding(start = dp(6f, designAdapter))
                        .fillMaxWidth()
                        .weight(1f)
                        .background(
                            color = colorResource(R.color.background_bg_theme),
                            shape = RoundedCornerShape(dp(6f, designAdapter))
                        )
                        .clickable(
                            onClick = {
                                if (textFieldValue.value.text.isNotEmpty() && textFieldValue.value.text != "0") {
                                    // The count is sent only when the text is non-empty and not
                                    // exactly "0". Otherwise the tap does nothing.
                                    onConfirm(textFieldValue.value.text)
                                }
                            }
                        )
                        .padding(
                            vertical = dp(13f, designAdapter)
                        )
                )
            }
        }
    }
}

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
    // adapter is read from the composition local and supplies the dialog width and corner radius
    // used below.
    val adapter = DesignAdapter.LocalDesignAdapter.current
    // 输入框状态：用 TextFieldValue 以便光标定位到末尾
    var input by remember {
        // remember has no key, so testCount is read only once, and a later testCount from the
        // caller does not reset the field. Setting the selection at testCount.length puts the
        // cursor after the text: "10" gives TextRange(2). After that, an edit replaces input only
        // if its text is non-empty, parses as an Int and is at most 999. So "1000" or a cleared
        // field is refused and the previous value stays.
        mutableStateOf(TextFieldValue(text = testCount, selection = TextRange(testCount.length)))
    }

    // The width and corner radius come from adapter, which is read from LocalDesignAdapter, while
    // the wrapper is a fresh DesignAdapter() instance. The two are separate objects.
    // Shown in a dialog window of its own, above the slot list, like the other overload.
    DesignAdapter().DialogAdaptiveContent { Dialog(onCancel, DialogProperties(usePlatformDefaultWidth = false)) {
        // Dialog's dismiss request (back press or a touch outside) calls onCancel, the same
        // callback as the cancel button. With usePlatformDefaultWidth off, the Column's
        // adapter.dialogWidth sets the width of the dialog content.
        Column(
            modifier = Modifier
                .width(adapter.dialogWidth)
                .background(
                    color = colorResource(com.ys.background.R.color.white89),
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
                    color = colorResource(com.ys.background.R.color.a_0_12),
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
                    focusedBorderColor = colorResource(com.ys.background.R.color.ys_assistChip),
                ),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            )

            // 水平分隔线
            HorizontalDivider(color = colorResource(com.ys.background.R.color.a_0_118), thickness = 1.dp,
                modifier = Modifier.padding(top = 24.dp))

            // 底部按钮行
            Row(modifier = Modifier.fillMaxWidth().padding(vertical = 24.dp)) {
                // 取消按钮
                TextButton(
                    onClick = onCancel,
                    modifier = Modifier.weight(1f),
                    colors = ButtonDefaults.textButtonColors(
                        containerColor = colorResource(com.ys.background.R.color.ys_secondaryContainer),
                    ),
                    shape = RoundedCornerShape(16.dp),
                ) {
                    // The cancel button only calls onCancel and does not look at the input.
                    Text(text = cancelText, style = TextStyle(
                        fontSize = 24.sp, lineHeight = 32.sp,
                        fontWeight = FontWeight(700), color = colorResource(com.ys.background.R.color.ys_onSecondaryContainer),
                    ))
                }
                // 确认按钮
                TextButton(
                    onClick = { onConfirm(input.text) },
                    modifier = Modifier.weight(1f),
                    colors = ButtonDefaults.textButtonColors(
                        containerColor = colorResource(com.ys.background.R.color.ys_assistChip),
                    ),
                    shape = RoundedCornerShape(16.dp),
                ) {
                    // Confirm forwards input.text with no further check. Edits are filtered above,
                    // but the initial testCount is passed on exactly as given until the user
                    // changes it.
                    Text(text = confirmText, style = TextStyle(
                        fontSize = 24.sp, lineHeight = 32.sp,
                        fontWeight = FontWeight(700), color = colorResource(com.ys.background.R.color.ys_onPrimary),
                    ))
                }
            }
        }
    } }
}
