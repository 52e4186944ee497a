/*
 * Composes one row of the glass-heating work-time list inside a lazy list, in the same pattern as
 * the compressor row: a numbered label, start and end times from the view model, and remove and
 * add icons. The row reads dateGlassHeatList during composition, and a tap on the times writes
 * this index into the caller's selectedPosition. List changes go only through
 * removeGlassHeatDateSlot and addGlassHeatDateSlotEmpty.
 */
package com.ys.background.compose2.temperature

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
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource

import com.ys.background.compose.basicInfosetting.comm.LayoutTitleTimeComposable
import com.ys.background.multiLangUtils.LangUtils
import com.ys.background.viewmodel.TemperatureHeatViewModel2
import com.ys.compose.base.BaseEllipsisText
import com.ys.db.bean.DateSlotBean
import com.ys.res.R
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import com.ys.ui.sp

// Lazy list item for one glass heating time slot, with remove/add buttons.
internal class ComposeTemperatureHeat2GlassHeatingTimeSlotItem(private val dateGlassHeatList: State<List<List<DateSlotBean>>>, private val cachedStringsMap: State<Map<String, String>>, private val designAdapter: DesignAdapter, private val viewModel: TemperatureHeatViewModel2, private val selectedPosition: MutableIntState) {

    /**
     * Renders the slot at index; index must be within dateGlassHeatList, or the lookup below
     * throws.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val dateList = dateGlassHeatList.value[index]
        // Unlike the compressor row, this label has no compressor prefix. It is just the work-time
        // text, a space and the number, so index 1 reads as the work-time text followed by 2:.
        Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // The label is 1-based, so index 0 shows as slot 1.
            BaseEllipsisText(LangUtils.localizedStr(cachedStringsMap, "bg_temperature_control_work_time", R.string.bg_temp_work_time) + " " + (index + 1) + ":", fontSize = 11f.sp(designAdapter))
            Row(modifier = Modifier.padding(vertical = 5F.dp(designAdapter)), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                // The same slot is shown twice: true gives the first title, false the second.
                val title1 = viewModel.getTimeShow(true, dateList,cachedStringsMap)
                val title2 = viewModel.getTimeShow(false, dateList,cachedStringsMap)
                // Tapping the right-hand title only records which slot is selected; no value
                // changes here.
                LayoutTitleTimeComposable(modifier = Modifier.weight(1f), startTime = title1, endTime = title2, onShowDialog = { _ ->
                    selectedPosition.intValue = index
                })
                // The time area's weight 1f leaves this box 60 dp plus 10 dp padding per side, so
                // the times get the row width minus 80 dp. SpaceBetween places two icons at the
                // box's ends and a lone icon at its start.
                Row(modifier = Modifier.padding(horizontal = 10f.dp(designAdapter)).width(60F.dp(designAdapter)), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
                    // The remove button is hidden when only one slot is left, so the list never
                    // drops below one entry through this item.
                    if (dateGlassHeatList.value.size > 1) Image(painter = painterResource(id = R.mipmap.icon_reduce_temperature), contentDescription = "", modifier = Modifier.size(15F.dp(designAdapter)).clickable {
                        // The lambda captures index from the composition that drew it. Removal
                        // therefore targets whichever slot is at that position when the tap lands,
                        // and later rows move up by one.
                        viewModel.removeGlassHeatDateSlot(index)
                    })
                    // The add button shows only while there are fewer than 3 slots, so at most 3
                    // can be reached from here; every row shows it, not just the last.
                    if (dateGlassHeatList.value.size < 3) {
                        Image(painter = painterResource(id = R.mipmap.icon_add_temperature), contentDescription = "", modifier = Modifier.size(15F.dp(designAdapter)).clickable {
                            // No index is passed, so which row's icon was tapped has no effect on
                            // this call.
                            viewModel.addGlassHeatDateSlotEmpty()
                        })
                    }
                }
            }
        }
    }
}
