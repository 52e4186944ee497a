/*
 * Builds a scrollable settings screen with a temperature panel and a compressor panel, and every
 * part reads and writes state held in the shared TemperatureViewModel.instance. The panels never
 * open dialogs themselves. They only set flags on the view model (showModeDialog,
 * showTimeSelectedDialog), and ComposeTemperatureHeat draws the matching dialog over the content,
 * writes the result back and clears the flag. showTimeSelectedDialog names the time slot being
 * edited: 1 to 3 are glass-heat slots, 4 to 6 are compressor slots, and 0 means no dialog. Each
 * panel's setting button hands the context to its own save call on the view model.
 */
package com.ys.background.compose.temperature

import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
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
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.ys.background.compose.basicInfosetting.comm.LayoutTitleDialog
import com.ys.background.compose.basicInfosetting.comm.LayoutTitleSwitch
import com.ys.background.dialog.SelectedTimeSlotDialog
import com.ys.background.dialog.SelectedWheelDialog
import com.ys.background.viewmodel.TemperatureViewModel
import com.ys.compose.base.BaseButton
import com.ys.compose.base.BaseText
import com.ys.compose.base.LoadingDialog
import com.ys.constant.YsCommon
import com.ys.res.R
import com.ys.service.YsServiceManager

@Composable
fun ComposeTemperatureHeat() {
    // The view model is taken from a static instance, not created here, so this screen shares its
    // state with any other code that uses the same instance.
    val viewModel = TemperatureViewModel.instance
    val context = LocalContext.current

    // With Unit as the key, the effect runs once when the screen enters composition and not on
    // recompositions. The language check runs before initTempMode. onDispose is empty, so leaving
    // the screen undoes nothing.
    DisposableEffect(Unit) {
        viewModel.onLanguageChangeCheck()
        viewModel.initTempMode()
        onDispose { }
    }

    // The Box stacks its children, so the dialogs below are drawn on top of the scrolling column.
    Box() {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .verticalScroll(remember { ScrollState(0) })
        ) {
            TempContorl(viewModel)
            CompressorContorl(viewModel)
        }

        // The wheel dialog stays up while the flag is true, and both the dismiss and the confirm
        // callbacks clear it.
        if (viewModel.showModeDialog.value) {
            SelectedWheelDialog(
                YsCommon.compressorModeList.toMutableList(),
                YsServiceManager.instance.getString(R.string.bg_temp_mode),
                viewModel.compressorMode.value,
                { viewModel.showModeDialog.value = false },
                {
                    // The picked entry replaces compressorMode, which the mode row in TempContorl
                    // shows as its text.
                    viewModel.compressorMode.value = it
                    viewModel.showModeDialog.value = false
                })
        }

        // The dismiss callback only clears isShowLoading. Nothing in this screen sets it to true.
        if (viewModel.isShowLoading.value) {
            LoadingDialog(
                YsServiceManager.instance.getString(R.string.loading),
            ) {
                viewModel.isShowLoading.value = false

            }
        }

        // The slot code is the key for both loading and storing. For example, tapping compressor
        // work time 2 sets 5, the dialog opens with getShowList(5), and confirming calls
        // setDateSlotList(5, data).
        if (viewModel.showTimeSelectedDialog.intValue > 0) {

            SelectedTimeSlotDialog(
                viewModel.getShowList(viewModel.showTimeSelectedDialog.intValue),
                { data ->
                    viewModel.setDateSlotList(viewModel.showTimeSelectedDialog.intValue, data)
                    // The reset must come after setDateSlotList. That call reads the slot code at
                    // the moment it runs, so resetting first would pass 0 instead of the slot
                    // being edited.
                    viewModel.showTimeSelectedDialog.intValue = 0
                })
            {
                // Cancelling closes the dialog by resetting the code to 0 and stores nothing.
                viewModel.showTimeSelectedDialog.intValue = 0
            }
        }
    }
}

