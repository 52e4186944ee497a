/*
 * Renders the temperature controller's parameter card and keeps its fields in the view model's
 * state. Preset chips call selectPreset, which fills fixed values and sets the selected index.
 * That index decides whether the rows below are editable fields or read-only text. Every edit
 * writes its view model field and then calls checkData. A DisposableEffect keyed on the status map
 * copies the defrost values from the status rows into the form, and ParamsInputComposable draws
 * each numeric row with an optional tip popup.
 */
package com.ys.background.compose2.debug.temp

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.ys.background.compose2.basicInfosetting.comm.CommOutlinedTextField2
import com.ys.background.compose2.dialog.ArrowUpPopup
import com.ys.background.multiLangUtils.LangUtils
import com.ys.background.viewmodel.DebugTemperatureControllerViewModel
import com.ys.compose.base.BaseEllipsisText
import com.ys.compose.base.TitleDropdownComposable
import com.ys.res.R
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import com.ys.ui.sp

/**
 * 温控器参数配置卡片：预设参数（参数1/2/3，自定义）、工作模式、目标温度、温差回差、除霜周期、除霜时间。
 * The presets are the ones DebugTemperatureControllerViewModel recognises when it reads the device
 * back (refrigeration, backlash 5℃, defrost 120/20 min, target 8/16/4℃); only "custom" lets the
 * values be edited. Every change re-runs checkData so the unsaved-change prompt stays in step.
 */
