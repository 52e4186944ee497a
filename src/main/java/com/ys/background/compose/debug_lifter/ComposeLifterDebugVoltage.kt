/*
 * Builds a debug screen for setting current and voltage limits for the lifter, door and pick-up
 * port, and for running test moves, all bound to DebugMachineLifterViewModel.instance. The entry
 * composable draws the tabbed screen and layers two overlays on top of it: a loading dialog and a
 * one-shot text message, both driven by model state. A remembered tab index picks which of three
 * sections is composed below a row of tab labels. Each section reads its text fields from model
 * state and writes back only edits that pass a digit and length check. Button taps go to model
 * methods, most of which also receive the current Context, and the screen sees their results by
 * re-reading model state on recomposition.
 */
package com.ys.background.compose.debug_lifter

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.ys.background.compose.basicInfosetting.comm.LayoutTitleDialog
import com.ys.background.compose.basicInfosetting.comm.LayoutTitleTextField
import com.ys.background.dialog.SelectedWheelDialog
import com.ys.background.viewmodel.DebugMachineLifterViewModel
import com.ys.compose.base.BaseText
import com.ys.compose.base.LoadingDialog
import com.ys.res.R
import com.ys.service.YsServiceManager
import com.ys.tools.utils.DataUtils
import com.ys.tools.utils.YsUITools

@Composable
fun ComposeLifterDebugVoltage() {
    // Every composable in this file works on this one object, which is passed down as a parameter
    // instead of being looked up again in each section.
    val model = DebugMachineLifterViewModel.instance

    // Box stacks its children in declaration order, so the overlays declared after
    // LifterDebugVoltage are layered over the tab screen, which sits at the top-left.
    Box(modifier = Modifier, Alignment.TopStart) {

        LifterDebugVoltage(model)

        // The loading overlay is composed only while isShowLoading is true. Dismissing it clears
        // that flag, so it goes away on the next recomposition even if no model method has reset
        // the flag.
        if (model.isShowLoading.value) {
            LoadingDialog(
                loadTip = YsServiceManager.instance.getString(R.string.loading),
                onDimiss = {
                    model.isShowLoading.value = false
                }
            )
        }

        // A non-empty showResultDialog counts as a pending message and an empty string as none;
        // the message is shown once and then cleared.
        if (model.showResultDialog.value.isNotEmpty()) {
            YsUITools.showText(
                LocalContext.current, model.showResultDialog.value
            )

            // Clearing to "" right after showText means the next recomposition finds the condition
            // false, so the same message is not shown again each time the screen recomposes. A
            // later non-empty value is a change from "", so it is shown again.
            model.showResultDialog.value = ""
        }
    }
}

/**
 * Draws the tab row and the selected section inside one vertically scrolling column, so a long
 * section scrolls as a whole together with the tabs.
 */
