/*
 * Builds the temperature-lock settings screen as a scrolling column holding a lock card and a save
 * button, with a help dialog laid over it while the view model's flag is set. All screen state
 * lives in TemperatureLockViewModel2: the composables read its state holders, write user edits
 * back into them and call checkData after each edit. The screen calls initialize once on entry and
 * hands disposal to ComposeTemperatureLock2ResetInitConfigOnDispose. The threshold range section
 * appears only once isInitConfig turns true. In that section a range slider and two text fields
 * edit the same start and end values, and each field keeps its own draft text so rejected input
 * can be shown without reaching the model.
 */
package com.ys.background.compose2.temperature

import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.*
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.ys.background.compose2.basicInfosetting.comm.CommGradientButton2
import com.ys.background.compose2.basicInfosetting.comm.LayoutTitleSwitch2
import com.ys.background.compose2.dialog.TipMsgHelpDialog2
import com.ys.background.hideKeyboard
import com.ys.background.multiLangUtils.LangUtils
import com.ys.background.viewmodel.TemperatureLockViewModel2
import com.ys.compose.base.BaseEllipsisText
import com.ys.compose.base.TitleDropdownComposable
import com.ys.constant.YsCommon
import com.ys.res.R
import com.ys.tools.utils.YsUITools
import com.ys.ui.DesignAdapter
import com.ys.ui.DesignAdapter.Companion.LocalDesignAdapter
import com.ys.ui.dp
import com.ys.ui.sp

/**
 * Entry composable of the screen. It collects the cached localized string map once and passes that
 * State down, so every label is resolved through LangUtils.localizedStr with a string resource as
 * the fallback.
 */
@Composable
fun ComposeTemperatureLock2(viewModel: TemperatureLockViewModel2 = viewModel()) {
    // Collection follows the lifecycle, so string map updates arriving while the screen is stopped
    // are picked up when it resumes.
    val cachedStringsMapState = viewModel.cachedLockStringsMap.collectAsStateWithLifecycle()

    // 国际化文案
    val cachedConfirm = LangUtils.localizedStr(cachedStringsMapState, "bg_temperature_lock_confirm", R.string.confirm)

    // 滑动布局
    val scrollState = remember { ScrollState(0) }
    // Context and adapter are read here because the click lambdas below are not composable and
    // cannot read CompositionLocals themselves.
    val primitiveContext = LocalContext.current
    val primitiveAdapter = LocalDesignAdapter.current

    // The Unit key runs initialize only on the first composition of this screen, never on
    // recomposition.
    LaunchedEffect(Unit){
        viewModel.initialize()
    }
    // The helper's return value is the DisposableEffectResult, so whatever it registers runs when
    // this screen leaves composition.
    DisposableEffect(Unit){
        ComposeTemperatureLock2ResetInitConfigOnDispose(viewModel)
    }

    // Box lets the help dialog draw over the scrolling column instead of being placed after it.
    Box {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .hideKeyboard()
                .verticalScroll(scrollState), // 支持滑动
        ) {
            // The card and everything inside it share the same view model and string map, so their
            // edits are seen by the save action below.
            TemperatureLock(viewModel, cachedStringsMapState)

            CommGradientButton2(
                LangUtils.localizedStr(cachedStringsMapState,"bg_temperature_lock_save",R.string.save)
            ){
                // Saving needs the Context captured above, since this lambda runs outside
                // composition.
                viewModel.saveTempHighLock(primitiveContext)
            }

            // Bottom gap so the save button is not flush with the end of the scroll area.
            Spacer(Modifier.height(12f.dp(primitiveAdapter)))
        }

        // 帮助弹窗
        if(viewModel.showLockModeHelpDialog.value){
            // Reading showLockModeHelpDialog.value during composition subscribes to it: the help
            // icon sets it to true and onCancel sets it back to false, which removes the dialog.
            TipMsgHelpDialog2(
                title = LangUtils.localizedStr(cachedStringsMapState,"bg_temperature_lock_function_description" ,R.string.function_description),
                content = LangUtils.localizedStr(cachedStringsMapState,"bg_temperature_lock_heigh_help_tips" ,R.string.bg_temp_heigh_help_tips),
                confirmText = cachedConfirm,
                onCancel = { viewModel.showLockModeHelpDialog.value = false},
                contentTextAlign = TextAlign.Start
            )
        }
    }

}

/**
 * Lock card with a title and help icon, an on/off switch, and, only while the lock is on, the
 * threshold range, check time and lock mode controls.
 */
