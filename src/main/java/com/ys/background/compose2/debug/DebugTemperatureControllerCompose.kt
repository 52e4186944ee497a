/*
 * Builds a debug screen for a temperature controller, driven by
 * DebugTemperatureControllerViewModel and the global TemperatureController enabled flag. The
 * top-level composable collects the model's flows into State objects and calls initialize once. It
 * then shows either an empty placeholder or a two-tab layout: mode 0 is a read-only status list
 * and mode 1 is an editable parameter form. Tab changes go through dialogs: PassWordDialog guards
 * entry to the parameters tab, and an unsaved-changes dialog guards leaving it. Both write the
 * model's _showMode directly. Every visible string goes through LangUtils.localizedStr, which
 * takes the cached string map, a key and a resource fallback.
 */
package com.ys.background.compose2.debug

import androidx.compose.foundation.clickable
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel

import com.ys.background.hideKeyboard
import com.ys.background.compose2.debug.temp.ParamsConfigCompose
import com.ys.background.compose2.dialog.PassWordDialog
import com.ys.background.compose2.dialog.TipVerticalDialog
import com.ys.background.multiLangUtils.LangUtils
import com.ys.background.viewmodel.DebugTemperatureControllerViewModel
import com.ys.compose.base.BaseEllipsisText
import com.ys.compose.base.composeClick
import com.ys.compose.base.LoadingDialog
import com.ys.compose.base.TitleDropdownComposable
import com.ys.compose.widget.CommSwitch
import com.ys.controller.TemperatureController
import com.ys.res.R
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import com.ys.ui.sp

/**
 * Entry composable. The default viewModel() argument gives the model scoped to the current
 * ViewModelStoreOwner, so the child composables below all share one instance.
 */
