/*
 * Builds a settings screen for payment and prompt texts: a scrolling white card holds a payment
 * validity time dropdown and three text fields, and a save button sits below it. Every edit writes
 * into a state holder taken from TipInfoSettingViewModel and then calls model.checkData(), so the
 * model is consulted after each change. Saving calls saveTipInfoSetting with the current Context
 * and then launches a logging block on the IO dispatcher. Three local flags drive the rest of the
 * screen: a one-shot keyboard hide, a guide help dialog keyed by GuideHelpType, and a wheel picker
 * dialog for the validity time.
 */
package com.ys.background.compose2.basicInfosetting

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ys.background.common.ui.basicinfosetting.CommWheelPickDialog
import com.ys.background.compose.basicInfosetting.comm.KeyboardUtils
import com.ys.background.compose2.basicInfosetting.comm.ColumnDropdownMenu
import com.ys.background.compose2.basicInfosetting.comm.CommGradientButton2
import com.ys.background.compose2.basicInfosetting.comm.LayoutTitleTextField2
import com.ys.background.compose2.dialog.GuideHelpDialog
import com.ys.background.multiLangUtils.LangUtils
import com.ys.background.viewmodel.TipInfoSettingViewModel
import com.ys.constant.GuideHelpType
import com.ys.res.R
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Holds the same tag text that the YsLog calls in this package write under.
 */
private const val TAG = "TipInfoSetting"

/**
 * Callers may pass a view model; otherwise the one from TipInfoSettingViewModel.getInstance()
 * supplies every state holder, list and action used below.
 */
