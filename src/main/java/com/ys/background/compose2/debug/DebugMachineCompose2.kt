/*
 * Builds a scrolling machine-debug screen in Compose from up to three stacked cards: a self-check
 * card, a settings card and a switch card. All of them read localized text from one shared
 * string-map state and drive one DebugMachineViewModel2. Taps go to the model through a one-second
 * throttle kept separately for each button. The model answers through observable flags such as
 * isShowLoading, showTipRebootDialog, showTipSuccessDialog, showTipErrorDialog and isTimeout; the
 * composables watch these, show a dialog or toast, and lower the toast flags themselves. The
 * settings card keeps its own input buffers and a numeric action type that opens one shared
 * confirmation dialog, and it calls the model only on confirm.
 */
package com.ys.background.compose2.debug

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.em
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ys.background.compose.basicInfosetting.comm.KeyboardUtils
import com.ys.background.compose2.slotmanager.SlotManagerTipDialog2
import com.ys.background.dialog.TimerTipDialog
import com.ys.background.multiLangUtils.LangUtils.localizedStr
import com.ys.background.viewmodel.DebugMachineViewModel2
import com.ys.compose.base.BaseEllipsisText
import com.ys.compose.base.BaseTextField
import com.ys.compose.base.DropdownBoxComposable
import com.ys.compose.base.LoadingDialog
import com.ys.compose.widget.CommSwitch
import com.ys.controller.SerialportProtocolController
import com.ys.service.YsServiceManager
import com.ys.tools.utils.YsUITools
import com.ys.ui.DesignAdapter
import com.ys.ui.DesignAdapter.Companion.LocalDesignAdapter
import com.ys.ui.dp
import com.ys.ui.sp

/**
 * 机器调试界面：自检、设置与开关
 */
@Composable
fun DebugMachineCompose2(model: DebugMachineViewModel2 = remember { DebugMachineViewModel2() }) {
    // Every size on this screen goes through this adapter, written as 12f.dp(adapter) or
    // 10f.sp(adapter), rather than as fixed dp or sp units, so changing the adapter rescales the
    // whole layout.
    val adapter = LocalDesignAdapter.current
    // The map is collected with the lifecycle, so it updates only while the screen is at least
    // started. The State object itself, not its value, is passed to each section and to every
    // localizedStr call, together with a key and a string resource id.
    val cachedStringsMap = model.cachedMachineStringsMap.collectAsStateWithLifecycle()
    // One-shot flag. A tap on the background sets it to true, and the block after the Box hides
    // the keyboard on the next composition and clears the flag again.
    val hideKeyboard = remember { mutableStateOf(false) }
    // Kept for the reboot callback, which needs a Context for rebootDevice.
    val context = LocalContext.current

    // The Box holds the scrolling content first and the loading and reboot dialogs after it as
    // siblings, so the dialogs are composed after the content.
    Box(
        modifier = Modifier
    ) {
        // 背景，点击后隐藏键盘
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .clickable { hideKeyboard.value = true }
                .padding(12f.dp(adapter)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The self-check card is composed only when the controller's static driverType equals
            // 256. For any other value the column starts directly with the settings card, and the
            // settings and switch cards are always present.
            if (SerialportProtocolController.driverType == 256) {
                // Both sections get the same model and string state, so results written by the
                // model show up in every card that reads them.
                DebugMachineSelfCheck(model, cachedStringsMap)
            }
            // The settings card owns its input buffers and confirmation dialog, so they are lost
            // if this call stops being composed.
            DebugMachineSetting(model, cachedStringsMap)
            // The switch card sits last and holds only the buzzer toggle.
            DebugMachineSwitch(model, cachedStringsMap)
        }

        //加载对话框
        if (model.isShowLoading.value) {
            // Shown for as long as model.isShowLoading is true. Nothing on this screen lowers that
            // flag, so closing the dialog depends entirely on the model.
            LoadingDialog(
                localizedStr(
                    cachedStringsMap,
                    "bg_machine_debug_loading",
                    com.ys.res.R.string.loading
                )
            )
        }

        //重启指示
        if (model.showTipRebootDialog.value) {
            // The four texts come straight from YsServiceManager resource strings, not from
            // cachedStringsMap. The first callback only lowers showTipRebootDialog. The second
            // calls rebootDevice with this composition's context, and this screen does not lower
            // the flag on that path.
            SlotManagerTipDialog2(
                YsServiceManager.getInstance().getString(
                    com.ys.res.R.string.bg_whether_restart_device
                ),
                YsServiceManager.getInstance().getString(
                    com.ys.res.R.string.bg_no_reboot_immediately
                ),
                YsServiceManager.getInstance().getString(
                    com.ys.res.R.string.bg_reboot_immediately
                ),
                YsServiceManager.getInstance().getString(com.ys.res.R.string.back),
                { model.showTipRebootDialog.value = false },
                { model.rebootDevice(context) }
            )
        }
    }

    // This runs during composition. When a background tap has raised the flag, this pass calls
    // HideKeyboard and then clears the flag, so the next recomposition skips the block and each
    // tap hides the keyboard once.
    if(hideKeyboard.value){
        // Called as a composable inside the if, so it is part of the tree only during the pass
        // where the flag is true.
        KeyboardUtils.HideKeyboard()
        // Clearing the flag right away keeps HideKeyboard from being composed again on later
        // recompositions.
        hideKeyboard.value = false
    }
}

