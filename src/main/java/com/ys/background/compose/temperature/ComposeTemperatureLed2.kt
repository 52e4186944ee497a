/*
 * Builds the temperature LED settings screen from state held in TemperatureLedViewModel2: a white
 * rounded card with a title, an on/off switch, a list of time slots while the switch is on, plus a
 * save button below the card. The switch, the slot dialog and the loading overlay read and write
 * shared model fields (isLedOpen, showLedTimeDialog, isShowLoading), so recomposition follows
 * those values directly. The slot dialog is driven by an index in showLedTimeDialog, where -1
 * means closed. Saving is deferred until the button calls saveLedLightStatus with the current
 * context.
 */
package com.ys.background.compose.temperature

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel

import com.ys.background.compose2.basicInfosetting.comm.CommGradientButton2
import com.ys.background.compose2.basicInfosetting.comm.LayoutTitleSwitch2
import com.ys.background.compose2.dialog.SelectedTimeSlotDialog2
import com.ys.background.multiLangUtils.LangUtils
import com.ys.background.viewmodel.TemperatureLedViewModel2
import com.ys.compose.base.BaseEllipsisText
import com.ys.compose.base.LoadingDialog
import com.ys.res.R
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import com.ys.ui.sp

import kotlin.collections.toMutableList

@Composable
fun ComposeTemperatureLed2(model: TemperatureLedViewModel2 = viewModel()) {
    val context = LocalContext.current
    // Collected with lifecycle awareness, so label updates pause while the screen is below the
    // started state; every label below passes this map, a string key and a resource id to
    // LangUtils.localizedStr.
    val cachedStringsMap = model.cachedLedStringsMap.collectAsStateWithLifecycle()
    // All sizes on this screen go through this adapter via the dp and sp extensions.
    val mDesignAdapter = DesignAdapter.LocalDesignAdapter.current

    val ledDateList = model.ledDateList.collectAsStateWithLifecycle()
    // Keyed on Unit, so initialize runs once each time this composable enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) {
        model.initialize()
    }
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(10f.dp(mDesignAdapter))
                .background(
                    colorResource(R.color.white),
                    RoundedCornerShape(6f.dp(mDesignAdapter))
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(10f.dp(mDesignAdapter))
                    .wrapContentHeight(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                val settingLang =
                    LangUtils.localizedStr(cachedStringsMap, "bg_temperature_led_setting",R.string.menu_temp_led)
                BaseEllipsisText(text = settingLang, fontSize = 12f.sp(mDesignAdapter), fontWeight = FontWeight.Bold)
                Spacer(modifier = Modifier.size(12f.dp(mDesignAdapter)))

                val statusLang =
                    LangUtils.localizedStr(cachedStringsMap, "bg_temperature_led_setting_led",R.string.bg_debug_setting_led)
                // The slot list is prepared or cleared before isLedOpen flips, then checkLedData
                // runs last so it sees both the new list and the new switch state.
                LayoutTitleSwitch2(
                    title = statusLang,
                    checked = model.isLedOpen.value,
                    onCheckedChange = {
                        if (it) {
                            model.initTimeList()
                        } else {
                            model.clearLedTime()
                        }
                        model.isLedOpen.value = it
                        model.checkLedData()
                    }
                )

                // Time slot list is shown only while the LED is switched on
                if (model.isLedOpen.value) {
                    // The height cap keeps the list at most 200 scaled dp tall inside the card;
                    // more slots scroll instead of growing the card.
                    LazyColumn(
                        modifier = Modifier
                            .padding(top = 6f.dp(mDesignAdapter))
                            .heightIn(max = 200f.dp(mDesignAdapter)),
                        verticalArrangement = Arrangement.spacedBy(6f.dp(mDesignAdapter)),
                    ) {
                        // One row per entry in ledDateList; the item builder returns a function
                        // that is invoked with this item scope and the row index.
                        items(
                            ledDateList.value.size,
                            itemContent = { index -> ComposeTemperatureLed2Item(ledDateList, cachedStringsMap, mDesignAdapter, model)(this, index) }
                        )
                    }
                }
            }
            // A non-negative value is taken as an index into ledDateList, so it must be a valid
            // position there whenever it is set, or the lookup below throws.
            if (model.showLedTimeDialog.intValue>=0){
                // A mutable copy is handed to the dialog, so edits inside it do not touch the list
                // held in state until onConfirm passes the result to setLedLightTime.
                val oldTime=ledDateList.value[model.showLedTimeDialog.intValue].toMutableList()
                // In onConfirm the index is read before being reset to -1, because setLedLightTime
                // needs it; resetting first would pass -1. Closing without confirming only resets
                // the index.
                SelectedTimeSlotDialog2(
                    selectDateList = oldTime,
                    onConfirm = {
                        model.setLedLightTime(model.showLedTimeDialog.intValue,it)
                        model.showLedTimeDialog.intValue=-1
                    },
                    onClose = {
                        model.showLedTimeDialog.intValue=-1
                    },
                    titleText=LangUtils.localizedStr(cachedStringsMap, "bg_temperature_led_time_selected",R.string.bg_temp_time_selected),
                    tipText=LangUtils.localizedStr(cachedStringsMap, "bg_temperature_led_time_selected_tip",R.string.bg_temp_time_selected_tip),
                    startDateText=LangUtils.localizedStr(cachedStringsMap, "bg_temperature_led_time_start",R.string.bg_temp_time_start),
                    endDateText=LangUtils.localizedStr(cachedStringsMap, "bg_temperature_led_time_end",R.string.bg_temp_time_end),
                    confirmText=LangUtils.localizedStr(cachedStringsMap, "bg_temperature_led_confirm",R.string.confirm)
                    )

            }
            // Drawn inside the card whenever isShowLoading is true, independent of the slot
            // dialog.
            if (model.isShowLoading.value)
                LoadingDialog(
                    loadTip = LangUtils.localizedStr(cachedStringsMap, "bg_temperature_led_loading",R.string.loading),
                )
        }
        val saveLang =
            LangUtils.localizedStr(cachedStringsMap, "bg_temperature_led_save",R.string.save)
        // Sits outside the card, so it stays visible whether or not the slot list is shown.
        CommGradientButton2(
            onClick = {
                model.saveLedLightStatus(context)
            },
            text = saveLang
        )
        Spacer(modifier = Modifier.height(12f.dp(mDesignAdapter)))
    }

}
