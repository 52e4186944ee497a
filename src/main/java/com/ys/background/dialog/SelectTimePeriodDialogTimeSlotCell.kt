/*
 * Draws one tappable time label in a grid backed by a snapshot list. The highlight depends on the
 * fixed selectHour and the minute held in an AtomicReference. A tap only records the slot's text
 * in selectTime, so the value written on tap and the value that drives the highlight are kept in
 * separate places.
 */
package com.ys.background.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import com.ys.compose.base.BaseText
import com.ys.db.bean.DateSlotBean
import com.ys.res.R
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import java.util.concurrent.atomic.AtomicReference

/**
 * Renders one cell of a time-slot grid: the cell whose hour and minute match the current selection
 * gets the theme background, and tapping any cell writes its time string into selectTime.
 */
internal class SelectTimePeriodDialogTimeSlotCell(
    private val dateList:  SnapshotStateList<DateSlotBean>,
    private val selectHour: Int,
    private val selectMinute: AtomicReference<Int?>,
    private val designAdapter: DesignAdapter,
    private val selectTime: MutableState<String>
) {
    /**
     * scope is not read; only index picks the slot.
     */
    @Composable
    operator fun invoke(
        scope: LazyGridItemScope,
        index: Int
    ) {
        // dateList is a SnapshotStateList, so this read subscribes the cell to changes in the
        // list. index must be within its size, or the read throws.
        val curTime = dateList[index]
        // For example, with selectHour 9 and selectMinute 30, only the slot with hour 9 and minute
        // 30 gets the theme colour and every other cell stays white. selectMinute is an
        // AtomicReference, not Compose state, so changing it does not by itself trigger a
        // recomposition.
        val backgroundColor =  run {
            // selectMinute is read on every recomposition; a null minute never equals a slot
            // minute, so no cell is highlighted until one is set.
            if (curTime.hour == selectHour && curTime.minute == selectMinute.get()) {
                colorResource(R.color.background_bg_theme)
            } else {
                colorResource(R.color.white)
            }
        }
        val contentColor = colorResource(R.color.color_3D3D3D)
        val textStr = curTime.time
        // Background and clickable come before padding, so the coloured rounded area and the tap
        // target both include the 10 by 4 scaled dp around the text.
        BaseText(
            text = textStr,
            color = contentColor,
            fontSize = 12f,
            align = androidx.compose.ui.text.style.TextAlign.Center,
            modifier = Modifier
                .background(backgroundColor, RoundedCornerShape(4f.dp(designAdapter)))
                .clickable {
                    // Only the display string is stored; the hour and minute used for highlighting
                    // come from the constructor and are not changed by this tap.
                    selectTime.value = curTime.time
                }
                .padding(
                    horizontal = 10f.dp(designAdapter),
                    vertical = 4f.dp(designAdapter)
                )
        )
    }
}
