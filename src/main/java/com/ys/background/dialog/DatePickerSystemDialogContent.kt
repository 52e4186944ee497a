/*
 * Shows a dialog body with a Material date picker, an optional time picker and Clear and Confirm
 * buttons, and reports the chosen moment through onTimeSelect. Both picker states come from the
 * caller, so the Confirm handler reads the day from the DatePickerState and the hour and minute
 * from the TimePickerState. isErrorSelected is a shared MutableState: Confirm sets it to true when
 * no day is selected, and that makes the red prompt appear. This code never sets it back to false.
 * Clear sends null through onTimeSelect, and the close icon calls onDismiss.
 */
package com.ys.background.dialog

import com.ys.compose.base.composeClick
import android.icu.util.Calendar
import android.icu.util.TimeZone
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDefaults
import androidx.compose.material3.DatePickerState
import androidx.compose.material3.Text
import androidx.compose.material3.TimePicker
import androidx.compose.material3.TimePickerDefaults
import androidx.compose.material3.TimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ys.compose.base.BaseText
import com.ys.logger.YsLog
import com.ys.res.R
import com.ys.service.YsServiceManager
import com.ys.tools.utils.TimeUtils
import java.util.Date

/**
 * 日期对话框内容
 * @param onDismiss 回调
 * @param state 状态
 * @param isShowTimePicker 是否显示时间选择
 * @param timePickerState 时间选择状态
 */
internal class DatePickerSystemDialogContent(
    private val onDismiss: () -> Unit,
    private val state: DatePickerState,
    private val isShowTimePicker: Boolean?,
    private val timePickerState: TimePickerState,
    private val isErrorSelected: MutableState<Boolean>,
    private val onTimeSelect:(Long?)->Unit
) {

    /**
     * Declared as operator invoke so an instance can be called like a composable function. All the
     * layout is built on each recomposition from the constructor's states.
     */
    @Composable
    operator fun invoke() {
        // The ScrollState is remembered, so the scroll position survives recomposition.
        Column(
            modifier = Modifier
                .padding(20.dp)
                .verticalScroll(remember { ScrollState(0) }),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The weighted spacer takes up the free width, so the close icon sits at the right end
            // of this row.
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                )
                //关闭按钮
                Image(
                    painter = painterResource(R.mipmap.ic_close),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(end = 10.dp, bottom = 10.dp)
                        .size(30.dp)
                        .clickable(onClick = composeClick(
                            onClick = onDismiss
                        ))
                )
            }
            // The date picker is always shown. showModeToggle = false removes the switch to text
            // entry, so the day can only be picked from the calendar grid.
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                //日期选择器
                DatePicker(
                    state = state, showModeToggle = false, colors = DatePickerDefaults.colors(
                        titleContentColor = colorResource(id = R.color.background_text),
                        headlineContentColor = colorResource(id = R.color.background_text),
                        navigationContentColor = colorResource(id = R.color.background_text),
                        containerColor = colorResource(id = R.color.background_inventory_selected_bg),
                        todayDateBorderColor = colorResource(id = R.color.background_main_color),
                        selectedDayContentColor = colorResource(id = R.color.white),
                        selectedDayContainerColor = colorResource(id = R.color.background_main_color)
                    )
                )
                Spacer(modifier = Modifier.size(10.dp))
                //时间选择器
                if(isShowTimePicker == true){
                    // The hour and minute set here are read by Confirm. Confirm reads
                    // timePickerState even when this picker is hidden, so the caller's initial
                    // state then sets the time of day.
                    TimePicker(state = timePickerState, colors = TimePickerDefaults.colors(
                        clockDialColor = colorResource(id = R.color.background_inventory_selected_bg),
                        containerColor = colorResource(id = R.color.background_inventory_selected_bg),
                        periodSelectorSelectedContainerColor = colorResource(id = R.color.background_main_color),
                        timeSelectorSelectedContainerColor = colorResource(id = R.color.background_main_color),
                    ))
                }
                // Because this reads isErrorSelected.value, setting the flag in the Confirm
                // handler recomposes this block and shows the prompt.
                if(isErrorSelected.value){
                    Text(
                        text = YsServiceManager.getInstance().getString(R.string.please_select_date),
                        color = colorResource(id = R.color.red),
                        fontSize = 20.sp
                    )
                }
                Row (
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top
                ) {
                    // Modifier order matters here. background and clickable come before padding,
                    // so both the rounded fill and the touch area include the padded space around
                    // the text.
                    BaseText(
                        text = YsServiceManager.getInstance().getString(R.string.clear),
                        modifier = Modifier
                            .background(
                                colorResource(id = R.color.menu_background_line),
                                shape = RoundedCornerShape(10.dp)
                            )
                            .clickable {
                                // Clear only reports null to the caller. It does not close the
                                // dialog or reset the picker states here.
                                onTimeSelect(null)
                            }
                            .padding(horizontal = 20.dp, vertical = 10.dp)
                    )
                    // Puts a fixed 30 dp gap between Clear and Confirm.
                    Spacer(modifier = Modifier
                        .size(30.dp))
                    BaseText(
                        text = YsServiceManager.getInstance().getString(R.string.confirm),
                        color = colorResource(id = R.color.white),
                        modifier = Modifier
                            .background(
                                colorResource(id = R.color.background_main_color),
                                shape = RoundedCornerShape(10.dp)
                            )
                            .clickable {
                                // When no day has been selected, the elvis branch only raises the
                                // error flag, and onTimeSelect is not called.
                                state.selectedDateMillis?.also {
                                    // selectedDateMillis from the Material date picker is midnight
                                    // UTC of the chosen day, so the day is read in UTC and then
                                    // set on a Calendar in the default time zone, giving local
                                    // wall-clock time on the picked day.
                                    val utcDay = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
                                        // The day fields are read from this UTC calendar. For
                                        // example, in a zone at UTC−5, midnight UTC of a day is
                                        // 19:00 local time on the previous day, so reading the day
                                        // locally would be one day early.
                                        timeInMillis = it
                                    }
                                    // The result is built in the default time zone: the year,
                                    // month and day come from utcDay, and the hour and minute come
                                    // from the time picker. With hour 14 and minute 30, the result
                                    // is 14:30:00.000 local time on the picked day.
                                    val calendar = Calendar.getInstance().apply {
                                        // The following set calls overwrite the year, month, day,
                                        // hour, minute, second and millisecond fields, so the
                                        // seconds and milliseconds of the result are always zero.
                                        time = Date(it)
                                        set(utcDay.get(Calendar.YEAR), utcDay.get(Calendar.MONTH), utcDay.get(Calendar.DAY_OF_MONTH))
                                        set(Calendar.HOUR_OF_DAY,timePickerState.hour)
                                        set(Calendar.MINUTE,timePickerState.minute)
                                        set(Calendar.SECOND,0)
                                        set(Calendar.MILLISECOND,0)
                                    }
                                    // Logs the final value in the format from
                                    // TimeUtils.getShowTime, which makes it easy to check the time
                                    // zone conversion.
                                    YsLog.getInstance().i("DatePickerSystemDialog","选择时间：${TimeUtils.getShowTime(calendar.time.time)}")
                                    // Passes local epoch milliseconds to the caller. Closing the
                                    // dialog after a selection is left to the onTimeSelect
                                    // callback.
                                    onTimeSelect(calendar.time.time)
                                } ?: run {
                                    // Only sets the flag to true. Choosing a day afterwards does
                                    // not clear the prompt in this code.
                                    isErrorSelected.value = true
                                }
                            }
                            .padding(horizontal = 20.dp, vertical = 10.dp)
                    )
                }
            }
        }
    }

}
