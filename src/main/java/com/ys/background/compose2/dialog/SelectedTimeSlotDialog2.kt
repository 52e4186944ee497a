/*
 * Shows a dialog for picking a contiguous span of times of day from a grid of 49 slots: one every
 * half hour from 00:00 to 23:30, plus 23:59. SelectedTimeSlotDialog2 draws a title row with a
 * close mark and a tip line, then passes its texts and the caller's preset slots to SelectedDete1.
 * SelectedDete1 keeps the slots in a remembered snapshot list and highlights from the first to the
 * last selected slot. Each tap goes to refreshDateList, which rewrites the isSelected flags in
 * place. The confirm button returns the whole slot list, selected or not.
 */
package com.ys.background.compose2.dialog

import androidx.compose.foundation.clickable
import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import com.ys.compose.base.BaseDialog
import com.ys.compose.base.BaseEllipsisText
import com.ys.compose.base.composeClick
import com.ys.db.bean.DateSlotBean
import com.ys.logger.YsLog
import com.ys.res.R
import com.ys.service.YsServiceManager
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import com.ys.ui.sp

/**
 * Log tag used by the grid when it reports the current selection bounds.
 */
private const val TAG = "SelectedTimeSlotDialog"

/**
 * Dialog shell around SelectedDete1. Closing only calls onClose, and the selection is not
 * returned. Confirming copies the full slot list into an ArrayList to fit the onConfirm parameter
 * type. Null texts are shown through toString, so they appear as the word null.
 */
@Composable
fun SelectedTimeSlotDialog2(
    selectDateList: List<DateSlotBean>? = null,
    onConfirm: (ArrayList<DateSlotBean>) -> Unit,
    onClose: () -> Unit,
    titleText: String? = YsServiceManager.getInstance().getString(R.string.bg_temp_time_selected),
    tipText: String? = YsServiceManager.getInstance().getString(R.string.bg_temp_time_selected_tip),
    startDateText: String? = YsServiceManager.getInstance().getString(R.string.bg_temp_time_start),
    endDateText: String? = YsServiceManager.getInstance().getString(R.string.bg_temp_time_end),
    confirmText: String? = YsServiceManager.getInstance().getString(R.string.confirm),
) {
    val designAdapter = DesignAdapter.LocalDesignAdapter.current
    // Sizing comes from the layout adapter read from the composition local, while the adaptive
    // wrapper runs on a freshly built adapter instance.
    DesignAdapter().DialogAdaptiveContent {
        BaseDialog {
            Column(modifier = Modifier.fillMaxWidth()) {
                Row(
                        modifier = Modifier
                                .fillMaxWidth()
                                .padding(dp(10f, designAdapter)),
                        verticalAlignment = Alignment.CenterVertically
                ) {
                    BaseEllipsisText(
                            titleText.toString(),
                            modifier = Modifier.weight(1f),
                            fontSize = sp(14f, designAdapter),
                            colorRes = R.color.white,
                            alignment = Alignment.CenterStart
                    )
                    // 关闭按钮
                    BaseEllipsisText(
                            "×",
                            modifier = Modifier.clickable(onClick = composeClick { onClose() }),
                            fontSize = sp(14f, designAdapter),
                            colorRes = R.color.white,
                            alignment = Alignment.Center
                    )
                }
                BaseEllipsisText(
                        tipText.toString(),
                        modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = dp(10f, designAdapter)),
                        fontSize = sp(12f, designAdapter),
                        colorRes = R.color.white,
                        alignment = Alignment.CenterStart
                )
                SelectedDete1(
                        designAdapter,
                        selectDateList,
                        startDateText,
                        endDateText,
                        confirmText,
                ) { onConfirm(ArrayList(it)) }
            }
        }
    }
}

/**
 * Slot grid plus confirm button. Tapping a slot changes the selection. Confirm hands onConfirm a
 * snapshot copy of all 49 slots, and callers read isSelected on each one to find the chosen span.
 */
