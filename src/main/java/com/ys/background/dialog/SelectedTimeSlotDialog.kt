/*
 * Shows a dialog where the user picks one contiguous range of half-hour slots in a day and gets
 * the picked slots back. SelectedTimeSlotDialog lays out the header and hosts SelectedDete, which
 * keeps a snapshot list built by initTimeList from the caller's beans. Each SelectedDeteItem
 * recolours itself from the first and last selected entries. Taps go through refreshDateList,
 * which changes the beans' isSelected flags in place and then touches the list so Compose redraws.
 * On confirm the full list flows back up, and the dialog passes on only the selected entries.
 */
package com.ys.background.dialog

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.ys.compose.base.BaseButton
import com.ys.compose.base.BaseDialog
import com.ys.compose.base.BaseText
import com.ys.db.bean.DateSlotBean
import com.ys.res.R
import com.ys.service.YsServiceManager

private const val TAG = "SelectedTimeSlotDialog"

@Composable
fun SelectedTimeSlotDialog(
    list: List<DateSlotBean>?=null,
    onConfirm: (ArrayList<DateSlotBean>) -> Unit,
    onClose: () -> Unit
) {
    BaseDialog{
        Column(modifier = Modifier.padding(30.dp), horizontalAlignment = Alignment.End) {
            Image(
                painter = painterResource(id = R.mipmap.ic_close),
                contentDescription = "",
                modifier = Modifier
                    .size(30.dp)
                    .clickable(onClick = onClose))
            Spacer(modifier = Modifier.size(20.dp))
            BaseText(
                modifier = Modifier.wrapContentHeight().fillMaxWidth(),
                text = YsServiceManager.getInstance().getString(R.string.bg_temp_time_selected),
                weight = FontWeight.Bold
            )
            Spacer(modifier = Modifier.size(20.dp))
            BaseText(
                modifier = Modifier.wrapContentHeight().fillMaxWidth(),
                text = YsServiceManager.getInstance().getString(R.string.bg_temp_time_selected_tip),
                fontSize = 20f
            )
            // SelectedDete hands back all 49 slots; filtering here means the caller sees only the
            // chosen range, which is an empty list when nothing is selected.
            SelectedDete(list) {
                // 只回传已选中的时间段
                onConfirm.invoke(ArrayList(it.filter { slot -> slot.isSelected == true }))
            }
        }
    }
}