@Composable
private fun TemperatureLock(model: TemperatureLockViewModel2,
                            cachedStringsMapState: State<Map<String, String>>){

    val primitiveContext = LocalContext.current
    val primitiveAdapter = LocalDesignAdapter.current

    // The lock mode list is used both as the dropdown items and to turn the chosen label back into
    // an index.
    val lockModeList = model.lockModeList.collectAsStateWithLifecycle()

    // 缓存单位
    val unit = if (model.tempMode.intValue == 0) "\u2103" else "\u2109"

    Column (
        modifier = Modifier
            .padding(10f.dp(primitiveAdapter))
            .fillMaxWidth()
            .wrapContentHeight()
            .background(colorResource(R.color.white), RoundedCornerShape(6f.dp(primitiveAdapter))) // 上半部分背景色
    ){
        Column (modifier = Modifier.padding(10f.dp(primitiveAdapter))){
            // 标题
            Row (
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ){
                BaseEllipsisText(
                    LangUtils.localizedStr(
                        cachedStringsMapState,
                        "bg_temperature_lock_setting",
                        R.string.bg_temp_lock_control
                    ),
                    fontSize = 12f.sp(primitiveAdapter),
                    fontWeight = FontWeight.Bold
                )
                // Tapping the help icon only sets the flag that the parent screen watches to show
                // the dialog.
                Image(
                    painterResource(R.mipmap.icon_help), "", modifier = Modifier
                        .padding(start = 5f.dp(primitiveAdapter))
                        .size(12f.dp(primitiveAdapter))
                        .clickable {
                            model.showLockModeHelpDialog.value = true
                        })
            }

            Spacer(Modifier.size(10f.dp(primitiveAdapter)))

            // The switch shows model.isOpenLock. A toggle is written to the model and validated
            // only while isSwitchLock is true. Otherwise a toast is shown and isOpenLock stays as
            // it was, so the switch does not move.
            LayoutTitleSwitch2(
                title = LangUtils.localizedStr(cachedStringsMapState,
                    "bg_temperature_lock_funtion",
                    R.string.menu_temp_lock),
                checked = model.isOpenLock.value,
                titleColor = R.color.background_text_title_two,
                titleSize = 11f,
                onCheckedChange = {
                    if (model.isSwitchLock.value) {
                        model.isOpenLock.value = it
                        model.checkData()
                    } else {
                        YsUITools.showText(primitiveContext, LangUtils.localizedStr(
                            cachedStringsMapState,
                            "bg_temperature_lock_switch_tip",
                            R.string.bg_temperature_lock_switch_tip
                        ))
                    }
                })

            // The threshold, check time and mode controls are composed only while the lock is on,
            // so turning it off drops their local state too.
            if(model.isOpenLock.value){
                // 阈值区间
                BaseEllipsisText(
                    LangUtils.localizedStr(
                        cachedStringsMapState,
                        "bg_temperature_lock_threshold_interval",
                        R.string.bg_temperature_lock_threshold_interval
                    ) + " (" + unit + ")",
                    fontSize = 11f.sp(primitiveAdapter),
                    colorRes = R.color.background_text_title_two,
                    modifier = Modifier
                        .padding(top = 12f.dp(primitiveAdapter))
                        .fillMaxWidth(),
                )

                BaseEllipsisText(
                    LangUtils.localizedStr(
                        cachedStringsMapState,
                        "bg_temperature_lock_interval_tip",
                        R.string.bg_temperature_lock_interval_tip
                    ),
                    fontSize = 9f.sp(primitiveAdapter),
                    colorRes = R.color.background_text_title_three,
                    modifier = Modifier
                        .padding(top = 2f.dp(primitiveAdapter))
                        .fillMaxWidth(),
                )

                // 区间控制
                SliderControllerCompose(primitiveAdapter, cachedStringsMapState, model)

                // The minute label is appended to the time title, for example title + " (" +
                // minute + ")".
                val minute = LangUtils.localizedStr(cachedStringsMapState, "bg_temperature_lock_minute", R.string.minute)
                // The selected string is stored directly as tempCheckTime. The options come from a
                // fixed list in YsCommon, and the dropdown is usable only while machineOnline is
                // true.
                TitleDropdownComposable(
                    title = LangUtils.localizedStr(cachedStringsMapState, "bg_temperature_lock_time", R.string.bg_temp_lock_time) + " ($minute)",
                    showValue = model.tempCheckTime.value,
                    dropdownList = YsCommon.LIST_TEMP_HIGH_LOCK_TIME.toMutableList(),
                    isEnable = model.machineOnline.value,
                    onDropdown = {
                        model.tempCheckTime.value = it
                        model.checkData()
                    },
                    onRequestClick = {}
                )

                // The mode is stored twice: as its index in lockModeList in tempLockMode, and as
                // the label in tempLockModeShow for display. The index lookup depends on the
                // chosen label being in the current list.
                TitleDropdownComposable(
                    title = LangUtils.localizedStr(cachedStringsMapState, "bg_temperature_lock_mode", R.string.bg_temp_lock_mode),
                    showValue = model.tempLockModeShow.value,
                    dropdownList = lockModeList.value.toMutableList(),
                    isEnable = model.machineOnline.value,
                    onDropdown = {
                        model.tempLockMode.intValue = lockModeList.value.indexOf(it)
                        model.tempLockModeShow.value = it
                        model.checkData()
                    },
                    onRequestClick = {}
                )

            }
        }
    }

}

