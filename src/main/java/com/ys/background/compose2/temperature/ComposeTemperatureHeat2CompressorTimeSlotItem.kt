/*
 * Composes one row of the compressor work-time list inside a lazy list: a numbered label, the
 * slot's start and end times, and icons to remove or add slots. The constructor holds the list
 * State, the localized strings, the size adapter, the view model and a selected-position counter
 * that the caller owns. invoke is called once per item with that item's index. The row never
 * writes the list itself: it reads dateCompressorList, stores the tapped index in selectedPosition
 * and passes add and remove taps on to the view model.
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
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import com.ys.ui.sp

/**
 * 压缩机工作时间段设置项内容。
 */
internal class ComposeTemperatureHeat2CompressorTimeSlotItem(
    private val dateCompressorList: State<List<List<DateSlotBean>>>,
    private val cachedStringsMap: State<Map<String, String>>,
    private val designAdapter: DesignAdapter,
    private val viewModel: TemperatureHeatViewModel2,
    private val selectedPosition: MutableIntState
) {
    /**
     * Every size and font goes through designAdapter via dp and sp. Figures such as 5f, 60f and
     * 15f are therefore design units scaled to the screen, not fixed dp.
     */
    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        // The index comes from the lazy list, so it must be within dateCompressorList; reading the
        // State here makes the item recompose when the list changes.
        val dataSlots = dateCompressorList.value[index]
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The label is shown one-based: the first slot (index 0) is labelled 1.
            BaseEllipsisText(
                "${LangUtils.localizedStr(cachedStringsMap, "bg_temp_compressor_setting", com.ys.res.R.string.bg_temp_compressor)} ${
                    LangUtils.localizedStr(
                        cachedStringsMap,
                        "bg_temperature_control_work_time",
                        com.ys.res.R.string.bg_temp_work_time
                    )
                } ${index + 1}:",
                fontSize = 11f.sp(designAdapter)
            )
            // The time area gets weight 1f, so it takes all the width left after the button box.
            // That box is 60 dp wide plus 10 dp padding on each side, 80 dp in all.
            Row(
                modifier = Modifier.padding(vertical = 5f.dp(designAdapter)),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Start and end texts are built from the same slot list; true selects the start
                // time, false the end time.
                val startTime = viewModel.getTimeShow(true, dataSlots, cachedStringsMap)
                // endTime comes from the same dataSlots as startTime, so both texts always
                // describe the slot at this index.
                val endTime = viewModel.getTimeShow(false, dataSlots, cachedStringsMap)
                // The trailing lambda is the component's tap handler and only stores index. Any
                // follow-up, such as opening a picker, must come from whoever reads
                // selectedPosition.
                LayoutTitleTimeComposable(
                    modifier = Modifier.weight(1f),
                    startTime = startTime,
                    endTime = endTime
                ) {
                    // Tapping the time area records which slot is being edited by its index, so
                    // the index must still match the list when that selection is used.
                    selectedPosition.intValue = index
                }
                // Remove / add buttons for the compressor time slots
                Row(
                    modifier = Modifier
                        .padding(horizontal = 10f.dp(designAdapter))
                        .width(60f.dp(designAdapter)),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    // The remove button appears only while more than one slot exists, so the list
                    // can never be emptied from this row.
                    if (dateCompressorList.value.size > 1) {
                        // With two slots both icons show, and SpaceBetween pushes them to the two
                        // ends of the 60 dp box. When only one icon shows, it sits at the start of
                        // the box.
                        Image(
                            painter = painterResource(com.ys.res.R.mipmap.icon_reduce_temperature),
                            contentDescription = "",
                            modifier = Modifier
                                .size(15f.dp(designAdapter))
                                .clickable {
                                    // Removing shifts later slots down by one, so indices held
                                    // elsewhere, such as selectedPosition, may then point at a
                                    // different slot.
                                    viewModel.removeCompressorDateSlot(index)
                                }
                        )
                    }
                    // The add button appears only below three slots, capping the list at three;
                    // with three slots only remove shows, with one only add shows.
                    if (dateCompressorList.value.size < 3) {
                        // Both conditions read the size of the whole list, not of this row, so
                        // every row shows the same set of icons. With two slots, each row has
                        // both.
                        Image(
                            painter = painterResource(com.ys.res.R.mipmap.icon_add_temperature),
                            contentDescription = "",
                            modifier = Modifier
                                .size(15f.dp(designAdapter))
                                .clickable {
                                    // A new slot is appended with no time set; nothing here
                                    // selects it.
                                    viewModel.addCompressorDateSlotEmpty()
                                }
                        )
                    }
                }
            }
        }
    }
}
