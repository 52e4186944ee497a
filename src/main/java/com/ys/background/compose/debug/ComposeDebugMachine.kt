/*
 * Builds a scrolling debug and maintenance screen from three bordered cards: a driver fault and
 * slot query card, a slot configuration card, and a card of hardware switches. All displayed
 * values and dialog flags are Compose state fields held by the view models, so the UI reads them
 * during composition and writes them back from input callbacks and buttons. Hardware actions are
 * handed to view model methods, which in turn change those fields. One-shot feedback such as
 * toasts is raised from a state field and then cleared in the same composition, so each message
 * shows once per change.
 */
package com.ys.background.compose.debug

import android.text.TextUtils
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.rememberScrollState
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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.VerticalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ys.background.common.ui.basicinfosetting.CommOutlinedTextField
import com.ys.background.compose.basicInfosetting.comm.LayoutTitleButton
import com.ys.background.compose.basicInfosetting.comm.LayoutTitleDialog
import com.ys.background.compose.basicInfosetting.comm.LayoutTitleSwitch
import com.ys.background.compose.slotmanager.SlotManagerTipDialog
import com.ys.background.dialog.SelectedWheelDialog
import com.ys.background.dialog.TipMsgHelpDialog
import com.ys.background.viewmodel.DebugMachineViewModel
import com.ys.background.viewmodel.TemperatureViewModel
import com.ys.compose.base.BaseButton
import com.ys.compose.base.BaseText
import com.ys.compose.base.LoadingDialog
import com.ys.res.R
import com.ys.service.YsServiceManager
import com.ys.tools.utils.ConvertUtils
import com.ys.tools.utils.DataUtils
import com.ys.tools.utils.YsUITools

/**
 * Obtains both view models through getInstance rather than creating or remembering them, so every
 * section below works on the same instances passed down as parameters. On entry it starts the
 * spring shake count query, then stacks the scrolling cards under two overlay dialogs.
 */
@Composable
fun ComposeDebugMachine() {
    val viewModel = DebugMachineViewModel.getInstance()
    val viewModelTmp = TemperatureViewModel.getInstance()
    // Keyed on Unit, so the query runs once when the screen enters composition, not on every
    // recomposition; the empty onDispose means nothing is undone when the screen leaves.
    DisposableEffect(Unit) {
        viewModel.querySpringShakeCount()
        onDispose {
        }
    }
    // The dialogs are later children of this Box, so they are drawn over the scrolling column
    // rather than pushed below it.
    Box(contentAlignment = Alignment.TopStart) {
        // The whole column scrolls as one unit; the driver message box inside the first card keeps
        // its own separate scroll.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .padding(10.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The three cards are composed in this order; only SettingSwitch also receives the
            // temperature view model.
            DriverQurey(viewModel)
            SettingSolt(viewModel)
            SettingSwitch(viewModel, viewModelTmp)
        }
        // Shown only while showCheckDialog is true; the single callback clears that flag, which
        // removes the dialog on the next recomposition. errorList is handed over as the result
        // content.
        if (viewModel.showCheckDialog.value) {
            TipMsgHelpDialog(
                YsServiceManager.getInstance().getString(R.string.bg_debug_self_check),
                YsServiceManager.getInstance().getString(R.string.bg_debug_self_result),
                viewModel.errorList,
                {
                    viewModel.showCheckDialog.value = false
                }
            )
        }
        // Dismiss only clears the flag, while confirm clears it first and then calls jumpToFault,
        // so the dialog is gone whichever way the user leaves it.
        if (viewModel.showFaultTipDialog.value) {
            SlotManagerTipDialog(
                YsServiceManager.getInstance().getString(R.string.bg_clear_machine_malfunction_before_setting_cargo_lane),
                dismiss = {
                    viewModel.showFaultTipDialog.value = false
                },
                onConfirm = {
                    viewModel.showFaultTipDialog.value = false
                    viewModel.jumpToFault()
                },
            )
        }
    }
}

