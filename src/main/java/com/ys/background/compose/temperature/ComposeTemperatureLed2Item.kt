/*
 * Renders one row of an LED working-time list: a numbered label, the slot's start and end times,
 * and icons to remove the slot or add another. The slot list and the localized strings come in as
 * Compose State, so reading them here recomposes the row when they change. Edits go back through
 * the view model: tapping the times records this row's index in showLedTimeDialog, and the icons
 * call removeLedTime or addLedEmptyTime.
 */
package com.ys.background.compose.temperature

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource

import com.ys.background.compose.basicInfosetting.comm.LayoutTitleTimeComposable
import com.ys.background.multiLangUtils.LangUtils
import com.ys.background.viewmodel.TemperatureLedViewModel2
import com.ys.compose.base.BaseEllipsisText
import com.ys.db.bean.DateSlotBean
import com.ys.res.R
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import com.ys.ui.sp

import java.util.concurrent.ConcurrentHashMap

internal class ComposeTemperatureLed2Item(
    private val ledDateList: State<List<List<DateSlotBean>>>,
    private val cachedStringsMap: State<ConcurrentHashMap<String, String>>,
    private val designAdapter: DesignAdapter,
    private val viewModel: TemperatureLedViewModel2
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        // The index must lie within the current list, since it indexes it directly; the label
        // shows it one-based, so index 0 reads "... 1:".
        val bean = ledDateList.value[index]
        Column(
            modifier = Modifier.fillMaxWidth()
        ) {
            //时间段
            BaseEllipsisText(
                text = LangUtils.localizedStr(
                    cachedStringsMap,
                    "bg_temperature_led_work_time",
                    R.string.bg_temp_work_time
                ) + " " + (index + 1) + ":",
                fontSize = 11f.sp(designAdapter)
            )
            //开机时间 ~  关机时间
            Row(
                modifier = Modifier.padding(vertical = 5f.dp(designAdapter)),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The same slot is passed twice, with true for the start text and false for the
                // end text; tapping stores this row's index, e.g. 2 for the third slot, in
                // showLedTimeDialog.
                LayoutTitleTimeComposable(
                    modifier = Modifier.weight(1f),
                    startTime = viewModel.getLedTimeShow(true, bean, cachedStringsMap),
                    endTime = viewModel.getLedTimeShow(false, bean, cachedStringsMap),
                    onShowDialog = {
                        viewModel.showLedTimeDialog.intValue = index
                    }
                )
                // The fixed 60 width with SpaceBetween puts remove on the left and add on the
                // right when both icons are shown.
                Row(
                    modifier = Modifier
                        .padding(horizontal = 10f.dp(designAdapter))
                        .width(60f.dp(designAdapter)),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    //删除
                    if (ledDateList.value.size > 1) {
                        // Shown only while more than one slot exists, so this button can never
                        // empty the list.
                        Image(
                            modifier = Modifier
                                .size(15f.dp(designAdapter))
                                .clickable(onClick = { viewModel.removeLedTime(index) }),
                            painter = painterResource(id = R.mipmap.icon_reduce_temperature),
                            contentDescription = ""
                        )
                    }
                    //添加
                    if (ledDateList.value.size < 3) {
                        // Shown only below three slots, capping the list at three; with one slot
                        // only add appears, with two both appear, with three only remove.
                        Image(
                            modifier = Modifier
                                .size(15f.dp(designAdapter))
                                .clickable(onClick = { viewModel.addLedEmptyTime() }),
                            painter = painterResource(id = R.mipmap.icon_add_temperature),
                            contentDescription = ""
                        )
                    }
                }
            }
        }
    }

}
