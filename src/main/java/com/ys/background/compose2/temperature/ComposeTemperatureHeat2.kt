/*
 * Builds the temperature-control settings screen from state held in TemperatureHeatViewModel2 and
 * from the shared TemperatureController flag. ComposeTemperatureHeat2 initializes the view model
 * once, lays out a scrolling column holding TempContorl2, and overlays the loading dialog and the
 * lock-machine prompt. TempContorl2 shows the current mode and temperature, the unit and
 * compressor-mode dropdowns, and a target-temperature slider with step buttons. It hands time
 * slots to CompressorContorl2 and, in refrigeration mode, to GlassHeatingTimeControl. Mode,
 * slider, switch and slot edits write into view-model state, most of them followed by checkData.
 * The save button calls saveWorkStatus, and both slot editors open SelectedTimeSlotDialog2 through
 * a remembered index that returns to -1 afterwards.
 */
package com.ys.background.compose2.temperature

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel

import com.ys.andoid.ChannelDataFlow
import com.ys.background.compose2.basicInfosetting.comm.CommGradientButton2
import com.ys.background.compose2.basicInfosetting.comm.LayoutTitleSwitch2
import com.ys.background.compose2.dialog.SelectedTimeSlotDialog2
import com.ys.background.compose2.dialog.TipMsgDialog
import com.ys.background.multiLangUtils.LangUtils
import com.ys.background.viewmodel.TemperatureHeatViewModel2
import com.ys.compose.base.BaseEllipsisText
import com.ys.compose.base.LoadingDialog
import com.ys.compose.base.TitleDropdownComposable
import com.ys.controller.TemperatureController
import com.ys.res.R
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import com.ys.ui.sp

/**
 * Description:温度控制
 */
@Composable
fun ComposeTemperatureHeat2(
    model: TemperatureHeatViewModel2 = viewModel()
) {
    // 本地语言缓存
    val cachedStringsMap = model.cachedTempStringsMap.collectAsStateWithLifecycle()
    // lockMachineTemp is read as a pair of nullable strings. Its two parts fill the lock-machine
    // prompt below, and clearing both to blanks is what dismisses that prompt.
    val lockMachineTemp = model.lockMachineTemp.collectAsStateWithLifecycle()
    // Keyed on Unit, so initialize(0) runs once when this screen enters composition and is not
    // repeated on recomposition. It runs again only if the screen leaves composition and comes
    // back.
    LaunchedEffect(Unit) {
        model.initialize(0)
    }
    // The Box stacks the dialogs declared after the column on top of the scrolling content.
    Box(
        contentAlignment = Alignment.TopStart
    ) {
        // The whole page scrolls as one column. The time-slot LazyColumns nested inside depend on
        // their heightIn(max) bound, because a lazy list inside a vertically scrolling parent
        // needs a finite maximum height.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // TempContorl2 receives the cached-strings State itself, not its value, so every label
            // lookup inside reads the latest map when it recomposes.
            TempContorl2(model, cachedStringsMap)
        }

        // 加载框
        if (model.isShowLoading.value) {
            // Shown only while isShowLoading is true. Its text comes from LangUtils.localizedStr
            // with the cached map, a lookup key and a string resource, the same triple used for
            // every label in this file.
            LoadingDialog(LangUtils.localizedStr(
                cachedStringsMap,
                "bg_temperature_control_loading",
                R.string.loading
            ))
        }
        // 锁机提示框
        if (!lockMachineTemp.value.second.isNullOrBlank() && !lockMachineTemp.value.first.isNullOrBlank()) {
            // Reached only when both parts of lockMachineTemp are non-blank, so ("", "8") shows
            // nothing. In the content, "%s1" is replaced by first and "%s2" by second: a template
            // "...%s1...%s2..." with ("4","8") reads "...4...8...". Both buttons reset the pair to
            // blanks, which fails the check above on the next recomposition and closes the prompt.
            // Only confirm also sends notice_bkg_toHightLock through ChannelDataFlow.
            TipMsgDialog(
                title = LangUtils.localizedStr(
                    cachedStringsMap,
                    "bg_temperature_control_tip",
                    R.string.tip
                ),
                content = LangUtils.localizedStr(
                    cachedStringsMap,
                    "bg_temperature_control_change_tip",
                    R.string.bg_temperature_control_change_tip
                ).replace("%s1", lockMachineTemp.value.first.toString())
                    .replace("%s2", lockMachineTemp.value.second.toString()),
                cancelText = LangUtils.localizedStr(
                    cachedStringsMap,
                    "bg_temperature_control_no",
                    R.string.no
                ),
                confirmText = LangUtils.localizedStr(
                    cachedStringsMap,
                    "bg_temperature_control_yes",
                    R.string.yes
                ),
                onCancel = {
                    // 取消
                    model.updateLockMachineTemp("", "")
                },
                onConfirm = {
                    model.updateLockMachineTemp("", "")
                    // 发送通知
                    ChannelDataFlow.sendBkgNotice(ChannelDataFlow.notice_bkg_toHightLock)
                }
            )
        }
    }
}