/**
 * Builds the first card: a fixed-height driver message box with query, clear and self-check
 * buttons beside it, followed by a single-slot query row.
 */
@Composable
fun DriverQurey(viewModel: DebugMachineViewModel) {
    // Read once per composition and captured by the click lambdas below, both for toasts and for
    // the view model calls that take a context.
    val localContext = LocalContext.current
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .border(
                1.dp,
                colorResource(R.color.background_border_line),
                RoundedCornerShape(10.dp)
            )
            .padding(20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Header pattern repeated in every card: a short thick vertical bar in the main color,
        // followed by the card title.
        Row(verticalAlignment = Alignment.CenterVertically) {
            VerticalDivider(
                Modifier
                    .height(50.dp)
                    .padding(end = 20.dp),
                thickness = 3.dp,
                color = colorResource(R.color.background_main_color)
            )
            BaseText(
                text = YsServiceManager.getInstance().getString(R.string.bg_debug_query_drive),
            )
        }
        Spacer(modifier = Modifier.size(20.dp))
        // The message box carries weight 1F, so it takes all width left over after the fixed-width
        // button column on its right.
        Row(
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The driver message box has a fixed height of 300dp and scrolls on its own, so long
            // fault text does not stretch the card. Its scroll state is remembered across
            // recomposition.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(300.dp)
                    .weight(1F)
                    .padding(end = 20.dp)
                    .verticalScroll(rememberScrollState())
                    .border(
                        1.dp, colorResource(R.color.background_border_line),
                        RoundedCornerShape(5.dp)
                    )
                    .padding(10.dp),
                contentAlignment = Alignment.Center
            ) {
                // Shows whatever string the view model holds in driverMsg and recomposes whenever
                // that value changes.
                Text(text = viewModel.driverMsg.value, fontSize = 24.sp, color = colorResource(R.color.background_text))
            }
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                // Query passes no context, unlike the clear and self-check buttons below, which
                // hand localContext to the view model.
                BaseButton(
                    modifier = Modifier
                        .padding(horizontal = 30.dp)
                        .clip(CircleShape)
                        .padding(vertical = 20.dp),
                    text = YsServiceManager.getInstance().getString(R.string.query),
                    color = colorResource(R.color.background_main_color),
                    shape = CircleShape,
                    onClick = { viewModel.queryDriveFault() }
                )
                BaseButton(
                    modifier = Modifier
                        .padding(horizontal = 30.dp)
                        .clip(CircleShape)
                        .padding(vertical = 20.dp),
                    text = YsServiceManager.getInstance().getString(R.string.clear),
                    color = colorResource(R.color.red),
                    shape = CircleShape,
                    onClick = { viewModel.cleanFault(localContext) }
                )
                BaseButton(
                    modifier = Modifier
                        .padding(horizontal = 30.dp)
                        .clip(CircleShape)
                        .padding(vertical = 20.dp),
                    text = YsServiceManager.getInstance().getString(R.string.self_inspection),
                    color = colorResource(R.color.background_main_color),
                    shape = CircleShape,
                    onClick = { viewModel.selfCheck(localContext) }
                )
            }
        }
        Spacer(modifier = Modifier.size(40.dp))
        BaseText(
            text = YsServiceManager.getInstance().getString(R.string.bg_debug_query_slot),
        )
        Spacer(modifier = Modifier.size(20.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Every edit is stored in slotNo exactly as typed; KeyboardType.Number only selects
            // the keyboard, and this field applies no digit or length filter.
            CommOutlinedTextField(
                value = viewModel.slotNo.value,
                placeholder = YsServiceManager.getInstance().getString(R.string.bg_debug_input_slot),
                onValueChange = { content: String -> viewModel.slotNo.value = content },
                keyboardType = KeyboardType.Number,
            )
            // A weighted spacer that pushes the query button to the right edge of the row.
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1F)
            )
            BaseButton(
                modifier = Modifier
                    .padding(horizontal = 30.dp)
                    .clip(CircleShape)
                    .padding(vertical = 20.dp),
                text = YsServiceManager.getInstance().getString(R.string.query),
                color = colorResource(R.color.background_main_color),
                shape = CircleShape,
                onClick = {
                    if (viewModel.slotNo.value.isEmpty()) {
                        // The only check here is emptiness: an empty field raises the input prompt
                        // as a toast and nothing is queried.
                        YsUITools.showText(
                            localContext,
                            YsServiceManager.getInstance().getString(R.string.bg_debug_input_slot)
                        )
                    } else {
                        // Called with the context alone, so the slot number is not passed from
                        // this lambda.
                        viewModel.querySlotNoInfo(localContext)
                    }
                }
            )
        }
    }
}