@Composable
private fun LifterDebugVoltage(model: DebugMachineLifterViewModel) {

    // Local tab index: 1 composes VoltagePlatform, 2 composes VoltagePirate, and any other value
    // composes VoltagePick. It starts at 1, and because it is held with remember, it returns to 1
    // when this composable leaves composition and comes back.
    val selectPosition = remember {
        mutableIntStateOf(1)
    }

    // The unselected style is a gradient of two identical colors, which draws as a flat fill while
    // still using the same Brush.horizontalGradient call as the selected style.
    val gradientBrush = listOf(
        colorResource(id = R.color.background_border_line),
        colorResource(id = R.color.background_border_line)
    )
    // Selected tab background, running from menu_text_start to menu_text_end. The selected tab
    // also switches its text color to white.
    val gradientBrushSelect =
        listOf(
            colorResource(id = R.color.menu_text_start),
            colorResource(id = R.color.menu_text_end)
        )

    // The column fills the space it is given and scrolls its content. The scroll position comes
    // from rememberScrollState, so it is kept only while this composable stays in composition.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .verticalScroll(rememberScrollState())
            .padding(5.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Gap above the tab row.
        Spacer(modifier = Modifier.size(20.dp))

        // Three tab labels spaced evenly. They share one pattern and differ only in the index they
        // compare against and set.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.Top
        ) {
            // Modifier order matters here: background and clickable come before padding, so the
            // rounded background and the tap area both cover the 25 by 10 dp padding around the
            // text. A tap writes selectPosition, which recomposes this function, restyles all
            // three labels and swaps the section below.
            BaseText(
                modifier = Modifier
                    .background(
                        brush = Brush.horizontalGradient(
                            if (selectPosition.intValue == 1) gradientBrushSelect else gradientBrush
                        ), shape = RoundedCornerShape(10.dp)
                    )
                    .clickable {
                        // Writing 1 while tab 1 is already selected stores an equal value, so
                        // nothing recomposes.
                        selectPosition.intValue = 1
                    }
                    .padding(horizontal = 25.dp, vertical = 10.dp),
                text = YsServiceManager.instance.getString(R.string.bg_debug_voltage_title_platform),
                color = colorResource(id = if (selectPosition.intValue == 1) R.color.white else R.color.background_text)
            )
            // Second tab label. It is styled as selected only when the index is exactly 2.
            BaseText(
                modifier = Modifier
                    .background(
                        brush = Brush.horizontalGradient(
                            if (selectPosition.intValue == 2) gradientBrushSelect else gradientBrush
                        ), shape = RoundedCornerShape(10.dp)
                    )
                    .clickable {
                        // Selecting index 2 makes the branch below compose VoltagePirate.
                        selectPosition.intValue = 2
                    }
                    .padding(horizontal = 25.dp, vertical = 10.dp),
                text = YsServiceManager.instance.getString(R.string.bg_debug_voltage_title_pirate),
                color = colorResource(id = if (selectPosition.intValue == 2) R.color.white else R.color.background_text)
            )
            // Third tab label. It is highlighted only at index 3, although the branch below also
            // shows its section for any other unmatched index.
            BaseText(
                modifier = Modifier
                    .background(
                        brush = Brush.horizontalGradient(
                            if (selectPosition.intValue == 3) gradientBrushSelect else gradientBrush
                        ), shape = RoundedCornerShape(10.dp)
                    )
                    .clickable {
                        // Index 3 reaches VoltagePick through the final else branch, not through
                        // an explicit test.
                        selectPosition.intValue = 3
                    }
                    .padding(horizontal = 25.dp, vertical = 10.dp),
                text = YsServiceManager.instance.getString(R.string.bg_debug_voltage_title_pick),
                color = colorResource(id = if (selectPosition.intValue == 3) R.color.white else R.color.background_text)
            )
        }

        // Gap between the tab row and the section content.
        Spacer(modifier = Modifier.size(30.dp))

        // Only one section is composed at a time. Because every field value lives in the model,
        // text typed in one section is still there after switching tabs and back.
        if (selectPosition.intValue == 1) {
            VoltagePlatform(model)
        } else if (selectPosition.intValue == 2) {
            VoltagePirate(model)
        } else {
            VoltagePick(model)
        }
    }
}

/**
 * Platform section: four lifter limit fields, then Query, Save and Restore default buttons, then
 * test moves to the top, back to the start, and up to a layer chosen from a wheel picker.
 */
