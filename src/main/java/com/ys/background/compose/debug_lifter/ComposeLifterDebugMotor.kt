/*
 * Renders a lifter motor debug screen in which a row of three tabs selects one of three panels.
 * Each panel has current and voltage input fields, query, save and restore-default buttons, and a
 * card of hardware test buttons. The field values are read from and written straight into
 * SerialportLifterController, so that object holds the input state, not the composables. Every
 * button calls a LifterDebugMotorViewModel method and passes the current Context. The entry
 * composable calls the view model's initialize once, collects its cached string map and passes
 * that map down for LangUtils lookups; a loading dialog is added while the view model's
 * isShowLoading flag is true.
 */
package com.ys.background.compose.debug_lifter

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.ys.background.compose.basicInfosetting.comm.LayoutTitleTextField
import com.ys.background.multiLangUtils.LangUtils
import com.ys.compose.base.BaseEllipsisText
import com.ys.compose.base.BaseText
import com.ys.compose.base.LoadingDialog
import com.ys.controller.SerialportLifterController
import com.ys.res.R
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import com.ys.ui.sp

/**
 * Entry point of the screen. The default argument gets the view model through viewModel(), so
 * recompositions within the same ViewModelStoreOwner reuse one instance instead of building a new
 * one on every call.
 */
@Composable
fun ComposeLifterDebugMotor(viewModel: LifterDebugMotorViewModel = viewModel()) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED. The State
    // object itself, not its current value, is passed down, so each LangUtils.localizedStr call
    // reads the map at the point where it is used.
    val cachedStringsMap = viewModel.cachedStringsMap.collectAsStateWithLifecycle()

    // Because the key is Unit, initialize runs once when this composable enters composition and is
    // not repeated on recomposition. If the screen leaves composition and later returns, the
    // effect starts again and initialize is called a second time.
    LaunchedEffect(Unit) {
        viewModel.initialize()
    }

    // The panel content is always composed, and the loading dialog is only added beside it while
    // the flag is set. As a result, LifterDebugVoltage stays in composition during loading and
    // keeps its remembered tab selection and scroll position.
    Box(
        modifier = Modifier,
        contentAlignment = Alignment.TopStart
    ) {
        LifterDebugVoltage(
            viewModel = viewModel,
            cachedStringsMap = cachedStringsMap)

        if(viewModel.isShowLoading.value){
            // The dialog text is looked up with the key bg_lifter_motor_loading, and
            // R.string.loading is passed as the resource id.
            LoadingDialog(LangUtils.localizedStr(cachedStringsMap,"bg_lifter_motor_loading",R.string.loading))
        }
    }
}

/**
 * Hosts the tab row and the panel of the selected motor inside one vertically scrolling column.
 * The column has 12 adapter-scaled units of padding on all sides.
 */