/**
 * Builds the slot configuration card. It holds range rows for spring and belt types, single-slot
 * split and merge rows, a shake count picker with its own confirm, four whole-machine buttons, and
 * the toast, loading and reset feedback driven by view model state.
 */
@Composable
fun SettingSolt(viewModel: DebugMachineViewModel) {
    val localContext = LocalContext.current
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 20.dp)
            .border(
                1.dp,
                colorResource(R.color.background_border_line),
                RoundedCornerShape(10.dp)
            )
            .padding(20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Same header pattern as the other cards.
        Row(verticalAlignment = Alignment.CenterVertically) {
            VerticalDivider(
                Modifier
                    .height(50.dp)
                    .padding(end = 20.dp),
                thickness = 3.dp,
                color = colorResource(R.color.background_main_color)
            )
            BaseText(
                text = YsServiceManager.getInstance().getString(R.string.setting),
            )
        }
        Spacer(modifier = Modifier.size(20.dp))

        // Spring range row: two four-digit fields, then a button that checks the range before
        // sending it.
        BaseText(
            text = YsServiceManager.getInstance().getString(R.string.bg_debug_setting_spring),
            fontSize = 22F
        )

        Row(verticalAlignment = Alignment.CenterVertically) {
            // Edit filter: the new text is kept only if DataUtils.isDigital accepts it and it has
            // at most 4 characters; otherwise the previous value is written back, so the edit is
            // dropped. For example, typing a fifth digit onto "1234" leaves "1234".
            CommOutlinedTextField(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1F),
                value = viewModel.startSpringSlot.value,
                placeholder = YsServiceManager.getInstance()
                    .getString(R.string.bg_debug_soltno_start),
                onValueChange = { content: String ->
                    viewModel.startSpringSlot.value =
                        if (DataUtils.isDigital(content) && content.length <= 4) content else viewModel.startSpringSlot.value
                },
                keyboardType = KeyboardType.Number,
            )
            BaseText(text = " - ", fontSize = 18F)
            // End field, with the same filter as the start field but its own state, endSpringSlot.
            CommOutlinedTextField(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1F),
                value = viewModel.endSpringSlot.value,
                placeholder = YsServiceManager.getInstance().getString(R.string.bg_debug_soltno_end),
                onValueChange = { content: String ->
                    viewModel.endSpringSlot.value =
                        if (DataUtils.isDigital(content) && content.length <= 4) content else viewModel.endSpringSlot.value
                },
                keyboardType = KeyboardType.Number,
            )
            // Validation order: both fields must be non-empty, then both are converted with
            // stringConvertNumber, then the range is rejected if end exceeds maxSlotNo or start
            // exceeds end. With maxSlotNo 60, 10–20 and 20–20 pass, 20–10 and 10–61 fail with the
            // same error toast.
            BaseButton(
                modifier = Modifier
                    .padding(horizontal = 30.dp)
                    .clip(CircleShape)
                    .padding(vertical = 20.dp),
                text = YsServiceManager.getInstance().getString(R.string.setting),
                color = colorResource(R.color.background_main_color),
                shape = CircleShape,
                onClick = {
                    if (viewModel.startSpringSlot.value.isEmpty() || viewModel.endSpringSlot.value.isEmpty()) {
                        YsUITools.showText(
                            localContext,
                            YsServiceManager.getInstance().getString(R.string.bg_debug_soltno_error)
                        )
                        // Returns only from the click lambda; the range is not sent.
                        return@BaseButton
                    }
                    val startSolt = ConvertUtils.stringConvertNumber(viewModel.startSpringSlot.value)
                    val endSolt = ConvertUtils.stringConvertNumber(viewModel.endSpringSlot.value)
                    if (endSolt > viewModel.maxSlotNo || startSolt > endSolt) {
                        // A valid range goes to setSlotNoType with 1 as the third argument, while
                        // the belt row passes 2. The whole-machine buttons further down call
                        // setSlotDataType with their own values, so codes from the two methods
                        // should not be assumed to match.
                        YsUITools.showText(
                            localContext,
                            YsServiceManager.getInstance().getString(R.string.bg_debug_soltno_error)
                        )
                        return@BaseButton
                    }
                    viewModel.setSlotNoType(startSolt, endSolt, 1)
                }
            )
        }
        Spacer(modifier = Modifier.size(40.dp))
        BaseText(
            text = YsServiceManager.getInstance().getString(R.string.bg_debug_setting_belt),
            fontSize = 22F
        )
        //皮带设置
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Belt range row, built the same way as the spring row but on startBeltSlot and
            // endBeltSlot.
            CommOutlinedTextField(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1F),
                value = viewModel.startBeltSlot.value,
                placeholder = YsServiceManager.getInstance().getString(R.string.bg_debug_soltno_start),
                onValueChange = { content: String ->
                    viewModel.startBeltSlot.value =
                        if (DataUtils.isDigital(content) && content.length <= 4) content else viewModel.startBeltSlot.value
                },
                keyboardType = KeyboardType.Number,
            )
            BaseText(text = " - ", fontSize = 18F)
            CommOutlinedTextField(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1F),
                value = viewModel.endBeltSlot.value,
                placeholder = YsServiceManager.getInstance().getString(R.string.bg_debug_soltno_end),
                onValueChange = { content: String ->
                    viewModel.endBeltSlot.value =
                        if (DataUtils.isDigital(content) && content.length <= 4) content else viewModel.endBeltSlot.value
                },
                keyboardType = KeyboardType.Number,
            )
            // Same checks as the spring button, in the same order; a valid range goes to
            // setSlotNoType with 2 as the third argument.
            BaseButton(
                modifier = Modifier
                    .padding(horizontal = 30.dp)
                    .clip(CircleShape)
                    .padding(vertical = 20.dp),
                text = YsServiceManager.getInstance().getString(R.string.setting),
                color = colorResource(R.color.background_main_color),
                shape = CircleShape,
                onClick = {
                    if (viewModel.startBeltSlot.value.isEmpty() || viewModel.endBeltSlot.value.isEmpty()) {
                        YsUITools.showText(
                            localContext,
                            YsServiceManager.getInstance().getString(R.string.bg_debug_soltno_error)
                        )
                        // Stops the click after the empty-field toast, before any conversion.
                        return@BaseButton
                    }
                    val startSolt = ConvertUtils.stringConvertNumber(viewModel.startBeltSlot.value)
                    val endSolt = ConvertUtils.stringConvertNumber(viewModel.endBeltSlot.value)
                    if (endSolt > viewModel.maxSlotNo || startSolt > endSolt) {
                        YsUITools.showText(
                            localContext,
                            YsServiceManager.getInstance().getString(R.string.bg_debug_soltno_error)
                        )
                        return@BaseButton
                    }
                    viewModel.setSlotNoType(startSolt, endSolt, 2)
                }
            )
        }
        Spacer(modifier = Modifier.size(40.dp))
        //分单设置
        BaseText(
            text = YsServiceManager.getInstance().getString(R.string.bg_debug_setting_split),
            fontSize = 20F
        )
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Same digit and four-character filter as the range fields, applied to
            // splitSingleSlot.
            CommOutlinedTextField(
                value = viewModel.splitSingleSlot.value,
                placeholder = YsServiceManager.getInstance().getString(R.string.bg_debug_input_slot),
                onValueChange = { content: String ->
                    viewModel.splitSingleSlot.value =
                        if (DataUtils.isDigital(content) && content.length <= 4) content else viewModel.splitSingleSlot.value
                },
                keyboardType = KeyboardType.Number,
            )
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1F)
            )
            // Empty input shows the input prompt; otherwise the number is rejected only when it is
            // greater than maxSlotNo. With maxSlotNo 60, slot 60 is split and 61 is refused.
            BaseButton(
                modifier = Modifier
                    .padding(horizontal = 30.dp)
                    .clip(CircleShape)
                    .padding(vertical = 20.dp),
                text = YsServiceManager.getInstance().getString(R.string.split),
                color = colorResource(R.color.background_main_color),
                shape = CircleShape,
                onClick = {
                    if (viewModel.splitSingleSlot.value.isEmpty()) {
                        YsUITools.showText(
                            localContext,
                            YsServiceManager.getInstance().getString(R.string.bg_debug_input_slot)
                        )
                        return@BaseButton
                    } else {
                        val startSolt: Int =
                            ConvertUtils.stringConvertNumber(viewModel.splitSingleSlot.value)
                        if (startSolt > viewModel.maxSlotNo) {
                            YsUITools.showText(
                                localContext,
                                YsServiceManager.getInstance().getString(R.string.bg_debug_soltno_error)
                            )
                            return@BaseButton
                        }
                        // Receives the converted Int, unlike the query row, which leaves the value
                        // in view model state.
                        viewModel.splitSingleSlot(startSolt)
                    }
                }
            )
        }
        Spacer(modifier = Modifier.size(40.dp))
        //合并设置
        BaseText(
            text = YsServiceManager.getInstance().getString(R.string.bg_debug_setting_merge),
            fontSize = 20F
        )
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Same filter as the other slot fields, on mergeSlot.
            CommOutlinedTextField(
                value = viewModel.mergeSlot.value,
                placeholder = YsServiceManager.getInstance().getString(R.string.bg_debug_input_slot),
                onValueChange = { content: String ->
                    viewModel.mergeSlot.value =
                        if (DataUtils.isDigital(content) && content.length <= 4) content else viewModel.mergeSlot.value
                },
                keyboardType = KeyboardType.Number,
            )
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1F)
            )
            // The bound is stricter than for split: a slot equal to maxSlotNo is refused too. With
            // maxSlotNo 60, slot 59 is merged and 60 shows the error toast.
            BaseButton(
                modifier = Modifier
                    .padding(horizontal = 30.dp)
                    .clip(CircleShape)
                    .padding(vertical = 20.dp),
                text = YsServiceManager.getInstance().getString(R.string.merge),
                color = colorResource(R.color.background_main_color),
                shape = CircleShape,
                onClick = {
                    if (viewModel.mergeSlot.value.isEmpty()) {
                        YsUITools.showText(
                            localContext,
                            YsServiceManager.getInstance().getString(R.string.bg_debug_input_slot)
                        )
                        return@BaseButton
                    } else {
                        val mergeSlot: Int =
                            ConvertUtils.stringConvertNumber(viewModel.mergeSlot.value)
                        if (mergeSlot >= viewModel.maxSlotNo) {
                            YsUITools.showText(
                                localContext,
                                YsServiceManager.getInstance().getString(R.string.bg_debug_soltno_error)
                            )
                            return@BaseButton
                        }
                        viewModel.mergeSlotNo(mergeSlot)
                    }
                }
            )
        }
        Spacer(modifier = Modifier.size(40.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Shows the current springShakeCount as text; tapping only sets showShakeCountDialog,
            // which opens the picker below.
            LayoutTitleDialog(
                modifier = Modifier.weight(1F),
                title = YsServiceManager.getInstance()
                    .getString(R.string.bg_debug_setting_shake_count),
                text = viewModel.springShakeCount.value,
                onShowDialog = {
                    viewModel.showShakeCountDialog.value = true
                }
            )
            Spacer(modifier = Modifier.size(10.dp))
            // Picking a value changes springShakeCount locally; this confirm label is what calls
            // setSpringShakeCount with the context.
            BaseText(
                modifier = Modifier
                    .background(
                        colorResource(R.color.background_login_timer),
                        RoundedCornerShape(5.dp)
                    )
                    .clickable {
                        // clickable comes before padding in the chain, so the tappable area
                        // includes the padding around the text, as does the background.
                        viewModel.setSpringShakeCount(localContext)
                    }
                    .padding(horizontal = 20.dp, vertical = 10.dp),
                text = YsServiceManager.getInstance().getString(R.string.confirm),
                color = colorResource(R.color.white)
            )
        }
        if (viewModel.showShakeCountDialog.value) {
            // Offers the fixed choices "0" through "6" and receives the current count as the third
            // argument. The first callback closes without change; the second writes the picked
            // string into springShakeCount and then closes.
            SelectedWheelDialog(
                arrayOf("0", "1", "2", "3", "4", "5", "6").toMutableList(),
                YsServiceManager.getInstance().getString(R.string.bg_debug_setting_shake_count),
                viewModel.springShakeCount.value,
                {
                    viewModel.showShakeCountDialog.value = false
                },
                {
                    viewModel.springShakeCount.value = it
                    viewModel.showShakeCountDialog.value = false
                }
            )
        }
        Spacer(modifier = Modifier.size(40.dp))
        // This button and the three below call the view model directly from one tap, with no
        // confirmation dialog shown by this UI.
        LayoutTitleButton(
            title = YsServiceManager.getInstance()
                .getString(R.string.bg_debug_setting_spring_all),
            button = YsServiceManager.getInstance().getString(R.string.setting),
            onClick = { viewModel.setSlotDataType(3) }
        )
        Spacer(modifier = Modifier.size(40.dp))
        LayoutTitleButton(
            title = YsServiceManager.getInstance()
                .getString(R.string.bg_debug_setting_belt_all),
            button = YsServiceManager.getInstance().getString(R.string.setting),
            onClick = { viewModel.setSlotDataType(1) }
        )
        Spacer(modifier = Modifier.size(40.dp))
        LayoutTitleButton(
            title = YsServiceManager.getInstance()
                .getString(R.string.bg_debug_setting_single_all),
            button = YsServiceManager.getInstance().getString(R.string.setting),
            onClick = { viewModel.splitAllSlotNo() }
        )

        Spacer(modifier = Modifier.size(40.dp))
        LayoutTitleButton(
            title = YsServiceManager.getInstance()
                .getString(R.string.bg_debug_setting_all_reset),
            button = YsServiceManager.getInstance().getString(R.string.reset),
            onClick = { viewModel.startResetSlot() }
        )

        // Raised as a flag: the toast is shown during composition and the flag is reset at once.
        // The reset causes a recomposition in which the flag is false, so the message appears once
        // per time it is set.
        if (viewModel.showTipSuccessDialog.value) {
            YsUITools.showText(
                localContext,
                YsServiceManager.getInstance().getString(R.string.setting_success)
            )
            viewModel.showTipSuccessDialog.value = false
        }

        // An empty string means no message. TextUtils.isEmpty also treats null as empty. After the
        // toast the field is reset to "", which makes it one-shot.
        if (!TextUtils.isEmpty(viewModel.showTipErrorDialog.value)) {
            YsUITools.showText(localContext, viewModel.showTipErrorDialog.value)
            viewModel.showTipErrorDialog.value = ""
        }

        // The loading overlay stays until isShowLoading is cleared, either by the view model or by
        // the dialog's own dismiss callback.
        if (viewModel.isShowLoading.value) {
            LoadingDialog(
                loadTip = YsServiceManager.getInstance().getString(R.string.loading),
                onDimiss = {
                    viewModel.isShowLoading.value = false
                },
            )
        }
        // Status codes: 1 keeps a reset-in-progress loading dialog up, and dismissing it writes 0.
        // Codes 2 and 3 reset to 0 first and then toast success or failure, so each toast fires
        // once. Any other value, including 0, shows nothing.
        when (viewModel.showResetStatusDialog.intValue) {
            1 -> {
                LoadingDialog(
                    loadTip = YsServiceManager.getInstance().getString(R.string.bg_onekey_reset_ing),
                    onDimiss = {
                        viewModel.showResetStatusDialog.intValue = 0
                    },
                )
            }

            2 -> {
                viewModel.showResetStatusDialog.intValue = 0
                YsUITools.showText(
                    localContext,
                    YsServiceManager.getInstance()
                        .getString(R.string.bg_replenish_onekey_reset_success)
                )
            }

            3 -> {
                viewModel.showResetStatusDialog.intValue = 0
                // The failure text is the resource string with resetFailList appended through
                // string concatenation, that is, its toString form.
                YsUITools.showText(
                    localContext,
                    YsServiceManager.getInstance()
                        .getString(R.string.bg_replenish_onekey_reset_fails) + viewModel.resetFailList
                )
            }
        }
    }
}