/**
 * 区间控制
 */
@Composable
private fun SliderControllerCompose(primitiveAdapter: DesignAdapter,
                                    cachedStringsMapState: State<Map<String, String>>,
                                    model: TemperatureLockViewModel2){
    // Keying remember on the value rebuilds the derived string each time the start value changes.
    // This string is the model's value, not the user's draft.
    val startTextString = remember(model.tempPositionStart.intValue) {
        derivedStateOf {
            model.tempPositionStart.intValue.toString()
        }
    }

    val endTextString = remember(model.tempPositionEnd.intValue) {
        derivedStateOf {
            model.tempPositionEnd.intValue.toString()
        }
    }

    // 输入框展示字符
    val startShowText = remember { mutableStateOf(startTextString.value) }
    // Draft texts start from the model values once and then diverge while the user types. The
    // effects below and the focus-loss handler bring them back in line.
    val endShowText = remember { mutableStateOf(endTextString.value) }

    // 是否有输入异常
    val isInputStartError = remember { mutableStateOf(false) }
    // Error flags are kept per field. Field input sets and clears them, and slider moves clear
    // both.
    val isInputEndError = remember { mutableStateOf(false) }

    // isInitConfig gates the whole range section, so nothing is drawn before configuration data
    // has arrived.
    val isInitConfig = model.isInitConfig.collectAsStateWithLifecycle()

    // 有变化就处理
    LaunchedEffect(model.tempPositionStart.intValue) {
        // Any change to the start value, whether from the slider, a valid entry or the model,
        // overwrites the draft. For example, dragging the start from 20 to 25 makes the field show
        // "25".
        startShowText.value = model.tempPositionStart.intValue.toString()
    }

    LaunchedEffect(model.tempPositionEnd.intValue) {
        endShowText.value = model.tempPositionEnd.intValue.toString()
    }

    // 没有数据不会展示
    if(isInitConfig.value) {
        // Shows the current start and end with the unit, the slider, the min/max labels and two
        // input fields.
        Column(
            modifier = Modifier
                .padding(top = 4f.dp(primitiveAdapter))
                .fillMaxWidth()
                .background(colorResource(R.color.background_shape_bg))
                .padding(10f.dp(primitiveAdapter))
        ) {
            // 当前高位和低位
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Both headline values use the model-derived strings, so draft text that was
                // rejected never shows here.
                Text(
                    text = startTextString.value + model.tempUnit.value.toString(),
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .padding(horizontal = 10f.dp(primitiveAdapter)),
                    textAlign = TextAlign.Center,
                    color = colorResource(R.color.background_bg_theme),
                    fontSize = 12f.sp(primitiveAdapter)
                )

                Text(
                    text = endTextString.value + model.tempUnit.value.toString(),
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .padding(horizontal = 10f.dp(primitiveAdapter)),
                    textAlign = TextAlign.Center,
                    color = colorResource(R.color.background_bg_theme),
                    fontSize = 12f.sp(primitiveAdapter)
                )
            }

            // 缓存滑动参数
            val minPosition = if (model.tempMode.intValue == 1) {
                10f
            } else {
                -13f
            }
            // Slider bounds depend on tempMode: mode 1 uses 10 to 163, any other mode uses -13 to
            // 73. The slider is given tempThresholdInterval as its threshold. Its listener
            // truncates both floats to Int, writes start and end, clears both error flags and
            // revalidates. The text fields check against thresholdMin and thresholdMax rather than
            // these bounds.
            val maxPosition = if (model.tempMode.intValue == 1) {
                163f
            } else {
                73f
            }

            // 区间滑动控制
            RangeSlider2(
                minPosition,
                maxPosition,
                startPosition = model.tempPositionStart.intValue.toFloat(),
                endPosition = model.tempPositionEnd.intValue.toFloat(),
                changeListener = { start, end ->
                    model.tempPositionStart.intValue = start.toInt()
                    model.tempPositionEnd.intValue = end.toInt()
                    isInputStartError.value = false
                    isInputEndError.value = false
                    model.checkData()
                },
                modifier = Modifier
                    .padding(bottom = 5f.dp(primitiveAdapter))
                    .fillMaxWidth()
                    .padding(horizontal = 10f.dp(primitiveAdapter)),
                backHeight = 4f.dp(primitiveAdapter),
                thumbRadius = 7f.dp(primitiveAdapter),
                segmentHeight = 3f.dp(primitiveAdapter),
                threshold = model.tempThresholdInterval.intValue.toFloat(),
            )

            // 滑动进度信息
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // 最小值
                Text(
                    text = model.thresholdMin.intValue.toString() + model.tempUnit.value.toString(),
                    modifier = Modifier
                        .padding(horizontal = 10f.dp(primitiveAdapter)),
                    color = colorResource(R.color.background_text_tip),
                    fontSize = 10f.sp(primitiveAdapter)
                )
                // The weighted spacer pushes the max label to the right edge, so min sits left and
                // max sits right.
                Spacer(Modifier.fillMaxWidth().weight(1f))
                Text(
                    text = model.thresholdMax.intValue.toString() + model.tempUnit.value.toString(),
                    modifier = Modifier
                        .padding(horizontal = 10f.dp(primitiveAdapter)),
                    color = colorResource(R.color.background_text_tip),
                    fontSize = 10f.sp(primitiveAdapter)
                )
            }

            // 输入布局
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // 输入框
                Column(
                    modifier = Modifier
                        .padding(
                            top = 5f.dp(primitiveAdapter), end = 10f.dp(primitiveAdapter)
                        )
                        .fillMaxWidth()
                        .weight(1f)
                ) {
                    // Label over the start (lower) field.
                    BaseEllipsisText(LangUtils.localizedStr(cachedStringsMapState,
                        "bg_temperature_lock_threshold_min",
                        R.string.bg_temperature_lock_threshold_min),
                        fontSize = 9f.sp(primitiveAdapter),
                        colorRes = R.color.background_text_title_two)

                    // Every edit updates the draft. The model takes it only if it is an integer
                    // with thresholdMin <= value <= end - interval. For example, with min -10, end
                    // 60 and interval 5, "55" is stored and "56" only sets the error flag, leaving
                    // the model unchanged. Empty or "-" parse to null and are flagged.
                    BaseTempTextField(primitiveAdapter,
                        startShowText.value,isInputStartError.value,
                        changeListener = {
                            startShowText.value = it
                            val startValue = it.toIntOrNull()
                            if (startValue != null
                                    && startValue >= model.thresholdMin.intValue
                                    && startValue <= (model.tempPositionEnd.intValue - model.tempThresholdInterval.intValue)) {
                                model.tempPositionStart.intValue = startValue
                                isInputStartError.value = false
                                model.checkData()
                            } else {
                                isInputStartError.value = true
                            }
                        },
                        focusChangeListener = {
                            if (startShowText.value != startTextString.value) {
                                // On focus loss the draft reverts to the model's start value,
                                // discarding rejected text. The error flag is not touched here.
                                startShowText.value = startTextString.value
                            }
                        })
                }
                Column(
                    modifier = Modifier
                        .padding(
                            start = 10f.dp(primitiveAdapter), top = 5f.dp(primitiveAdapter)
                        )
                        .fillMaxWidth()
                        .weight(1f)
                ) {
                    // Label over the end (upper) field.
                    BaseEllipsisText(LangUtils.localizedStr(
                        cachedStringsMapState,
                        "bg_temperature_lock_threshold_max",
                        R.string.bg_temperature_lock_threshold_max
                    ),
                        fontSize = 9f.sp(primitiveAdapter),
                        colorRes = R.color.background_text_title_two)

                    // The end value is accepted only when start + interval <= value <=
                    // thresholdMax. For example, with start 20, interval 5 and max 70, "25"
                    // through "70" are stored, while "24" or "71" set the error flag and leave the
                    // model unchanged.
                    BaseTempTextField(primitiveAdapter,
                        endShowText.value, isInputEndError.value,
                        changeListener = {
                            endShowText.value = it
                            val endValue = it.toIntOrNull()
                            if (endValue != null
                                    && endValue >= (model.tempPositionStart.intValue + model.tempThresholdInterval.intValue)
                                    && endValue <= model.thresholdMax.intValue) {
                                model.tempPositionEnd.intValue = endValue
                                isInputEndError.value = false
                                model.checkData()
                            } else {
                                isInputEndError.value = true
                            }
                        },
                        focusChangeListener = {
                            if (endShowText.value != endTextString.value) {
                                // Same revert for the end field on focus loss: the draft goes back
                                // to the model's end value.
                                endShowText.value = endTextString.value
                            }
                        })
                }
            }
        }
    }
}

