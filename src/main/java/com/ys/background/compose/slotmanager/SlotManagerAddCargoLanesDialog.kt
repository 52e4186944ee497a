/*
 * Shows a modal dialog that reads a begin and an end cargo lane number and passes them to the
 * shared SlotManagerViewModel as an add or delete request, chosen by the type string. Both fields
 * are trimmed as they are typed. Confirm first requires both fields to be filled in and the begin
 * value to parse. It then requires begin to be no greater than end, and finally requires the end
 * value to pass isSlotNo against a fixed upper limit of 500. Each failed check shows a toast
 * through YsUITools.showText.
 */
package com.ys.background.compose.slotmanager

import android.content.Context
import androidx.compose.foundation.background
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
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties

import com.ys.background.common.ui.basicinfosetting.CommOutlinedTextField
import com.ys.background.viewmodel.SlotManagerViewModel
import com.ys.compose.base.BaseText
import com.ys.res.R
import com.ys.service.YsServiceManager
import com.ys.tools.utils.DataUtils
import com.ys.tools.utils.YsUITools

/**
 * The type argument selects the action: "add" and "delete" call the model, and any other value
 * skips the model but still calls onConfirm. The dialog never hides itself; closing it is left to
 * the dismiss and onConfirm callbacks.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SlotManagerAddCargoLanesDialog(
    model: SlotManagerViewModel = SlotManagerViewModel.getInstance(),
    type: String,
    titleParam: String, // 标题
    dismiss: () -> Unit,
    onConfirm: () -> Unit = {}
) {
    // 当前上下文，用于显示提示
    val context: Context = LocalContext.current
    // 货道号上限
    val slotMax = remember {
        // The limit is held in remembered state, so it keeps its value across recompositions. In
        // the shown code it is only read, through intValue, when confirm is pressed.
        mutableIntStateOf(
            500
        )
    }
    // Back press and outside taps are switched off as well, so cancel and confirm are the only
    // exits. usePlatformDefaultWidth = false lets the 800.dp width take effect instead of the
    // platform's dialog width.
    BasicAlertDialog(
        onDismissRequest = { // 只能靠点击按钮结束，所以该监听为空
        },
        modifier = Modifier
            .width(800.dp)
            .padding(start = 80.dp, end = 80.dp)
            .background(Color.White, shape = RoundedCornerShape(30.dp)) // 背景白色
            .wrapContentHeight(),
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false
        )
    ) {
        // beginValue 和 endValue 为输入框内容
        var beginValue by remember { mutableStateOf("") }
        // These states are remembered inside the dialog content, so they start empty again each
        // time the dialog enters composition.
        var endValue by remember { mutableStateOf("") }
        Column(
            modifier = Modifier
                .padding(top = 40.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally // 居中
        ) {
            // 标题 与 弹窗 顶部有些间距
            Spacer(modifier = Modifier.height(20.dp))
            Text(
                text = titleParam,
                fontSize = 30.sp,
                style = TextStyle(letterSpacing = 3.sp, lineHeight = 45.sp)
            )
            Spacer(modifier = Modifier.height(40.dp))

            // 提示文本1
            BaseText(text = YsServiceManager.getInstance().getString(R.string.begin), fontSize = 24f)
            // The begin field trims each change, so surrounding spaces never reach the parse or
            // the model.
            Spacer(modifier = Modifier.height(20.dp))
            // 与上面内容有些间距，不贴边
            CommOutlinedTextField(
                value = beginValue,
                placeholder = YsServiceManager.getInstance().getString(R.string.keyboard_input_hint),
                onValueChange = {
                    beginValue = it.trim() // 含用户填写的内容
                },
                keyboardType = KeyboardType.Number
            )

            Spacer(modifier = Modifier.height(20.dp))
            // 提示文本2
            BaseText(text = YsServiceManager.getInstance().getString(R.string.end), fontSize = 24f)
            // The end field follows the same trimming rule as the begin field.
            Spacer(modifier = Modifier.height(20.dp))
            // 与上面内容有些间距，不贴边
            CommOutlinedTextField(
                value = endValue,
                placeholder = YsServiceManager.getInstance().getString(R.string.keyboard_input_hint),
                onValueChange = {
                    endValue = it.trim() // 含用户填写的内容
                },
                keyboardType = KeyboardType.Number
            )

            // 距离底部按钮更上
            Spacer(modifier = Modifier.height(60.dp))
            // 底部区域按钮分割线
            HorizontalDivider(
                modifier = Modifier.fillMaxWidth(),
                thickness = 1.dp,
                color = colorResource(id = R.color.background_gray_color)
            )

            // 底部按钮区域
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(100.dp),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // 底部按钮
                // 左边取消按钮
                Text(
                    text = YsServiceManager.getInstance().getString(R.string.cancel),
                    modifier = Modifier
                        .weight(1f)
                        .clickable { dismiss() },
                    fontSize = 30.sp,
                    textAlign = TextAlign.Center
                )
                // 分割线
                VerticalDivider(
                    modifier = Modifier
                        .width(1.dp)
                        .fillMaxHeight(),
                    color = colorResource(id = R.color.background_gray_color)
                )
                // 右边确定按钮
                Text(
                    text = YsServiceManager.getInstance().getString(R.string.confirm),
                    modifier = Modifier
                        .weight(1f)
                        .clickable {
                            // Writes the trimmed strings to standard output before any check runs,
                            // so invalid input is logged too. If the outer condition fails (an
                            // empty field or a non-numeric begin), control falls through to the
                            // tip_input_error toast at the end of the lambda.
                            println("SlotManager  开始值：$beginValue 结束值 $endValue")
                            // 判断输入框的输入是否合法
                            if (
                                beginValue.isNotEmpty() &&
                                endValue.isNotEmpty() &&
                                beginValue.toIntOrNull() != null
                            ) {
                                // End text that does not parse becomes 0 only for the begin/end
                                // comparison. For example, begin "3" and end "abc" compare as 3
                                // and 0 and stop at this step.
                                val begin = beginValue.toIntOrNull() ?: 0
                                // The order matters here. A non-numeric end becomes 0 and is
                                // rejected by the comparison when begin is positive. With a begin
                                // of zero or less, it reaches isSlotNo, which rejects it there.
                                val end = endValue.toIntOrNull() ?: 0
                                // 判断大于小于
                                if (begin > end) {
                                    // 给出错误弹窗提示
                                    YsUITools.showText(
                                        context,
                                        YsServiceManager.getInstance()
                                            .getString(R.string.bg_app_slot_first_end_slot)
                                    )
                                    // This returns only from the click lambda, so neither the
                                    // model nor onConfirm is called, and the dialog stays open for
                                    // another try.
                                    return@clickable
                                } else {
                                    // 所有检测通过
                                    // 要判断是否在合理的范围内
                                    when (type) {
                                        "add" -> {
                                            // Only the end value is range-checked. Begin is
                                            // covered from above because begin <= end <= 500. For
                                            // example, begin 3 and end 501 shows the
                                            // exceed-maximum toast. endValue.toInt() cannot throw
                                            // here, because isSlotNo already parsed the same
                                            // string.
                                            if (isSlotNo(endValue, slotMax.intValue)) {
                                                // The begin field goes in as beginValue and the
                                                // end field as endValue. With begin 3 and end 10
                                                // the call is addSlot(beginValue = 3, endValue = 10).
                                                model.addSlot(
                                                    beginValue = beginValue.toInt(),
                                                    endValue = endValue.toInt()
                                                )
                                            } else {
                                                // This toast is shown, but execution still continues
                                                // to onConfirm below.
                                                YsUITools.showText(
                                                    context,
                                                    YsServiceManager.getInstance()
                                                        .getString(R.string.bg_input_error_exceed_maximum)
                                                )
                                            }
                                        }

                                        "delete" -> {
                                            // Delete uses the same end-only range check as add.
                                            // For example, begin 5 and end 5 passes and removes a
                                            // one-lane range.
                                            if (isSlotNo(endValue, slotMax.intValue)) {
                                                // The argument order matches addSlot: the begin
                                                // field goes to beginValue and the end field to
                                                // endValue.
                                                model.deleteSlot(
                                                    beginValue = beginValue.toInt(),
                                                    endValue = endValue.toInt()
                                                )
                                            } else {
                                                // As in the add branch, a rejected end value shows
                                                // this toast and does not skip the onConfirm call
                                                // that follows.
                                                YsUITools.showText(
                                                    context,
                                                    YsServiceManager.getInstance()
                                                        .getString(R.string.bg_input_error_exceed_maximum)
                                                )
                                            }
                                        }

                                        else -> {}
                                    }
                                    // This runs for every input that passed the begin/end
                                    // comparison, whether or not isSlotNo accepted the end value,
                                    // and also for unknown type strings.
                                    onConfirm()
                                    // Returning here skips the tip_input_error toast that follows
                                    // the outer if.
                                    return@clickable // 在Kotlin中 forEach、clickable等方法的流程表达式 return@clickable 意图是明确返回上级方法
                                }
                            }
                            // 不合法则显示提示信息
                            YsUITools.showText(
                                context,
                                YsServiceManager.getInstance()
                                    .getString(R.string.tip_input_error)
                            )
                        },
                    color = colorResource(id = R.color.background_main_color),
                    fontSize = 30.sp,
                    textAlign = TextAlign.Center
                )

            }
        }
    }
}

/**
 * Returns true only for a lane number that lies within 1..slotMax inclusive.
 */
fun isSlotNo(slotNo: String, slotMax: Int): Boolean {
    // The DataUtils.isDigital check must pass before any parsing is tried.
    if (DataUtils.isDigital(slotNo)) {
        // The trim keeps surrounding spaces from affecting the parse. toIntOrNull gives null for
        // text outside the Int range, so overly large input is rejected here instead of throwing.
        val sNO = slotNo.trim().toIntOrNull()
        // With slotMax 500, "1" and "500" pass, while "0" and "501" fail. The lower bound also
        // rejects any negative number.
        if (sNO != null && sNO > 0 && sNO <= slotMax) return true
    }
    // Every other case ends here, including text that fails the digit check or the parse.
    return false
}