//自检模块
@Composable
private fun DebugMachineSelfCheck(
    model: DebugMachineViewModel2,
    cachedStringsMap: State<Map<String, String>>
) {
    // The adapter is read again here because this section is its own composable, with no adapter
    // parameter.
    val adapter = LocalDesignAdapter.current
    // White card with 6dp rounded corners and 12dp inner padding. The settings and switch cards
    // repeat this style with an extra 12dp top gap.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                colorResource(com.ys.res.R.color.white),
                RoundedCornerShape(6f.dp(adapter))
            )
            .padding(12f.dp(adapter)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) { //1.自检
        // Bold 12sp section title. It reuses the same key and resource as the query button further
        // down, so both show the same text.
        BaseEllipsisText(
            localizedStr(
                cachedStringsMap,
                "bg_machine_debug_query",
                com.ys.res.R.string.query
            ),
            fontSize =  12f.sp(adapter), colorRes = com.ys.res.R.color.background_bg_text, fontWeight = FontWeight.Bold
        )
        // Smaller 10sp label above the first result row, spaced 12dp from the title and 5dp from
        // the row.
        BaseEllipsisText(
            localizedStr(
                cachedStringsMap,
                "bg_machine_debug_self_light",
                com.ys.res.R.string.self_light
            ),
            fontSize = 10f.sp(adapter),
            colorRes = com.ys.res.R.color.background_bg_text_child,
            modifier = Modifier.padding(top = 12f.dp(adapter), bottom = 5f.dp(adapter))
        )
        // The result text and the fixed-width button are centred vertically against each other.
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The result box takes all width left of the 80dp button through weight(1f). Because
            // heightIn comes before verticalScroll, the viewport is capped between 28dp and 100dp,
            // so long selfCheck5InchResult text scrolls inside the border instead of growing the
            // card. The content, modifier and colour are passed by position.
            Text(
                model.selfCheck5InchResult.value,
                Modifier
                    .fillMaxWidth()
                    .heightIn(min = 28f.dp(adapter), max = 100f.dp(adapter))
                    .weight(1f)
                    .border(
                        0.3f.dp(adapter),
                        colorResource(com.ys.res.R.color.background_border),
                        RoundedCornerShape(5f.dp(adapter))
                    )
                    .verticalScroll(rememberScrollState())
                    .padding(10f.dp(adapter)),
                colorResource(com.ys.res.R.color.background_bg_theme),
                textAlign = TextAlign.Left,
                fontSize = 10f.sp(adapter),
                lineHeight = 1.3.em
            )
            // Throttle memory for this button alone, remembered at this spot in composition, so
            // every button on the screen keeps its own last tap time. Starting at 0 lets the first
            // tap always pass.
            val lastClickTime = remember { mutableLongStateOf(0L) }
            //自检
            BaseEllipsisText(
                localizedStr(
                    cachedStringsMap,
                    "bg_machine_debug_self",
                    com.ys.res.R.string.self_inspection
                ),
                modifier = Modifier
                    .padding(start = 10f.dp(adapter))
                    .clickable {
                        // 获取当前系统时间
                        val currentTime = System.currentTimeMillis()
                        // The tap fires only if at least 1000 ms have passed since the previous
                        // tap. The time is stored even for ignored taps. Example: taps at 5000,
                        // 5600 and 6400 ms. The tap at 5000 fires (4000 ≥ 0). The tap at 5600 is
                        // ignored (4600 < 5000). The tap at 6400 is ignored too (5400 < 5600).
                        // Steady tapping less than a second apart therefore keeps the button
                        // blocked until the user pauses.
                        if ((currentTime - 1000) >= lastClickTime.longValue) {
                            //点击响应
                            model.selfCheck5Inch()
                        }
                        //记录时间
                        lastClickTime.longValue = currentTime
                    }
                    .width(80f.dp(adapter))
                    .heightIn(min = 28f.dp(adapter), max = 56f.dp(adapter))
                    .background(
                        colorResource(com.ys.res.R.color.background_bg_theme),
                        RoundedCornerShape(5f.dp(adapter))
                    )
                    .padding(vertical = 6f.dp(adapter)),
                fontSize = 10f.sp(adapter),
                colorRes = com.ys.res.R.color.white,
                alignment = Alignment.Center
            )
        }
        //查询货道指示
        BaseEllipsisText(
            localizedStr(
                cachedStringsMap,
                "bg_machine_debug_query_slot",
                com.ys.res.R.string.bg_debug_query_slot
            ),
            fontSize = 10f.sp(adapter),
            colorRes = com.ys.res.R.color.background_bg_text_child,
            modifier = Modifier.padding(top = 12f.dp(adapter), bottom = 5f.dp(adapter))
        )
        // Same layout as the self-check row, except that the result box may shrink to a 22dp
        // minimum height.
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Shows model.slotStatusResult with the same 100dp scroll cap, so long slot reports
            // scroll inside their own box.
            Text(
                model.slotStatusResult.value,
                Modifier
                    .fillMaxWidth()
                    .heightIn(min = 22f.dp(adapter), max = 100f.dp(adapter))
                    .weight(1f)
                    .border(
                        0.3f.dp(adapter),
                        colorResource(com.ys.res.R.color.background_border),
                        RoundedCornerShape(5f.dp(adapter))
                    )
                    .verticalScroll(rememberScrollState())
                    .padding(10f.dp(adapter)),
                colorResource(com.ys.res.R.color.background_bg_theme),
                textAlign = TextAlign.Left,
                fontSize = 10f.sp(adapter),
                lineHeight = 1.3.em
            )
            // A separate throttle, so a self-check tap does not delay a query tap and the reverse.
            val lastClickTime = remember { mutableLongStateOf(0L) }
            //查询
            BaseEllipsisText(
                localizedStr(
                    cachedStringsMap,
                    "bg_machine_debug_query",
                    com.ys.res.R.string.query
                ),
                modifier = Modifier
                    .clickable {
                        // 获取当前系统时间
                        val currentTime = System.currentTimeMillis()
                        // Same one-second rule as self-check. Here clickable comes before the
                        // start padding, so the 10dp gap to the left of the button also takes
                        // taps. In the other buttons the padding comes first and stays outside the
                        // touch area.
                        if ((currentTime - 1000) >= lastClickTime.longValue) {
                            //点击响应
                            model.querySlotStatus()
                        }
                        //记录时间
                        lastClickTime.longValue = currentTime
                    }
                    .padding(start = 10f.dp(adapter))
                    .width(80f.dp(adapter))
                    .heightIn(min = 28f.dp(adapter), max = 56f.dp(adapter))
                    .background(
                        colorResource(com.ys.res.R.color.background_bg_theme),
                        RoundedCornerShape(5f.dp(adapter))
                    )
                    .padding(vertical = 6f.dp(adapter)),
                fontSize = 10f.sp(adapter),
                colorRes = com.ys.res.R.color.white,
                alignment = Alignment.Center
            )
        }
    }
}