/**
 * Builds the switch card. Drop detection and the buzzer go through view model methods that receive
 * the new value, while glass heat and LED write a TemperatureViewModel field and then call a save
 * method that takes only the context.
 */
@Composable
fun SettingSwitch(viewModel: DebugMachineViewModel, temperatureViewModel: TemperatureViewModel) {
    val localContext = LocalContext.current
    Column(
        modifier = Modifier
            .padding(top = 20.dp)
            .fillMaxWidth()
            .border(
                1.dp,
                colorResource(R.color.background_border_line),
                RoundedCornerShape(10.dp)
            )
            .padding(20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            VerticalDivider(
                Modifier
                    .height(50.dp)
                    .padding(end = 20.dp),
                thickness = 3.dp,
                color = colorResource(R.color.background_main_color)
            )
            BaseText(text = YsServiceManager.getInstance().getString(R.string.bg_debug_setting_switch))
        }
        // The drop-detect switch is controlled: checked reads isMachineShipCheck, and the callback
        // only calls setShipDropDetect, so the switch moves only after the view model updates that
        // field.
        Spacer(modifier = Modifier.size(20.dp))
        //售货机掉货检测
        LayoutTitleSwitch(
            title = YsServiceManager.getInstance().getString(R.string.bg_debug_setting_machine_check),
            checked = viewModel.isMachineShipCheck.value,
            onCheckedChange = {
                viewModel.setShipDropDetect(it)
            }
        )
        Spacer(modifier = Modifier.size(40.dp))
        // The field is assigned before saveGlassHeatTime because the save call receives no value,
        // only the context; swapping the two lines would hand the save the old state.
        LayoutTitleSwitch(
            title = YsServiceManager.getInstance().getString(R.string.bg_temp_glass_heat),
            checked = temperatureViewModel.isGlassHeat.value,
            onCheckedChange = {
                temperatureViewModel.isGlassHeat.value = it
                temperatureViewModel.saveGlassHeatTime(localContext)
            }
        )
        Spacer(modifier = Modifier.size(40.dp))
        // Same order as the glass heat switch: isLedOpen is written first, then saveLedLightStatus
        // runs with the context.
        LayoutTitleSwitch(
            title = YsServiceManager.getInstance().getString(R.string.bg_debug_setting_led),
            checked = temperatureViewModel.isLedOpen.value,
            onCheckedChange = {
                temperatureViewModel.isLedOpen.value = it
                temperatureViewModel.saveLedLightStatus(localContext)
            }
        )
        Spacer(modifier = Modifier.size(40.dp))
        // Controlled like drop detection: the switch shows isBuzzer and changes only once
        // switchBuzzer updates that field.
        LayoutTitleSwitch(
            title = YsServiceManager.getInstance().getString(R.string.bg_debug_setting_buzzer),
            checked = viewModel.isBuzzer.value,
            onCheckedChange = {
                viewModel.switchBuzzer(it)
            }
        )
    }
}