@Composable
fun DebugTemperatureControllerCompose(model: DebugTemperatureControllerViewModel = viewModel()) {

    val adapter = DesignAdapter.LocalDesignAdapter.current
    // The collected values are passed down as State objects rather than plain values, so the
    // children read .value themselves and only recompose when they read a changed value.
    val cachedStringsMap = model.cachedStringsMap.collectAsStateWithLifecycle()
    val showMode = model.showMode.collectAsStateWithLifecycle()
    val statusListMap = model.statusListMap.collectAsStateWithLifecycle()
    val showLoading = model.showLoading.collectAsStateWithLifecycle()
    // The enabled flag comes from the TemperatureController object's flow, not from the view
    // model, so it can change independently of the model's own state.
    val tempControllerEnabledState = TemperatureController.tempControllerEnabledFlow.collectAsStateWithLifecycle()
    val context = LocalContext.current

    // Initialize view model data
    DisposableEffect(Unit) {
        // The Unit key makes initialize run when this composable enters composition. It runs again
        // only if the screen leaves composition and comes back. onDispose releases nothing.
        model.initialize(context)
        onDispose { }
    }

    Column(
        modifier = Modifier
            .hideKeyboard(true)
            .padding(12f.dp(adapter)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // While the controller is disabled, the tabs, the loading dialog and both content panes
        // are all skipped, and only the placeholder is drawn.
        if (tempControllerEnabledState.value) {
            ControllerTabSelected(model,showMode,cachedStringsMap)
            // Only 0 selects the status pane. Any other value, for example 1, selects the
            // parameters pane.
            if (showMode.value == 0) {
                TemperatureStatusCompose2(model,statusListMap)
            } else {
                TemperatureParamsCompose2(model,cachedStringsMap,statusListMap)
            }
            // The loading dialog is drawn after the active pane, on top of it, whenever the
            // model's showLoading flow is true.
            if (showLoading.value){
                LoadingDialog(
                    loadTip = LangUtils.localizedStr(cachedStringsMap,"bg_machine_temperature_loading", R.string.loading)
                )
            }
        } else {
            ControllerEmptyCompose(adapter,cachedStringsMap)
        }
    }
}

/**
 * Parameters tab. A weighted, scrollable upper column holds the mode and language cards,
 * ParamsConfigCompose and the optional defrost card. The save button sits below it, outside the
 * scroll, so it stays visible however long the form is.
 */
@Composable
private fun TemperatureParamsCompose2(model: DebugTemperatureControllerViewModel, cachedStringsMap: State<Map<String, String>>, statusListMap: State<Map<String, String>>) {
    val context = LocalContext.current
    val adapter = DesignAdapter.LocalDesignAdapter.current

    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // weight(1f) gives this scroll column whatever height remains after the save button is
        // measured. Without it the scroll column could push the button off screen.
        Column(modifier = Modifier.fillMaxSize().weight(1f).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start) {
            Column(modifier = Modifier.padding(vertical = 12f.dp(adapter)).fillMaxWidth().
                background(colorResource(R.color.white), RoundedCornerShape(6f.dp(adapter)))
                .padding(start = 12f.dp(adapter), end = 12f.dp(adapter), bottom = 12f.dp(adapter)),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start) {
                // The first two dropdowns get empty lists and isEnable = false, so they act as
                // read-only labels. Work mode always shows the fixed localized "standard" text,
                // and controller mode shows model.controllerTempText.
                TitleDropdownComposable(
                    title = LangUtils.localizedStr(cachedStringsMap,"bg_machine_temperature_status_work_mode", R.string.bg_machine_temperature_status_work_mode),
                    showValue = LangUtils.localizedStr(cachedStringsMap,"bg_machine_temperature_status_standard", R.string.bg_machine_temperature_status_standard),
                    dropdownList = mutableListOf(),
                    4f,
                    onDropdown = {  },
                    isEnable = false
                )
                TitleDropdownComposable(
                    title = LangUtils.localizedStr(cachedStringsMap,"bg_machine_temperature_controller_mode", R.string.bg_machine_temperature_controller_mode),
                    showValue = model.controllerTempText.value,
                    dropdownList = mutableListOf(),
                    4f,
                    onDropdown = {  },
                    isEnable = false
                )
                // The shown language is looked up in statusListMap, using model.titleLanguage as
                // the key, and falls back to an empty string when the key is absent. Only a
                // selection that differs from the shown text calls setTemperatureLanguage, passing
                // the selected entry's position in languageList.
                TitleDropdownComposable(
                    title = LangUtils.localizedStr(cachedStringsMap,"bg_machine_temperature_language_title", R.string.bg_machine_temperature_language_title),
                    showValue = statusListMap.value[model.titleLanguage.value] ?: "",
                    dropdownList = model.languageList.toMutableList(),
                    4f,
                    onDropdown = { selected->
                        if (selected != statusListMap.value[model.titleLanguage.value]){
                            model.setTemperatureLanguage(context,model.languageList.indexOf(selected))
                        }
                    }
                )
            }
            Row(modifier = Modifier, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                Image(painter = painterResource(R.mipmap.icon_warning), contentDescription = "", modifier = Modifier.padding(end = 5f.dp(adapter),).size(12f.dp(adapter)))
                BaseEllipsisText(
                    text = LangUtils.localizedStr(cachedStringsMap,"bg_machine_temperature_params_attention", R.string.bg_machine_temperature_params_attention),
                    fontSize = 10f.sp(adapter),
                    colorRes = R.color.background_warning
                )
            }
            // The parameter form receives the same model and state maps, so its edits land in the
            // same view model that saveParams later reads.
            ParamsConfigCompose(adapter,cachedStringsMap, statusListMap,model)

            //除霜设置
            if (model.curCompressMode.value == model.refrigerationText.value) {
                // The defrost card appears only when the current compress mode text equals the
                // refrigeration text, so the check compares display strings rather than codes.
                Column(modifier = Modifier.padding(vertical = 12f.dp(adapter)).fillMaxWidth().
                    background(colorResource(R.color.white), RoundedCornerShape(6f.dp(adapter))).padding(12f.dp(adapter)),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start) {
                    Row(modifier = Modifier, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                        BaseEllipsisText(
                            text = LangUtils.localizedStr(cachedStringsMap,"bg_machine_temperature_status_defogging", R.string.bg_machine_temperature_status_defogging),
                            modifier = Modifier.padding(end = 10f.dp(adapter)).fillMaxWidth().weight(1f),
                            fontSize = 11f.sp(adapter),
                            colorRes = R.color.background_text_title_two,
                            alignment = Alignment.CenterStart
                        )
                        // The new switch value is written into isDefogging before checkData runs,
                        // so the check sees the updated value.
                        CommSwitch(checked = model.isDefogging.value, onCheckedChange = { checked ->
                            model.isDefogging.value = checked
                            model.checkData()
                        }, width = 25f.dp(adapter), height = 15f.dp(adapter), checkedColor = colorResource(R.color.background_bg_theme))
                    }
                }
            }
        }

        //保存
        BaseEllipsisText(
            text = LangUtils.localizedStr(cachedStringsMap,"bg_machine_temperature_save", R.string.save),
            modifier = Modifier.padding(vertical = 12f.dp(adapter)).fillMaxWidth()
                .clickable(onClick = composeClick(1000) {
                    // This button calls saveParams with only the context. The leave-tab dialog
                    // instead passes true as the second argument. Because clickable comes before
                    // background and padding in the chain, the whole padded, coloured area
                    // responds to taps.
                    model.saveParams(context)
                })
                .background(colorResource(R.color.background_bg_theme), RoundedCornerShape(6f.dp(adapter)))
                .padding(vertical = 9f.dp(adapter)),
            fontSize = 12f.sp(adapter),
            colorRes = R.color.white,
            alignment = Alignment.Center
        )
    }
}

