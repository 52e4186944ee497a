package com.ys.background.dialog

import androidx.compose.material3.DisplayMode
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import com.ys.compose.base.BaseDialog

@Composable
fun DatePickerSystemDialog(
    onDismiss: () -> Unit,
    onTimeSelect: (Long?) -> Unit,
    isTime : Boolean ?= true
) {
    // The time picker starts at 12:00 and uses the 24-hour clock, so there is no AM/PM choice.
    val timePickerState = rememberTimePickerState(
        initialHour = 12,
        initialMinute = 0,
        is24Hour = true
    )
    var showTimePicker by remember { mutableStateOf(false) }


    // The date picker opens on the calendar grid rather than the text entry mode.
    val datePickerState = rememberDatePickerState(
        initialDisplayMode = DisplayMode.Picker,
    )
    // Both picker states are held here and passed down, so the content reads the selected date and
    // time from them.
    // Set by the content when confirm is pressed without a picked date.
    val isErrorSelected = remember { mutableStateOf(false) }
    BaseDialog {
        DatePickerSystemDialogContent(
            onDismiss = onDismiss,
            state = datePickerState,
            isShowTimePicker = isTime,
            timePickerState = timePickerState,
            isErrorSelected = isErrorSelected,
            onTimeSelect = onTimeSelect,
        )()
    }
}
