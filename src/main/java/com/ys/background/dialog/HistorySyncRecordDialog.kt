/*
 * Builds a dialog that lists the history sync records held by AboutConfigViewModel, optionally
 * narrowed to one calendar day chosen in a date picker. The list is sorted with
 * HistorySyncRecordDialogNewestFirstOrder, and each row is drawn by
 * HistorySyncRecordDialogRecordItem. itemRecord draws one timeline row: a dot with connector lines
 * and the record's time and text. Three remembered states drive the filter: isShowTime opens
 * DatePickerSystemDialog, and that dialog's callback writes selectTime and showTime. Those values
 * are read on the next recomposition to filter the list. The clear and close handlers receive the
 * same AtomicReference and view model that the list is built from.
 */
package com.ys.background.dialog

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.ys.background.bean.HistoryRecordBean
import com.ys.background.viewmodel.AboutConfigViewModel
import com.ys.compose.base.BaseDialog
import com.ys.compose.base.BaseText
import com.ys.res.R
import com.ys.service.YsServiceManager
import com.ys.tools.utils.TimeUtils

import java.util.concurrent.atomic.AtomicReference

@Composable
fun HistorySyncRecordDialog() {
    // The view model singleton supplies the record list and is also passed to the clear and close
    // handlers.
    val window = AboutConfigViewModel.instance
    // Shared with the click handler and the list item content
    val recordList = AtomicReference<MutableList<HistoryRecordBean>?>(window.recordList)
    // Holds the chosen day in epoch milliseconds, or 0L when no day is chosen; it is only read
    // while showTime is non-empty.
    val selectTime = remember { mutableStateOf(0L) }
    // Formatted date label; an empty string means no filter is active and the placeholder text is
    // shown instead.
    val showTime = remember { mutableStateOf("") }
    // When true, the date picker is composed below the BaseDialog.
    val isShowTime = remember { mutableStateOf(false) }


    BaseDialog {

        Column(
            modifier = Modifier
                .padding(30.dp)
                .height(800.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {

            Spacer(Modifier.size(20.dp))

            BaseText(
                text = YsServiceManager.instance.getString(R.string.bg_about_config_record),
                fontSize = 30f,
                weight = FontWeight.Bold,
            )

            Spacer(Modifier.size(30.dp))

            Box(modifier = Modifier
                .fillMaxWidth(),
                contentAlignment = Alignment.CenterEnd
            ) {
                // The clear action is aligned to the end of a full-width box. Its handler gets a
                // remembered long state of its own, together with the shared list reference and
                // the view model.
                BaseText(
                    text = YsServiceManager.instance.getString(R.string.bg_about_config_record_clear),
                    color = colorResource(R.color.background_gradient_color),
                    fontSize = 20f,
                    modifier = Modifier.clickable(
                        onClick = HistorySyncRecordDialogClearClick(
                            1000, remember { mutableLongStateOf(0L) }, recordList, window
                        )
                    )
                )
            }

            Spacer(Modifier.size(30.dp))
            Row(
                modifier = Modifier
                    .padding(horizontal = 40.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                BaseText(
                    text = YsServiceManager.instance.getString(R.string.time),
                )


                // Shows the please_select_date placeholder in gray until a date is chosen, then
                // shows the formatted date in the normal text color; tapping it sets isShowTime
                // through the click handler.
                BaseText(
                    text = showTime.value.ifEmpty {
                        YsServiceManager.instance.getString(R.string.please_select_date)
                    },
                    color = if (showTime.value.isEmpty()) {
                        colorResource(R.color.background_gray_color)
                    } else {
                        colorResource(R.color.background_text)
                    },
                    modifier = Modifier
                        .padding(horizontal = 20.dp)
                        .border(
                            1.dp, colorResource(R.color.background_border_line), RoundedCornerShape(10.dp)
                        )
                        .clickable(
                            onClick = HistorySyncRecordDialogShowTimeClick(
                                1000, remember { mutableLongStateOf(0L) }, isShowTime
                            )
                        )
                        .padding(horizontal = 40.dp, vertical = 20.dp)
                    ,
                )

            }


            // weight(1f) makes the list take the height left over in the 800dp column, so the back
            // button below it keeps its space however many records there are.
            LazyColumn(
                modifier = Modifier
                    .padding(horizontal = 50.dp, vertical = 30.dp)
                    .fillMaxWidth()
                    .fillMaxHeight()
                    .weight(1f)
            ) {
                // Keep only the records of the selected day
                recordList.set(
                    if (showTime.value.isEmpty()) {
                        // No date selected, so the reference keeps the view model's list
                        // unchanged.
                        recordList.get()
                    } else {
                        // Both timestamps are reduced to "yyyy-MM-dd" strings and compared. For
                        // example, a record from the morning and a selectTime from the evening of
                        // the same day give equal strings and the record is kept, while one from
                        // the day before is dropped.
                        recordList.get()!!.filter {
                            TimeUtils.getShowTime(
                                it.time, "yyyy-MM-dd"
                            ) == TimeUtils.getShowTime(
                                selectTime.value, "yyyy-MM-dd"
                            )
                        }.toMutableList()
                    }
                )

                // Sorting is skipped when there are zero or one records, since the order cannot
                // change.
                if (recordList.get()!!.size > 1) {
                    recordList.get()!!.sortWith(
                        HistorySyncRecordDialogNewestFirstOrder<HistoryRecordBean>()
                    )
                }

                // An empty result, whether from no records or from a day with none, shows a single
                // no_more_records row instead of items.
                if (recordList.get()!!.isEmpty()) {
                    item {
                        BaseText(
                            text = YsServiceManager.instance.getString(R.string.no_more_records),
                        )
                    }
                } else {
                    // One item is created per record; each item reads the same reference, so it
                    // sees the filtered and sorted list.
                    items(
                        recordList.get()!!.size,
                        itemContent = { index -> HistorySyncRecordDialogRecordItem(recordList)(this, index) }
                    )
                }
            }




            // Back button; its handler gets its own remembered long state and the view model.
            BaseText(
                text = YsServiceManager.instance.getString(R.string.back),
                modifier = Modifier
                    .border(
                        1.dp, colorResource(R.color.background_border_line), RoundedCornerShape(10.dp)
                    )
                    .clickable(
                        onClick = HistorySyncRecordDialogCloseClick(
                            1000, remember { mutableLongStateOf(0L) }, window
                        )
                    )
                    .padding(horizontal = 80.dp, vertical = 20.dp)
                    ,
            )

            Spacer(Modifier.size(20.dp))

        }
    }


    // The picker is composed outside BaseDialog and only while isShowTime is true. Both dismissing
    // and selecting set the flag back to false.
    if (isShowTime.value) {
        DatePickerSystemDialog(isTime = false, onDismiss = {
            isShowTime.value = false
        }, onTimeSelect = {
            isShowTime.value = false
            if (it == null) {
                // A null selection clears the filter: 0L and an empty label bring back the full
                // list and the placeholder.
                selectTime.value = 0L
                showTime.value = ""
            } else {
                // Stores the raw milliseconds for filtering and the formatted day for display.
                selectTime.value = it
                showTime.value = TimeUtils.getShowTime(it, "yyyy-MM-dd")
            }
        })
    }

}


/**
 * Draws one timeline row. type 1 makes the line above the dot transparent and type 2 makes the
 * line below it transparent; any other value draws both lines.
 */
@Composable
internal fun itemRecord(bean: HistoryRecordBean, type: Int) {
    Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {


        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {

            // This 15dp connector above the dot is hidden when type is 1.
            VerticalDivider(
                modifier = Modifier.height(15.dp),
                thickness = 1.dp,
                color = colorResource(if (type == 1) R.color.transparent else R.color.background_border_line)
            )

            // A 360° arc drawn from the top with a 2px stroke over the full 20dp canvas gives a
            // hollow blue circle as the timeline dot.
            Canvas(modifier = Modifier.size(20.dp)) {


                drawArc(
                    color = Color.Blue,
                    startAngle = -90f,
                    sweepAngle = 360f,
                    useCenter = false,
                    size = size,
                    style = Stroke(width = 2f, cap = StrokeCap.Round)
                )
            }

            // This 50dp connector below the dot is hidden when type is 2; together with the 15dp
            // line above, it sets the minimum height of the row.
            VerticalDivider(
                modifier = Modifier.height(50.dp),
                thickness = 1.dp,
                color = colorResource(if (type == 2) R.color.transparent else R.color.background_border_line)
            )

        }


        Spacer(Modifier.size(30.dp))

        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Spacer(Modifier.size(10.dp))

            // Uses the getShowTime overload without a pattern, unlike the "yyyy-MM-dd" day strings
            // used for filtering.
            BaseText(
                text = TimeUtils.getShowTime(bean.time),
                fontSize = 26f,
            )

            Spacer(Modifier.size(10.dp))

            BaseText(
                text = bean.recordString,
                color = colorResource(R.color.background_text_hide),
                fontSize = 20f,
            )

        }


    }


}