@Composable
private fun LifterDebugVoltage(viewModel: LifterDebugMotorViewModel,
                               cachedStringsMap: State<Map<String,String>>) {
    // The design adapter is read from a CompositionLocal. It is passed to every dp and sp call
    // below, so float sizes such as 12f and 6f are converted through it rather than used as raw
    // dp.
    val backgroundDesignAdapter = DesignAdapter.LocalDesignAdapter.current
    //选择：1=平转电机 2=防盗门电机 3=取件电机
    val selectPosition = remember { mutableIntStateOf(1) }
    // The ScrollState starts at offset 0, the top, and is remembered. The same instance is
    // therefore kept across recompositions and across tab switches, because only the content
    // inside this Column changes when the tab changes.
    Column(modifier = Modifier
        .padding(12f.dp(backgroundDesignAdapter))
        .fillMaxSize()
        .verticalScroll(remember { ScrollState(0) }),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top) {
        //选择项
        Row(modifier = Modifier
            .padding(bottom = 15f.dp(backgroundDesignAdapter))
            .fillMaxWidth()
            .background(colorResource(id = R.color.white), RoundedCornerShape(6f.dp(backgroundDesignAdapter))),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.Top){
            // Each tab gets an equal share of the row through weight(1f), so with three tabs each
            // takes one third of the width. The tab whose value matches selectPosition (1 here)
            // gets the theme background and white text; the others get a transparent background
            // and the background_text color. clickable comes before padding, so the 8-unit
            // vertical padding lies inside the tap area.
            BaseText(text = LangUtils.localizedStr(cachedStringsMap,"bg_lifter_motor_title_platform",R.string.bg_debug_voltage_title_platform),
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .background(color = if (selectPosition.intValue == 1) colorResource(id = R.color.background_bg_theme) else colorResource(id = R.color.transparent),
                        shape = RoundedCornerShape(6f.dp(backgroundDesignAdapter)))
                    .clickable { selectPosition.intValue = 1 }
                    .padding(vertical = 8f.dp(backgroundDesignAdapter)),
                color = if (selectPosition.intValue == 1) colorResource(id = R.color.white) else colorResource(id = R.color.background_text))

            // Same modifier chain as the first tab, bound to value 2. A tap only sets
            // selectPosition, and the new value swaps the panel shown below on the next
            // recomposition.
            BaseText(text = LangUtils.localizedStr(cachedStringsMap,"bg_lifter_motor_title_pirate",R.string.bg_debug_voltage_title_pirate),
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .background(color = if (selectPosition.intValue == 2) colorResource(id = R.color.background_bg_theme) else colorResource(id = R.color.transparent),
                        shape = RoundedCornerShape(6f.dp(backgroundDesignAdapter)))
                    .clickable { selectPosition.intValue = 2 }
                    .padding(vertical = 8f.dp(backgroundDesignAdapter)),
                color = if (selectPosition.intValue == 2) colorResource(id = R.color.white) else colorResource(id = R.color.background_text))

            // Third tab, bound to value 3. The three tabs repeat the same chain with different
            // numbers, so a change to tab styling has to be made in all three places.
            BaseText(text = LangUtils.localizedStr(cachedStringsMap,"bg_lifter_motor_title_pick",R.string.bg_debug_voltage_title_pick),
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .background(color = if (selectPosition.intValue == 3) colorResource(id = R.color.background_bg_theme) else colorResource(id = R.color.transparent),
                        shape = RoundedCornerShape(6f.dp(backgroundDesignAdapter)))
                    .clickable { selectPosition.intValue = 3 }
                    .padding(vertical = 8f.dp(backgroundDesignAdapter)),
                color = if (selectPosition.intValue == 3) colorResource(id = R.color.white) else colorResource(id = R.color.background_text))
        }

        //根据选择显示内容
        if(selectPosition.intValue == 1){
            // selectPosition starts at 1, so this panel is the one shown first. The selection is
            // held with remember inside LifterDebugVoltage, so it goes back to 1 whenever that
            // composable leaves composition and is composed again.
            VoltagePlatform(viewModel,cachedStringsMap) //平转电机
        }else if(selectPosition.intValue == 2){
            // Shown only while selectPosition is exactly 2. Switching away removes this panel from
            // composition, but its field values stay in SerialportLifterController.
            VoltagePirate(viewModel,cachedStringsMap)//防盗门电机
        }else{
            // The else branch covers value 3 and also any value other than 1 or 2. The pick panel
            // is therefore also what shows if selectPosition ever holds a number outside the three
            // tabs.
            VoltagePick(viewModel,cachedStringsMap)//取件电机
        }
    }
}

/**
 * Emits two cards straight into the caller's scrolling Column, so they stack one below the other.
 * The first card edits minLifterCurrent, maxLifterCurrent, maxLifterVoltage and
 * lifterUpKeepVoltage and has query, save and restore buttons. The second card calls riseTop and
 * backStart.
 */