@Composable
fun SelectedDete1(
    designAdapter: DesignAdapter,
    selectDateList: List<DateSlotBean>?,
    startDateText: String? = YsServiceManager.getInstance().getString(R.string.bg_temp_time_start),
    endDateText: String? = YsServiceManager.getInstance().getString(R.string.bg_temp_time_end),
    confirmText: String? = YsServiceManager.getInstance().getString(R.string.confirm),
    onConfirm: (List<DateSlotBean>) -> Unit,
) {
    val context = LocalContext.current
    // Remembered with no key, so the slot list is built once; a later change to selectDateList
    // does not rebuild it. Preset beans are reused as they are, so taps change the isSelected
    // flags on the caller's own objects.
    val dateList = remember { mutableStateListOf(*initTimeList(selectDateList).toTypedArray()) }
    // With 5 columns, the 49 slots fill 9 full rows and a tenth row of 4.
    LazyVerticalGrid(
            columns = GridCells.Fixed(5), // 固定5列
            modifier = Modifier.padding(dp(10f, designAdapter)),
            verticalArrangement = Arrangement.spacedBy(dp(8f, designAdapter)),
            content = {
                val start = dateList.indexOfFirst { it.isSelected == true }
                val end = dateList.indexOfLast { it.isSelected == true }
                val isAdjacent = (start + 1) == end
                YsLog.getInstance().i(TAG, "startIndex=$start  endIndex=$end  isAdjacent=$isAdjacent")
                items(dateList.size) { index ->
                    val slotBean = dateList[index]
                    // 处于起止范围内的时间段高亮显示
                    val inRange = start >= 0 && index in start..end
                    BaseEllipsisText(
                            slotBean.time.toString(),
                            modifier = Modifier
                                    .clickable(onClick = composeClick { refreshDateList(dateList, index, slotBean, context) })
                                    .then(
                                            if (inRange) Modifier.background(
                                                    colorResource(R.color.background_bg_theme),
                                                    RoundedCornerShape(dp(6f, designAdapter))
                                            ) else Modifier
                                    )
                                    .padding(vertical = dp(6f, designAdapter)),
                            fontSize = sp(12f, designAdapter),
                            colorRes = R.color.white,
                            alignment = Alignment.Center
                    )
                }
            }
    )

    // 底部确认按钮
    BaseEllipsisText(
            confirmText.toString(),
            modifier = Modifier
                    .padding(horizontal = dp(20f, designAdapter), vertical = dp(10f, designAdapter))
                    .wrapContentHeight()
                    .fillMaxWidth()
                    .clickable(onClick = composeClick { onConfirm(dateList.toList()) })
                    .background(
                            colorResource(R.color.background_bg_theme),
                            RoundedCornerShape(dp(6f, designAdapter))
                    )
                    .padding(vertical = dp(10f, designAdapter)),
            fontSize = sp(12f, designAdapter),
            colorRes = R.color.white,
            alignment = Alignment.Center
    )
}

/**
 * 刷新时间列表的选择状态
 *
 * @param dateList 时间段列表
 * @param position 用户点击的位置索引
 * @param slotBean 被点击的时间段对象
 * @param context 上下文环境
 */
internal fun refreshDateList(
        dateList: SnapshotStateList<DateSlotBean>,
        position: Int,
        slotBean: DateSlotBean,
        context: Context,
) {
    // 找到当前已选中的第一个时间段的位置
    val selectPos = dateList.indexOfFirst { it.isSelected == true }
    when {
        // Tapping the first selected slot clears everything. With slots 3..7 selected, tapping 3
        // empties the selection.
        selectPos == position -> {
            // 如果点击的是已选中的第一个元素，则取消所有选中状态
            dateList.forEach { it.isSelected = false }
        }

        selectPos >= 0 -> {
            // Tapping after the first selected slot stretches or shrinks the span from that slot
            // to the tap. From 3..7, tapping 5 gives 3..5, and tapping 9 gives 3..9.
            if (selectPos < position) {
                dateList.forEachIndexed { index, group ->
                    if (index in selectPos..position) {
                        group.isSelected = true
                    } else {
                        group.isSelected = false
                    }
                }
            } else {
                // Tapping before the first selected slot starts over with only the tapped slot.
                // From 3..7, tapping 1 leaves just 1 selected.
                dateList.forEachIndexed { index, group ->
                    if (index in position..position) {
                        group.isSelected = true
                    } else {
                        group.isSelected = false
                    }
                }
            }
        }

        else -> {
            // 其他情况（如没有选中项时），则选中点击的这个时间段
            slotBean.isSelected = true
        }
    }
    // 刷新上层界面
    val pair = DateSlotBean("24:00", 24, 0);
    // Setting isSelected on a bean is not a change the snapshot list itself records. Adding and
    // then removing a throwaway 24:00 slot makes two recorded list changes but leaves the contents
    // as before, so code that reads dateList runs again and picks up the new flags.
    dateList.add(pair)
    dateList.remove(pair)
}

/**
 * Builds the 49 slots in time order. Each label is a zero-padded HH:MM string. A preset bean whose
 * time matches a label takes that place, so its selection flag carries over. A preset with any
 * other label is dropped.
 */
private fun initTimeList(
        selectDateList: List<DateSlotBean>?,
): ArrayList<DateSlotBean> {
    val arrayList = ArrayList<DateSlotBean>()
    // For i = 9, the labels are 09:00 and 09:30. For i = 14, they are 14:00 and 14:30.
    for (i in 0..23) {
        var hours = "$i"
        if (i < 10) hours = "0" + hours
        for (j in 0..1) {
            val minutes = if (j == 0) 0 else 30
            val hoursMinutes = hours + ":" + if (minutes == 0) "0$minutes" else "$minutes"
            // 如果选中时间段不在传入列表中，则使用默认值
            val slot = selectDateList?.find { it.time == hoursMinutes }
                    ?: DateSlotBean(hoursMinutes, i, minutes)
            arrayList.add(slot)
        }
    }
    // The last slot, 23:59, is added separately because the half-hour loop stops at 23:30.
    val lastSlot = selectDateList?.find { it.time == "23:59" }
    if (lastSlot != null) {
        arrayList.add(lastSlot)
    } else {
        arrayList.add(DateSlotBean("23:59", 23, 59))
    }
    return arrayList
}