@Composable
fun ParamsConfigCompose(
    designAdapter: DesignAdapter,
    cachedStringsMap: State<Map<String, String>>,
    statusListMap: State<Map<String, String>>,
    viewModel: DebugTemperatureControllerViewModel
) {
    // paramsSelected is 0 for custom and 1 to 3 for the presets. Collecting with lifecycle pauses
    // updates while the screen is below STARTED, and any change recomposes the chips and the
    // enabled state of every row.
    val paramsSelected by viewModel.paramsSelecte.collectAsStateWithLifecycle()
    // Supplies the entries of the work mode dropdown, so a new list from the view model redraws
    // it.
    val compressorList by viewModel.compressorList.collectAsStateWithLifecycle()

    // The defrost fields are not filled by the device query: seed them from the status rows
    // ("120 min" -> "120") whenever a new status arrives, so an untouched form is not "changed".
    DisposableEffect(statusListMap.value) {
        // The row is looked up by the view model's title string, so the status map must use the
        // same label. A missing row, or text such as "--", gives null and leaves the field
        // unchanged, while "45 min" writes "45".
        statusListMap.value[viewModel.titleDefrostPeriod.value]?.replace(" min", "")?.toIntOrNull()?.let {
            viewModel.defrostPeriod.value = it.toString()
        }
        // Same seeding for the defrost duration. Because the effect re-runs whenever the status
        // map changes, a fresh status overwrites whatever was typed into these two fields.
        statusListMap.value[viewModel.titleDefrostTime.value]?.replace(" min", "")?.toIntOrNull()?.let {
            viewModel.defrostTime.value = it.toString()
        }
        // DisposableEffect must return a result. Nothing is registered here, so the no-op result
        // is enough when the key changes or the card leaves.
        ParamsConfigComposeNoOpDispose()
    }

    // Only custom (0) enables the dropdown and the four inputs. The presets show their values
    // read-only.
    val isCustom = paramsSelected == 0
    val unit = viewModel.showTempUnit.value

    // The first padding sits outside the white rounded background and acts as a vertical margin.
    // The padding after the background spaces the content inside the card.
    Column(
        modifier = Modifier
            .padding(vertical = dp(12f, designAdapter))
            .fillMaxWidth()
            .background(colorResource(R.color.white), RoundedCornerShape(dp(6f, designAdapter)))
            .padding(dp(12f, designAdapter)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The title tries the params_config key in the cached map first. Only if that is missing
        // does it fall back through localizedStr to the title_params key and its string resource.
        BaseEllipsisText(
            text = cachedStringsMap.value["bg_machine_temperature_params_config"]
                ?: LangUtils.localizedStr(cachedStringsMap, "bg_machine_temperature_title_params", R.string.bg_machine_temperature_title_params),
            modifier = Modifier.padding(bottom = dp(8f, designAdapter)),
            fontSize = sp(12f, designAdapter),
            colorRes = R.color.background_text_title_one
        )

        // Preset chips: index 1..3 are the presets, 0 is custom (shown last)
        val presets = listOf(
            1 to (cachedStringsMap.value["bg_machine_temperature_param_one"] ?: "Parameter 1"),
            2 to (cachedStringsMap.value["bg_machine_temperature_param_two"] ?: "Parameter 2"),
            3 to (cachedStringsMap.value["bg_machine_temperature_param_three"] ?: "Parameter 3"),
            0 to (cachedStringsMap.value["bg_machine_temperature_param_custom"] ?: "Custom"),
        )
        // The four chips share the row equally through weight(1f), with 8 design units between
        // them.
        Row(
            modifier = Modifier.fillMaxWidth().padding(bottom = dp(6f, designAdapter)),
            horizontalArrangement = Arrangement.spacedBy(dp(8f, designAdapter))
        ) {
            presets.forEach { (index, title) ->
                val selected = paramsSelected == index
                // background comes before clickable and the padding, so the coloured area and the
                // tap target both cover the whole chip.
                BaseEllipsisText(
                    text = title,
                    modifier = Modifier
                        .weight(1f)
                        .background(
                            colorResource(if (selected) R.color.background_bg_theme else R.color.background_bg_main),
                            RoundedCornerShape(dp(4f, designAdapter))
                        )
                        .clickable { selectPreset(viewModel, index) }
                        .padding(vertical = dp(7f, designAdapter)),
                    fontSize = sp(11f, designAdapter),
                    colorRes = if (selected) R.color.white else R.color.background_text_title_two,
                    maxLines = 1,
                    alignment = Alignment.Center
                )
            }
        }

        // 工作模式
        TitleDropdownComposable(
            title = viewModel.titleWork.value,
            showValue = viewModel.curCompressMode.value,
            dropdownList = compressorList,
            4f,
            isEnable = isCustom,
            onDropdown = { selected ->
                viewModel.curCompressMode.value = selected
                viewModel.checkData()
            }
        )

        // The same localized prompt prefixes every placeholder, giving text of the form "prompt
        // min - max".
        val inputPlease = LangUtils.localizedStr(cachedStringsMap, "bg_machine_temperature_input_please", R.string.bg_machine_temperature_input_please)
        // Ranges shown in the current unit, as saveParams checks them
        val tempMin = viewModel.getTempF(viewModel.tempLimitMin.intValue.toDouble()).toInt()
        // Each temperature limit goes through getTempF and then .toInt(), which drops the
        // fraction, so a converted limit of 46.4 shows as 46.
        val tempMax = viewModel.getTempF(viewModel.tempLimitMax.intValue.toDouble()).toInt()
        val backlashMin = viewModel.getTempF(viewModel.backlashLimitMin.intValue.toDouble()).toInt()
        val backlashMax = viewModel.getTempF(viewModel.backlashLimitMax.intValue.toDouble()).toInt()

        // This row has no tip, so no help icon is drawn. Typing stores the raw text and re-checks;
        // the placeholder only displays the range.
        ParamsInputComposable(
            designAdapter = designAdapter,
            title = viewModel.titleTarget.value,
            value = viewModel.targetTemp.value,
            unit = unit,
            placeholder = "$inputPlease $tempMin - $tempMax",
            enabled = isCustom,
            showTip = null,
            onValueChange = {
                viewModel.targetTemp.value = it
                viewModel.checkData()
            }
        )
        // Follows the same edit flow as the target row, and adds a help tip taken from the cached
        // strings or an English default.
        ParamsInputComposable(
            designAdapter = designAdapter,
            title = viewModel.titleBacklash.value,
            value = viewModel.tempBacklash.value,
            unit = unit,
            placeholder = "$inputPlease $backlashMin - $backlashMax",
            enabled = isCustom,
            showTip = cachedStringsMap.value["bg_machine_temperature_temp_backlash_tip"]
                ?: "Temperature fluctuation range within the rated range",
            onValueChange = {
                viewModel.tempBacklash.value = it
                viewModel.checkData()
            }
        )
        // The unit is fixed to min, and the limits come straight from periodLimitMin and
        // periodLimitMax with no unit conversion.
        ParamsInputComposable(
            designAdapter = designAdapter,
            title = viewModel.titleDefrostPeriod.value,
            value = viewModel.defrostPeriod.value,
            unit = "min",
            placeholder = "$inputPlease ${viewModel.periodLimitMin.intValue} - ${viewModel.periodLimitMax.intValue}",
            enabled = isCustom,
            showTip = cachedStringsMap.value["bg_machine_temperature_defrost_period_tip"]
                ?: "Time interval for the machine to perform defrosting",
            onValueChange = {
                viewModel.defrostPeriod.value = it
                viewModel.checkData()
            }
        )
        // Like the period row, this field is also written by the status effect above.
        ParamsInputComposable(
            designAdapter = designAdapter,
            title = viewModel.titleDefrostTime.value,
            value = viewModel.defrostTime.value,
            unit = "min",
            placeholder = "$inputPlease ${viewModel.timeLimitMin.intValue} - ${viewModel.timeLimitMax.intValue}",
            enabled = isCustom,
            showTip = cachedStringsMap.value["bg_machine_temperature_defrost_time_tip"]
                ?: "Duration of the defrosting process",
            onValueChange = {
                viewModel.defrostTime.value = it
                viewModel.checkData()
            }
        )
    }
}

/**
 * Fills the form with preset [index] (1: 8℃, 2: 16℃, 3: 4℃; refrigeration, backlash 5℃, defrost
 * 120/20 min), converted to the unit in use. Custom (0) keeps the current values for editing.
 */
private fun selectPreset(viewModel: DebugTemperatureControllerViewModel, index: Int) {
    // Presets are given in Celsius: 1 gives 8.0, 2 gives 16.0, 3 gives 4.0, and 0 or any other
    // index gives null.
    val target = when (index) {
        1 -> 8.0
        2 -> 16.0
        3 -> 4.0
        else -> null
    }
    // Fields are filled only for a real preset. Choosing custom keeps the current values so they
    // can be edited from there.
    if (target != null) {
        viewModel.curCompressMode.value = viewModel.refrigerationText.value
        // The Celsius target goes through getTempF and is truncated, so the text matches the unit
        // the form shows.
        viewModel.targetTemp.value = "${viewModel.getTempF(target).toInt()}"
        // The 5℃ backlash goes through convertCelsiusDeltaToFahrenheit rather than getTempF before
        // it is truncated.
        viewModel.tempBacklash.value = "${viewModel.convertCelsiusDeltaToFahrenheit(5.0).toInt()}"
        viewModel.defrostPeriod.value = "120"
        viewModel.defrostTime.value = "20"
    }
    // The index is written after the fields, and checkData runs last, so the change check sees the
    // complete preset in one pass.
    viewModel._paramsSelecte.value = index
    viewModel.checkData()
}

/**
 * One numeric parameter row: title (with an optional help icon whose bubble shows [showTip]),
 * input field and unit.
 */
@Composable
private fun ParamsInputComposable(
    designAdapter: DesignAdapter,
    title: String,
    value: String,
    unit: String,
    placeholder: String,
    enabled: Boolean,
    showTip: String?,
    onValueChange: (String) -> Unit
) {
    // Each row remembers its own popup flag, so opening one tip leaves the others closed.
    var showTipPopup by remember { mutableStateOf(false) }
    Column(modifier = Modifier.padding(top = dp(10f, designAdapter))) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            BaseEllipsisText(
                text = title,
                fontSize = sp(11f, designAdapter),
                colorRes = R.color.background_text_title_two,
                maxLines = 1
            )
            // A row passed a null tip gets no icon and can never open a popup.
            if (showTip != null) {
                Box {
                    Image(
                        painter = painterResource(R.mipmap.icon_warning),
                        contentDescription = "",
                        modifier = Modifier
                            .padding(start = dp(4f, designAdapter))
                            .size(dp(12f, designAdapter))
                            .clickable { showTipPopup = true }
                    )
                    if (showTipPopup) {
                        // Inside this check showTip is smart-cast to String, which the popup text
                        // class requires.
                        ArrowUpPopup(
                            onDismiss = { showTipPopup = false },
                            content = { ParamsConfigComposeTipPopupText(designAdapter, showTip)() }
                        )
                    }
                }
            }
        }
        Row(
            modifier = Modifier.fillMaxWidth().padding(top = dp(6f, designAdapter)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Editable rows get a single-line numeric field with maxLength 4 that hands every
            // change to onValueChange.
            if (enabled) {
                CommOutlinedTextField2(
                    modifier = Modifier.weight(1f),
                    value = value,
                    placeholder = placeholder,
                    onValueChange = onValueChange,
                    singleLine = true,
                    keyboardType = KeyboardType.Number,
                    maxLength = 4
                )
            } else {
                // Presets are fixed: the value is shown read-only
                BaseEllipsisText(
                    text = value,
                    modifier = Modifier
                        .weight(1f)
                        .background(colorResource(R.color.background_bg_main), RoundedCornerShape(dp(4f, designAdapter)))
                        .padding(horizontal = dp(10f, designAdapter), vertical = dp(7f, designAdapter)),
                    fontSize = sp(11f, designAdapter),
                    colorRes = R.color.background_text_title_one,
                    maxLines = 1
                )
            }
            // Both branches give the value weight 1f, so the unit label keeps its place when a row
            // switches between editable and read-only.
            BaseEllipsisText(
                text = unit,
                modifier = Modifier.padding(start = dp(8f, designAdapter)),
                fontSize = sp(11f, designAdapter),
                colorRes = R.color.background_text_title_two,
                maxLines = 1
            )
        }
    }
}