@Composable
fun SelectedDete(list: List<DateSlotBean>? , onConfirm: (List<DateSlotBean>) -> Unit) {

    val context = LocalContext.current

    // remember has no key, so the list is built once from the first list argument; later changes
    // to list are not picked up while this composable stays in composition.
    val dateList = remember {
        mutableStateListOf<DateSlotBean>(*initTimeList(list).toTypedArray())
    }

    // Five columns over 49 slots give ten rows, the last holding four cells: 22:30, 23:00, 23:30
    // and 23:59.
    LazyVerticalGrid(
        columns = GridCells.Fixed(5),
        modifier = Modifier.padding(20.dp),
        // 设置垂直方向间距
        verticalArrangement = Arrangement.spacedBy(5.dp),
        // 设置水平方向间距
        horizontalArrangement = Arrangement.spacedBy(15.dp)
    ) {
        items(dateList.size) {
            SelectedDeteItem(dateList,context, it)
        }
    }

    // Legend matching SelectedDeteItem's colours: green marks the start cell and red the end cell.
    Row(modifier = Modifier.fillMaxWidth(),horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {

        BaseText(text = YsServiceManager.getInstance().getString(R.string.bg_temp_time_start)+"：")
        Text( text = "", modifier = Modifier.size(20.dp).background(colorResource(id = R.color.green)))
        Spacer(modifier = Modifier.size(40.dp))
        BaseText(text = YsServiceManager.getInstance().getString(R.string.bg_temp_time_end)+"：")
        Text( text = "", modifier = Modifier
            .size(20.dp)
            .background(colorResource(id = R.color.red)))

    }

    Spacer(modifier = Modifier.size( 20.dp))
    Row(modifier = Modifier.fillMaxWidth(),horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.Top) {
        BaseButton(
            text = YsServiceManager.getInstance().getString(R.string.confirm),
            onClick = {

                onConfirm(dateList.toList())

            })
    }

}


/**
 * One half-hour cell of the time grid. The first selected cell is the start (green), the last
 * selected cell the end (red), the cells between them are marked with the theme colour; tapping a
 * cell updates the selected range through refreshDateList.
 */
@Composable
fun SelectedDeteItem(dateList: SnapshotStateList<DateSlotBean>, context: Context, position: Int) {
    val slotBean = dateList[position]
    // Start and end are recomputed for every cell on each composition; when only one slot is
    // selected, start equals end and the green branch wins, so a single selection shows no red.
    val start = dateList.indexOfFirst { it.isSelected == true }
    val end = dateList.indexOfLast { it.isSelected == true }
    val backgroundColor = when {
        position == start -> colorResource(id = R.color.green)
        position == end -> colorResource(id = R.color.red)
        slotBean.isSelected == true -> colorResource(id = R.color.background_main_color)
        else -> colorResource(id = R.color.background_gray_color)
    }
    BaseText(
        modifier = Modifier
            .background(backgroundColor, androidx.compose.foundation.shape.RoundedCornerShape(8.dp))
            .clickable { refreshDateList(dateList, position, slotBean, context) }
            .padding(vertical = 10.dp),
        text = slotBean.time,
        color = colorResource(id = R.color.white),
        fontSize = 22f
    )
}

//刷新绑定的属性集合
fun refreshDateList(dateList: SnapshotStateList<DateSlotBean>, position: Int,slotBean: DateSlotBean,context: Context) {
    // index ends up as the first selected slot, or -1 when none is; the branches below treat it as
    // the start of the range.
    var index = -1
    for ((i, item) in dateList.withIndex()) {
        if (item.isSelected == true) {
            index = i
            break
        }
    }

    // Tapping the current start clears the whole selection, e.g. with 2..5 selected, tapping 2
    // leaves nothing selected.
    if (index == position) {
        for (item in dateList) {
            item.isSelected = false
        }
    } else if (index < 0) {
        // With nothing selected, the tapped slot becomes a one-cell range.
        slotBean.isSelected = true
    } else {
        // Tapping after the start sets the range to start..position inclusive, e.g. with 2..5
        // selected, tapping 8 gives 2..8 and tapping 4 gives 2..4.
        if (index < position) {
            for ((i, item) in dateList.withIndex()) {
                if (i < index || i > position) {
                    item.isSelected = false
                } else {
                    item.isSelected = true
                }
            }
        } else {
            // Tapping before the start drops the old range and keeps only the tapped slot, which
            // becomes the new start.
            for ((i, item) in dateList.withIndex()) {
                if (i < position || i > position) {
                    item.isSelected = false
                } else {
                    item.isSelected = true
                }
            }
        }

    }


    // 临时添加再移除一个元素，触发列表刷新
    val bean = DateSlotBean("24:00",24,0)
    // isSelected is changed on the beans themselves, which the snapshot list does not observe;
    // adding and then removing a throwaway bean is a structural change that makes readers of
    // dateList recompose.
    dateList.add(bean)
    dateList.remove(bean)



}

// 生成全天每半小时的时间段，已选择的数据沿用传入的对象
fun initTimeList(selectDateList: List<DateSlotBean>?): ArrayList<DateSlotBean> {
    // Builds 48 half-hour slots from 00:00 to 23:30 plus a closing 23:59 slot, 49 in all, in time
    // order.
    val arrayList = ArrayList<DateSlotBean>()
    for (i in 0..23) {
        var hourText= i.toString()

        if (i<10){
            hourText = "0"+hourText
        }


        for (j in 0..1) {
            // j == 0 gives minute 0 and j == 1 gives minute 30.
            val mimunte =if(j == 0)j else 30

            // Hours and zero minutes are padded to two digits, e.g. i = 9 yields "09:00" for j = 0
            // and "09:30" for j = 1.
            val time =  hourText +":" + (if(mimunte == 0) "0"+mimunte else mimunte.toString())
            // A caller bean with the same time text is reused so its isSelected flag survives;
            // with duplicate times the first match wins, and caller beans whose time matches no
            // generated slot are left out.
            var bean = selectDateList?.firstOrNull { it.time==  time}
            if (bean == null){
                bean = (DateSlotBean(
                    hourText +":" + (if(mimunte == 0) "0"+mimunte else mimunte.toString()),
                    i,
                    mimunte
                ))
            }
            arrayList.add(bean)
        }
    }

    // The day closes with 23:59, again reusing a matching caller bean when one exists.
    arrayList.add(selectDateList?.firstOrNull{it.time=="23:59"} ?: (DateSlotBean("23:59",23,59)))

    return arrayList;
}
