/*
 * Shows a year–month–day wheel picker with cancel and confirm actions, and reports the chosen date
 * as a zero-padded "yyyy-MM-dd" string. Three MutableIntState holders are the single source of
 * truth. Each ScrollSelector writes its column's value through onItemSelected, and a
 * LaunchedEffect per column watches that value with snapshotFlow and scrolls the matching
 * LazyListState to it. Year or month changes then go through validateDay, which clamps the day to
 * the newly chosen month. dayList is derived from the same year and month, so the day column
 * shrinks or grows with them.
 */
package com.ys.background.compose2.dateUtil

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ys.res.R
import java.util.Calendar
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

/**
 * Takes a fixed width for the whole panel; onCancel runs when the left label is tapped, and
 * onConfirm receives the current dateString when the right label is tapped, with both defaulting
 * to doing nothing.
 */
@Composable
fun DateWheel(
    width: Dp,
    modifier: Modifier = Modifier,
    onCancel: () -> Unit = {},
    onConfirm: (String) -> Unit = {},
) {
    val calendar = Calendar.getInstance()
    // The three selections start at today's date from the system calendar; Calendar.MONTH is
    // zero-based, so one is added to get 1..12, e.g. March is 2 in Calendar and 3 here.
    val selectedYear = remember { mutableIntStateOf(calendar[Calendar.YEAR]) }
    val selectedMonth = remember { mutableIntStateOf(calendar[Calendar.MONTH] + 1) }
    val selectedDay = remember { mutableIntStateOf(calendar[Calendar.DAY_OF_MONTH]) }

    // The items are strings, so every lookup converts the int selection with toString before
    // calling indexOf; a value missing from a list gives index -1.
    val yearList = DateTimeUtils.getYearsList()
    val monthList = DateTimeUtils.getMonthsList()
    // Recomputed from year and month as the strings 1 through getMaxDayOfMonth, so the day
    // column's length follows the chosen month.
    val dayList by derivedStateOf {
        (1..DateTimeUtils.getMaxDayOfMonth(selectedYear.intValue, selectedMonth.intValue)).map { it.toString() }
    }
    // Each part is left-padded with zeros: year 987, month 3, day 5 gives "0987-03-05".
    val dateString by derivedStateOf {
        "${selectedYear.intValue.toString().padStart(4, '0')}-${selectedMonth.intValue.toString().padStart(2, '0')}-${selectedDay.intValue.toString().padStart(2, '0')}"
    }

    val itemTextStyle = TextStyle(
        color = Color.Black,
        fontSize = 20.sp,
        fontWeight = FontWeight.Normal
    )
    Column(
        modifier = modifier
            .width(width)
            .background(
                color = Color(0xFFF5F5F5),
                shape = RoundedCornerShape(topStart = 0.dp, topEnd = 0.dp, bottomEnd = 10.dp, bottomStart = 10.dp)
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Starts from a fresh modifier; the caller's modifier applies only to the outer column.
        Column(
            modifier = Modifier
                .wrapContentHeight()
                .padding(horizontal = 24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            //选择器部分
            val yearScrollState = rememberLazyListState(
                initialFirstVisibleItemIndex = yearList.indexOf(selectedYear.intValue.toString()),
                initialFirstVisibleItemScrollOffset = 0
            )
            // Keyed on the selected year, so the effect restarts whenever the year changes;
            // snapshotFlow emits the current value at once, and the filter skips scrollToItem when
            // the first visible item already sits at the target index.
            LaunchedEffect(yearScrollState, selectedYear.intValue) {
                // 选中年份时自动"显示"
                snapshotFlow { selectedYear.intValue }
                    .map { yearList.indexOf(it.toString()) }
                    .filter { it != yearScrollState.firstVisibleItemIndex }
                    .onEach { targetIndex -> yearScrollState.scrollToItem(targetIndex) }
                    .launchIn(this)
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(200.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Picking a year updates the year and then clamps the day, because the same day
                // may not exist in the new year, e.g. February 29 when the new year's February is
                // shorter.
                ScrollSelector(
                    modifier = Modifier.fillMaxHeight(),
                    items = yearList,
                    state = yearScrollState,
                    onItemSelected = { _, item ->
                        selectedYear.intValue = item.toInt()
                        validateDay(selectedYear, selectedMonth, selectedDay)
                    },
                )
                Text("—", style = itemTextStyle, modifier = Modifier.padding(start = 10.dp, end = 8.dp))

                // The initial index comes from the month selection at first composition; later
                // changes reach the list only through the effect below.
                val monthScrollState = rememberLazyListState(
                    monthList.indexOf(selectedMonth.intValue.toString())
                )
                LaunchedEffect(monthScrollState, selectedMonth.intValue) {
                    snapshotFlow { selectedMonth.intValue }
                        .map { monthList.indexOf(it.toString()) }
                        .filter { it != monthScrollState.firstVisibleItemIndex }
                        .onEach { targetIndex -> monthScrollState.scrollToItem(targetIndex) }
                        .launchIn(this)
                }
                ScrollSelector(
                    modifier = Modifier.fillMaxHeight(),
                    items = monthList,
                    state = monthScrollState,
                    onItemSelected = { _, item ->
                        selectedMonth.intValue = item.toInt()
                        validateDay(selectedYear, selectedMonth, selectedDay)
                    },
                )
                Text("—", style = itemTextStyle, modifier = Modifier.padding(start = 6.dp, end = 8.dp))

                // dayList is read here for the starting index, and if the selected day isn't in
                // it, indexOf gives -1.
                val dayScrollState = rememberLazyListState(
                    dayList.indexOf(selectedDay.intValue.toString())
                )
                LaunchedEffect(dayScrollState, selectedDay.intValue) {
                    snapshotFlow { selectedDay.intValue }
                        .map { dayList.indexOf(it.toString()) }
                        .filter { it != dayScrollState.firstVisibleItemIndex }
                        .onEach { dayScrollState.scrollToItem(it) }
                        .launchIn(this)
                }
                // Day picks need no clamping, since every item in dayList is already within the
                // month's range.
                ScrollSelector(
                    modifier = Modifier.fillMaxHeight(),
                    items = dayList,
                    state = dayScrollState,
                    onItemSelected = { _, item -> selectedDay.intValue = item.toInt() },
                )
            }
        }
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Tapping this label calls onCancel directly and leaves the selections as they are.
            Text(
                "取消",
                fontSize = 24.sp, color = colorResource(R.color.background_gray_color),
                textAlign = TextAlign.Center,
                modifier = Modifier
                    .padding(horizontal = 50.dp)
                    .clickable(onClick = onCancel)
            )
            // The weighted spacer takes the width left over in the row, which separates the cancel
            // and confirm labels.
            Spacer(modifier = Modifier.weight(1f))
            // onConfirm gets dateString as it stands at the moment of the tap, built from the
            // three current selections.
            Text(
                "确定",
                fontSize = 24.sp, color = colorResource(R.color.background_bg_theme),
                textAlign = TextAlign.Center,
                modifier = Modifier
                    .padding(horizontal = 50.dp)
                    .clickable(onClick = { onConfirm(dateString) })
            )

        }
        Spacer(modifier = Modifier.height(30.dp))
    }

}

/**
 * Clamps the day into 1..maxDay for the current year and month, so a day of 31 becomes 30 when the
 * month's maximum is 30, and a day already in range is left unchanged; coerceIn throws
 * IllegalArgumentException if maxDay is below 1.
 */
private fun validateDay(year: MutableIntState, month: MutableIntState, day: MutableIntState) {
    val maxDay = DateTimeUtils.getMaxDayOfMonth(year.intValue, month.intValue)
    day.intValue = day.intValue.coerceIn(1, maxDay)
}