/**
 * Outlined numeric field. Its text and error state come from the parent, while a local
 * TextFieldValue keeps the cursor at the end. Keystrokes are filtered before they reach
 * changeListener, so the parent only ever sees text that passed the length and digit rules.
 */
@Composable
private fun BaseTempTextField(primitiveAdapter: DesignAdapter,
                              text: String,
                              isInputStartError: Boolean,
                              changeListener: (String) -> Unit = {},
                              focusChangeListener: (() -> Unit)? = null) {

    // Remembers the previous focus state, so the callback fires only on a focused to unfocused
    // change, not on the first unfocused report when the field appears.
    val isFocused = remember { mutableStateOf(false) }
    // Local mirror of the parent's error flag, refreshed by the effect below.
    val isError = remember { mutableStateOf(false)}

    // 这里管理 TextFieldValue 的状态
    var textFieldValue = remember(text) { mutableStateOf(TextFieldValue(text = text, selection = TextRange(text.length))) }

    // 当父级字符串变化时，手动更新 TextFieldValue 的 text 值
    LaunchedEffect(text, isInputStartError) {
        // When the parent's text differs from what the field holds, for example after a focus-loss
        // revert, the field is replaced with the parent text and the cursor moves to the end. The
        // error flag is copied on every key change.
        if (textFieldValue.value.text != text) {
            textFieldValue.value = TextFieldValue(text = text, selection = TextRange(text.length)) // 更新 TextFieldValue 的值
        }
        isError.value = isInputStartError
    }

    // Input filter: text starting with "-" may be up to 4 characters, anything else up to 3.
    // Unsigned text must be all digits. "-12" and "999" pass, "1000" and "1a" are dropped. Signed
    // text skips the digit check, so the parent's toIntOrNull rejects it instead. Empty text
    // passes and reaches the parent as "".
    OutlinedTextField(
        value = textFieldValue.value, // 使用 TextFieldValue
        onValueChange = { newValue ->

            // 获取新输入的文本
            var inputText = newValue.text

            // 设置最大字符数限制
            val maxLength = if (inputText.startsWith("-")) 4 else 3

            // 不以负号开头时仅允许数字
            if (inputText.isNotEmpty() && !inputText.startsWith("-")) {
                // 确保所有字符都是数字
                for (i in inputText.indices) {
                    if (!inputText[i].isDigit()) {
                        // Returning from the lambda drops the edit entirely, so the field keeps
                        // its previous text and changeListener is not called.
                        return@OutlinedTextField
                    }
                }
            }

            // 仅在未超过最大长度时更新
            if (inputText.length <= maxLength) {
                // 更新 TextFieldValue 的文本
                textFieldValue.value = newValue.copy(text = inputText, selection = TextRange(inputText.length)) // 在新的位置设置光标
                // The listener gets the accepted text, and the parent decides whether it also
                // becomes a model value.
                changeListener(textFieldValue.value.text)
            }
        },
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 3f.dp(primitiveAdapter))
            .onFocusChanged { focusState ->
                if (!focusState.isFocused && isFocused.value) {
                    // 失去焦点且曾经聚焦过时回调
                    focusChangeListener?.invoke()
                }
                // Focus is recorded after the check, so the next change is compared with this one.
                isFocused.value = focusState.isFocused

            },
        textStyle = TextStyle(fontSize = 11f.sp(primitiveAdapter),
            color = colorResource(R.color.background_text_title_one),
            textAlign = TextAlign.Left),
        isError = isError.value,
        placeholder = {
            BaseEllipsisText(text = "")
        },
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number), // 设置键盘为数字输入
        singleLine = true,
        shape = RoundedCornerShape(5f.dp(primitiveAdapter)),
        colors = OutlinedTextFieldDefaults.colors(
            cursorColor = colorResource(R.color.background_bg_theme),
            focusedBorderColor = colorResource(R.color.background_bg_theme),  // 聚焦时边框颜色
            unfocusedBorderColor = colorResource(R.color.background_border_line),// 默认边框颜色
            errorBorderColor = colorResource(R.color.red)
        )
    )
}