/**
 * Main body of the screen. It reads view-model state and flows, picks which sections to show from
 * compressorMode, tempMode and the controller flag, and routes user input back into the view
 * model. From top to bottom: a status row with a throttled refresh icon, the unit dropdown, the
 * compressor-mode dropdown, the target slider with min/max labels, compressor time slots, glass
 * heating, and the save button.
 */
@Composable
fun TempContorl2(
    viewModel: TemperatureHeatViewModel2,
    cachedStringsMap: State<Map<String, String>>
) {
    // Two slider states exist, one over 0..60 and one over 32..140, both seeded from
    // sliderPosition. When tempMode is 0, sliderStateC is the one shown and stepped; any other
    // value uses sliderStateF.
    val sliderStateC = rememberCustomSliderState2(viewModel.sliderPosition.intValue,0.0f..60f)
    val sliderStateF = rememberCustomSliderState2(viewModel.sliderPosition.intValue,32f..140f)
    val compressorList = viewModel.compressorList.collectAsStateWithLifecycle()
    // adapter scales every dp and sp size below. context is passed to saveTempUnit and
    // saveWorkStatus.
    val adapter = DesignAdapter.localDesignAdapter.current
    val context = LocalContext.current
    // 标题文字最大宽度（所在行宽度的四分之一）
    val textTitleWidth = remember { mutableFloatStateOf(0.0f) }
    val tempModeList = viewModel.tempModeList.collectAsStateWithLifecycle()
    // This flag comes from a flow on TemperatureController, not from the view model. When it is
    // true it adds a suffix to the control heading and hides both time-slot lists.
    val temperatureControllerEnabled = TemperatureController.tempControllerEnabledFlow.collectAsStateWithLifecycle()
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // cur mode cur_temp
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = dp(12f, adapter), vertical = dp(5f, adapter)),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically, // 垂直居中对齐
            ) {
                Row(
                    modifier = Modifier
                        .weight(1.0f)
                        .fillMaxWidth(1f)
                        .onSizeChanged {
                            // onSizeChanged reports the measured width in pixels after layout, so
                            // during the first frame the cap is still 0. Writing the quarter here
                            // recomposes the four texts with the real cap; for example, an 800 px
                            // row gives 200, which is passed to dp().
                            textTitleWidth.floatValue = it.width / 4.0f
                        },
                    horizontalArrangement = Arrangement.Absolute.Left,
                    verticalAlignment = Alignment.CenterVertically, // 垂直居中对齐
                ) {
                    // All four texts share the same cap, so no single label or value is wider than
                    // a quarter of the row.
                    Text(
                        modifier = Modifier
                            .widthIn(
                                min = dp(10f, adapter),
                                max = dp(textTitleWidth.floatValue, adapter)
                            ),
                        text = LangUtils.localizedStr(
                            cachedStringsMap,
                            "bg_temperature_control_cur_mode",
                            R.string.bg_temp_cur_mode
                        ) + "：",
                        color = colorResource(R.color.background_text_title_three),
                        fontSize = sp(9f, adapter)
                    )
                    Text(
                        modifier = Modifier
                            .padding(start = dp(3f, adapter))
                            .widthIn(
                                min = dp(10f, adapter),
                                max = dp(textTitleWidth.floatValue, adapter)
                            ),
                        text = viewModel.compressorModeCur.value,
                        color = colorResource(R.color.background_text_title_one),
                        fontSize = sp(11f, adapter)
                    )
                    Text(
                        modifier = Modifier
                            .padding(start = dp(10f, adapter))
                            .widthIn(
                                min = dp(10f, adapter),
                                max = dp(textTitleWidth.floatValue, adapter)
                            ),
                        text = LangUtils.localizedStr(
                            cachedStringsMap,
                            "bg_temperature_control_cur_temp",
                            R.string.bg_temp_cur
                        ) + "：",
                        color = colorResource(R.color.background_text_title_three),
                        fontSize = sp(9f, adapter)
                    )
                    // The value texts show compressorModeCur and curTemperature as the view model
                    // holds them; these are separate from the compressorMode edited in the
                    // dropdown below.
                    Text(
                        modifier = Modifier
                            .padding(start = dp(3f, adapter))
                            .widthIn(
                                min = dp(10f, adapter),
                                max = dp(textTitleWidth.floatValue, adapter)
                            ),
                        text = viewModel.curTemperature.value,
                        color = colorResource(R.color.background_text_title_one),
                        fontSize = sp(11f, adapter)
                    )
                }
                // lastClickTime is remembered across recompositions and throttles the refresh
                // icon. Because it starts at 0, the first tap always passes.
                var lastClickTime by remember { mutableLongStateOf(0L) }
                Image(
                    painter = painterResource(id = R.mipmap.temp_loading),
                    contentDescription = "",
                    modifier = Modifier
                        .size(dp(16f,adapter)) // 也可以设置固定大小，如 40.dp
                        .clickable {
                            val currentTime = System.currentTimeMillis()
                            val timeDiff = currentTime - lastClickTime
                            // A tap calls queryTemperature only if at least 1000 ms have passed
                            // since the previous tap, and lastClickTime is updated on every tap,
                            // skipped ones included. Taps at 5000, 5600, 6400 and 7500 query only
                            // at 5000 and 7500, because 5600 and 6400 are each within 1000 ms of
                            // the tap before. Steady taps 900 ms apart never query again.
                            if (timeDiff >= 1000) {
                                viewModel.queryTemperature(cachedStringsMap)
                            }
                            lastClickTime = currentTime // 更新最后点击时间
                        }
                )
            }

            // 温度控制
            Column(
                modifier = Modifier
                    .padding(start = dp(10f,adapter), top = 0.dp, end = dp(10f,adapter), bottom = dp(12f,adapter))
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .background(
                        Color.White,
                        RoundedCornerShape(dp(6f,adapter))
                    )
                    .padding(start = dp(12f,adapter), top = 0.dp, end = dp(12f,adapter), bottom = dp(8f,adapter)),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Choosing a unit calls saveTempUnit directly with the context and an empty third
                // argument, instead of checkData. The options come from tempModeList, copied into
                // a new mutable list on each recomposition.
                TitleDropdownComposable(
                    title = LangUtils.localizedStr(
                        cachedStringsMap,
                        "bg_temperature_control_temp_mode",
                        R.string.bg_replenish_temp_mode
                    ),
                    showValue = viewModel.tempUnit.value,
                    dropdownList = tempModeList.value.toMutableList(),
                    onDropdown = {
                        viewModel.saveTempUnit(context,it,"")
                    },
                )
                // Heading for the control block. When the controller flag is on, it appends the
                // controller label in full-width parentheses; otherwise nothing is appended.
                BaseEllipsisText(
                    text = LangUtils.localizedStr(
                        cachedStringsMap,
                        "bg_temperature_control_set",
                        R.string.bg_temp_control) + (if(temperatureControllerEnabled.value) "（" + LangUtils.localizedStr(
                        cachedStringsMap,
                        "bg_temperature_controller",
                        R.string.bg_temp_controller) + "）" else ""),
                    modifier = Modifier
                        .padding(top = dp(12f, adapter)),
                    fontSize = sp(12f, adapter),
                    fontWeight = FontWeight.Bold,
                )
                // The chosen item is matched by its display text against refrigerationText and
                // heatingText, so those texts must equal the dropdown entries exactly. Each branch
                // updates isGlassHeat and the time lists before compressorMode is assigned, and
                // checkData runs after all of them. The dropdown is enabled only while
                // machineOnline is true.
                TitleDropdownComposable(
                    LangUtils.localizedStr(
                        cachedStringsMap,
                        "bg_temperature_control_mode",
                        R.string.bg_temp_mode
                    ),
                    viewModel.compressorMode.value,
                    compressorList.value.toMutableList(),
                    onDropdown = {
                        if (it == viewModel.refrigerationText.value) {
                            // Refrigeration turns glass heating on and initializes both the
                            // compressor and the glass-heat slot lists.
                            viewModel.isGlassHeat.value = true
                            viewModel.initCompressorTimeList()
                            viewModel.initGlassHeatTimeList()
                        } else if (it == viewModel.heatingText.value) {
                            // Heating keeps the compressor slots (re-initialized), turns glass
                            // heating off and clears its slots.
                            viewModel.isGlassHeat.value = false
                            viewModel.initCompressorTimeList()
                            viewModel.clearGlassHeatTime()
                        } else {
                            // Any other entry turns glass heating off and calls
                            // clearTemperatureTime.
                            viewModel.isGlassHeat.value = false
                            viewModel.clearTemperatureTime()
                        }
                        viewModel.compressorMode.value = it
                        viewModel.checkData()
                    },
                    onRequestClick = {},
                    isEnable = viewModel.machineOnline.value)
                // 滑动条
                if (viewModel.compressorMode.value != viewModel.normalText.value) {
                    // The slider block is hidden when compressorMode equals normalText. On every
                    // recomposition the visible slider state is given the current sliderPosition,
                    // so a position changed outside the slider also moves the thumb.
                    if (viewModel.tempMode.intValue == 0) {
                        sliderStateC.updateValue(viewModel.sliderPosition.intValue.toFloat())
                    } else {
                        sliderStateF.updateValue(viewModel.sliderPosition.intValue.toFloat())
                    }
                    BaseEllipsisText(
                        text = LangUtils.localizedStr(
                            cachedStringsMap,
                            "bg_temperature_control_target",
                            R.string.bg_temp_target),
                        modifier = Modifier
                            .padding(vertical = dp(10f, adapter)),
                        fontSize = sp(11f, adapter),
                    )
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically, // 垂直居中对齐
                        ) {
                            Image(
                                painter = painterResource(id = R.mipmap.icon_reduce_temperature),
                                contentDescription = "",
                                modifier = Modifier
                                    .size(dp(15f,adapter)) // 也可以设置固定大小，如 40.dp
                                    .clickable {
                                        // The minus icon lowers sliderPosition by 1 only while it
                                        // is above minTemp, so this path never takes it below
                                        // minTemp; position 5 with minTemp 5 does nothing. It then
                                        // syncs only the visible slider state and calls checkData.
                                        if (viewModel.sliderPosition.intValue > viewModel.minTemp.intValue) {
                                            viewModel.sliderPosition.intValue -= 1
                                            if (viewModel.tempMode.intValue == 0) {
                                                sliderStateC.updateValue(viewModel.sliderPosition.intValue.toFloat())
                                            } else {
                                                sliderStateF.updateValue(viewModel.sliderPosition.intValue.toFloat())
                                            }
                                            viewModel.checkData()
                                        }
                                    }
                            )
                            // Only one of the two sliders is composed, chosen by tempMode. The two
                            // are configured identically apart from their state.
                            if (viewModel.tempMode.intValue == 0) {
                                // While dragging, onValueChanged stores value.toInt(), which drops
                                // the fraction (23.7 becomes 23), and does not call checkData.
                                // callbackBtnUp stores the release value the same way and then
                                // calls checkData once.
                                CustomSlider2(
                                    state = sliderStateC,
                                    unit = viewModel.tempUnit.value,
                                    fontSize = sp(12f, adapter),
                                    modifier = Modifier
                                        .padding(horizontal = dp(20f, adapter), vertical = 0.dp)
                                        .fillMaxWidth(1f)
                                        .weight(1.0f),
                                    totalTrackHeight = dp(4f,adapter),
                                    thumbSize = dp(18f, adapter),
                                    inactiveTrackColor = colorResource(R.color.background_border),
                                    activeTrackColor = colorResource(R.color.background_bg_theme),
                                    thumbColor = colorResource(R.color.background_bg_theme),
                                    onValueChanged = { value ->
                                        viewModel.sliderPosition.intValue = value.toInt()
                                    },
                                    callbackBtnUp = {
                                        viewModel.sliderPosition.intValue = it.toInt()
                                        viewModel.checkData()
                                    }
                                )
                            } else {
                                // Same wiring as the slider above, bound to sliderStateF.
                                CustomSlider2(
                                    state = sliderStateF,
                                    unit = viewModel.tempUnit.value,
                                    fontSize = sp(12f, adapter),
                                    modifier = Modifier
                                        .padding(horizontal = dp(20f, adapter), vertical = 0.dp)
                                        .fillMaxWidth(1f)
                                        .weight(1.0f),
                                    totalTrackHeight = dp(4f,adapter),
                                    thumbSize = dp(18f, adapter),
                                    inactiveTrackColor = colorResource(R.color.background_border),
                                    activeTrackColor = colorResource(R.color.background_bg_theme),
                                    thumbColor = colorResource(R.color.background_bg_theme),
                                    onValueChanged = { value ->
                                        viewModel.sliderPosition.intValue = value.toInt()
                                    },
                                    callbackBtnUp = {
                                        viewModel.sliderPosition.intValue = it.toInt()
                                        viewModel.checkData()
                                    }
                                )
                            }
                            Image(
                                painter = painterResource(id = R.mipmap.icon_add_temperature),
                                contentDescription = "",
                                modifier = Modifier
                                    .size(dp(15f,adapter)) // 也可以设置固定大小，如 40.dp
                                    .clickable {
                                        // Mirror of the minus icon: it raises the position by 1
                                        // only while it is below maxTemp. Position 59 with maxTemp
                                        // 60 becomes 60, and further taps do nothing.
                                        if (viewModel.sliderPosition.intValue < viewModel.maxTemp.intValue) {
                                            viewModel.sliderPosition.intValue += 1
                                            if (viewModel.tempMode.intValue == 0) {
                                                sliderStateC.updateValue(viewModel.sliderPosition.intValue.toFloat())
                                            } else {
                                                sliderStateF.updateValue(viewModel.sliderPosition.intValue.toFloat())
                                            }
                                            viewModel.checkData()
                                        }
                                    }
                            )
                        }
                        // Labels under the slider show minTemp and maxTemp with the current unit.
                        // The weighted Spacer pushes them to opposite ends of the row.
                        Row(
                            modifier = Modifier
                                .padding(vertical = dp(5f,adapter)),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top,
                        ) {
                            Text(
                                modifier = Modifier
                                    .padding(horizontal = dp(30f,adapter), vertical = 0.dp),
                                text = "${viewModel.minTemp.intValue}${viewModel.tempUnit.value}",
                                color = colorResource(R.color.background_text_tip),
                                fontSize = sp(9f, adapter)
                            )
                            Spacer(
                                Modifier
                                    .fillMaxWidth(1f)
                                    .weight(1.0f)
                            )
                            Text(
                                modifier = Modifier
                                    .padding(horizontal = dp(30f,adapter), vertical = 0.dp),
                                text = "${viewModel.maxTemp.intValue}${viewModel.tempUnit.value}",
                                color = colorResource(R.color.background_text_tip),
                                fontSize = sp(9f, adapter)
                            )
                        }
                    }
                    // 时间区间，编辑时间
                    if (!temperatureControllerEnabled.value){
                        // The compressor time-slot list is composed only while the controller flag
                        // is off.
                        CompressorContorl2(viewModel, cachedStringsMap)
                    }
                }
            }
        }
        // 玻璃加热
        if (viewModel.compressorMode.value == viewModel.refrigerationText.value) {
            // Glass heating is shown only in refrigeration mode. Otherwise clearGlassHeatTime is
            // called directly in the composition body, so it runs on every recomposition of this
            // column while another mode is selected, not just once when the mode changes.
            GlassHeatingTimeControl(
                viewModel,
                cachedStringsMap,
                temperatureControllerEnabled
            )
        } else {
            viewModel.clearGlassHeatTime()
        }
        Spacer(modifier = Modifier.height(dp(10f, adapter)))
        // Saving calls saveWorkStatus with the context and true.
        CommGradientButton2(
            LangUtils.localizedStr(
                cachedStringsMap,
                "bg_temperature_control_save",
                R.string.save
            )
        ) {
            viewModel.saveWorkStatus(context,true)
        }
        Spacer(modifier = Modifier.height(dp(12f, adapter)))
    }
}