@Composable
fun TempContorl(viewModel: TemperatureViewModel) {

    // The slider state starts from the view model's sliderPosition, and its range runs from
    // minTemp to maxTemp inclusive.
    val state = rememberCustomSliderState(
        viewModel.sliderPosition.intValue,
        valueRange = viewModel.minTemp.intValue..viewModel.maxTemp.intValue
    )

    val context = LocalContext.current

    Column(
        modifier = Modifier
            .padding(10.dp)
            .fillMaxWidth()
            .wrapContentHeight()
            .border(
                1.dp,
                colorResource(R.color.background_border_line),
                RoundedCornerShape(10.dp)
            )
            .padding(20.dp)
    ) {
        BaseText(
            text = YsServiceManager.instance.getString(R.string.bg_temp_control),
            fontSize = 30f,
            weight = FontWeight.Bold
        )
        Spacer(Modifier.size(40.dp))
        // Tapping the mode row only raises showModeDialog. The host composable shows the wheel
        // dialog.
        LayoutTitleDialog(title = YsServiceManager.instance.getString(R.string.bg_temp_mode),
            text = viewModel.compressorMode.value,
            onShowDialog = {
                viewModel.showModeDialog.value = true
            })

        Spacer(Modifier.size(40.dp))

        Row(verticalAlignment = Alignment.CenterVertically) {
            // This runs during composition every time the row recomposes. It pushes sliderPosition
            // into the slider state, so the slider follows the value whatever changed it.
            state.updateValue(viewModel.sliderPosition.intValue.toFloat())
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(2f)
            ) {
                BaseText(
                    text = YsServiceManager.instance.getString(R.string.bg_temp_target),
                    fontSize = 24f
                )
            }

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(3f)
            ) {
                //加减按钮和自定义滑块条显示
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Image(
                        painter = painterResource(R.drawable.icon_reduce),
                        contentDescription = "",
                        modifier = Modifier
                            .size(40.dp)
                            .clickable {
                                // The decrement happens only while the position is above minTemp,
                                // so it never goes below the minimum. With minTemp 2 and position
                                // 2, a tap does nothing. The slider state is updated at once as
                                // well, so it does not lag until the next recomposition.
                                if (viewModel.sliderPosition.intValue > viewModel.minTemp.intValue) {
                                    viewModel.sliderPosition.intValue -= 1
                                    state.updateValue(viewModel.sliderPosition.intValue.toFloat())
                                }
                            }
                    )

                    // Both callbacks convert the slider's float to Int with toInt, which truncates
                    // toward zero: 5.7 becomes 5. Dragging and releasing therefore both store
                    // whole degrees.
                    CustomSlider(
                        state = state,
                        unit = viewModel.tempUnit.value,
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f)
                            .padding(horizontal = 10.dp),
                        trackHeight = 12.dp,
                        thumbRadius = 24.dp,
                        trackColor = colorResource(R.color.menu_background_line),
                        activeTrackColor = colorResource(R.color.background_main_color),
                        textcolor = colorResource(R.color.menu_text_start),
                        onValueChange = {
                            viewModel.sliderPosition.intValue = it.toInt()
                        },
                        onValueChangeFinished = {
                            viewModel.sliderPosition.intValue = it.toInt()
                        }
                    )

                    Image(
                        painter = painterResource(R.drawable.icon_add),
                        contentDescription = "",
                        modifier = Modifier
                            .size(40.dp)
                            .clickable {
                                // This mirrors the decrement. The position rises only while it is
                                // below maxTemp, so a tap at the maximum is ignored.
                                if (viewModel.sliderPosition.intValue < viewModel.maxTemp.intValue) {
                                    viewModel.sliderPosition.intValue += 1
                                    state.updateValue(viewModel.sliderPosition.intValue.toFloat())
                                }
                            }
                    )
                }

                // The 40 dp spacers match the width of the minus and plus icons, so the min and
                // max labels line up under the two ends of the slider.
                Row(verticalAlignment = Alignment.Top) {
                    Spacer(Modifier.size(40.dp))
                    BaseText(
                        text = "${viewModel.minTemp.intValue}${viewModel.tempUnit.value}",
                        color = colorResource(R.color.background_text),
                        fontSize = 18f,
                    )

                    Spacer(
                        Modifier
                            .fillMaxWidth()
                            .weight(1f))

                    BaseText(
                        text = "${viewModel.maxTemp.intValue}${viewModel.tempUnit.value}",
                        color = colorResource(R.color.background_text),
                        fontSize = 18f,
                    )

                    Spacer(Modifier.size(40.dp))
                }
            }
        }

        Spacer(modifier = Modifier.size(40.dp))

        // The switch writes straight to isGlassHeat, and that value decides whether the glass-heat
        // slot rows below are shown.
        LayoutTitleSwitch(
            title = YsServiceManager.instance.getString(R.string.bg_temp_glass_heat),
            checked = viewModel.isGlassHeat.value,
            onCheckedChange = {
                viewModel.isGlassHeat.value = it
            }
        )

        // The slot rows are only hidden when glass heat is off. workTimeGlassCount keeps its
        // value, so the same rows come back when the switch is turned on again.
        if (viewModel.isGlassHeat.value) {
            Spacer(modifier = Modifier.size(40.dp))

            Row(verticalAlignment = Alignment.CenterVertically) {
                LayoutTitleDialog(
                    modifier = Modifier.weight(1f),
                    title = "${YsServiceManager.instance.getString(R.string.bg_temp_work_time)}1:",
                    text = viewModel.selectedGlassHeat1Time.value,
                ) {
                    // Slot code 1 tells the host to edit glass-heat slot 1.
                    viewModel.showTimeSelectedDialog.intValue = 1
                }

                Spacer(Modifier.size(10.dp))

                // One icon serves as both add and remove. At a count of 1 or less it shows add and
                // jumps the count to 2. Otherwise it shows reduce and subtracts one, so 3 becomes
                // 2 and 2 becomes 1, which hides slot 2 again.
                Image(
                    painter = painterResource(if (viewModel.workTimeGlassCount.intValue <= 1) R.drawable.icon_add else R.drawable.icon_reduce),
                    contentDescription = "",
                    modifier = Modifier
                        .size(40.dp)
                        .clickable {
                            if (viewModel.workTimeGlassCount.intValue <= 1) {
                                viewModel.workTimeGlassCount.intValue = 2
                            } else {
                                viewModel.workTimeGlassCount.intValue -= 1
                            }
                        }
                )
            }

            // Slot 2 is visible from a count of 2 upward. Its icon adds a third slot when the
            // count is exactly 2, and at 3 it sets the count back to 2.
            if (viewModel.workTimeGlassCount.intValue > 1) {
                Spacer(modifier = Modifier.size(40.dp))

                Row(verticalAlignment = Alignment.CenterVertically) {
                    LayoutTitleDialog(
                        modifier = Modifier.weight(1f),
                        title = "${YsServiceManager.instance.getString(R.string.bg_temp_work_time)}2:",
                        text = viewModel.selectedGlassHeat2Time.value
                    ) {
                        // Slot code 2 selects glass-heat slot 2 in the host dialog.
                        viewModel.showTimeSelectedDialog.intValue = 2
                    }

                    Spacer(Modifier.size(10.dp))

                    Image(
                        painter = painterResource(if (viewModel.workTimeGlassCount.intValue == 2) R.drawable.icon_add else R.drawable.icon_reduce),
                        contentDescription = "",
                        modifier = Modifier
                            .size(40.dp)
                            .clickable {
                                if (viewModel.workTimeGlassCount.intValue == 2) {
                                    viewModel.workTimeGlassCount.intValue = 3
                                } else {
                                    viewModel.workTimeGlassCount.intValue = 2
                                }
                            }
                    )
                }
            }

            //时段3
            if (viewModel.workTimeGlassCount.intValue > 2) {
                // Slot 3 is the last row. Its icon can only remove, setting the count to 2, so the
                // glass-heat count never goes above 3 through these buttons.
                Spacer(modifier = Modifier.size(40.dp))

                Row(verticalAlignment = Alignment.CenterVertically) {
                    LayoutTitleDialog(
                        modifier = Modifier.weight(1f),
                        title = "${YsServiceManager.instance.getString(R.string.bg_temp_work_time)}3:",
                        text = viewModel.selectedGlassHeat3Time.value
                    ) {
                        // Slot code 3 selects glass-heat slot 3.
                        viewModel.showTimeSelectedDialog.intValue = 3
                    }

                    Spacer(Modifier.size(10.dp))

                    Image(
                        painter = painterResource(R.drawable.icon_reduce),
                        contentDescription = "",
                        modifier = Modifier
                            .size(40.dp)
                            .clickable {
                                viewModel.workTimeGlassCount.intValue = 2
                            }
                    )
                }
            }

        }

        Spacer(modifier = Modifier.size(40.dp))

        // The two equal-weight boxes split the space left over after the query button between the
        // current temperature and the current mode. Both values are shown exactly as the view
        // model holds them.
        Row(verticalAlignment = Alignment.CenterVertically) {
            Box(modifier = Modifier
                .fillMaxWidth()
                .weight(1f))
            {
                BaseText(
                    text = "${YsServiceManager.instance.getString(R.string.bg_temp_cur)}：${viewModel.curTemperature.value}",
                )
            }

            Box(modifier = Modifier
                .fillMaxWidth()
                .weight(1f))
            {
                BaseText(
                    text =  "${YsServiceManager.instance.getString(R.string.bg_temp_cur_mode)}：${viewModel.compressorModeCur.value}",
                )
            }

            // The query button only calls queryTemperature. Any new readings appear when the view
            // model's state changes.
            BaseButton(
                text = stringResource(R.string.query),
                onClick = {
                    viewModel.queryTemperature()
                }
            )
        }

        Spacer(modifier = Modifier.size(40.dp))

        // The save button passes the composition's context to saveWorkStatus, which receives the
        // whole panel's state from the view model rather than as arguments here.
        BaseButton(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(horizontal = 80.dp),
            text = YsServiceManager.instance.getString(R.string.setting),
            onClick = {
                viewModel.saveWorkStatus(context)
            }
        )
    }
}

