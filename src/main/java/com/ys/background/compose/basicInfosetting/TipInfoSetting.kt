/*
 * Builds a scrollable settings form for prompt and tip options, backed by state holders taken from
 * a TipInfoSettingViewModel. Each row reads its value from one of those holders and writes edits
 * straight back into it. The two switches and the pay validity picker also launch a log block on
 * the IO dispatcher when changed, while the text fields only update state. The form calls the
 * model's saveTipInfoSetting, with the current context, only when the save button is pressed. The
 * picker dialog is composed outside the column and appears only while its local flag is true.
 */
package com.ys.background.compose.basicInfosetting

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.ys.background.common.ui.basicinfosetting.CommGradientButton
import com.ys.background.common.ui.basicinfosetting.CommWheelPickDialog
import com.ys.background.compose.basicInfosetting.comm.LayoutTitleDialog
import com.ys.background.compose.basicInfosetting.comm.LayoutTitleSwitch
import com.ys.background.compose.basicInfosetting.comm.LayoutTitleTextField
import com.ys.background.viewmodel.TipInfoSettingViewModel
import com.ys.compose.base.BaseText
import com.ys.res.R
import com.ys.service.YsServiceManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

private const val TAG = "TipInfoSetting"

@Composable
fun TipInfoSetting(
    model: TipInfoSettingViewModel = TipInfoSettingViewModel.getInstance()
) {
    // Scope tied to this composable, so the log coroutines launched from it are cancelled if the
    // screen leaves composition.
    val coroutineScope = rememberCoroutineScope()
    val context = LocalContext.current
    // Local only: whether the wheel picker for the pay validity time is open. It starts closed and
    // is not kept in the model.
    val showPayValidTimeDialog = remember { mutableStateOf(false) }
    // remember keeps the holders obtained from the model on first composition, so later
    // recompositions read and write those same objects rather than fetching them again.
    val payValidTimeValue = remember { model.payValidTimeValue }
    val isShowBalance = remember { model.isShowBalance }
    val isVoicePrompt = remember { model.isVoicePrompt }
    val enterTrackNumber = remember { model.enterTrackNumber }
    val paymentRemind = remember { model.paymentRemind }
    val sellModification = remember { model.sellModification }
    val keyboardTextSetting = remember { model.keyboardTextSetting }
    val isPageDisplay = remember { model.isPageDisplay }
    val customerServicePhone = remember { model.customerServicePhone }
    // Modifier order matters here: the outer 10 dp padding sits outside the rounded border, the 20
    // dp padding inside it, and scrolling applies to the whole bordered box.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .verticalScroll(rememberScrollState())
            .padding(10.dp)
            .border(
                width = 1.dp,
                color = colorResource(id = R.color.background_gray_color),
                shape = RoundedCornerShape(10.dp)
            )
            .padding(20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        BaseText(
            text = YsServiceManager.getInstance()
                .getString(R.string.bg_prompt_info_setting),
            weight = FontWeight.Bold,
            fontSize = 30f
        )
        // Shows the validity time with an S suffix, so a stored 30 is displayed as 30S.
        LayoutTitleDialog(
            modifier = Modifier.padding(top = 30.dp),
            title = YsServiceManager.getInstance()
                .getString(R.string.bg_payment_validity_time),
            text = "${payValidTimeValue.intValue}S"
        ) {
            // The row reports a Boolean, and true opens the picker dialog composed below the
            // column.
            showPayValidTimeDialog.value = it
        }
        Spacer(
            modifier = Modifier.height(20.dp)
        )
        // Typing only updates paymentRemind, and the model's save is not called until the save
        // button is pressed.
        LayoutTitleTextField(
            title = YsServiceManager.getInstance()
                .getString(R.string.bg_payment_remind),
            placeholder = YsServiceManager.getInstance().getString(
                R.string.bg_payment_remind_placeholder,
            ),
            value = paymentRemind.value, onValueChange = {
            paymentRemind.value = it
        })
        Spacer(
            modifier = Modifier.height(40.dp)
        )
        // The state is updated before the log block is launched, so the block is built from the
        // holder already carrying the new value.
        LayoutTitleSwitch(
            title = YsServiceManager.getInstance()
                .getString(R.string.bg_do_not_display_balance),
            checked = isShowBalance.value, onCheckedChange = {
            isShowBalance.value = it
            coroutineScope.launch(Dispatchers.IO, block = TipInfoSettingShowBalanceLog(isShowBalance))
        })
        Spacer(
            modifier = Modifier.height(40.dp)
        )
        // Same order as the balance switch: update the holder first, then launch its log block on
        // the IO dispatcher.
        LayoutTitleSwitch(
            title = YsServiceManager.getInstance()
                .getString(R.string.bg_voice_prompt),
            checked = isVoicePrompt.value, onCheckedChange = {
            isVoicePrompt.value = it
            coroutineScope.launch(Dispatchers.IO, block = TipInfoSettingVoicePromptLog(isVoicePrompt))
        })
        Spacer(
            modifier = Modifier.height(40.dp)
        )
        LayoutTitleTextField(
            title = YsServiceManager.getInstance()
                .getString(R.string.bg_sell_modification),
            placeholder = YsServiceManager.getInstance()
                .getString(
                    R.string.bg_sell_modification_placeholder,
                ),
            value = sellModification.value, onValueChange = {
            sellModification.value = it
        })
        Spacer(
            modifier = Modifier.height(40.dp)
        )
        LayoutTitleTextField(
            title = YsServiceManager.getInstance()
                .getString(R.string.bg_Keyboard_text_setting),
            placeholder = YsServiceManager.getInstance()
                .getString(
                    R.string.bg_Keyboard_text_setting_placeholder,
                ),
            value = keyboardTextSetting.value, onValueChange = {
            keyboardTextSetting.value = it
        })

        Spacer(
            modifier = Modifier.height(40.dp)
        )
        LayoutTitleTextField(
            title = YsServiceManager.getInstance()
                .getString(R.string.bg_keyboard_input_prompt),
            placeholder = YsServiceManager.getInstance()
                .getString(R.string.bg_please_enter_track_number),
            value = enterTrackNumber.value,
            maxLength = 100, onValueChange = {
            enterTrackNumber.value = it
        })

        Spacer(
            modifier = Modifier.height(40.dp)
        )
        LayoutTitleTextField(
            title = YsServiceManager.getInstance()
                .getString(
                    R.string.bg_customer_service_phone,
                ),
            placeholder = "xxxxxxxx",
            value = customerServicePhone.value, onValueChange = {
            customerServicePhone.value = it
        })
        Spacer(
            modifier = Modifier.height(40.dp)
        )
        // Save first hands the context to the model's saveTipInfoSetting, then launches the save
        // log block on the IO dispatcher.
        CommGradientButton(
            YsServiceManager.getInstance()
                .getString(R.string.save)
        ) {
            model.saveTipInfoSetting(context)
            coroutineScope.launch(Dispatchers.IO, block = TipInfoSettingSaveLog())
        }
        Spacer(
            modifier = Modifier.height(40.dp)
        )
    }
    // Placed after the column so the dialog is drawn over the form. It leaves composition as soon
    // as the flag is cleared.
    if (showPayValidTimeDialog.value) {
        val payValidTimeList = model.payValidTimeList
        // Arguments are the option list, the title, the current value as a string (e.g. "30"), a
        // dismiss callback and a confirm callback.
        CommWheelPickDialog(
            payValidTimeList,
            YsServiceManager.getInstance()
                .getString(R.string.bg_payment_validity_time),
            payValidTimeValue.intValue.toString(),
            {
                // Dismissing only closes the dialog, and the current value stays unchanged.
                showPayValidTimeDialog.value = false
            },
            {
                // The picked string is parsed with toInt, so a pick of "60" stores 60 and the row
                // then shows 60S. The dialog then closes, and the pick is logged on the IO
                // dispatcher.
                payValidTimeValue.intValue = it.toInt()
                showPayValidTimeDialog.value = false
                coroutineScope.launch(Dispatchers.IO, block = TipInfoSettingPayValidTimeLog(it))
            })
    }
}

/**
 * Shows message as a short toast using the given context.
 */
fun showToast(context: Context, message: String) {
    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
}