@Composable
private fun VoltagePlatform(model: DebugMachineLifterViewModel) {
    // The Context is read once during composition because LocalContext.current can only be read
    // inside a composable, and the click lambdas below run outside composition.
    val context = LocalContext.current

    // The field is controlled: it always shows model.minLifterCurrent.value, so a rejected edit
    // simply leaves the old text in place. An edit is kept only if DataUtils.isDigital accepts it
    // and it has at most 5 characters. For example, with "12345" shown, typing another digit gives
    // "123456", which is dropped.
    LayoutTitleTextField(
        title = YsServiceManager.instance.getString(R.string.bg_debug_voltage_platform_min_electric),
        value = model.minLifterCurrent.value,
        placeholder = YsServiceManager.instance.getString(R.string.bg_debug_voltage_platform_min_electric),
        onValueChange = {
            if (DataUtils.isDigital(it) && it.length <= 5) {
                // This is the only place this field's text changes from the keyboard; all other
                // changes come from the model.
                model.minLifterCurrent.value = it
            }
        },
        keyboardType = KeyboardType.Number
    )

    Spacer(modifier = Modifier.size(30.dp))

    // Maximum lifter current uses the same rule as the minimum: digits as judged by
    // DataUtils.isDigital, at most 5 characters.
    LayoutTitleTextField(
        title = YsServiceManager.instance.getString(R.string.bg_debug_voltage_platform_max_electric),
        value = model.maxLifterCurrent.value,
        placeholder = YsServiceManager.instance.getString(R.string.bg_debug_voltage_platform_max_electric),
        onValueChange = {
            if (DataUtils.isDigital(it) && it.length <= 5) {
                model.maxLifterCurrent.value = it
            }
        },
        keyboardType = KeyboardType.Number
    )

    Spacer(modifier = Modifier.size(30.dp))
    // Voltage fields allow at most 3 characters, so "120" is accepted and "1200" is dropped,
    // leaving "120" on screen.
    LayoutTitleTextField(
        title = YsServiceManager.instance.getString(R.string.bg_debug_voltage_platform_max),
        value = model.maxLifterVoltage.value,
        placeholder = YsServiceManager.instance.getString(R.string.bg_debug_voltage_platform_max),
        onValueChange = {
            if (DataUtils.isDigital(it) && it.length <= 3) {
                model.maxLifterVoltage.value = it
            }
        },
        keyboardType = KeyboardType.Number
    )

    Spacer(modifier = Modifier.size(30.dp))
    // The up-keep voltage follows the same 3-character rule as the maximum voltage above.
    LayoutTitleTextField(
        title = YsServiceManager.instance.getString(R.string.bg_debug_voltage_platform_up_keep),
        value = model.lifterUpKeepVoltage.value,
        placeholder = YsServiceManager.instance.getString(R.string.bg_debug_voltage_platform_up_keep),
        onValueChange = {
            if (DataUtils.isDigital(it) && it.length <= 3) {
                model.lifterUpKeepVoltage.value = it
            }
        },
        keyboardType = KeyboardType.Number
    )

    // Larger gap that separates the inputs from the action buttons.
    Spacer(modifier = Modifier.size(50.dp))

    // Query, Save and Restore default for the lifter values, in a row that starts at the left
    // edge.
    Row(
        modifier = Modifier, horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The first padding(horizontal = 20.dp) comes before background, so it acts as outer
        // spacing that lies outside both the gradient and the tap area. The last padding lies
        // inside both.
        BaseText(
            modifier = Modifier
                .wrapContentWidth()
                .padding(horizontal = 20.dp)
                .background(
                    brush = Brush.horizontalGradient(
                        listOf(
                            colorResource(id = R.color.menu_text_start),
                            colorResource(id = R.color.menu_text_end),
                        )
                    ),
                    shape = RoundedCornerShape(10.dp)
                )
                .clickable {
                    // queryLifterCurrent takes no arguments. The fields show whatever the model's
                    // state holds afterwards, since they are bound to it.
                    model.queryLifterCurrent()
                }
                .padding(horizontal = 30.dp, vertical = 20.dp),
            text = YsServiceManager.instance.getString(R.string.query),
            color = colorResource(id = R.color.white)
        )

        // Save button. It uses the same styling and modifier order as Query and differs only in
        // its label and action.
        BaseText(
            modifier = Modifier
                .wrapContentWidth()
                .padding(horizontal = 20.dp)
                .background(
                    brush = Brush.horizontalGradient(
                        listOf(
                            colorResource(id = R.color.menu_text_start),
                            colorResource(id = R.color.menu_text_end),
                        )
                    ),
                    shape = RoundedCornerShape(10.dp)
                )
                .clickable {
                    // The typed values are not passed as arguments, so whatever saveLifterVoltage
                    // stores has to come from the model's own state fields.
                    model.saveLifterVoltage(context)
                }
                .padding(horizontal = 30.dp, vertical = 20.dp),
            text = YsServiceManager.instance.getString(R.string.save),
            color = colorResource(id = R.color.white)
        )

        // weight(1f) gives this button the width left over after the two wrap-content buttons, and
        // fillMaxWidth makes it take all of that share.
        BaseText(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .padding(horizontal = 20.dp)
                .background(
                    brush = Brush.horizontalGradient(
                        listOf(
                            colorResource(id = R.color.menu_text_start),
                            colorResource(id = R.color.menu_text_end),
                        )
                    ),
                    shape = RoundedCornerShape(10.dp)
                )
                .clickable {
                    // Restore default calls saveDefaultCurrent with the Context. Any change to the
                    // fields shows up only through model state.
                    model.saveDefaultCurrent(context)
                }
                .padding(horizontal = 30.dp, vertical = 20.dp),
            text = YsServiceManager.instance.getString(R.string.bg_restore_default),
            color = colorResource(id = R.color.white)
        )
    }

    // Wide gap before the machine test heading.
    Spacer(modifier = Modifier.size(80.dp))
    // Bold heading over the move test buttons.
    BaseText(
        text = YsServiceManager.instance.getString(R.string.bg_debug_voltage_machine_test),
        weight = FontWeight.Bold
    )

    // Gap between the heading and the test buttons.
    Spacer(modifier = Modifier.size(30.dp))
    //机器测试
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.Top
    ) {
        // Test buttons use the flat background_main_color instead of the gradient, which sets them
        // apart from the limit buttons above.
        BaseText(
            modifier = Modifier
                .background(
                    color = colorResource(id = R.color.background_main_color),
                    shape = RoundedCornerShape(10.dp)
                )
                .clickable {
                    // riseTop receives only the Context; no field value is passed.
                    model.riseTop(context)
                }
                .padding(horizontal = 30.dp, vertical = 15.dp),
            text = YsServiceManager.instance.getString(R.string.bg_debug_voltage_machine_top),
            color = colorResource(id = R.color.white)
        )

        // Return-to-start button, styled like the rise-to-top button beside it.
        BaseText(
            modifier = Modifier
                .background(
                    color = colorResource(id = R.color.background_main_color),
                    shape = RoundedCornerShape(10.dp)
                )
                .clickable {
                    // backStart also receives only the Context.
                    model.backStart(context)
                }
                .padding(horizontal = 30.dp, vertical = 15.dp),
            text = YsServiceManager.instance.getString(R.string.bg_debug_position_layer_returen_origin),
            color = colorResource(id = R.color.white)
        )
    }

    // The wheel picker is composed only while showSelectLayer is true. Its options are the strings
    // "1" to maxLayer, so a maxLayer of 5 gives "1", "2", "3", "4", "5", and a maxLayer below 1
    // gives an empty list. Confirming stores the chosen string in selectLayer and hides the
    // picker; cancelling only hides it, so selectLayer keeps its old value.
    if (model.showSelectLayer.value) {
        SelectedWheelDialog(
            list = (1..model.maxLayer).map {
                it.toString()
            }.toMutableList(),
            title = YsServiceManager.instance.getString(R.string.bg_debug_position_layer_count_select),
            selected = model.selectLayer.value,
            onCancel = {
                model.showSelectLayer.value = false
            },
            onConfirm = {
                model.selectLayer.value = it
                model.showSelectLayer.value = false
            }
        )
    }

    // Gap above the rise-to-layer row.
    Spacer(modifier = Modifier.size(30.dp))
    // The layer display takes the free width and the Confirm button sits at its right, both
    // centred vertically.
    Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Title text shown beside the currently chosen layer.
        val strDeviceInfo =
            YsServiceManager.instance.getString(R.string.bg_debug_voltage_rise_layer)

        // Tapping the layer display only sets showSelectLayer to open the picker. The layer
        // changes only when the picker is confirmed.
        LayoutTitleDialog(
            modifier = Modifier.weight(1f).padding(end = 20.dp),
            title = strDeviceInfo,
            text = model.selectLayer.value,
            onShowDialog = {
                model.showSelectLayer.value = true
            }
        )

        // Confirm button that runs the move to the chosen layer.
        BaseText(
            modifier = Modifier
                .background(
                    color = colorResource(id = R.color.background_main_color),
                    shape = RoundedCornerShape(10.dp)
                )
                .clickable {
                    // riseToLayer receives only the Context. The layer picked above is held in
                    // model.selectLayer, not passed here.
                    model.riseToLayer(context)
                }
                .padding(horizontal = 20.dp, vertical = 10.dp),
            text = YsServiceManager.instance.getString(R.string.confirm),
            color = colorResource(id = R.color.white)
        )
    }

    // Bottom gap, so the last row can be scrolled clear of the screen edge.
    Spacer(modifier = Modifier.size(80.dp))
}