/**
 * Card with a glass-heating switch and, when the switch is on and the controller flag is off, a
 * bounded list of slots from dateGlassHeatList. Row items receive the shared selectedIndex. An
 * index within range opens SelectedTimeSlotDialog2 for that slot, and confirming writes the edited
 * slot back through setGlassHeatTime.
 */
@Composable
fun GlassHeatingTimeControl(
    viewModel: TemperatureHeatViewModel2,
    cachedStringsMap: State<Map<String, String>>,
    temperatureControllerEnabled: State<Boolean>
) {
    val adapter = DesignAdapter.localDesignAdapter.current
    val dateTimeList = viewModel.dateGlassHeatList.collectAsStateWithLifecycle()
    // -1 means no slot is being edited. The value is remembered here and handed to every row item.
    val selectedIndex = remember { mutableIntStateOf(-1) }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(horizontal = dp(10f,adapter), vertical = 0.dp)
            .background(colorResource(R.color.white), RoundedCornerShape(dp(6f,adapter)))
            .padding(horizontal = dp(12f,adapter), vertical = dp(8f,adapter)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Switching on initializes the glass-heat list and switching off clears it. Both happen
        // before isGlassHeat is set and checkData runs.
        LayoutTitleSwitch2(
            title = LangUtils.localizedStr(
                cachedStringsMap,
                "bg_temperature_control_glass_heat",
                R.string.bg_temp_glass_heat),
            checked = viewModel.isGlassHeat.value,
            onCheckedChange = {
                if (it){
                    viewModel.initGlassHeatTimeList()
                }else{
                    viewModel.clearGlassHeatTime()
                }
                viewModel.isGlassHeat.value = it
                viewModel.checkData()
            }
        )
        if (viewModel.isGlassHeat.value && !temperatureControllerEnabled.value) {
            // 时间段列表
            LazyColumn(
                modifier = Modifier
                    .padding(top = dp(10f,adapter))
                    .heightIn(max = dp(200f,adapter)),
                verticalArrangement = Arrangement.spacedBy(dp(6f,adapter)),  // 列表项间距
            ) {
                // items takes the current list size. Each row comes from
                // ComposeTemperatureHeat2GlassHeatingTimeSlotItem, whose result is invoked with
                // the LazyItemScope receiver and the index.
                items(
                    dateTimeList.value.size,
                    itemContent = { index -> ComposeTemperatureHeat2GlassHeatingTimeSlotItem(
                        dateTimeList,
                        cachedStringsMap,
                        adapter,
                        viewModel,
                        selectedIndex
                    )(this, index) }
                )
            }
        }
    }
    // 弹框时间选择控件
    if (selectedIndex.intValue >= 0 && selectedIndex.intValue < dateTimeList.value.size ) {
        // The range check keeps a stale index from reading past the end: index 2 after the list
        // has shrunk to 2 entries shows no dialog. The slot is copied with toMutableList before it
        // goes to the dialog. On confirm, the edited list goes to setGlassHeatTime at the same
        // index, and resetting the index to -1 closes the dialog.
        SelectedTimeSlotDialog2(
            selectDateList = dateTimeList.value[selectedIndex.intValue].toMutableList(),
            onConfirm = { list ->
                viewModel.setGlassHeatTime(selectedIndex.intValue,list)
                selectedIndex.intValue = -1
            },
            onClose = remember {
                {
                    // onClose is wrapped in remember, so the same lambda is passed on every
                    // recomposition. It captures the remembered state object, so resetting that
                    // state still closes the dialog.
                    selectedIndex.intValue = -1
                }
            },
            titleText = LangUtils.localizedStr(
                cachedStringsMap,
                "bg_temperature_control_time_selected",
                R.string.bg_temp_time_selected),
            tipText = LangUtils.localizedStr(
                cachedStringsMap,
                "bg_temperature_control_time_selected_tip",
                R.string.bg_temp_time_selected_tip),
            startDateText = LangUtils.localizedStr(
                cachedStringsMap,
                "bg_temperature_control_time_start",
                R.string.bg_temp_time_start),
            endDateText = LangUtils.localizedStr(
                cachedStringsMap,
                "bg_temperature_control_time_end",
                R.string.bg_temp_time_end),
            confirmText = LangUtils.localizedStr(
                cachedStringsMap,
                "bg_temperature_control_confirm",
                R.string.confirm),
        )
    }

}