@Composable
private fun VoltagePlatform(viewModel: LifterDebugMotorViewModel,cachedStringsMap: State<Map<String, String>>){
    // The Context is read once from composition and captured by every click lambda below, because
    // each view model action takes a Context argument.
    val context = LocalContext.current
    // Read again here rather than passed in; it is the same CompositionLocal value that the parent
    // reads.
    val backgroundDesignAdapter = DesignAdapter.LocalDesignAdapter.current

    // The padding comes after background, so the 12 units sit inside the white rounded card,
    // between its edge and the fields.
    Column(modifier = Modifier
        .fillMaxWidth()
        .background(colorResource(id = R.color.white), RoundedCornerShape(6f.dp(backgroundDesignAdapter)))
        .padding(12f.dp(backgroundDesignAdapter)),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top) {
        //最小电流
        LayoutTitleTextField(
            title = LangUtils.localizedStr(cachedStringsMap,"bg_lifter_motor_current_min", R.string.bg_debug_voltage_platform_min_electric),
            value = SerialportLifterController.minLifterCurrent.value,
            onValueChange = {
                val tempStr = StringBuilder()
                for (s in it) {
                    // The new text is rebuilt from its digit characters, and take(5) then caps it
                    // at five characters: typing '12a3456789' keeps '123456789' and stores
                    // '12345'. Char.isDigit accepts any Unicode decimal digit, not only ASCII 0 to
                    // 9.
                    if(s.isDigit() || s.toString().isEmpty()){
                        tempStr.append(s)
                    }
                }
                SerialportLifterController.minLifterCurrent.value = tempStr.toString().take(5)
                SerialportLifterController.minLifterCurrent.value
            },
            placeholder = LangUtils.localizedStr(cachedStringsMap,"bg_lifter_motor_current_min",R.string.bg_debug_voltage_platform_min_electric),
            keyboardType = KeyboardType.Number
        )

        // A 12-unit square spacer. In a Column only its height matters, so it sets the gap between
        // this field and the next.
        Spacer(modifier = Modifier.size(12f.dp(backgroundDesignAdapter)))
        //最大电流
        LayoutTitleTextField(
            title = LangUtils.localizedStr(cachedStringsMap,"bg_lifter_motor_current_max", R.string.bg_debug_voltage_platform_max_electric),
            value = SerialportLifterController.maxLifterCurrent.value,
            onValueChange = {
                val tempStr = StringBuilder()
                for (s in it) {
                    // Same digit filter and five-character cap as the minimum field, but the
                    // result is written to maxLifterCurrent. After the write, the field shows
                    // whatever that controller value then holds.
                    if(s.isDigit() || s.toString().isEmpty()){
                        tempStr.append(s)
                    }
                }
                SerialportLifterController.maxLifterCurrent.value = tempStr.toString().take(5)
                SerialportLifterController.maxLifterCurrent.value
            },
            placeholder = LangUtils.localizedStr(cachedStringsMap,"bg_lifter_motor_current_max", R.string.bg_debug_voltage_platform_max_electric),
            keyboardType = KeyboardType.Number
        )

        // Spacer before the voltage fields. The two voltage fields below use a shorter length cap
        // than the current fields.
        Spacer(modifier = Modifier.size(12f.dp(backgroundDesignAdapter)))
        //抬升最大电压
        LayoutTitleTextField(
            title = LangUtils.localizedStr(cachedStringsMap,"bg_lifter_motor_voltage_max", R.string.bg_debug_voltage_platform_max),
            value = SerialportLifterController.maxLifterVoltage.value,
            onValueChange = {
                val tempStr = StringBuilder()
                for (s in it) {
                    // Only digits are kept, and the length is capped at three characters rather
                    // than five, so entering '1234' stores '123'.
                    if(s.isDigit()){
                        tempStr.append(s)
                    }
                }
                SerialportLifterController.maxLifterVoltage.value = tempStr.toString().take(3)
                SerialportLifterController.maxLifterVoltage.value
            },
            placeholder = LangUtils.localizedStr(cachedStringsMap,"bg_lifter_motor_voltage_max", R.string.bg_debug_voltage_platform_max),
            keyboardType = KeyboardType.Number
        )

        // The same 12-unit gap is used between each pair of fields in this card.
        Spacer(modifier = Modifier.size(12f.dp(backgroundDesignAdapter)))
        //抬升维持电压
        LayoutTitleTextField(
            title = LangUtils.localizedStr(cachedStringsMap,"bg_lifter_motor_voltage_up", R.string.bg_debug_voltage_platform_up_keep),
            value = SerialportLifterController.lifterUpKeepVoltage.value,
            onValueChange = {
                val tempStr = StringBuilder()
                for (s in it) {
                    // The hold voltage is also capped at three characters. Because the value stays
                    // a string, leading zeros are kept as typed: '0456' is stored as '045'.
                    if(s.isDigit() || s.toString().isEmpty()){
                        tempStr.append(s)
                    }
                }
                SerialportLifterController.lifterUpKeepVoltage.value = tempStr.toString().take(3)
                SerialportLifterController.lifterUpKeepVoltage.value
            },
            placeholder = LangUtils.localizedStr(cachedStringsMap,"bg_lifter_motor_voltage_up", R.string.bg_debug_voltage_platform_up_keep),
            keyboardType = KeyboardType.Number
        )

        // After this spacer comes one row of three buttons, laid out from the start edge with no
        // weights, so each button is only as wide as its padded label.
        Spacer(modifier = Modifier.size(12f.dp(backgroundDesignAdapter)))
        //查看当前，修改电流电压
        Row(modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top){
            // Query calls queryLifterCurrent. The background is set before clickable, so the
            // rounded theme-colored area is what responds to taps. The trailing padding of 15 by 6
            // units sizes the button around its 11-unit text.
            BaseEllipsisText(text = LangUtils.localizedStr(cachedStringsMap,"bg_lifter_motor_query", R.string.query),
                fontSize = 11f.sp(backgroundDesignAdapter),
                alignment = Alignment.Center,
                modifier = Modifier
                    .wrapContentWidth()
                    .background(color = colorResource(id = R.color.background_bg_theme), shape = RoundedCornerShape(6f.dp(backgroundDesignAdapter)))
                    .clickable { viewModel.queryLifterCurrent(context) }
                    .padding(horizontal = 15f.dp(backgroundDesignAdapter), vertical = 6f.dp(backgroundDesignAdapter)),
                colorRes = R.color.white
            )

            // padding(horizontal = 10) comes before background, so it acts as an outer margin that
            // separates Save from the buttons on each side instead of widening the button. The tap
            // calls saveLifterVoltage. The restore button after it uses background_warning and
            // calls saveDefaultCurrent.
            BaseEllipsisText(text = LangUtils.localizedStr(cachedStringsMap,"bg_lifter_motor_save", R.string.save),
                fontSize = 11f.sp(backgroundDesignAdapter),
                alignment = Alignment.Center,
                modifier = Modifier
                    .wrapContentWidth()
                    .padding(horizontal = 10f.dp(backgroundDesignAdapter))
                    .background(color = colorResource(id = R.color.background_bg_theme), shape = RoundedCornerShape(6f.dp(backgroundDesignAdapter)))
                    .clickable { viewModel.saveLifterVoltage(context) }
                    .padding(horizontal = 15f.dp(backgroundDesignAdapter), vertical = 6f.dp(backgroundDesignAdapter)),
                colorRes = R.color.white
            )

            //恢复默认
            BaseEllipsisText(text = LangUtils.localizedStr(cachedStringsMap,"bg_lifter_motor_restore_default",R.string.bg_restore_default),
                fontSize = 11f.sp(backgroundDesignAdapter),
                alignment = Alignment.Center,
                modifier = Modifier
                    .background(color = colorResource(id = R.color.background_warning), shape = RoundedCornerShape(6f.dp(backgroundDesignAdapter)))
                    .clickable { viewModel.saveDefaultCurrent(context) }
                    .padding(horizontal = 5f.dp(backgroundDesignAdapter), vertical = 6f.dp(backgroundDesignAdapter)),
                colorRes = R.color.white
            )
        }
    }

    //机测
    Column(modifier = Modifier
        .padding(vertical = 12f.dp(backgroundDesignAdapter))
        .fillMaxWidth()
        .background(colorResource(id = R.color.white), RoundedCornerShape(6f.dp(backgroundDesignAdapter)))
        .padding(12f.dp(backgroundDesignAdapter)),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top) {
        //提示消息
        BaseEllipsisText(text = LangUtils.localizedStr(cachedStringsMap,"bg_lifter_motor_floor_test", R.string.bg_debug_voltage_machine_test),
            fontSize = 12f.sp(backgroundDesignAdapter),
            alignment = Alignment.CenterStart,
            colorRes = R.color.background_text_title_one
        )

        //升顶、回原点
        Row(modifier = Modifier
            .padding(vertical = 6f.dp(backgroundDesignAdapter))
            .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top){
            // weight(1f, fill = false) lets each of the two test buttons take up to half the row
            // but does not stretch it to that width, so short labels stay compact. The end padding
            // of 10 units comes before background, so it forms part of the gap to the next button.
            // The tap calls riseTop.
            BaseEllipsisText(text = LangUtils.localizedStr(cachedStringsMap,"bg_lifter_motor_machine_top", R.string.bg_debug_voltage_machine_top),
                fontSize = 11f.sp(backgroundDesignAdapter),
                modifier = Modifier
                    .padding(end = 10f.dp(backgroundDesignAdapter))
                    .weight(1f, fill = false)
                    .background(color = colorResource(id = R.color.background_bg_theme), shape = RoundedCornerShape(6f.dp(backgroundDesignAdapter)))
                    .clickable { viewModel.riseTop(context) }
                    .padding(horizontal = 15f.dp(backgroundDesignAdapter), vertical = 6f.dp(backgroundDesignAdapter)),
                colorRes = R.color.white)

            // The start padding of 10 here adds to the previous button's end padding of 10, giving
            // a 20-unit gap between the two. The tap calls backStart.
            BaseEllipsisText(text = LangUtils.localizedStr(cachedStringsMap,"bg_lifter_motor_returen_origin", R.string.bg_debug_position_layer_returen_origin),
                fontSize = 11f.sp(backgroundDesignAdapter),
                modifier = Modifier
                    .padding(start = 10f.dp(backgroundDesignAdapter))
                    .weight(1f, fill = false)
                    .background(color = colorResource(id = R.color.background_bg_theme), shape = RoundedCornerShape(6f.dp(backgroundDesignAdapter)))
                    .clickable { viewModel.backStart(context) }
                    .padding(horizontal = 15f.dp(backgroundDesignAdapter), vertical = 6f.dp(backgroundDesignAdapter)),
                colorRes = R.color.white)
        }
    }
}

