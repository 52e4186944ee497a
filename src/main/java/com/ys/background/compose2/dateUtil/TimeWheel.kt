/*
 * A time-of-day picker: three scroll wheels for hours 0–23 and minutes and seconds 0–59, with a
 * reset action and a confirm action below them. The starting value is parsed from an "HH:MM:SS"
 * string into three int states. Each wheel's LazyListState is kept in step with its int state by a
 * LaunchedEffect that scrolls the list when the value changes. Each ScrollSelector's selection
 * callback writes the picked value back into that state. A derived, zero-padded time string is
 * handed to onConfirm on click, while reset only calls onReset and leaves the wheels as they are.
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
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import com.ys.background.multiLangUtils.LangUtils
import com.ys.res.R
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import com.ys.ui.sp
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

@Composable
fun TimeWheel(
    cachedStringsMap: State<Map<String, String>>,
    resetText: String = LangUtils.localizedStr(
        cachedStringsMap,
        "bg_replenish_goods_reset",
        R.string.bg_replenish_goods_reset
    ),
    confirmText: String = LangUtils.localizedStr(
        cachedStringsMap,
        "bg_replenish_goods_confirm",
        R.string.bg_replenish_goods_confirm
    ),
    width: Dp,
    time: String = "00:00:00",
    modifier: Modifier = Modifier,
    onReset: () -> Unit = {},
    onConfirm: (String) -> Unit = {}
) {
    // parse init
    val initHour = time.substring(0, 2).toInt()
    // Parsing reads fixed character positions, so `time` must be exactly "HH:MM:SS" with two-digit
    // fields. For example, "09:05:30" gives 9, 5 and 30. A shorter string throws
    // StringIndexOutOfBoundsException, and non-digit fields throw NumberFormatException.
    val initMin = time.substring(3, 5).toInt()
    val initSec = time.substring(6, 8).toInt()

    // Seeded from `time` and re-seeded whenever `time` changes, so a new `time` value moves all
    // three wheels.
    var hour by remember(time) { mutableIntStateOf(initHour) }
    var min by remember(time) { mutableIntStateOf(initMin) }
    var sec by remember(time) { mutableIntStateOf(initSec) }
    // Each list starts at 0 and is remembered once, so a value's index equals the value itself.
    // For example, indexOf(14) on the hour list is 14, which is the index the wheels scroll to.
    val hourEntities = remember { (0..23).toList() }
    val minEntities = remember { (0..59).toList() }
    val secEntities = remember { (0..59).toList() }
    // The adapter from the composition local is passed to every dp and sp conversion in this
    // composable.
    val designAdapter = DesignAdapter.LocalDesignAdapter.current

    // Pads each field to two digits. For example, hour 7, minute 5 and second 0 give "07:05:00",
    // the string passed to onConfirm.
    val timeString by derivedStateOf {
        val hourText = "$hour".padStart(2, '0')
        val minText = "$min".padStart(2, '0')
        val secText = "$sec".padStart(2, '0')
        "$hourText:$minText:$secText"
    }
    // Shared by both colon separators between the wheels.
    val textStyle = TextStyle(
        color = Color.Black, fontSize = 10f.sp(designAdapter),
        fontWeight = FontWeight.Normal
    )

    // The grey background is rounded only at the bottom corners, and its width comes from the
    // required `width` parameter.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = modifier
            .width(width)
            .background(
                color = Color(0xFFF5F5F5),
                shape = RoundedCornerShape(
                    bottomStart = 5f.dp(designAdapter),
                    bottomEnd = 5f.dp(designAdapter)
                )
            )
    ) {
        // Starts from a fresh Modifier, so the caller's `modifier` applies only to the outer
        // column.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .wrapContentHeight()
                .padding(horizontal = 10f.dp(designAdapter))
        ) {
            // Each of the three wheels has weight 1f, so they split the width equally once the two
            // colon texts have taken their padded widths.
            Row(
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(100f.dp(designAdapter))
            ) {

                // hour
                val hourLazyListState =
                    rememberLazyListState(initialFirstVisibleItemIndex = hourEntities.indexOf(hour))
                // Keyed on `hour`, so the effect restarts on each change. snapshotFlow first emits
                // the current value, which is mapped to its list index. The filter skips scrolling
                // when that index is already the first visible item. For example, if `time`
                // re-seeds hour from 5 to 12 while 5 is on top, the list jumps to index 12.
                LaunchedEffect(hourLazyListState, hour) {
                    snapshotFlow { hour }
                        .map { hourValue -> hourEntities.indexOf(hourValue) }
                        .filter { index -> index != hourLazyListState.firstVisibleItemIndex }
                        .onEach { index ->
                            hourLazyListState.scrollToItem(index = index)
                        }.launchIn(this)
                }
                // Items are unpadded strings "0" to "23". The callback ignores the index and
                // parses the string back to an int. Writing `hour` triggers the effect above,
                // which scrolls only if the first visible index differs.
                ScrollSelector(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight(),
                    items = hourEntities.map { h ->
                        h.toString()
                    },
                    state = hourLazyListState,
                    onItemSelected = { index: Int, value: String ->
                        hour = value.toInt()
                    }
                )

                // Colon separator between the hour and minute wheels. Its padding is slightly
                // wider on the start side than the second separator's.
                Text(text = ":", modifier = Modifier.padding(start = 5f.dp(designAdapter), end = 4f.dp(designAdapter)), style = textStyle)

                // minute
                val minLazyListState =
                    rememberLazyListState(initialFirstVisibleItemIndex = minEntities.indexOf(min))
                // Same synchronisation as the hour wheel, applied to the minute state and the
                // minute list.
                LaunchedEffect(minLazyListState, min) {
                    snapshotFlow { min }
                        .map { minValue -> minEntities.indexOf(minValue) }
                        .filter { index -> index != minLazyListState.firstVisibleItemIndex }
                        .onEach { index ->
                            minLazyListState.scrollToItem(index = index)
                        }.launchIn(this)
                }
                // Minute selection writes `min`, which updates timeString and re-keys the minute
                // effect above.
                ScrollSelector(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight(),
                    items = minEntities.map { m ->
                        m.toString()
                    },
                    state = minLazyListState,
                    onItemSelected = { index: Int, value: String ->
                        min = value.toInt()
                    }
                )

                Text(text = ":", modifier = Modifier.padding(start = 3f.dp(designAdapter), end = 4f.dp(designAdapter)), style = textStyle)
                // second
                val secLazyListState =
                    rememberLazyListState(initialFirstVisibleItemIndex = secEntities.indexOf(sec))
                // Same synchronisation as the hour wheel, for seconds.
                LaunchedEffect(secLazyListState, sec) {
                    snapshotFlow { sec }
                        .map { secValue -> secEntities.indexOf(secValue) }
                        .filter { index -> index != secLazyListState.firstVisibleItemIndex }
                        .onEach { index ->
                            secLazyListState.scrollToItem(index = index)
                        }.launchIn(this)
                }
                // Second selection writes `sec`. Like the other wheels, it shows values without
                // leading zeros, while timeString pads them.
                ScrollSelector(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight(),
                    items = secEntities.map { s ->
                        s.toString()
                    },
                    state = secLazyListState,
                    onItemSelected = { index: Int, value: String ->
                        sec = value.toInt()
                    }
                )
            }
        }

        // Action row below the wheels. Reset sits at the start, and the weighted Spacer pushes
        // confirm to the end.
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            Text(
                text = resetText, modifier = Modifier
                    .padding(horizontal = 20f.dp(designAdapter))
                    .clickable(onClick = onReset),
                color = colorResource(R.color.background_gray_color),
                fontSize = 11f.sp(designAdapter),
                textAlign = TextAlign.Center
            )
            // 这个 Spacer 会填充剩余的空间
            Spacer(modifier = Modifier.weight(1f))
            // The click lambda reads timeString when tapped, so onConfirm receives the wheels'
            // current values rather than the initial `time`.
            Text(
                text = confirmText, modifier = Modifier
                    .padding(horizontal = 20f.dp(designAdapter))
                    .clickable {
                        onConfirm(timeString)
                    },
                color = colorResource(R.color.background_bg_theme),
                fontSize = 11f.sp(designAdapter),
                textAlign = TextAlign.Center
            )
        }

        // Bottom margin inside the rounded background, below the action row.
        Spacer(modifier = Modifier.height(15f.dp(designAdapter)))
    }
}