/**
 * Status tab: a lazy list with one LayoutStatusItem per entry of statusListMap, shown in the map's
 * iteration order, inside a white rounded card.
 */
@Composable
private fun TemperatureStatusCompose2(model: DebugTemperatureControllerViewModel, statusListMap: State<Map<String, String>>) {
    val adapter = DesignAdapter.LocalDesignAdapter.current

    LazyColumn(modifier = Modifier.padding(top = 12f.dp(adapter)).fillMaxSize().
        background(colorResource(R.color.white), RoundedCornerShape(6f.dp(adapter)))
        .padding(horizontal = 12f.dp(adapter), vertical = 6f.dp(adapter))) {
        // Each row pairs the key and value at the same position in the map's keys and values
        // views. For example, index 2 shows the third key next to the third value. elementAt walks
        // the collection from the start on every call.
        items(statusListMap.value.size) { index->
            LayoutStatusItem(
                title = statusListMap.value.keys.elementAt(index),
                content = statusListMap.value.values.elementAt(index)
            )
        }
    }
}

/**
 * One label/value row followed by a divider. Weights of 2 and 3 split the width, so the title gets
 * two fifths and the content three fifths. Each text is capped at two lines, with the title
 * aligned start and the content aligned end.
 */
@Composable
internal fun LayoutStatusItem(
    title:String,
    content:String
) {
    val adapter = DesignAdapter.LocalDesignAdapter.current
    Column(modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start) {
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            BaseEllipsisText(
                text = title,
                modifier = Modifier.padding(end = 5f.dp(adapter)).fillMaxWidth().weight(2f).padding(vertical = 8f.dp(adapter)),
                fontSize = 10f.sp(adapter),
                colorRes = R.color.background_text_title_two,
                maxLines = 2,
                alignment = Alignment.CenterStart
            )
            BaseEllipsisText(
                text = content,
                modifier = Modifier.fillMaxWidth().weight(3f),
                fontSize = 11f.sp(adapter),
                colorRes = R.color.background_text_title_one,
                maxLines = 2,
                alignment = Alignment.CenterEnd
            )
        }
        HorizontalDivider(modifier = Modifier.fillMaxWidth(), thickness = 1f.dp(adapter), color = colorResource(R.color.background_line_hint))
    }
}

/**
 * Tab bar for choosing between status and parameters, plus the two dialogs that gate the switch
 * between them.
 */