/**
 * Door panel with the same layout as the lift panel. Its three fields are bound to minDoorCurrent,
 * maxDoorCurrent and maxDoorVoltage, and its buttons call queryDoorCurrent, saveDoorCurrent and
 * saveDefaultDoor. The test card opens and closes through antiTheftSwitch.
 */
@Composable
private fun VoltagePirate(viewModel: LifterDebugMotorViewModel,cachedStringsMap: State<Map<String, String>>){
    // The Context is captured here for the button lambdas, as in the lift panel.
    val context = LocalContext.current
    // The adapter is read locally, like in each of the three panels.
    val backgroundDesignAdapter = DesignAdapter.LocalDesignAdapter.current

    // White rounded card with 12 units of inner padding, the same as the first card of the lift
    // panel.
    Column(modifier = Modifier
        .fillMaxWidth()
        .background(colorResource(id = R.color.white), RoundedCornerShape(6f.dp(backgroundDesignAdapter)))
        .padding(12f.dp(backgroundDesignAdapter)),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top) {
        //最小电流
        LayoutTitleTextField(
            title = LangUtils.localizedStr(cachedStringsMap,"bg_lifter_motor_door_current_min", R.string.bg_debug_voltage_pirate_min_electric),
            value = SerialportLifterController.minDoorCurrent.value,
            onValueChange = {
                val tempStr = StringBuilder()
                for (s in it) {
                    // Digits only, capped at five characters, then written to minDoorCurrent.
                    if(s.isDigit() || s.toString().isEmpty()){
                        tempStr.append(s)
                    }
                }
                SerialportLifterController.minDoorCurrent.value = tempStr.toString().take(5)
                SerialportLifterController.minDoorCurrent.value
            },
            placeholder = LangUtils.localizedStr(cachedStringsMap,"bg_lifter_motor_door_current_min",R.string.bg_debug_voltage_pirate_min_electric),
            keyboardType = KeyboardType.Number
        )

        // The same 12-unit gaps are used between fields as in the lift panel.
        Spacer(modifier = Modifier.size(12f.dp(backgroundDesignAdapter)))
        //最大电流
        LayoutTitleTextField(
            title = LangUtils.localizedStr(cachedStringsMap,"bg_lifter_motor_door_current_max", R.string.bg_debug_voltage_pirate_max_electric),
            value = SerialportLifterController.maxDoorCurrent.value,
            onValueChange = {
                val tempStr = StringBuilder()
                for (s in it) {
                    // Same filter and five-character cap, written to maxDoorCurrent.
                    if(s.isDigit() || s.toString().isEmpty()){
                        tempStr.append(s)
                    }
                }
                SerialportLifterController.maxDoorCurrent.value = tempStr.toString().take(5)
                SerialportLifterController.maxDoorCurrent.value
            },
            placeholder = LangUtils.localizedStr(cachedStringsMap,"bg_lifter_motor_door_current_max",R.string.bg_debug_voltage_pirate_max_electric),
            keyboardType = KeyboardType.Number
        )

        // This spacer leads to the door voltage field, which uses a different cap than the lift
        // voltage fields.
        Spacer(modifier = Modifier.size(12f.dp(backgroundDesignAdapter)))
        //最大电压
        LayoutTitleTextField(
            title = LangUtils.localizedStr(cachedStringsMap,"bg_lifter_motor_door_voltage_max", R.string.bg_debug_voltage_pirate_max),
            value = SerialportLifterController.maxDoorVoltage.value,
            onValueChange = {
                val tempStr = StringBuilder()
                for (s in it) {
                    // The door maximum voltage allows five characters, unlike the three allowed
                    // for the lift voltages, so '12345' is kept whole here.
                    if(s.isDigit() || s.toString().isEmpty()){
                        tempStr.append(s)
                    }
                }
                SerialportLifterController.maxDoorVoltage.value = tempStr.toString().take(5)
                SerialportLifterController.maxDoorVoltage.value
            },
            placeholder = LangUtils.localizedStr(cachedStringsMap,"bg_lifter_motor_door_voltage_max",R.string.bg_debug_voltage_pirate_max),
            keyboardType = KeyboardType.Number
        )

        // Gap before the action row. It is the same 12 units used between the fields.
        Spacer(modifier = Modifier.size(12f.dp(backgroundDesignAdapter)))
        //查看当前，修改电流电压
        Row(modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top){
            // Calls queryDoorCurrent. The text, colors and padding match the lift panel's query
            // button; only the action differs.
            BaseEllipsisText(text = LangUtils.localizedStr(cachedStringsMap,"bg_lifter_motor_query",R.string.query),
                fontSize = 11f.sp(backgroundDesignAdapter),
                alignment = Alignment.Center,
                modifier = Modifier
                    .wrapContentWidth()
                    .background(color = colorResource(id = R.color.background_bg_theme), shape = RoundedCornerShape(6f.dp(backgroundDesignAdapter)))
                    .clickable { viewModel.queryDoorCurrent(context) }
                    .padding(horizontal = 15f.dp(backgroundDesignAdapter), vertical = 6f.dp(backgroundDesignAdapter)),
                colorRes = R.color.white
            )

            // Calls saveDoorCurrent. The outer 10-unit margin again spaces Save from its
            // neighbors. The restore button that follows calls saveDefaultDoor.
            BaseEllipsisText(text = LangUtils.localizedStr(cachedStringsMap,"bg_lifter_motor_save",R.string.save),
                fontSize = 11f.sp(backgroundDesignAdapter),
                alignment = Alignment.Center,
                modifier = Modifier
                    .wrapContentWidth()
                    .padding(horizontal = 10f.dp(backgroundDesignAdapter))
                    .background(color = colorResource(id = R.color.background_bg_theme), shape = RoundedCornerShape(6f.dp(backgroundDesignAdapter)))
                    .clickable { viewModel.saveDoorCurrent(context) }
                    .padding(horizontal = 15f.dp(backgroundDesignAdapter), vertical = 6f.dp(backgroundDesignAdapter)),
                colorRes = R.color.white
            )

            //恢复默认
            BaseEllipsisText(text = LangUtils.localizedStr(cachedStringsMap,"bg_lifter_motor_restore_default",R.string.bg_restore_default),
                fontSize = 11f.sp(backgroundDesignAdapter),
                alignment = Alignment.Center,
                modifier = Modifier
                    .background(color = colorResource(id = R.color.background_warning), shape = RoundedCornerShape(6f.dp(backgroundDesignAdapter)))
                    .clickable { viewModel.saveDefaultDoor(context) }
                    .padding(horizontal = 5f.dp(backgroundDesignAdapter), vertical = 6f.dp(backgroundDesignAdapter)),
                colorRes = R.color.white
            )
        }
    }

    //防盗门机测试
    Column(modifier = Modifier
        .padding(vertical = 12f.dp(backgroundDesignAdapter))
        .fillMaxWidth()
        .background(colorResource(id = R.color.white), RoundedCornerShape(6f.dp(backgroundDesignAdapter)))
        .padding(12f.dp(backgroundDesignAdapter)),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top) {
        //提示消息
        BaseEllipsisText(text = LangUtils.localizedStr(cachedStringsMap,"bg_lifter_motor_pirate_test", R.string.bg_debug_voltage_pirate_test),
            fontSize = 12f.sp(backgroundDesignAdapter),
            alignment = Alignment.CenterStart,
            colorRes = R.color.background_text_title_one
        )

        //开门、关门
        Row(modifier = Modifier
            .padding(vertical = 6f.dp(backgroundDesignAdapter))
            .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top){
            // Passes true to antiTheftSwitch. The close button next to it passes false, so the
            // Boolean alone chooses the direction of the switch.
            BaseEllipsisText(text = LangUtils.localizedStr(cachedStringsMap,"bg_lifter_motor_pirate_open", R.string.bg_debug_voltage_pirate_open),
                fontSize = 11f.sp(backgroundDesignAdapter),
                modifier = Modifier
                    .padding(end = 10f.dp(backgroundDesignAdapter))
                    .weight(1f, fill = false)
                    .background(color = colorResource(id = R.color.background_bg_theme), shape = RoundedCornerShape(6f.dp(backgroundDesignAdapter)))
                    .clickable { viewModel.antiTheftSwitch(context,true) }
                    .padding(horizontal = 15f.dp(backgroundDesignAdapter), vertical = 6f.dp(backgroundDesignAdapter)),
                colorRes = R.color.white)

            // This button uses background_bg_stock_lack instead of the theme color, so it looks
            // different from the open button. It calls antiTheftSwitch with false.
            BaseEllipsisText(text = LangUtils.localizedStr(cachedStringsMap,"bg_lifter_motor_pirate_close", R.string.bg_debug_voltage_pirate_close),
                fontSize = 11f.sp(backgroundDesignAdapter),
                modifier = Modifier
                    .padding(start = 10f.dp(backgroundDesignAdapter))
                    .weight(1f, fill = false)
                    .background(color = colorResource(id = R.color.background_bg_stock_lack), shape = RoundedCornerShape(6f.dp(backgroundDesignAdapter)))
                    .clickable { viewModel.antiTheftSwitch(context,false) }
                    .padding(horizontal = 15f.dp(backgroundDesignAdapter), vertical = 6f.dp(backgroundDesignAdapter)),
                colorRes = R.color.white)
        }
    }
}

