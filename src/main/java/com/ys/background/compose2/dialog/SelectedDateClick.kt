package com.ys.background.compose2.dialog

import android.content.Context
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.ys.db.bean.DateSlotBean

/**
 * Tap on one half-hour cell of the date-slot grid: taps closer than [time] ms to the previous one
 * are ignored, otherwise the selection range is updated through refreshDateList.
 */
internal class SelectedDateClick(
    private val time: Int,
    private val lastClickTime: MutableLongState,
    private val dateList: SnapshotStateList<DateSlotBean>,
    private val index: Int,
    private val bean: DateSlotBean,
    private val context: Context
) : () -> Unit {
    /**
     * Every tap, even an ignored one, moves lastClickTime, so steady fast tapping stays ignored
     * until a pause of time ms.
     */
    override fun invoke() {
        val currentTime = System.currentTimeMillis()
        // Same as currentTime - lastClickTime >= time; e.g. with time 500, a tap 300 ms after the
        // last one is dropped.
        if (currentTime - time >= lastClickTime.longValue) {
            refreshDateList(dateList, index, bean, context)
        }
        lastClickTime.longValue = currentTime
    }
}