/**
 * Pirate section: three door limit fields, Query, Save and Restore default, and two test buttons
 * that call antiTheftSwitch. Unlike the platform section, it has no up-keep field and no layer
 * picker.
 */
@Composable
private fun VoltagePirate(model: DebugMachineLifterViewModel) {
    // As in VoltagePlatform, the Context is read during composition so the click lambdas can pass
    // it later.
    val context = LocalContext.current

    // Door current fields accept up to 5 characters that DataUtils.isDigital accepts. Rejected
    // edits leave the shown text unchanged.
    LayoutTitleTextField(
        title = YsServiceManager.instance.getString(R.string.bg_debug_voltage_pirate_min_electric),
        value = model.minDoorCurrent.value,
        placeholder = YsServiceManager.instance.getString(R.string.bg_debug_voltage_pirate_min_electric),
        onValueChange = {
            if (DataUtils.isDigital(it) && it.length <= 5) {
                model.minDoorCurrent.value = it
            }
        },
        keyboardType = KeyboardType.Number
    )

    Spacer(modifier = Modifier.size(30.dp))
    // Maximum door current follows the same 5-character rule.
    LayoutTitleTextField(
        title = YsServiceManager.instance.getString(R.string.bg_debug_voltage_pirate_max_electric),
        value = model.maxDoorCurrent.value,
        placeholder = YsServiceManager.instance.getString(R.string.bg_debug_voltage_pirate_max_electric),
        onValueChange = {
            if (DataUtils.isDigital(it) && it.length <= 5) {
                model.maxDoorCurrent.value = it
            }
        },
        keyboardType = KeyboardType.Number
    )

    Spacer(modifier = Modifier.size(30.dp))
    // Door voltage is limited to 3 characters, the same as the lifter voltage fields.
    LayoutTitleTextField(
        title = YsServiceManager.instance.getString(R.string.bg_debug_voltage_pirate_max),
        value = model.maxDoorVoltage.value,
        placeholder = YsServiceManager.instance.getString(R.string.bg_debug_voltage_pirate_max),
        onValueChange = {
            if (DataUtils.isDigital(it) && it.length <= 3) {
                model.maxDoorVoltage.value = it
            }
        },
        keyboardType = KeyboardType.Number
    )

    Spacer(modifier = Modifier.size(50.dp))

    // Same three-button layout as the platform section, working on the door values.
    Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.SpaceAround,
        verticalAlignment = Alignment.CenterVertically
    ) {
        BaseText(
            modifier = Modifier
                .wrapContentWidth()
                .padding(horizontal = 20.dp)
                .background(
                    brush = Brush.horizontalGradient(
                        listOf(
                            colorResource(id = R.color.menu_text_start),
                            colorResource(id = R.color.menu_text_end),
                        )
                    ),
                    shape = RoundedCornerShape(10.dp)
                )
                .clickable {
                    // queryDoorCurrent takes no arguments. Results appear only through the bound
                    // model fields.
                    model.queryDoorCurrent()
                }
                .padding(horizontal = 30.dp, vertical = 20.dp),
            text = YsServiceManager.instance.getString(R.string.query),
            color = colorResource(id = R.color.white)
        )

        BaseText(
            modifier = Modifier
                .wrapContentWidth()
                .padding(horizontal = 20.dp)
                .background(
                    brush = Brush.horizontalGradient(
                        listOf(
                            colorResource(id = R.color.menu_text_start),
                            colorResource(id = R.color.menu_text_end),
                        )
                    ),
                    shape = RoundedCornerShape(10.dp)
                )
                .clickable {
                    // saveDoorCurrent gets only the Context, so the door values it uses come from
                    // model state.
                    model.saveDoorCurrent(context)
                }
                .padding(horizontal = 30.dp, vertical = 20.dp),
            text = YsServiceManager.instance.getString(R.string.save),
            color = colorResource(id = R.color.white)
        )

        BaseText(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .padding(horizontal = 20.dp)
                .background(
                    brush = Brush.horizontalGradient(
                        listOf(
                            colorResource(id = R.color.menu_text_start),
                            colorResource(id = R.color.menu_text_end),
                        )
                    ),
                    shape = RoundedCornerShape(10.dp)
                )
                .clickable {
                    // saveDefaultDoor is the restore action for the door values.
                    model.saveDefaultDoor(context)
                }
                .padding(horizontal = 30.dp, vertical = 20.dp),
            text = YsServiceManager.instance.getString(R.string.bg_restore_default),
            color = colorResource(id = R.color.white)
        )
    }

    Spacer(modifier = Modifier.size(80.dp))
    // Bold heading over the door test buttons.
    BaseText(
        text = YsServiceManager.instance.getString(R.string.bg_debug_voltage_pirate_test),
        weight = FontWeight.Bold
    )

    Spacer(modifier = Modifier.size(30.dp))
    // Open and close test buttons for this section, spaced evenly across the full width.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.Top
    ) {
        BaseText(
            modifier = Modifier
                .background(
                    color = colorResource(id = R.color.background_main_color),
                    shape = RoundedCornerShape(10.dp)
                )
                .clickable {
                    // Open and close both call antiTheftSwitch. The Boolean argument picks which
                    // one: true here.
                    model.antiTheftSwitch(context, true)
                }
                .padding(horizontal = 20.dp, vertical = 10.dp),
            text = YsServiceManager.instance.getString(R.string.bg_debug_voltage_pirate_open),
            color = colorResource(id = R.color.white)
        )

        BaseText(
            modifier = Modifier
                .background(
                    color = colorResource(id = R.color.background_main_color),
                    shape = RoundedCornerShape(10.dp)
                )
                .clickable {
                    // The same call with false is the close action.
                    model.antiTheftSwitch(context, false)
                }
                .padding(horizontal = 20.dp, vertical = 10.dp),
            text = YsServiceManager.instance.getString(R.string.bg_debug_voltage_pirate_close),
            color = colorResource(id = R.color.white)
        )
    }

    // Bottom gap, so the last row can be scrolled clear of the edge.
    Spacer(modifier = Modifier.size(80.dp))
}