@Composable
fun TipInfoSetting2(model: TipInfoSettingViewModel = TipInfoSettingViewModel.getInstance()) {

    // Its coroutines belong to this composition, so log jobs launched from save or picker confirm
    // are cancelled if the screen leaves composition first.
    val coroutineScope = rememberCoroutineScope()
    // Read during composition and captured by the save click, which hands it to
    // saveTipInfoSetting.
    val context = LocalContext.current

    // While true, the CommWheelPickDialog at the end of this function is composed.
    var showPayValidTimeDialog by remember { mutableStateOf(false) }
    // Each help icon writes its own topic here, e.g. the phone field's icon writes
    // GUIDE_BASEINFO_PHONE, which replaces any topic already shown.
    var showGuideHelpDialog by remember { mutableStateOf<GuideHelpType?>(null) }
    // These remember the model's state holders once per composition; edits write straight into the
    // view model's state, so the model sees changes without a separate sync step.
    val payValidTimeValue = remember { model.payValidTimeValue }
    val isShowBalance = remember { model.isShowBalance }
    val enterTrackNumber = remember { model.enterTrackNumber }
    val paymentRemind = remember { model.paymentRemind }
    val sellModification = remember { model.sellModification }
    val keyboardTextSetting = remember { model.keyboardTextSetting }
    val isPageDisplay = remember { model.isPageDisplay }
    val customerServicePhone = remember { model.customerServicePhone }
    // Localized strings arrive asynchronously; until the map holds a key, localizedStr is given
    // the R.string fallback for that label.
    val cachedStrings = model.cachedStringsMap.collectAsStateWithLifecycle()
    // Every size below, such as 12f.dp(adapter), is converted through this adapter taken from the
    // composition local.
    val adapter = DesignAdapter.LocalDesignAdapter.current

    // Runs once when the screen enters composition, loading persisted values into the state
    // holders shown below.
    LaunchedEffect(Unit) {
        model.loadSavedState()
    }

    // A one-shot request consumed after the layout below; both the card tap and the save click
    // raise it.
    var hideKeyboard by remember { mutableStateOf(false) }

    // The outer column does not scroll; only the card inside it does, and the save button and
    // trailing spacer come after the card.
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Padding before background leaves a 12dp outer margin outside the white rounded card, and
        // the second padding insets the fields inside it. The clickable on the card sets
        // hideKeyboard so tapping empty space dismisses the keyboard.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .verticalScroll(rememberScrollState())
                .padding(12f.dp(adapter))
                .background(
                    shape = RoundedCornerShape(6f.dp(adapter)),
                    color = colorResource(R.color.white)
                )
                .padding(12f.dp(adapter), 8f.dp(adapter), 12f.dp(adapter), 12f.dp(adapter))
                .focusable()
                .clickable(onClick = {
                    hideKeyboard = true
                }),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The value is shown with an S suffix, so 30 appears as "30S"; a picked option is
            // parsed with toInt(), so entries of payValidTimeList must be plain integers, and each
            // pick re-runs checkData.
            ColumnDropdownMenu(
                title = LangUtils.localizedStr(
                    cachedStrings,
                    "bg_advert_tip_payment_validity_time",
                    R.string.bg_payment_validity_time
                ),
                text = payValidTimeValue.intValue.toString()+"S",
                dialogList = model.payValidTimeList,
                onOptionSelected = { selected ->
                    payValidTimeValue.intValue = selected.toInt()
                    model.checkData()
                },
                showHelp = true, onIconClick = {
                    showGuideHelpDialog = GuideHelpType.GUIDE_BASEINFO_PAY_TIME
                },
                titleBold = true
            )
            Spacer(Modifier.height(12f.dp(adapter)))
            // Each keystroke replaces sellModification's text and re-runs checkData; the help icon
            // opens the empty-tip topic, and maxLength 100 is handed to the field.
            LayoutTitleTextField2(
                title = LangUtils.localizedStr(
                    cachedStrings,
                    "bg_advert_tip_sell_modification",
                    R.string.bg_sell_modification
                ),
                value = sellModification.value,
                placeholder = LangUtils.localizedStr(
                    cachedStrings,
                    "bg_advert_tip_sell_modification_placeholder",
                    R.string.bg_sell_modification_placeholder
                ),
                onValueChange = {
                    sellModification.value = it
                    model.checkData()
                },
                maxLength = 100,
                showHelp = true, onHelpClick = {
                    showGuideHelpDialog = GuideHelpType.GUIDE_BASEINFO_EMPTY_TIP
                },
                titleBold = true
            )

            Spacer(Modifier.height(12f.dp(adapter)))
            // Same pattern as the field above, bound to enterTrackNumber and the keyboard-tip help
            // topic.
            LayoutTitleTextField2(
                title = LangUtils.localizedStr(
                    cachedStrings,
                    "bg_advert_tip_keyboard_input_prompt",
                    R.string.bg_keyboard_input_prompt
                ),
                value = enterTrackNumber.value,
                placeholder = LangUtils.localizedStr(
                    cachedStrings,
                    "bg_advert_tip_please_enter_track_number",
                    R.string.bg_please_enter_track_number
                ),
                onValueChange = {
                    enterTrackNumber.value = it
                    model.checkData()
                },
                maxLength = 100,
                showHelp = true, onHelpClick = {
                    showGuideHelpDialog = GuideHelpType.GUIDE_BASEINFO_KEYBOARD_TIP
                },
                titleBold = true
            )

            Spacer(Modifier.height(12f.dp(adapter)))
            // The placeholder here is a fixed literal rather than a localized string; each edit
            // stores the text as typed and re-runs checkData.
            LayoutTitleTextField2(
                title = LangUtils.localizedStr(
                    cachedStrings,
                    "bg_advert_tip_customer_service_phone",
                    R.string.bg_customer_service_phone
                ),
                value = customerServicePhone.value,
                placeholder = "xxxxxxxx",
                onValueChange = {
                    customerServicePhone.value = it
                    model.checkData()
                },
                maxLength = 100,
                showHelp = true, onHelpClick = {
                    showGuideHelpDialog = GuideHelpType.GUIDE_BASEINFO_PHONE
                },
                titleBold = true
            )

        }

        // Sits outside the scrolling card, so it stays below the card instead of scrolling with
        // the fields.
        CommGradientButton2(
            LangUtils.localizedStr(cachedStrings, "bg_advert_tip_save", R.string.save)
        ) {
            // The keyboard is hidden before saving so any open field loses focus first.
            hideKeyboard = true
            // Called directly in the click handler, so it runs before the log coroutine is
            // launched.
            model.saveTipInfoSetting(context)
            // The follow-up block runs on the IO dispatcher, off the main thread, after
            // saveTipInfoSetting returns.
            coroutineScope.launch(Dispatchers.IO, block = TipInfoSetting2LogSave())
        }
        Spacer(Modifier.height(12f.dp(adapter)))
    }
    
    // The flag is reset right after HideKeyboard is emitted, so the helper runs for one
    // composition per request; a later tap or save sets it again and triggers another hide.
    if (hideKeyboard) {
        KeyboardUtils.HideKeyboard()
        hideKeyboard = false
    }

    // A non-null type opens the help dialog for that topic; dismissing sets it back to null, so
    // only one help dialog shows at a time.
    showGuideHelpDialog?.let { type ->
        GuideHelpDialog(
            guideHelpType = type,
            title = LangUtils.localizedStr(
                cachedStrings,
                "bg_advert_tip_guide_help",
                R.string.operation_manual
            ),
            onDismissRequest = { showGuideHelpDialog = null }
        )
    }

    // Nothing in this screen sets showPayValidTimeDialog to true; the payment time is picked
    // through the dropdown above.
    if (showPayValidTimeDialog) {
        // The picker opens on the current seconds as a string; confirm parses the chosen item back
        // with toInt(), closes the dialog and logs the raw string, but unlike the dropdown it does
        // not call checkData.
        CommWheelPickDialog(
            itemsParam = model.payValidTimeList,
            titleParam = LangUtils.localizedStr(
                cachedStrings,
                "bg_advert_tip_payment_validity_time",
                R.string.bg_payment_validity_time
            ),
            recordSelectedValue = payValidTimeValue.intValue.toString(),
            dismiss = {
                showPayValidTimeDialog = false
            },
            onConfirm = {
                payValidTimeValue.intValue = it.toInt()
                showPayValidTimeDialog = false
                coroutineScope.launch(Dispatchers.IO, block = TipInfoSetting2LogPayValidTime(it))
            }
            )
    }


}

/**
 * Uses LENGTH_SHORT; the caller must pass a Context able to show a Toast.
 */
fun showToast(context: Context, message: String) {
    // The Toast is shown at once and not kept, so callers cannot cancel it later.
    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
}