//设置模块
@Composable
private fun DebugMachineSetting(
    model: DebugMachineViewModel2,
    cachedStringsMap: State<Map<String, String>>
) {
    // Passed to the model's set, split and merge calls in the confirmation dialog, and used for
    // the toasts at the end.
    val context = LocalContext.current
    // Every dp and sp below is scaled through this adapter, which is also handed to
    // SpringShakeCount.
    val adapter = LocalDesignAdapter.current
    // 提示文本
    val tipSlotNoError = localizedStr(
        cachedStringsMap,
        "bg_machine_debug_tip_soltno_error",
        com.ys.res.R.string.bg_debug_soltno_error
    )
    // These tip texts are resolved during composition, so the toasts below use whatever the string
    // map held on that pass.
    val tipSettingSuccess = localizedStr(
        cachedStringsMap,
        "bg_machine_debug_set_success",
        com.ys.res.R.string.setting_success
    )
    // Shown when the model raises showTipErrorDialog. tipSlotNoError above is not shown here; it
    // goes to the model instead.
    val tipSettingFail = localizedStr(
        cachedStringsMap,
        "bg_machine_debug_set_fail",
        com.ys.res.R.string.setting_fail
    )
    // 修改类型
    val changeTipType = remember { mutableIntStateOf(0) }
    // The input buffers live only in composition and reset if this card leaves the tree. The
    // filters below keep each one to at most three digits. changeTipType, declared just above,
    // picks the pending action: 0 means no dialog, and 1 to 7 stand for the button that opened it.
    val springStart = remember { mutableStateOf("") }
    val springEnd = remember { mutableStateOf("") }
    val beltStart = remember { mutableStateOf("") }
    val beltEnd = remember { mutableStateOf("") }
    // singleSoltNo feeds the split action and doubleSoltNo the merge action. Each holds one slot
    // number, not a range.
    val singleSoltNo = remember { mutableStateOf("") }
    val doubleSoltNo = remember { mutableStateOf("") }


    // The top padding comes before the background, so the 12dp gap to the self-check card stays
    // outside the white area. The later padding sits inside it.
    Column(
        modifier = Modifier
            .padding(top = 12f.dp(adapter))
            .fillMaxWidth()
            .background(
                colorResource(com.ys.res.R.color.white),
                RoundedCornerShape(6f.dp(adapter))
            )
            .padding(12f.dp(adapter)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        //2.设置
        BaseEllipsisText(
            localizedStr(
                cachedStringsMap,
                "bg_machine_debug_set",
                com.ys.res.R.string.setting
            ),
            fontSize =  12f.sp(adapter), colorRes = com.ys.res.R.color.background_bg_text, fontWeight = FontWeight.Bold
        )
        //2.1 弹簧
        BaseEllipsisText(
            localizedStr(
                cachedStringsMap,
                "bg_machine_debug_set_spring",
                com.ys.res.R.string.bg_debug_setting_spring
            ),
            fontSize = 10f.sp(adapter),
            colorRes = com.ys.res.R.color.background_bg_text_child,
            modifier = Modifier.padding(top = 12f.dp(adapter), bottom = 5f.dp(adapter))
        )
        // Two equal-weight fields share the width left of the 80dp button. Each field's callback
        // keeps only digits, then the first three of them. For example, "a12b345" becomes "12345"
        // and then "123". The callback stores the result in its buffer and returns it as the
        // lambda's last expression.
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            //2.1.1起始货道
            BaseTextField(
                inputContent = springStart.value,
                inputTip = localizedStr(
                    cachedStringsMap,
                    "bg_machine_debug_soltno_start",
                    com.ys.res.R.string.bg_debug_soltno_start
                ),
                fontSize = 10f.sp(adapter),
                5f.dp(adapter),
                keyboardType = KeyboardType.Number,
                modifier = Modifier
                    .padding(end = 5f.dp(adapter))
                    .fillMaxWidth()
                    .heightIn(min = 28f.dp(adapter), max = 56f.dp(adapter))
                    .weight(1f)
            ) { filter ->
                springStart.value = filter.filter { it.isDigit() }.take(3);springStart.value
            }
            //2.1.2截止货道
            BaseTextField(
                inputContent = springEnd.value,
                inputTip = localizedStr(
                    cachedStringsMap,
                    "bg_machine_debug_soltno_end",
                    com.ys.res.R.string.bg_debug_soltno_end
                ),
                fontSize = 10f.sp(adapter),
                5f.dp(adapter),
                keyboardType = KeyboardType.Number,
                modifier = Modifier
                    .padding(end = 5f.dp(adapter))
                    .fillMaxWidth()
                    .heightIn(min = 28f.dp(adapter), max = 56f.dp(adapter))
                    .weight(1f)
            ) { filter ->
                springEnd.value = filter.filter { it.isDigit() }.take(3);springEnd.value
            }
            // Own throttle for the spring button, independent of the belt, split and merge
            // buttons.
            val lastClickTime = remember { mutableLongStateOf(0L) }
            //2.1.3 设置
            BaseEllipsisText(
                localizedStr(
                    cachedStringsMap,
                    "bg_machine_debug_set",
                    com.ys.res.R.string.setting
                ),
                modifier = Modifier
                    .padding(start = 10f.dp(adapter))
                    .clickable {
                        // 获取当前系统时间
                        val currentTime = System.currentTimeMillis()
                        // The one-second check is done before the input check. A tap with empty
                        // fields is still recorded, so it still delays the next accepted tap.
                        if ((currentTime - 1000) >= lastClickTime.longValue) {
                            // The confirmation opens only when both ends are non-empty. Order and
                            // range of the numbers are not checked here; the strings go as typed
                            // to setSpringSlotNo together with tipSlotNoError.
                            if (springStart.value.isNotEmpty() && springEnd.value.isNotEmpty()) {
                                //点击响应
                                changeTipType.intValue = 1
                            }
                        }
                        //记录时间
                        lastClickTime.longValue = currentTime
                    }
                    .width(80f.dp(adapter))
                    .heightIn(min = 28f.dp(adapter), max = 56f.dp(adapter))
                    .background(
                        colorResource(com.ys.res.R.color.background_bg_theme),
                        RoundedCornerShape(5f.dp(adapter))
                    )
                    .padding(vertical = 6f.dp(adapter)),
                fontSize = 10f.sp(adapter),
                colorRes = com.ys.res.R.color.white,
                alignment = Alignment.Center
            )
        }
        //2.2 弹带
        BaseEllipsisText(
            localizedStr(
                cachedStringsMap,
                "bg_machine_debug_set_belt",
                com.ys.res.R.string.bg_debug_setting_belt
            ),
            fontSize = 10f.sp(adapter),
            colorRes = com.ys.res.R.color.background_bg_text_child,
            modifier = Modifier.padding(top = 12f.dp(adapter), bottom = 5f.dp(adapter))
        )
        // The belt row repeats the spring row field for field, but writes to beltStart and beltEnd
        // and opens the dialog with type 2.
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            //2.2.1 起始货道
            BaseTextField(
                inputContent = beltStart.value,
                inputTip = localizedStr(
                    cachedStringsMap,
                    "bg_machine_debug_soltno_start",
                    com.ys.res.R.string.bg_debug_soltno_start
                ),
                fontSize = 10f.sp(adapter),
                5f.dp(adapter),
                keyboardType = KeyboardType.Number,
                modifier = Modifier
                    .padding(end = 5f.dp(adapter))
                    .fillMaxWidth()
                    .heightIn(min = 28f.dp(adapter), max = 56f.dp(adapter))
                    .weight(1f)
            ) { filter ->
                beltStart.value = filter.filter { it.isDigit() }.take(3);beltStart.value
            }
            //2.2.2 截止货道
            BaseTextField(
                inputContent = beltEnd.value,
                inputTip = localizedStr(
                    cachedStringsMap,
                    "bg_machine_debug_soltno_end",
                    com.ys.res.R.string.bg_debug_soltno_end
                ),
                fontSize = 10f.sp(adapter),
                5f.dp(adapter),
                keyboardType = KeyboardType.Number,
                modifier = Modifier
                    .padding(end = 5f.dp(adapter))
                    .fillMaxWidth()
                    .heightIn(min = 28f.dp(adapter), max = 56f.dp(adapter))
                    .weight(1f)
            ) { filter ->
                beltEnd.value = filter.filter { it.isDigit() }.take(3);beltEnd.value
            }
            // Separate throttle, so a spring tap does not block the belt button.
            val lastClickTime = remember { mutableLongStateOf(0L) }
            //2.2.3 设置
            BaseEllipsisText(
                localizedStr(
                    cachedStringsMap,
                    "bg_machine_debug_set",
                    com.ys.res.R.string.setting
                ),
                modifier = Modifier
                    .padding(start = 10f.dp(adapter))
                    .clickable {
                        // 获取当前系统时间
                        val currentTime = System.currentTimeMillis()
                        // Same one-second gate; the tap time below is recorded whether or not the
                        // dialog opens.
                        if ((currentTime - 1000) >= lastClickTime.longValue) {
                            // Both belt ends must be non-empty. A single filled field does nothing
                            // visible.
                            if (beltStart.value.isNotEmpty() && beltEnd.value.isNotEmpty()) {
                                //点击响应
                                changeTipType.intValue = 2
                            }
                        }
                        //记录时间
                        lastClickTime.longValue = currentTime
                    }
                    .width(80f.dp(adapter))
                    .heightIn(min = 28f.dp(adapter), max = 56f.dp(adapter))
                    .background(
                        colorResource(com.ys.res.R.color.background_bg_theme),
                        RoundedCornerShape(5f.dp(adapter))
                    )
                    .padding(vertical = 6f.dp(adapter)),
                fontSize = 10f.sp(adapter),
                colorRes = com.ys.res.R.color.white,
                alignment = Alignment.Center
            )
        }
        //2.3 拆单
        BaseEllipsisText(
            localizedStr(
                cachedStringsMap,
                "bg_machine_debug_set_split",
                com.ys.res.R.string.bg_debug_setting_split
            ),
            fontSize = 10f.sp(adapter),
            colorRes = com.ys.res.R.color.background_bg_text_child,
            modifier = Modifier.padding(top = 12f.dp(adapter), bottom = 5f.dp(adapter))
        )
        // Single-field row. The field aligns its text to the left, unlike the range fields, and
        // shares the width with the 80dp split button.
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            //2.3.1 货道号
            BaseTextField(
                inputContent = singleSoltNo.value,
                inputTip = localizedStr(
                    cachedStringsMap,
                    "bg_machine_debug_input_slot",
                    com.ys.res.R.string.bg_debug_input_slot
                ),
                fontSize = 10f.sp(adapter),
                5f.dp(adapter),
                textAlign = TextAlign.Left,
                keyboardType = KeyboardType.Number,
                modifier = Modifier
                    .padding(end = 5f.dp(adapter))
                    .fillMaxWidth()
                    .heightIn(min = 28f.dp(adapter), max = 56f.dp(adapter))
                    .weight(1f)
            ) { filter ->
                singleSoltNo.value = filter.filter { it.isDigit() }.take(3);singleSoltNo.value
            }
            // Own throttle for the split button.
            val lastClickTime = remember { mutableLongStateOf(0L) }
            //2.3.2 设置
            BaseEllipsisText(
                localizedStr(
                    cachedStringsMap,
                    "bg_machine_debug_split",
                    com.ys.res.R.string.split
                ),
                modifier = Modifier
                    .padding(start = 10f.dp(adapter))
                    .clickable {
                        // 获取当前系统时间
                        val currentTime = System.currentTimeMillis()
                        // Same one-second gate as the other buttons.
                        if ((currentTime - 1000) >= lastClickTime.longValue) {
                            // Only an empty slot number blocks the dialog. Any one to three
                            // digits, even "0", opens it with type 3.
                            if(singleSoltNo.value.isNotEmpty()){
                                //点击响应
                                changeTipType.intValue = 3
                            }
                        }
                        //记录时间
                        lastClickTime.longValue = currentTime
                    }
                    .width(80f.dp(adapter))
                    .heightIn(min = 28f.dp(adapter), max = 56f.dp(adapter))
                    .background(
                        colorResource(com.ys.res.R.color.background_bg_theme),
                        RoundedCornerShape(5f.dp(adapter))
                    )
                    .padding(vertical = 6f.dp(adapter)),
                fontSize = 10f.sp(adapter),
                colorRes = com.ys.res.R.color.white,
                alignment = Alignment.Center
            )
        }
        //2.4 合并
        BaseEllipsisText(
            localizedStr(
                cachedStringsMap,
                "bg_machine_debug_set_merge",
                com.ys.res.R.string.bg_debug_setting_merge
            ),
            fontSize = 10f.sp(adapter),
            colorRes = com.ys.res.R.color.background_bg_text_child,
            modifier = Modifier.padding(top = 12f.dp(adapter), bottom = 5f.dp(adapter))
        )
        // Merge row, built like the split row but backed by doubleSoltNo.
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            //2.4.1 货道号
            BaseTextField(
                inputContent = doubleSoltNo.value,
                inputTip = localizedStr(
                    cachedStringsMap,
                    "bg_machine_debug_input_slot",
                    com.ys.res.R.string.bg_debug_input_slot
                ),
                fontSize = 10f.sp(adapter),
                5f.dp(adapter),
                textAlign = TextAlign.Left,
                keyboardType = KeyboardType.Number,
                modifier = Modifier
                    .padding(end = 5f.dp(adapter))
                    .fillMaxWidth()
                    .heightIn(min = 28f.dp(adapter), max = 56f.dp(adapter))
                    .weight(1f)
            ) { filter ->
                doubleSoltNo.value = filter.filter { it.isDigit() }.take(3);doubleSoltNo.value
            }
            // Own throttle for the merge button.
            val lastClickTime = remember { mutableLongStateOf(0L) }
            //2.4.2 设置
            BaseEllipsisText(
                localizedStr(
                    cachedStringsMap,
                    "bg_machine_debug_merge",
                    com.ys.res.R.string.merge
                ),
                modifier = Modifier
                    .padding(start = 10f.dp(adapter))
                    .clickable {
                        // 获取当前系统时间
                        val currentTime = System.currentTimeMillis()
                        // Same one-second gate, with the tap time stored regardless.
                        if ((currentTime - 1000) >= lastClickTime.longValue) {
                            // A non-empty slot number opens the dialog with type 4. The value
                            // itself is read only when the user confirms.
                            if(doubleSoltNo.value.isNotEmpty()){
                                //点击响应
                                changeTipType.intValue = 4
                            }
                        }
                        //记录时间
                        lastClickTime.longValue = currentTime
                    }
                    .width(80f.dp(adapter))
                    .heightIn(min = 28f.dp(adapter), max = 56f.dp(adapter))
                    .background(
                        colorResource(com.ys.res.R.color.background_bg_theme),
                        RoundedCornerShape(5f.dp(adapter))
                    )
                    .padding(vertical = 6f.dp(adapter)),
                fontSize = 10f.sp(adapter),
                colorRes = com.ys.res.R.color.white,
                alignment = Alignment.Center
            )
        }

        //2.5 弹簧震动值
        SpringShakeCount(adapter, cachedStringsMap, model)

        //2.6 弹簧全货道
        Row(
            modifier = Modifier.padding(top = 12f.dp(adapter)),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The label fills the width left of the button, and long text is cut off by
            // BaseEllipsisText rather than pushing the button aside.
            BaseEllipsisText(
                localizedStr(
                    cachedStringsMap,
                    "bg_machine_debug_set_spring_all",
                    com.ys.res.R.string.bg_debug_setting_spring_all
                ),
                fontSize = 10f.sp(adapter),
                colorRes = com.ys.res.R.color.background_bg_text_child,
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
            )
            // Own throttle for the all-slots spring button.
            val lastClickTime = remember { mutableLongStateOf(0L) }
            //设置
            BaseEllipsisText(
                localizedStr(
                    cachedStringsMap,
                    "bg_machine_debug_set",
                    com.ys.res.R.string.setting
                ),
                modifier = Modifier
                    .padding(start = 10f.dp(adapter))
                    .clickable {
                        // 获取当前系统时间
                        val currentTime = System.currentTimeMillis()
                        // No input is needed here. Any accepted tap opens the dialog with type 5.
                        if ((currentTime - 1000) >= lastClickTime.longValue) {
                            //点击响应
                            changeTipType.intValue = 5
                        }
                        //记录时间
                        lastClickTime.longValue = currentTime
                    }
                    .width(80f.dp(adapter))
                    .heightIn(min = 28f.dp(adapter), max = 56f.dp(adapter))
                    .background(
                        colorResource(com.ys.res.R.color.background_bg_theme),
                        RoundedCornerShape(5f.dp(adapter))
                    )
                    .padding(vertical = 6f.dp(adapter)),
                fontSize = 10f.sp(adapter),
                colorRes = com.ys.res.R.color.white,
                alignment = Alignment.Center
            )
        }

        //2.7 弹带全货道
        Row(
            modifier = Modifier.padding(top = 12f.dp(adapter)),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Label for the all-slots belt action, laid out like the spring label above.
            BaseEllipsisText(
                localizedStr(
                    cachedStringsMap,
                    "bg_machine_debug_set_belt_all",
                    com.ys.res.R.string.bg_debug_setting_belt_all
                ),
                fontSize = 10f.sp(adapter),
                colorRes = com.ys.res.R.color.background_bg_text_child,
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
            )
            // Own throttle for the all-slots belt button.
            val lastClickTime = remember { mutableLongStateOf(0L) }
            //设置
            BaseEllipsisText(
                localizedStr(
                    cachedStringsMap,
                    "bg_machine_debug_set",
                    com.ys.res.R.string.setting
                ),
                modifier = Modifier
                    .padding(start = 10f.dp(adapter))
                    .clickable {
                        // 获取当前系统时间
                        val currentTime = System.currentTimeMillis()
                        // An accepted tap opens the dialog with type 6 and no input check.
                        if ((currentTime - 1000) >= lastClickTime.longValue) {
                            //点击响应
                            changeTipType.intValue = 6
                        }
                        //记录时间
                        lastClickTime.longValue = currentTime
                    }
                    .width(80f.dp(adapter))
                    .heightIn(min = 28f.dp(adapter), max = 56f.dp(adapter))
                    .background(
                        colorResource(com.ys.res.R.color.background_bg_theme),
                        RoundedCornerShape(5f.dp(adapter))
                    )
                    .padding(vertical = 6f.dp(adapter)),
                fontSize = 10f.sp(adapter),
                colorRes = com.ys.res.R.color.white,
                alignment = Alignment.Center
            )
        }

        //2.8 拆单全货道
        Row(
            modifier = Modifier.padding(top = 12f.dp(adapter)),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Label for the all-slots split action. Its key ends in split_all, while its resource
            // id is bg_debug_setting_single_all.
            BaseEllipsisText(
                localizedStr(
                    cachedStringsMap,
                    "bg_machine_debug_set_split_all",
                    com.ys.res.R.string.bg_debug_setting_single_all
                ),
                fontSize = 10f.sp(adapter),
                colorRes = com.ys.res.R.color.background_bg_text_child,
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
            )
            // Own throttle for the all-slots split button.
            val lastClickTime = remember { mutableLongStateOf(0L) }
            //设置
            BaseEllipsisText(
                localizedStr(
                    cachedStringsMap,
                    "bg_machine_debug_set",
                    com.ys.res.R.string.setting
                ),
                modifier = Modifier
                    .padding(start = 10f.dp(adapter))
                    .clickable {
                        // 获取当前系统时间
                        val currentTime = System.currentTimeMillis()
                        // An accepted tap opens the dialog with type 7 and no input check.
                        if ((currentTime - 1000) >= lastClickTime.longValue) {
                            //点击响应
                            changeTipType.intValue = 7
                        }
                        //记录时间
                        lastClickTime.longValue = currentTime
                    }
                    .width(80f.dp(adapter))
                    .heightIn(min = 28f.dp(adapter), max = 56f.dp(adapter))
                    .background(
                        colorResource(com.ys.res.R.color.background_bg_theme),
                        RoundedCornerShape(5f.dp(adapter))
                    )
                    .padding(vertical = 6f.dp(adapter)),
                fontSize = 10f.sp(adapter),
                colorRes = com.ys.res.R.color.white,
                alignment = Alignment.Center
            )
        }
    }
    //弹层
    if (changeTipType.intValue > 0) {
        // One dialog serves all seven actions. onConfrim branches on changeTipType and reads the
        // input buffers when it runs, not when the button was tapped. After any branch the type
        // returns to 0, which removes the dialog on the next pass. Types 5 and 6 both call
        // setSlotDataType, with 2 and 1. Type 7 calls splitAllSlotNo with no arguments. Cancel
        // only resets the type to 0.
        TimerTipDialog(
            localizedStr(
                cachedStringsMap,
                "bg_machine_debug_confirm_modification",
                com.ys.res.R.string.confirm_the_modification
            ),
            onConfrim = {
                when (changeTipType.intValue) {
                    //确认设置弹簧,
                    1 -> model.setSpringSlotNo(
                        context,
                        springStart.value,
                        springEnd.value,
                        tipSlotNoError
                    )

                    //确认设置弹带
                    2 -> model.setBeltSlotNo(
                        context,
                        beltStart.value,
                        beltEnd.value,
                        tipSlotNoError
                    )

                    //确认设置-拆单ACD
                    3 -> model.splitSingleSlot(
                        context,
                        singleSoltNo.value,
                        tipSlotNoError
                    )

                    //确认设置合并
                    4 -> model.mergeSlotNo(context, doubleSoltNo.value, tipSlotNoError)
                    //设置所有货道-弹簧
                    5 -> model.setSlotDataType(2)
                    //设置所有货道-弹带
                    6 -> model.setSlotDataType(1)
                    //设置所有货道-拆单ACD
                    7 -> model.splitAllSlotNo()
                }
                changeTipType.intValue = 0
            },
            onCancel = { changeTipType.intValue = 0 })
    }


    //设置成功
    if (model.showTipSuccessDialog.value) {
        // This runs during composition. The toast is shown when the model raises
        // showTipSuccessDialog, and the flag is lowered at once so the next recomposition does not
        // show it again.
        YsUITools.showText(context, tipSettingSuccess)
        // Writing false here is what makes the toast one-shot. If it were left set, every
        // recomposition of this card would show it again.
        model.showTipSuccessDialog.value = false
    }
    //设置错误
    if (model.showTipErrorDialog.value) {
        // Same one-shot pattern for failures, showing tipSettingFail once for each time the model
        // raises showTipErrorDialog.
        YsUITools.showText(context, tipSettingFail)
        // Lowered straight after showing, for the same reason as the success flag.
        model.showTipErrorDialog.value = false
    }

    // The timeout check lives in the settings card, which is always composed, so a raised
    // isTimeout is reported here whichever card is on screen.
    if (model.isTimeout.value) {
        // Uses the platform Toast directly with a freshly looked-up communication-failure text and
        // short duration, rather than YsUITools.showText.
        Toast.makeText(
            context, localizedStr(
                cachedStringsMap,
                "bg_debug_query_communication_failed",
                com.ys.res.R.string.communication_failed
            ), Toast.LENGTH_SHORT
        ).show()
        // Cleared after showing, so one timeout gives one toast.
        model.isTimeout.value = false
    }
}