/**
 * Compressor time-slot list built from dateCompressorList, using the same selected-index and
 * dialog pattern as GlassHeatingTimeControl but writing back through setCompressorTime. It has no
 * switch of its own; TempContorl2 decides whether it is composed.
 */
@Composable
fun CompressorContorl2(
    viewModel: TemperatureHeatViewModel2,
    cachedStringsMap: State<Map<String, String>>
) {
    val adapter = DesignAdapter.localDesignAdapter.current
    val context = LocalContext.current
    val dateTimeList = viewModel.dateCompressorList.collectAsStateWithLifecycle()
    // -1 means no dialog. Any in-range value, set through the row items, opens the editor for that
    // slot.
    val selectedIndex = remember { mutableIntStateOf(-1) }
    // 时间段列表
    androidx.compose.foundation.lazy.LazyColumn(
        modifier = Modifier
            .padding(top = dp(10f,adapter))
            .heightIn(max = dp(200f,adapter)),
        verticalArrangement = Arrangement.spacedBy(dp(6f,adapter)),  // 列表项间距
    ) {
        // One row per compressor slot, built by ComposeTemperatureHeat2CompressorTimeSlotItem and
        // invoked with the item scope and index. The list is capped at a scaled height of 200,
        // which also gives the nested list its required bound inside the scrolling page.
        items(
            dateTimeList.value.size,
            itemContent = { index -> ComposeTemperatureHeat2CompressorTimeSlotItem(
                dateTimeList,
                cachedStringsMap,
                adapter,
                viewModel,
                selectedIndex
            )(this, index) }
        )
    }
    // 弹框时间选择控件
    if (selectedIndex.intValue >= 0 && selectedIndex.intValue < dateTimeList.value.size) {
        // Same guard and copy as the glass-heat dialog: an out-of-range index shows nothing, and
        // confirm passes the edited copy to setCompressorTime before resetting the index to -1.
        SelectedTimeSlotDialog2(
            selectDateList = dateTimeList.value[selectedIndex.intValue].toMutableList(),
            onConfirm = { list ->
                viewModel.setCompressorTime(selectedIndex.intValue,list)
                selectedIndex.intValue = -1
            },
            onClose = remember {
                {
                    // Remembered close handler that only resets the index and leaves the slot
                    // unchanged.
                    selectedIndex.intValue = -1
                }
            },
            titleText = LangUtils.localizedStr(
                cachedStringsMap,
                "bg_temperature_control_time_selected",
                R.string.bg_temp_time_selected),
            tipText = LangUtils.localizedStr(
                cachedStringsMap,
                "bg_temperature_control_time_selected_tip",
                R.string.bg_temp_time_selected_tip),
            startDateText = LangUtils.localizedStr(
                cachedStringsMap,
                "bg_temperature_control_time_start",
                R.string.bg_temp_time_start),
            endDateText = LangUtils.localizedStr(
                cachedStringsMap,
                "bg_temperature_control_time_end",
                R.string.bg_temp_time_end),
            confirmText = LangUtils.localizedStr(
                cachedStringsMap,
                "bg_temperature_control_confirm",
                R.string.confirm),
            )
    }
}
