/*
 * Builds a serial-port debug screen where the user picks a main-board port and baud rate, opens or
 * closes the port, types a command to send once or repeatedly at a set interval, and reads the
 * replies in a result box. All state lives in the remembered DebugSerialToolViewModel2; the UI
 * reads its state values and writes input straight back into them, so each change triggers
 * recomposition. Button clicks call the model with the current context and a snapshot of the
 * localized-strings map. The port is closed whenever port or baud changes and when the screen
 * leaves composition.
 */
package com.ys.background.compose2.debug

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import com.ys.compose.base.composeClick
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ys.background.compose.basicInfosetting.comm.KeyboardUtils
import com.ys.background.multiLangUtils.LangUtils
import com.ys.background.viewmodel.DebugSerialToolViewModel2
import com.ys.compose.base.BaseEllipsisText
import com.ys.compose.base.BaseTextField
import com.ys.compose.base.DropdownBoxComposable
import com.ys.compose.widget.CommSwitch
import com.ys.res.R
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import com.ys.ui.sp

@Composable
fun DebugSerialToolCompose2(model: DebugSerialToolViewModel2 = remember { DebugSerialToolViewModel2() }) {
    val designAdapter = DesignAdapter.LocalDesignAdapter.current
    val localContext = LocalContext.current
    // Collected with lifecycle awareness, so string updates are only picked up while the screen is
    // at least started; each localizedStr call reads it and falls back to the resource id when the
    // key is absent.
    val cachedStringsMap = model.cachedSerialStringsMap.collectAsStateWithLifecycle()
    // Declared var because the open/close button reuses it: it is overwritten with openStr further
    // down while the port is closed, and reset from the map on the next recomposition.
    var closeStr = LangUtils.localizedStr(cachedStringsMap, "bg_machine_serial_close", R.string.close)
    val openStr = LangUtils.localizedStr(cachedStringsMap,"bg_machine_serial_open", R.string.open)
    //拖动页面
    val scrollState = rememberScrollState(0)
    // Set by a tap on the column background and consumed at the end of this function, so one tap
    // hides the keyboard once.
    var hideKeyboard by remember { mutableStateOf(false) }
    // Keyed on Unit, so the effect starts once per entry into composition and its onDispose runs
    // only when the screen leaves, not on recomposition.
    DisposableEffect(Unit) {
        onDispose { disposeModel(model) }
    }
    Box(
        modifier = Modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // clickable is placed before background and padding, so the tap area covers the whole
        // rounded card including its inner padding.
        Column(
            modifier = Modifier.padding(12f.dp(designAdapter))
                .fillMaxWidth()
                .verticalScroll(scrollState)
                .clickable { hideKeyboard = true }
                .background(colorResource(R.color.white), RoundedCornerShape(6f.dp(designAdapter)))
                .padding(12f.dp(designAdapter))
        ) {
            BaseEllipsisText(
                LangUtils.localizedStr(cachedStringsMap,"bg_machine_serial_port_main", R.string.bg_main_board_serial_port),
                fontSize = 11f.sp(designAdapter)
            )
            Spacer(Modifier.size(8f.dp(designAdapter)))
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Selecting a new port closes the current connection first, so an open port is
                // never left running under settings that no longer match the dropdown; the user
                // must press open again.
                DropdownBoxComposable(
                    showValue = model.mainBoardSerialPort.value,
                    dropdownList = model.mainBoardSerialPortList.value,
                    modifier = Modifier.padding(end = 6f.dp(designAdapter))
                        .fillMaxWidth()
                        .weight(1f)){ selectStr ->
                    model.closeSerial()
                    model.mainBoardSerialPort.value = selectStr
                }
                // The baud list is read as a plain value, unlike the port list which is a state
                // and can change while the screen is shown.
                DropdownBoxComposable(
                    showValue = model.mainBoardBaudRate.value,
                    dropdownList = model.mainBoardBaudRateList,
                    modifier = Modifier.fillMaxWidth()
                        .weight(1f)){ selectStr ->
                    model.closeSerial()
                    model.mainBoardBaudRate.value = selectStr
                }
                // Picks the label from the model's open flag: when isOpen is true the button shows
                // the close text on a red background, otherwise the open text on the theme colour.
                closeStr = if(model.isOpen.value) closeStr else openStr
                // One button both opens and closes; openOrCloseSerial decides which from the
                // model's state, using the strings map as it stands at the moment of the click.
                BaseEllipsisText(
                    text = closeStr,
                    fontSize = 10f.sp(designAdapter),
                    colorRes = R.color.white,
                    alignment = Alignment.Center,
                    modifier = Modifier.padding(start = 10f.dp(designAdapter))
                        .width(56f.dp(designAdapter))
                        .heightIn(28f.dp(designAdapter), 56f.dp(designAdapter))
                        .background(if(model.isOpen.value)  colorResource(R.color.red)  else colorResource(R.color.background_bg_theme), RoundedCornerShape(5f.dp(designAdapter)))
                        .clickable(onClick = composeClick(onClick = { model.openOrCloseSerial(localContext, cachedStringsMap.value) }))
                        .padding(horizontal = 13f.dp(designAdapter), vertical = 6f.dp(designAdapter))
                )
            }
            Spacer(Modifier.size(12f.dp(designAdapter)))
            // Label above the command input field.
            BaseEllipsisText(
                LangUtils.localizedStr(cachedStringsMap,"bg_machine_serial_port_main", R.string.bg_main_board_serial_port),
                fontSize = 11f.sp(designAdapter)
            )
            Spacer(Modifier.size(5f.dp(designAdapter)))
            Row(verticalAlignment = Alignment.Top) {
                // Multi-line input; the filter stores its result in the model and returns that
                // same value, so the field only ever shows what survived filtering.
                BaseTextField(
                    inputContent = model.inputSendInstruction.value,
                    inputTip = LangUtils.localizedStr(cachedStringsMap,"bg_machine_serial_input_send_command", R.string.input_send_command),
                    fontSize = 10f.sp(designAdapter),
                    textAlign = TextAlign.Start,
                    modifier = Modifier.fillMaxWidth()
                        .weight(1f)
                        .height(120f.dp(designAdapter)),
                    isSingleLine = false,
                    onValueFilter = { inputInstruction ->
                        val filtered = buildString {
                            // Keeps only characters found in model.allowedChars and silently drops
                            // the rest, so pasted text loses any disallowed characters rather than
                            // being rejected.
                            inputInstruction.forEach { if(model.allowedChars.contains(it)) append(it) }
                        }
                        model.inputSendInstruction.value = filtered
                        model.inputSendInstruction.value
                    }
                )
                // Sends whatever is currently in inputSendInstruction through the model, with the
                // strings map snapshot for any messages it shows.
                BaseEllipsisText(
                    text = LangUtils.localizedStr(cachedStringsMap,"bg_machine_serial_send", R.string.send),
                    fontSize = 10f.sp(designAdapter),
                    colorRes = R.color.white,
                    alignment = Alignment.Center,
                    modifier = Modifier.padding(start = 12f.dp(designAdapter))
                        .width(56f.dp(designAdapter))
                        .heightIn(28f.dp(designAdapter), 56f.dp(designAdapter))
                        .background(colorResource(R.color.background_bg_theme), RoundedCornerShape(5f.dp(designAdapter)))
                        .clickable(onClick = composeClick(onClick = {
                            model.sendMsg(localContext, cachedStringsMap.value)
                        }))
                        .padding(horizontal = 13f.dp(designAdapter), vertical = 6f.dp(designAdapter))
                )
            }
            Spacer(Modifier.size(12f.dp(designAdapter)))
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Bordered box pairing the interval field with its unit; the field's own borders
                // are transparent so only this outer border is drawn.
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier.border(0.3f.dp(designAdapter), colorResource(R.color.background_bg_strock_height), RoundedCornerShape(5f.dp(designAdapter)))
                        .padding(horizontal = 5f.dp(designAdapter))
                ) {
                    BaseTextField(
                        inputContent = model.inputSendInterval.value,
                        fontSize = 10f.sp(designAdapter),
                        textAlign = TextAlign.Start,
                        focusedBorderColorRes = R.color.transparent,
                        unfocusedBorderColorRes = R.color.transparent,
                        keyboardType = KeyboardType.Number,
                        modifier = Modifier.width(50f.dp(designAdapter)),
                        isSingleLine = true,
                        onValueFilter = { inputStr ->
                            val filtered = buildString { inputStr.forEach { if(it.isDigit()) append(it) } }
                            model.inputSendInterval.value = filtered.take(5)
                            model.inputSendInterval.value
                        }
                    )
                    BaseEllipsisText(
                        "ms",
                        fontSize = 10f.sp(designAdapter),
                        colorRes = R.color.background_bg_text_child
                    )
                }
                // Together with the weight-2 spacer after the switch, the free width is split 3:2,
                // pushing the auto switch to three fifths of the way across the row.
                Spacer(Modifier.fillMaxWidth().weight(3f))
                Row(verticalAlignment = Alignment.CenterVertically) {
                    BaseEllipsisText(
                        text = LangUtils.localizedStr(cachedStringsMap,"bg_machine_serial_auto", R.string.auto),
                        modifier = Modifier.padding(end = 5f.dp(designAdapter)),
                        fontSize = 10f.sp(designAdapter)
                    )
                    // The flag is written before the start or stop call, so the model already sees
                    // isAuto as true when openAuto runs and as false when closeAuto runs.
                    CommSwitch(
                        model.isAuto.value,
                        onCheckedChange = { state ->
                            model.isAuto.value = state
                            if(state) model.openAuto(localContext, cachedStringsMap.value) else model.closeAuto()
                        },
                        width = 30f.dp(designAdapter),
                        height = 16f.dp(designAdapter),
                        checkedColor = colorResource(R.color.background_bg_theme)
                    )
                }
                Spacer(Modifier.fillMaxWidth().weight(2f))
            }
            Spacer(Modifier.size(10f.dp(designAdapter)))
            Row(verticalAlignment = Alignment.Top) {
                // Shows the model's accumulated serial output in a fixed 120-unit-tall bordered
                // box; this Text has no scroll modifier of its own.
                Text(
                    model.serialResult.value,
                    modifier = Modifier.fillMaxWidth()
                        .weight(1f)
                        .height(120f.dp(designAdapter))
                        .border(0.3f.dp(designAdapter), colorResource(R.color.background_bg_strock_height), RoundedCornerShape(5f.dp(designAdapter)))
                        .padding(10f.dp(designAdapter)),
                    color = colorResource(R.color.background_bg_text),
                    fontSize = 10f.sp(designAdapter)
                )
                //清空测试结果框内容
                BaseEllipsisText(
                    text = LangUtils.localizedStr(cachedStringsMap,"bg_machine_serial_clera", R.string.clear),
                    fontSize = 10f.sp(designAdapter),
                    colorRes = R.color.white,
                    alignment = Alignment.Center,
                    modifier = Modifier.padding(start = 10f.dp(designAdapter))
                        .width(56f.dp(designAdapter))
                        .heightIn(28f.dp(designAdapter), 56f.dp(designAdapter))
                        .background(colorResource(R.color.background_bg_stock_lack), RoundedCornerShape(5f.dp(designAdapter)))
                        .clickable(onClick = composeClick(onClick = { model.serialResult.value = "" }))
                        .padding(horizontal = 13f.dp(designAdapter), vertical = 6f.dp(designAdapter))
                )
            }
        }
    }
    // Runs during composition: HideKeyboard is invoked and the flag is cleared in the same pass,
    // which schedules one more recomposition where the flag is already false.
    if(hideKeyboard){
        KeyboardUtils.HideKeyboard()
        hideKeyboard = false
    }
}

// The model is remembered here rather than owned by a ViewModelStore, so its onCleared never runs:
// leaving the screen closes the serial port (and the auto send) itself.
private fun disposeModel(model: DebugSerialToolViewModel2) {
    // Closing is always called here, whether or not the port was open, so the model's closeSerial
    // has to tolerate being called on an already closed port.
    model.closeSerial()
}