/**
 * Pick section: three pick limit fields, Query, Save and Restore default, then two rows of test
 * buttons for the port and for its lamp.
 */
@Composable
private fun VoltagePick(model: DebugMachineLifterViewModel) {
    // The Context is read here for the same reason as in the other sections: click lambdas cannot
    // read composition locals.
    val context = LocalContext.current

    // Pick current fields keep the 5-character limit used for the other currents.
    LayoutTitleTextField(
        title = YsServiceManager.instance.getString(R.string.bg_debug_voltage_pick_min_electric),
        value = model.minPickCurrent.value,
        placeholder = YsServiceManager.instance.getString(R.string.bg_debug_voltage_pick_min_electric),
        onValueChange = {
            if (DataUtils.isDigital(it) && it.length <= 5) {
                model.minPickCurrent.value = it
            }
        },
        keyboardType = KeyboardType.Number
    )

    Spacer(modifier = Modifier.size(30.dp))
    // The maximum pick current has the same digit and 5-character rule.
    LayoutTitleTextField(
        title = YsServiceManager.instance.getString(R.string.bg_debug_voltage_pick_max_electric),
        value = model.maxPickCurrent.value,
        placeholder = YsServiceManager.instance.getString(R.string.bg_debug_voltage_pick_max_electric),
        onValueChange = {
            if (DataUtils.isDigital(it) && it.length <= 5) {
                model.maxPickCurrent.value = it
            }
        },
        keyboardType = KeyboardType.Number
    )

    Spacer(modifier = Modifier.size(30.dp))
    // The pick voltage field keeps the 3-character limit used for all voltage fields in this file.
    LayoutTitleTextField(
        title = YsServiceManager.instance.getString(R.string.bg_debug_voltage_pick_max),
        value = model.maxPickVoltage.value,
        placeholder = YsServiceManager.instance.getString(R.string.bg_debug_voltage_pick_max),
        onValueChange = {
            if (DataUtils.isDigital(it) && it.length <= 3) {
                model.maxPickVoltage.value = it
            }
        },
        keyboardType = KeyboardType.Number
    )

    Spacer(modifier = Modifier.size(50.dp))

    // The three buttons act on the pick values. The restore button is weighted to take the
    // remaining width.
    Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        BaseText(
            modifier = Modifier
                .wrapContentWidth()
                .padding(horizontal = 20.dp)
                .background(
                    brush = Brush.horizontalGradient(
                        listOf(
                            colorResource(id = R.color.menu_text_start),
                            colorResource(id = R.color.menu_text_end),
                        )
                    ),
                    shape = RoundedCornerShape(10.dp)
                )
                .clickable {
                    // queryPickCurrent is the only button in this section called without the
                    // Context.
                    model.queryPickCurrent()
                }
                .padding(horizontal = 30.dp, vertical = 20.dp),
            text = YsServiceManager.instance.getString(R.string.query),
            color = colorResource(id = R.color.white)
        )

        BaseText(
            modifier = Modifier
                .wrapContentWidth()
                .padding(horizontal = 20.dp)
                .background(
                    brush = Brush.horizontalGradient(
                        listOf(
                            colorResource(id = R.color.menu_text_start),
                            colorResource(id = R.color.menu_text_end),
                        )
                    ),
                    shape = RoundedCornerShape(10.dp)
                )
                .clickable {
                    // savePickCurrent gets only the Context, so the saved values come from model
                    // state.
                    model.savePickCurrent(context)
                }
                .padding(horizontal = 30.dp, vertical = 20.dp),
            text = YsServiceManager.instance.getString(R.string.save),
            color = colorResource(id = R.color.white)
        )

        BaseText(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .padding(horizontal = 20.dp)
                .background(
                    brush = Brush.horizontalGradient(
                        listOf(
                            colorResource(id = R.color.menu_text_start),
                            colorResource(id = R.color.menu_text_end),
                        )
                    ),
                    shape = RoundedCornerShape(10.dp)
                )
                .clickable {
                    // saveDefaultPick is the restore action for the pick values.
                    model.saveDefaultPick(context)
                }
                .padding(horizontal = 30.dp, vertical = 20.dp),
            text = YsServiceManager.instance.getString(R.string.bg_restore_default),
            color = colorResource(id = R.color.white)
        )
    }

    Spacer(modifier = Modifier.size(80.dp))
    // Bold heading over the pick test buttons.
    BaseText(
        text = YsServiceManager.instance.getString(R.string.bg_debug_voltage_pick_test),
        weight = FontWeight.Bold
    )

    Spacer(modifier = Modifier.size(30.dp))
    // The port open and close buttons share one row.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.Top
    ) {
        BaseText(
            modifier = Modifier
                .background(
                    color = colorResource(id = R.color.background_main_color),
                    shape = RoundedCornerShape(10.dp)
                )
                .clickable {
                    // pickUpPortSwitch opens with true and, on the neighbouring button, closes
                    // with false.
                    model.pickUpPortSwitch(context, true)
                }
                .padding(horizontal = 20.dp, vertical = 10.dp),
            text = YsServiceManager.instance.getString(R.string.bg_debug_voltage_pick_open),
            color = colorResource(id = R.color.white)
        )

        BaseText(
            modifier = Modifier
                .background(
                    color = colorResource(id = R.color.background_main_color),
                    shape = RoundedCornerShape(10.dp)
                )
                .clickable {
                    model.pickUpPortSwitch(context, false)
                }
                .padding(horizontal = 20.dp, vertical = 10.dp),
            text = YsServiceManager.instance.getString(R.string.bg_debug_voltage_pick_close),
            color = colorResource(id = R.color.white)
        )
    }

    // A separate row for the lamp buttons.
    Spacer(modifier = Modifier.size(30.dp))
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.Top
    ) {
        // Lamp buttons use background_inventory_change_start instead of background_main_color, so
        // they look different from the port buttons above.
        BaseText(
            modifier = Modifier
                .background(
                    color = colorResource(id = R.color.background_inventory_change_start),
                    shape = RoundedCornerShape(10.dp)
                )
                .clickable {
                    // pickUpPortLampSwitch follows the same Boolean convention as the port switch:
                    // true here.
                    model.pickUpPortLampSwitch(context, true)
                }
                .padding(horizontal = 20.dp, vertical = 10.dp),
            text = YsServiceManager.instance.getString(R.string.bg_debug_voltage_pick_open_lamp),
            color = colorResource(id = R.color.white)
        )

        BaseText(
            modifier = Modifier
                .background(
                    color = colorResource(id = R.color.background_inventory_change_start),
                    shape = RoundedCornerShape(10.dp)
                )
                .clickable {
                    // false is the lamp-off action.
                    model.pickUpPortLampSwitch(context, false)
                }
                .padding(horizontal = 20.dp, vertical = 10.dp),
            text = YsServiceManager.instance.getString(R.string.bg_debug_voltage_pick_close_lamp),
            color = colorResource(id = R.color.white)
        )
    }

    // Bottom gap, so the lamp row can be scrolled clear of the edge.
    Spacer(modifier = Modifier.size(80.dp))
}