@Composable
private fun ControllerTabSelected(
    model: DebugTemperatureControllerViewModel,
    showMode: State<Int>,
    cachedStringsMap: State<Map<String, String>>) {
    val context = LocalContext.current
    val adapter = DesignAdapter.LocalDesignAdapter.current
    val cornerShape = 4f.dp(adapter)
    val indicatorColor  = colorResource(R.color.background_bg_theme)
    val selectedContentColor = colorResource(R.color.background_bg_text)

    // These dialog flags use remember, so they last across recompositions but not across
    // configuration changes or leaving the composition.
    var showPassWordDialog by remember { mutableStateOf(false) }
    var showSaveTipDialog by remember { mutableStateOf(false) }

    val tabs = listOf(
        LangUtils.localizedStr(cachedStringsMap,"bg_machine_temperature_title_status", R.string.bg_machine_temperature_title_status),
        LangUtils.localizedStr(cachedStringsMap,"bg_machine_temperature_title_params", R.string.bg_machine_temperature_title_params)
    )
    // Both selectedTabIndex and the indicator's tabPositions lookup use showMode.value. The mode
    // must therefore be 0 or 1 here, because only two tabs exist.
    TabRow(
        selectedTabIndex = showMode.value,
        modifier = Modifier.padding(vertical = 4f.dp(adapter)).clip(RoundedCornerShape(cornerShape)),
        containerColor = colorResource(R.color.white),
        indicator = { tabPositions ->
            TabRowDefaults.SecondaryIndicator(
                modifier = Modifier.tabIndicatorOffset(tabPositions[showMode.value]).fillMaxSize()
                    .padding(0.5f.dp(adapter)).clip(RoundedCornerShape(cornerShape)),
                color = indicatorColor
            )

        },
        divider = {}
    ) {
        // Clicks are routed by the tab clicked and the model's current mode, read directly from
        // model.showMode. Params while on status opens the password dialog, and status while on
        // params opens the save prompt. Clicking the already-selected tab just writes the same
        // mode again.
        tabs.forEachIndexed { index, title ->
            Tab(
                selected = showMode.value == index,
                text = { Text(text = title, color = if (index == showMode.value) selectedContentColor else Color.Unspecified) },
                onClick = {
                    if (index == 1) {
                        if (model.showMode.value == 0) {
                            showPassWordDialog = true
                        } else {
                            // The mode is changed by writing the model's backing _showMode flow,
                            // which the collected showMode state then reflects.
                            model._showMode.value = 1
                        }
                    } else {
                        if (model.showMode.value == 1) {
                            showSaveTipDialog = true
                        } else {
                            model._showMode.value = 0
                        }
                    }
                }
            )
        }
    }


    //PassWord Dialog
    if (showPassWordDialog) {
        // Confirming closes the dialog and switches to the parameters tab. Dismissing only closes
        // it, so the screen stays on status.
        PassWordDialog(
            confirmText = LangUtils.localizedStr(cachedStringsMap,"bg_machine_temperature_confirm", R.string.confirm),
            cancelText = LangUtils.localizedStr(cachedStringsMap,"bg_machine_temperature_cancel", R.string.cancel),
            inputTip = LangUtils.localizedStr(cachedStringsMap,"bg_machine_temperature_input_high_password", R.string.bg_manager_input_high_password),
            passwordError = LangUtils.localizedStr(cachedStringsMap,"bg_machine_temperature_password_error", R.string.bg_manager_login_error),
            onConfirm = {
                showPassWordDialog = false
                model._showMode.value = 1
            },
            onDismissRequest = {
                showPassWordDialog = false
            }
        )
    }

    //Save Tip Dialog
    if (showSaveTipDialog) {
        // Confirm calls saveParams with true and closes the dialog, without changing showMode in
        // this lambda. The exit button discards by setting mode 0. An outside dismiss only closes
        // the dialog and leaves the parameters tab open.
        TipVerticalDialog(
            title = LangUtils.localizedStr(cachedStringsMap,"bg_manager_info_notsave_title", R.string.bg_manager_info_notsave_title),
            content = LangUtils.localizedStr(cachedStringsMap,"bg_manager_info_notsave_content", R.string.bg_manager_info_notsave_content),
            confirmText = LangUtils.localizedStr(cachedStringsMap,"bg_manager_info_notsave_saveexit", R.string.bg_manager_info_notsave_saveexit),
            dismissText = LangUtils.localizedStr(cachedStringsMap,"bg_manager_info_notsave_exit", R.string.bg_manager_info_notsave_exit),
            onConfirm = {
                model.saveParams(context, true)
                showSaveTipDialog = false
            },
            onDismiss = {
                model._showMode.value = 0
                showSaveTipDialog = false
            },
            onDismissRequest = {
                showSaveTipDialog = false
            }
        )
    }
}

/**
 * Placeholder shown while the controller is disabled. It centres an image above up to five lines
 * of localized text, inside a full-size white rounded box.
 */
@Composable
private fun ControllerEmptyCompose(adapter: DesignAdapter,cachedStringsMap: State<Map<String, String>>) {
    Box(modifier = Modifier.fillMaxSize().
        background(colorResource(R.color.white), RoundedCornerShape(6f.dp(adapter)))) {
        Column(modifier = Modifier.fillMaxWidth().align(Alignment.Center).padding(10f.dp(adapter)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally) {
            Image(
                painter = painterResource(id = R.mipmap.icon_debug_temp_empty),
                contentDescription = "",
                modifier = Modifier
                    .padding(bottom = 11f.dp(adapter))
                    .size(100f.dp(adapter), 50f.dp(adapter))
            )
            BaseEllipsisText(
                text = LangUtils.localizedStr(cachedStringsMap,"bg_machine_temperature_empty", R.string.bg_machine_temperature_empty),
                fontSize = 10f.sp(adapter),
                colorRes = R.color.background_text_title_two,
                maxLines = 5,
                alignment = Alignment.Center
            )
        }
    }
}
