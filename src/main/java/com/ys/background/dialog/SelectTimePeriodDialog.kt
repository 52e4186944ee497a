/*
 * Shows a dialog for picking a machine restart time from fixed half-hour slots.
 * SelectTimePeriodDialog draws the localized title, a close icon wired to onClose and a prompt,
 * then passes the initial time, onConfirm and the string map to SelectedDete. SelectedDete keeps
 * the chosen "HH:mm" string in remembered state and parses it into an hour and minute to highlight
 * the matching slot. It lists the 48 slots from initSelectTimeList in a five-column grid. Tapping
 * a slot only updates that state; the value reaches the caller only through the confirm button.
 */
package com.ys.background.dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.ys.background.multiLangUtils.LangUtils
import com.ys.compose.base.BaseButton
import com.ys.compose.base.BaseDialog
import com.ys.compose.base.BaseEllipsisText
import com.ys.db.bean.DateSlotBean
import com.ys.res.R
import com.ys.tools.utils.ConvertUtils
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import com.ys.ui.sp

@Composable
fun SelectTimePeriodDialog(
    selectTime: String, onConfirm: (String) -> Unit, onClose: () -> Unit,
    cachedStringsMap: State<Map<String, String>>
) {
    val adapter = DesignAdapter.LocalDesignAdapter.current
    // The dialog does not dismiss itself here; the caller decides what onClose and onConfirm do to
    // its visibility.
    BaseDialog {
        Column(
            modifier = Modifier.padding(horizontal = dp(7f, adapter), vertical = dp(16f, adapter)),
            verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = dp(20f, adapter)),
                contentAlignment = Alignment.TopStart
            ) {
                BaseEllipsisText(
                    text = LangUtils.localizedStr(
                        cachedStringsMap,
                        "machine_restart_time",
                        R.string.machine_restart_time,
                    ), fontSize = sp(13f, adapter),
                    colorRes = R.color.background_text_title_one,
                    alignment = Alignment.Center, fontWeight = FontWeight.Bold,
                    modifier = Modifier
                        .align(Alignment.Center)
                        .wrapContentHeight()
                        .fillMaxWidth(),
                )
                Image(painter = painterResource(id = R.drawable.ic_close), contentDescription = "",
                    modifier = Modifier
                        .size(dp(12f, adapter))
                        .align(Alignment.TopEnd)
                        .clickable {
                            // The close icon reports no selection, so any slot tapped before
                            // closing is discarded.
                            onClose()
                        })
            }
            BaseEllipsisText(
                text = LangUtils.localizedStr(
                    cachedStringsMap,
                    "time_selection_prompt",
                    R.string.time_selection_prompt,
                ), fontSize = sp(10f, adapter),
                colorRes = R.color.background_text_title_three,
                alignment = Alignment.Center,
                modifier = Modifier
                    .padding(top = dp(3f, adapter), bottom = dp(10f, adapter))
                    .wrapContentHeight()
                    .fillMaxWidth(),
            )
            SelectedDete(selectTime, onConfirm, cachedStringsMap)
        }
    }
}

@Composable
private fun SelectedDete(
    selectTime: String,
    onConfirm: (String) -> Unit, cachedStringsMap: State<Map<String, String>>
) {
    val adapter = DesignAdapter.LocalDesignAdapter.current
    // remember has no key, so the user's tap survives recomposition, but a later change of
    // selectTime from the caller does not reset it.
    var selectedTime by remember { mutableStateOf(selectTime) }
    val selectHour: Int
    // Minute defaults to 0, so a value without a colon can only match an on-the-hour slot.
    var selectMinute = 0
    if (selectedTime.contains(":")) {
        val time = selectedTime.split(":")
        selectHour = ConvertUtils.stringConvertNumber(time[0])
        // The size check guards a value like "12:" with nothing usable after the colon only
        // partly, since split still yields two parts there.
        if (time.size >= 2) {
            selectMinute = ConvertUtils.stringConvertNumber(time[1])
        }
    } else {
        selectHour = ConvertUtils.stringConvertNumber(selectTime)
    }
    LazyVerticalGrid(
        columns = GridCells.Fixed(5),
        verticalArrangement = Arrangement.spacedBy(dp(10f, adapter)),
        horizontalArrangement = Arrangement.spacedBy(25.dp)
    ) {
        // The slots are generated again each time this grid content runs and are only read, never
        // changed, through dateSlotList.
        val items = initSelectTimeList()
        val dateSlotList = mutableStateListOf(*items.toTypedArray())
        items(dateSlotList.size) {
            val dateSlot = dateSlotList[it]
            // The slot matching the current hour and minute is shown as selected
            val isSelected = dateSlot.hour == selectHour && dateSlot.minute == selectMinute
            BaseEllipsisText(
                text = dateSlot.time,
                fontSize = sp(10f, adapter),
                colorRes = if (isSelected) R.color.background_text_title_one else R.color.background_text_title_three,
                alignment = Alignment.Center,
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable {
                        // Storing the slot's text changes the remembered state, which recomposes
                        // this function, re-parses the string and moves the highlight to the
                        // tapped slot.
                        selectedTime = dateSlot.time
                    },
            )
        }
    }
    // If no slot was tapped, confirm hands back the original selectTime unchanged.
    BaseButton(
        text = LangUtils.localizedStr(
            cachedStringsMap,
            "bg_android_system_confirm",
            R.string.confirm,
        ),
        modifier = Modifier
            .padding(top = dp(20f, adapter))
            .fillMaxWidth()
            .height(dp(36f, adapter))
            .padding(horizontal = dp(13f, adapter), vertical = dp(4f, adapter)),
        textButtonPadding = PaddingValues(horizontal = 30.dp),
        shape = RoundedCornerShape(dp(5f, adapter)),
        onClick = { onConfirm(selectedTime) },
    )
}

/**
 * Builds 24 × 2 = 48 slots in order from "00:00" to "23:30", which fill the five-column grid as
 * ten rows, the last holding three.
 */
private fun initSelectTimeList(): ArrayList<DateSlotBean> {
    val items = arrayListOf<DateSlotBean>()
    var hour: Int
    var minute: Int
    var hourStr: String
    var minuteStr: String
    var dateSlotStr: String
    for (index in 0..23) {
        hour = index
        hourStr = hour.toString()
        // Pads single-digit hours so every label is two digits, e.g. 9 becomes "09".
        if (hour < 10) {
            hourStr = "0$hourStr"
        }
        for (i in 0..1) {
            minute = if (i == 0) 0 else 30
            // Only 0 and 30 occur, so 0 becomes "00" and 30 stays "30"; hour 9 with i == 1 yields
            // "09:30".
            minuteStr = if (minute == 0) "0$minute" else "$minute"
            dateSlotStr = "$hourStr:$minuteStr"
            // Each bean keeps the display string together with the integer hour and minute that
            // SelectedDete compares against.
            items.add(DateSlotBean(dateSlotStr, hour, minute))
        }
    }
    return items
}
