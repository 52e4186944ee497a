/*
 * Builds a serial-port debug screen: the user picks a port and baud rate from wheel dialogs, opens
 * the port, types an instruction and sends it, and received output is shown in a bordered text
 * area. All state lives in the object returned by DebugSerialViewModel.getInstance(), in
 * observable value holders. Each click only writes to that model, and the composables read it
 * again when they recompose. ComposeDebugSerialTool wraps the screen, shows a loading dialog
 * driven by the model and closes the port on disposal; DubugSerialTool lays out the controls.
 * Confirming a new port or baud rate calls closeSerial before the new value is stored.
 */
package com.ys.background.compose.debug

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ys.background.common.ui.basicinfosetting.CommOutlinedTextField
import com.ys.background.common.ui.basicinfosetting.CommSwitch
import com.ys.background.dialog.SelectedWheelDialog
import com.ys.compose.base.BaseText
import com.ys.compose.base.LoadingDialog
import com.ys.res.R
import com.ys.service.YsServiceManager
import com.ys.tools.utils.DataUtils

/**
 * Entry composable; it draws the tool and, stacked over it in the same Box, a loading dialog for
 * as long as the model's isShowLoading flag is true.
 */
@Composable
fun ComposeDebugSerialTool() {
    // The model is fetched rather than created here, so every read and write on this screen goes
    // through that shared object.
    val model = DebugSerialViewModel.getInstance()

    // Release the serial port when the screen leaves the composition
    DisposableEffect(Unit) {
        // Because the effect is keyed on Unit, it is not restarted on recomposition; onDispose
        // runs once, when the effect leaves the composition.
        onDispose {
            model.closeSerial()
        }
    }

    Box(contentAlignment = Alignment.TopStart) {
        DubugSerialTool(model)
        if (model.isShowLoading.value) {
            // Dismissing only resets isShowLoading to false, which removes the dialog on the next
            // recomposition.
            LoadingDialog(loadTip = YsServiceManager.instance.getString(R.string.loading),
                onDimiss = {
                    model.isShowLoading.value = false
                })
        }
    }
}


/**
 * Lays out, top to bottom: the output area with a clear button, the port, baud and open row, the
 * two selection dialogs while their flags are set, and the send area with the interval field and
 * auto switch.
 */