//开关
@Composable
private fun DebugMachineSwitch(
    model: DebugMachineViewModel2,
    cachedStringsMap: State<Map<String, String>>
) {
    val context = LocalContext.current
    model.compressorList.collectAsStateWithLifecycle()
    // Adapter for the switch card's sizes.
    val adapter = LocalDesignAdapter.current

    // Same card style as the settings card, with a 12dp gap above the white area.
    Column(
        modifier = Modifier
            .padding(top = 12f.dp(adapter))
            .fillMaxWidth()
            .background(
                colorResource(com.ys.res.R.color.white),
                RoundedCornerShape(6f.dp(adapter))
            )
            .padding(12f.dp(adapter)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        //3.开关
        BaseEllipsisText(
            localizedStr(
                cachedStringsMap,
                "bg_machine_debug_set_switch",
                com.ys.res.R.string.bg_debug_setting_switch
            ),
            colorRes = com.ys.res.R.color.background_bg_text_child, fontSize = 12f.sp(adapter), fontWeight = FontWeight.Bold
        )
        //3.蜂鸣器
        Row(
            modifier = Modifier.padding(top = 12f.dp(adapter)),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The label takes all the width left of the switch. Its own top and bottom padding
            // lines it up with the 16dp-tall switch.
            BaseEllipsisText(
                localizedStr(
                    cachedStringsMap,
                    "bg_machine_debug_buzzer",
                    com.ys.res.R.string.bg_debug_setting_buzzer
                ),
                fontSize = 10f.sp(adapter),
                colorRes = com.ys.res.R.color.background_bg_text_child,
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .padding(top = 10f.dp(adapter), bottom = 5f.dp(adapter))
            )
            // The checked state is read from the controller's global isBuzzer, not from the model.
            // The callback ignores the requested value and only calls switchBuzzer, so the switch
            // moves only when isBuzzer itself changes.
            CommSwitch(
                SerialportProtocolController.isBuzzer.value,
                onCheckedChange = {
                    model.switchBuzzer()
                },
                width = 30f.dp(adapter),
                height = 16f.dp(adapter),
                checkedColor = colorResource(com.ys.res.R.color.background_bg_theme)
            )
        }
    }
}

//弹簧震动
@Composable
private fun SpringShakeCount(
    adapter: DesignAdapter,
    cachedStringsMap: State<Map<String, String>>,
    model: DebugMachineViewModel2
) {
    //2.5 弹簧震动值
    val context = LocalContext.current
    // Label row for the spring shake value, placed inside the settings card's column because this
    // composable emits no container of its own.
    BaseEllipsisText(
        localizedStr(
            cachedStringsMap,
            "bg_machine_debug_shake_count",
            com.ys.res.R.string.bg_debug_setting_shake_count
        ),
        fontSize = 10f.sp(adapter),
        colorRes = com.ys.res.R.color.background_bg_text_child,
        modifier = Modifier.padding(top = 12f.dp(adapter), bottom = 5f.dp(adapter))
    )
    // The dropdown offers the fixed strings "0" to "4". Its shown value and each selection both go
    // straight through model.springShakeCount, so the choice lasts as long as the model does, not
    // just as long as this composable.
    Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        //2.5.1 选择震动值（0， 1， 2， 3， 4）
        DropdownBoxComposable(
            model.springShakeCount.value,
            listOf("0", "1", "2", "3", "4"),
            modifier = Modifier
                .padding(end = 5f.dp(adapter))
                .fillMaxWidth()
                .heightIn(min = 28f.dp(adapter), max = 56f.dp(adapter))
                .weight(1f)) { select ->
            model.springShakeCount.value = select
        }
        // Own throttle for the shake-count button.
        val lastClickTime = remember { mutableLongStateOf(0L) }
        //2.5.2 设置
        BaseEllipsisText(
            localizedStr(
                cachedStringsMap,
                "bg_machine_debug_set",
                com.ys.res.R.string.setting
            ),
            modifier = Modifier
                .padding(start = 10f.dp(adapter))
                .width(80f.dp(adapter))
                .heightIn(min = 28f.dp(adapter), max = 56f.dp(adapter))
                .background(
                    colorResource(com.ys.res.R.color.background_bg_theme),
                    RoundedCornerShape(5f.dp(adapter))
                )
                .clickable {
                    // 获取当前系统时间
                    val currentTime = System.currentTimeMillis()
                    // The chosen count is not an argument to the call. Only the context and a tip
                    // text are passed, so the value reaches the model through springShakeCount set
                    // by the dropdown. Here clickable comes after the background, so the whole
                    // rounded button, including its vertical padding, takes taps.
                    if ((currentTime - 1000) >= lastClickTime.longValue) {
                        //点击响应
                        //设置震动次数
                        model.setSpringShakeCount(
                            context, localizedStr(
                                cachedStringsMap,
                                "bg_machine_debug_tip_shake_count",
                                com.ys.res.R.string.bg_debug_tip_shake_count
                            )
                        )
                    }
                    //记录时间
                    lastClickTime.longValue = currentTime
                }
                .padding(vertical = 6f.dp(adapter)),
            fontSize = 10f.sp(adapter),
            colorRes = com.ys.res.R.color.white,
            alignment = Alignment.Center
        )
    }
}