/**
 * Pick panel. Its fields are bound to minPickCurrent, maxPickCurrent and maxPickVoltage, and its
 * buttons call queryPickCurrent, savePickCurrent and saveDefaultPick. Its test card holds two rows
 * of buttons: one for the door and one for the lamp.
 */
@Composable
private fun VoltagePick(viewModel: LifterDebugMotorViewModel,cachedStringsMap: State<Map<String, String>>){
    // The Context is captured for all seven click lambdas in this panel.
    val context = LocalContext.current
    // Used for padding and font sizes here. The spacers in this panel do not use it.
    val backgroundDesignAdapter = DesignAdapter.LocalDesignAdapter.current

    // White rounded card, laid out the same way as the first card of the other two panels.
    Column(modifier = Modifier
        .fillMaxWidth()
        .background(colorResource(id = R.color.white), RoundedCornerShape(6f.dp(backgroundDesignAdapter)))
        .padding(12f.dp(backgroundDesignAdapter)),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top) {
        //最小电流
        LayoutTitleTextField(
            title = LangUtils.localizedStr(cachedStringsMap,"bg_lifter_motor_entrance_current_min", R.string.bg_debug_voltage_pick_min_electric),
            value = SerialportLifterController.minPickCurrent.value,
            onValueChange = {
                val tempStr = StringBuilder()
                for (s in it) {
                    // Digits only and at most five characters: '9x87' becomes '987' before it is
                    // written to minPickCurrent.
                    if(s.isDigit() || s.toString().isEmpty()){
                        tempStr.append(s)
                    }
                }
                SerialportLifterController.minPickCurrent.value = tempStr.toString().take(5)
                SerialportLifterController.minPickCurrent.value
            },
            placeholder = LangUtils.localizedStr(cachedStringsMap,"bg_lifter_motor_entrance_current_min",R.string.bg_debug_voltage_pick_min_electric),
            keyboardType = KeyboardType.Number
        )

        // Uses a fixed 30.dp, not a float passed through backgroundDesignAdapter as the spacers of
        // the other panels do, so this gap does not follow the adapter's scaling.
        Spacer(modifier = Modifier.size(30.dp))
        //最大电流
        LayoutTitleTextField(
            title = LangUtils.localizedStr(cachedStringsMap,"bg_lifter_motor_entrance_current_max",R.string.bg_debug_voltage_pick_max_electric),
            value = SerialportLifterController.maxPickCurrent.value,
            onValueChange = {
                val tempStr = StringBuilder()
                for (s in it) {
                    // Same filter and cap, written to maxPickCurrent.
                    if(s.isDigit() || s.toString().isEmpty()){
                        tempStr.append(s)
                    }
                }
                SerialportLifterController.maxPickCurrent.value = tempStr.toString().take(5)
                SerialportLifterController.maxPickCurrent.value
            },
            placeholder = LangUtils.localizedStr(cachedStringsMap,"bg_lifter_motor_entrance_current_max",R.string.bg_debug_voltage_pick_max_electric),
            keyboardType = KeyboardType.Number
        )

        // Another fixed 30.dp gap, the same as the one above.
        Spacer(modifier = Modifier.size(30.dp))
        //最大电压
        LayoutTitleTextField(
            title = LangUtils.localizedStr(cachedStringsMap,"bg_lifter_motor_entrance_voltage_max", R.string.bg_debug_voltage_pick_max),
            value = SerialportLifterController.maxPickVoltage.value,
            onValueChange = {
                val tempStr = StringBuilder()
                for (s in it) {
                    // Five-character cap, the same as the door voltage and unlike the
                    // three-character lift voltages.
                    if(s.isDigit() || s.toString().isEmpty()){
                        tempStr.append(s)
                    }
                }
                SerialportLifterController.maxPickVoltage.value = tempStr.toString().take(5)
                SerialportLifterController.maxPickVoltage.value
            },
            placeholder = LangUtils.localizedStr(cachedStringsMap,"bg_lifter_motor_entrance_voltage_max",R.string.bg_debug_voltage_pick_max),
            keyboardType = KeyboardType.Number
        )

        // A fixed 50.dp gap separates the fields from the action row, wider than the 30.dp gaps
        // between the fields.
        Spacer(modifier = Modifier.size(50.dp))
        //查看当前，修改电流电压
        Row(modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top){
            // Unlike the other panels, the buttons here have 5-unit horizontal padding and no
            // wrapContentWidth, so they are narrower around the same 11-unit text. The tap calls
            // queryPickCurrent.
            BaseEllipsisText(text = LangUtils.localizedStr(cachedStringsMap,"bg_lifter_motor_query",R.string.query),
                fontSize = 11f.sp(backgroundDesignAdapter),
                alignment = Alignment.Center,
                modifier = Modifier
                    .background(color = colorResource(id = R.color.background_bg_theme), shape = RoundedCornerShape(6f.dp(backgroundDesignAdapter)))
                    .clickable { viewModel.queryPickCurrent(context) }
                    .padding(horizontal = 5f.dp(backgroundDesignAdapter), vertical = 6f.dp(backgroundDesignAdapter)),
                colorRes = R.color.white
            )

            // The 10-unit margin before background again spaces Save from its neighbors. The tap
            // calls savePickCurrent, and the restore button after it calls saveDefaultPick.
            BaseEllipsisText(text = LangUtils.localizedStr(cachedStringsMap,"bg_lifter_motor_save",R.string.save),
                fontSize = 11f.sp(backgroundDesignAdapter),
                alignment = Alignment.Center,
                modifier = Modifier
                    .padding(horizontal = 10f.dp(backgroundDesignAdapter))
                    .background(color = colorResource(id = R.color.background_bg_theme), shape = RoundedCornerShape(6f.dp(backgroundDesignAdapter)))
                    .clickable { viewModel.savePickCurrent(context) }
                    .padding(horizontal = 5f.dp(backgroundDesignAdapter), vertical = 6f.dp(backgroundDesignAdapter)),
                colorRes = R.color.white
            )

            //恢复默认
            BaseEllipsisText(text = LangUtils.localizedStr(cachedStringsMap,"bg_lifter_motor_restore_default",R.string.bg_restore_default),
                fontSize = 11f.sp(backgroundDesignAdapter),
                alignment = Alignment.Center,
                modifier = Modifier
                    .background(color = colorResource(id = R.color.background_warning), shape = RoundedCornerShape(6f.dp(backgroundDesignAdapter)))
                    .clickable { viewModel.saveDefaultPick(context) }
                    .padding(horizontal = 5f.dp(backgroundDesignAdapter), vertical = 6f.dp(backgroundDesignAdapter)),
                colorRes = R.color.white
            )
        }
    }

    //取件机测试
    Column(modifier = Modifier
        .padding(vertical = 12f.dp(backgroundDesignAdapter))
        .fillMaxWidth()
        .background(colorResource(id = R.color.white), RoundedCornerShape(6f.dp(backgroundDesignAdapter)))
        .padding(12f.dp(backgroundDesignAdapter)),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top) {
        //提示标题
        BaseEllipsisText(text = LangUtils.localizedStr(cachedStringsMap,"bg_lifter_motor_pick_test",R.string.bg_debug_voltage_pick_test),
            fontSize = 12f.sp(backgroundDesignAdapter),
            colorRes = R.color.background_text_title_one,
            alignment = Alignment.CenterStart)

        //门选择
        Row(modifier = Modifier
            .padding(vertical = 6f.dp(backgroundDesignAdapter))
            .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top){
            // The door buttons in this card call antiTheftSwitch with true and false, the same
            // method and arguments that the door panel's open and close buttons use.
            BaseEllipsisText(text = LangUtils.localizedStr(cachedStringsMap,"bg_lifter_motor_pick_open_door",R.string.bg_debug_voltage_pick_open),
                fontSize = 11f.sp(backgroundDesignAdapter),
                modifier = Modifier
                    .padding(end = 10f.dp(backgroundDesignAdapter))
                    .weight(1f, fill = false)
                    .background(color = colorResource(id = R.color.background_bg_theme), shape = RoundedCornerShape(6f.dp(backgroundDesignAdapter)))
                    .clickable { viewModel.antiTheftSwitch(context,true) }
                    .padding(horizontal = 15f.dp(backgroundDesignAdapter), vertical = 6f.dp(backgroundDesignAdapter)),
                colorRes = R.color.white)

            // Close button, styled with background_bg_stock_lack like the other close buttons on
            // this screen. It passes false.
            BaseEllipsisText(text = LangUtils.localizedStr(cachedStringsMap,"bg_lifter_motor_pick_close_door",R.string.bg_debug_voltage_pick_close),
                fontSize = 11f.sp(backgroundDesignAdapter),
                modifier = Modifier
                    .padding(start = 10f.dp(backgroundDesignAdapter))
                    .weight(1f, fill = false)
                    .background(color = colorResource(id = R.color.background_bg_stock_lack), shape = RoundedCornerShape(6f.dp(backgroundDesignAdapter)))
                    .clickable { viewModel.antiTheftSwitch(context,false) }
                    .padding(horizontal = 15f.dp(backgroundDesignAdapter), vertical = 6f.dp(backgroundDesignAdapter)),
                colorRes = R.color.white)
        }

        //灯选择
        Row(modifier = Modifier
            .padding(vertical = 6f.dp(backgroundDesignAdapter))
            .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top){
            // The lamp row calls pickUpPortLampSwitch, with true for this button and false for the
            // next one, and uses the same half-row weight layout as the door row above.
            BaseEllipsisText(text = LangUtils.localizedStr(cachedStringsMap,"bg_lifter_motor_pick_open_lamp",R.string.bg_debug_voltage_pick_open_lamp),
                fontSize = 11f.sp(backgroundDesignAdapter),
                modifier = Modifier
                    .padding(end = 10f.dp(backgroundDesignAdapter))
                    .weight(1f, fill = false)
                    .background(color = colorResource(id = R.color.background_bg_theme), shape = RoundedCornerShape(6f.dp(backgroundDesignAdapter)))
                    .clickable { viewModel.pickUpPortLampSwitch(context,true) }
                    .padding(horizontal = 15f.dp(backgroundDesignAdapter), vertical = 6f.dp(backgroundDesignAdapter)),
                colorRes = R.color.white)

            // Turns the lamp off by passing false. The 10-unit start padding adds to the previous
            // button's end padding of 10, giving a 20-unit gap between the two buttons.
            BaseEllipsisText(text = LangUtils.localizedStr(cachedStringsMap,"bg_lifter_motor_pick_close_lamp",R.string.bg_debug_voltage_pick_close_lamp),
                fontSize = 11f.sp(backgroundDesignAdapter),
                modifier = Modifier
                    .padding(start = 10f.dp(backgroundDesignAdapter))
                    .weight(1f, fill = false)
                    .background(color = colorResource(id = R.color.background_bg_stock_lack), shape = RoundedCornerShape(6f.dp(backgroundDesignAdapter)))
                    .clickable { viewModel.pickUpPortLampSwitch(context,false) }
                    .padding(horizontal = 15f.dp(backgroundDesignAdapter), vertical = 6f.dp(backgroundDesignAdapter)),
                colorRes = R.color.white)
        }
    }
}