@Composable
private fun DubugSerialTool(model: DebugSerialViewModel) {
    // The Context is read here, in composable scope, because the click lambda that uses it runs
    // outside composition, where LocalContext.current cannot be read.
    val mContext = LocalContext.current
    // The ScrollState is remembered, so the scroll position is kept when this composable
    // recomposes.
    val mScrollState: ScrollState = rememberScrollState(0)
    Column (
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .verticalScroll(mScrollState)
            .padding(5.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        Spacer(modifier = Modifier.size(20.dp))
        Row (
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // weight(1f) gives the output box whatever width the clear button leaves, and the
            // fixed 300 dp height keeps long output from changing the column's layout.
            Box(modifier = Modifier
                .border(
                    width = 1.dp,
                    color = colorResource(id = R.color.background_border_line),
                    shape = RoundedCornerShape(10.dp)
                )
                .fillMaxWidth()
                .weight(1f)
                .height(300.dp)
                .padding(10.dp)) {
                Text(
                    model.serialResult.value,
                    modifier = Modifier.fillMaxWidth()
                        .fillMaxHeight(),
                    color = colorResource(id = R.color.background_text),
                    fontSize = 24.sp
                )
            }
            // Modifier order sets the spacing: the first padding is a 20 dp margin outside the
            // rounded background, while the last padding is inside the clickable background, so
            // the tap area covers the label plus 30 dp on each side and 15 dp above and below.
            BaseText(
                text = YsServiceManager.instance.getString(R.string.clear),
                color = colorResource(id = R.color.white),
                modifier = Modifier
                    .padding(20.dp)
                    .background(
                        color = colorResource(id = R.color.background_main_color),
                        shape = RoundedCornerShape(10.dp)
                    )
                    .clickable {
                        // Clearing only empties the displayed text held in the model; the port's
                        // open state is not touched.
                        model.serialResult.value = ""
                    }
                    .padding(horizontal = 30.dp, vertical = 15.dp)
            )
        }

        Spacer(modifier = Modifier.size(30.dp))
        Row (
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
            ) {
                BaseText(
                    text = YsServiceManager.instance.getString(R.string.bg_main_board_serial_port)
                )
            }

            // Tapping the current port raises the flag that composes the port wheel dialog further
            // down.
            BaseText(
                text = model.mainBoardSerialPort.value,
                modifier = Modifier
                    .border(
                        width = 1.dp,
                        color = colorResource(id = R.color.background_border_line),
                        shape = RoundedCornerShape(5.dp)
                    )
                    .width(150.dp)
                    .wrapContentHeight()
                    .clickable {
                        model.showSerialListDialog.value = true
                    }
                    .padding(vertical = 15.dp)
            )

            Spacer(modifier = Modifier.size(30.dp))

            // The baud rate works the same way: tapping it raises the flag that composes the baud
            // rate wheel dialog.
            BaseText(
                text = model.mainBoardBaudRate.value,
                modifier = Modifier
                    .border(
                        width = 1.dp,
                        color = colorResource(id = R.color.background_border_line),
                        shape = RoundedCornerShape(5.dp)
                    )
                    .width(80.dp)
                    .wrapContentHeight()
                    .clickable {
                        model.showBaudDialog.value = true
                    }
                    .padding(vertical = 15.dp)
            )

            Spacer(modifier = Modifier.size(30.dp))

            // Label and background both follow isOpen: close on red while open, open on the main
            // color otherwise. The same handler runs in both states, so which action happens is
            // decided inside openSerial.
            BaseText(
                text =
                if (model.isOpen.value) YsServiceManager.instance.getString(R.string.close) else YsServiceManager.instance.getString(
                    R.string.open
                ),
                color = colorResource(id = R.color.white),
                modifier = Modifier
                    .padding(horizontal = 20.dp)
                    .background(
                        color =
                        if (model.isOpen.value) colorResource(id = R.color.red) else colorResource(
                            id = R.color.background_main_color
                        ),
                        shape = RoundedCornerShape(10.dp)
                    )
                    .clickable {
                        model.openSerial(mContext)
                    }
                    .padding(horizontal = 30.dp, vertical = 15.dp)
            )
        }

        // The dialogs are composed inside the scrolling Column only while their flags are set;
        // cancel just clears the flag and keeps the previous choice.
        if (model.showSerialListDialog.value) {
            // On confirm, closeSerial runs before the new port is stored, so a connection made
            // with the old port is closed before the selection changes and the user has to press
            // open again.
            SelectedWheelDialog(
                model.mainBoardSerialPortList.value.toMutableList(),
                YsServiceManager.instance.getString(R.string.bg_main_board_serial_port),
                model.mainBoardSerialPort.value,
                onCancel = {
                    model.showSerialListDialog.value = false
                },
                onConfirm = {
                    model.closeSerial()
                    model.mainBoardSerialPort.value = it
                    model.showSerialListDialog.value = false
                }
            )
        }

        if (model.showBaudDialog.value) {
            // Unlike the port list, which is read through .value, the baud list is read directly;
            // both are copied into a mutable list for the dialog.
            SelectedWheelDialog(
                model.mainBoardBaudRateList.toMutableList(),
                YsServiceManager.instance.getString(R.string.bg_main_board_baud_rate),
                model.mainBoardBaudRate.value,
                onCancel = {
                    model.showBaudDialog.value = false
                },
                onConfirm = {
                    model.closeSerial()
                    model.mainBoardBaudRate.value = it
                    model.showBaudDialog.value = false
                }
            )
        }

        Spacer(modifier = Modifier.size(30.dp))
        Row (
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // singleLine is the expression 10 <= 1, which is false, so the instruction field
            // allows several lines. On each edit, every character not in allowedChars is dropped
            // from the new text before it is stored, so pasted text keeps only its allowed
            // characters.
            CommOutlinedTextField(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .height(300.dp),
                value = model.inputSendInstruction.value,
                "",
                singleLine = 10 <= 1,
                onValueChange = { newValue ->
                    model.inputSendInstruction.value =
                        newValue.filter { char -> model.allowedChars.contains(char) }
                },
                keyboardType = KeyboardType.Text
            )

            Column (
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                BaseText(
                    text = YsServiceManager.instance.getString(R.string.send),
                    color = colorResource(id = R.color.white),
                    modifier = Modifier
                        .padding(horizontal = 20.dp)
                        .background(
                            color = colorResource(id = R.color.background_main_color),
                            shape = RoundedCornerShape(10.dp)
                        )
                        .clickable {
                            // sendSerialData gets no arguments, so anything it sends comes from
                            // state the model holds, such as the text stored in
                            // inputSendInstruction above.
                            model.sendSerialData()
                        }
                        .padding(horizontal = 30.dp, vertical = 15.dp)
                )

                // An edit is kept only when DataUtils.isDigital accepts it and it has at most five
                // characters; otherwise the previous value is written back. For example, typing a
                // sixth digit after 12345 leaves 12345 in the field.
                CommOutlinedTextField(
                    modifier = Modifier
                        .width(100.dp)
                        .padding(vertical = 25.dp),
                    value =
                        model.inputSendInterval.value,
                    "",
                    onValueChange = { newValue ->
                        model.inputSendInterval.value =
                            if (!DataUtils.isDigital(newValue) || newValue.length > 5) model.inputSendInterval.value else newValue
                    },
                    keyboardType = KeyboardType.Number
                )

                Spacer(modifier = Modifier.size(20.dp))
                Row (
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    BaseText(
                        text = YsServiceManager.instance.getString(R.string.auto),
                        fontSize = 20.0f
                    )
                    Spacer(modifier = Modifier.size(10.dp))
                    // The callback's argument is ignored; the flag is flipped from its current
                    // value instead, which gives the same result for a single tap.
                    CommSwitch(
                        checked = model.isAuto.value,
                        onCheckedChange = {
                            model.isAuto.value = !model.isAuto.value
                        },
                        width = 50.dp,
                        height = 30.dp
                    )
                }

            }
        }
    }
}