@Composable
fun CompressorContorl(viewModel: TemperatureViewModel) {

    val context = LocalContext.current

    // This uses the same bordered card layout as the temperature panel, but it holds only the
    // compressor work-time slots and their own save button.
    Column(
        modifier = Modifier
            .padding(10.dp)
            .fillMaxWidth()
            .wrapContentHeight()
            .border(
                1.dp,
                colorResource(R.color.background_border_line),
                RoundedCornerShape(10.dp)
            )
            .padding(20.dp)
    ) {
        BaseText(
            text = YsServiceManager.instance.getString(R.string.bg_temp_compressor),
            fontSize = 30f,
            weight = FontWeight.Bold
        )

        Spacer(modifier = Modifier.size(40.dp))

        Row(verticalAlignment = Alignment.CenterVertically) {
            LayoutTitleDialog(
                modifier = Modifier.weight(1f),
                title = "${YsServiceManager.instance.getString(R.string.bg_temp_work_time)}1:",
                text = viewModel.selectedCompressor1Time.value
            ) {
                // Compressor slots use codes 4 to 6, so one showTimeSelectedDialog value can tell
                // them apart from the glass-heat slots 1 to 3.
                viewModel.showTimeSelectedDialog.intValue = 4
            }

            Spacer(Modifier.size(10.dp))
            // The icon shows add only when the count is exactly 1, and then sets it to 2. Any
            // other count shows reduce and subtracts one, for example 3 to 2 or 2 to 1.
            Image(
                painter = painterResource(if (viewModel.workTimeCompressorCount.intValue == 1) R.drawable.icon_add else R.drawable.icon_reduce),
                contentDescription = "",
                modifier = Modifier
                    .size(40.dp)
                    .clickable {
                        if (viewModel.workTimeCompressorCount.intValue == 1) {
                            viewModel.workTimeCompressorCount.intValue = 2
                        } else {
                            viewModel.workTimeCompressorCount.intValue -= 1
                        }
                    }
            )
        }

        // Slot 2 is shown from a count of 2 upward. Its icon adds slot 3 at a count of 2 and drops
        // back to 2 otherwise.
        if (viewModel.workTimeCompressorCount.intValue >= 2) {
            Spacer(modifier = Modifier.size(40.dp))

            Row(verticalAlignment = Alignment.CenterVertically) {
                LayoutTitleDialog(
                    modifier = Modifier.weight(1f),
                    title = "${YsServiceManager.instance.getString(R.string.bg_temp_work_time)}2:",
                    text = viewModel.selectedCompressor2Time.value
                ) {
                    viewModel.showTimeSelectedDialog.intValue = 5
                }

                Spacer(Modifier.size(10.dp))
                Image(
                    painter = painterResource(if (viewModel.workTimeCompressorCount.intValue == 2) R.drawable.icon_add else R.drawable.icon_reduce),
                    contentDescription = "",
                    modifier = Modifier
                        .size(40.dp)
                        .clickable {
                            if (viewModel.workTimeCompressorCount.intValue == 2) {
                                viewModel.workTimeCompressorCount.intValue = 3
                            } else {
                                viewModel.workTimeCompressorCount.intValue = 2
                            }
                        }
                )
            }
        }

        // Slot 3 appears only when the count is exactly 3, and its icon can only bring the count
        // back down to 2.
        if (viewModel.workTimeCompressorCount.intValue == 3) {
            Spacer(modifier = Modifier.size(40.dp))

            Row(verticalAlignment = Alignment.CenterVertically) {
                LayoutTitleDialog(
                    modifier = Modifier.weight(1f),
                    title = "${YsServiceManager.instance.getString(R.string.bg_temp_work_time)}3:",
                    text = viewModel.selectedCompressor3Time.value
                ) {
                    viewModel.showTimeSelectedDialog.intValue = 6
                }

                Spacer(Modifier.size(10.dp))
                Image(
                    painter = painterResource(R.drawable.icon_reduce),
                    contentDescription = "",
                    modifier = Modifier
                        .size(40.dp)
                        .clickable {
                            viewModel.workTimeCompressorCount.intValue = 2
                        }
                )
            }

        }

        Spacer(modifier = Modifier.size(40.dp))

        // This save button sends the compressor state through saveCompressorStatus, separately
        // from the temperature panel's saveWorkStatus.
        BaseButton(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(horizontal = 80.dp),
            text = YsServiceManager.instance.getString(R.string.setting),
            onClick = {
                viewModel.saveCompressorStatus(context)
            }
        )
    }
}

@Composable
fun DraggableText(text: String, initialOffset: Offset) {
    // remember without a key keeps the first offset, so initialOffset is only read on the first
    // composition. Later changes to the argument do not move the text.
    var offset by remember { mutableStateOf(initialOffset) }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .graphicsLayer {
                translationX = offset.x
                translationY = offset.y
            }
            .pointerInput(Unit) {
                // Each drag event adds its delta to the current offset. Because offset is a state
                // delegate, the lambda always reads the latest value. pointerInput(Unit) keeps the
                // same gesture handler across recompositions.
                detectDragGestures { change, dragAmount ->
                    offset = Offset(offset.x + dragAmount.x, offset.y + dragAmount.y)
                }
            }
    ) {
        Text(text)
    }
}
