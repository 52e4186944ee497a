/*
 * Builds the LED settings screen: an on/off switch, then up to three work-time rows that are shown
 * while the switch is on, and a save button. All of its state lives in the TemperatureViewModel
 * instance, and the screen reads it on each composition. The switch value gates the rows, and
 * workTimeLedCount (1 to 3) sets how many rows appear; the add and reduce icons change that count.
 * Tapping a row writes slot code 7, 8 or 9 into showLedTimeDialog, which opens the shared
 * SelectedTimeSlotDialog for that slot. Save passes the context to saveLedLightStatus.
 */
package com.ys.background.compose.temperature

import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.ys.background.compose.basicInfosetting.comm.LayoutTitleDialog
import com.ys.background.compose.basicInfosetting.comm.LayoutTitleSwitch
import com.ys.background.dialog.SelectedTimeSlotDialog
import com.ys.background.viewmodel.TemperatureViewModel
import com.ys.compose.base.BaseButton
import com.ys.res.R
import com.ys.service.YsServiceManager

@Composable
fun ComposeTemperatureLed(){
    // Every toggle, count and dialog change below is written to this instance, not to remembered
    // local state, so the composable itself keeps only its scroll position.
    val instance = TemperatureViewModel.getInstance()
    // Read here in composable scope because CompositionLocals cannot be read inside the onClick
    // lambda that uses it for saving.
    val context = LocalContext.current
    Box(modifier = Modifier, contentAlignment = Alignment.TopStart){
        // Modifier order matters: the first 10dp padding sits outside the rounded border, the 20dp
        // padding sits inside it, and scrolling applies only to the padded content.
        Column(modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .padding(10.dp)
            .border(
                1.dp,
                colorResource(id = R.color.background_border_line),
                shape = RoundedCornerShape(10.dp)
            )
            .padding(20.dp)
            .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start){

            Spacer(modifier = Modifier.size(40.dp))

            // Turning the switch off only hides the rows; workTimeLedCount and the selected times
            // stay as they were in the view model.
            LayoutTitleSwitch(
                title = YsServiceManager.getInstance().getString(R.string.is_open),
                checked = instance.isLedOpen.value,
                onCheckedChange = {
                    instance.isLedOpen.value = it
                },
            )

            // Row 1 is shown whenever LED is on; rows 2 and 3 depend on workTimeLedCount as
            // checked below.
            if(instance.isLedOpen.value){
                Spacer(modifier = Modifier.size(40.dp))

                Row(modifier = Modifier,horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically){
                    LayoutTitleDialog(
                        modifier = Modifier.weight(1f),
                        title = YsServiceManager.getInstance().getString(R.string.bg_temp_work_time)+"1:",
                        text = instance.selectedLedLight1Time.value,
                        onShowDialog = {
                            instance.showLedTimeDialog.intValue = 7
                        })
                    Spacer(modifier = Modifier.size(10.dp))
                    // Row 1 offers "add" only when it is the sole row; otherwise its icon removes
                    // the last visible row.
                    val resDrawable = if(instance.workTimeLedCount.intValue == 1){
                        R.drawable.icon_add
                    } else {
                        R.drawable.icon_reduce
                    }
                    Image(painter = painterResource(id = resDrawable),
                        contentDescription = "",
                        modifier = Modifier
                            .size(40.dp)
                            .clickable {
                                // From 1 this goes to 2 and shows row 2; from 2 it drops to 1, and
                                // from 3 it drops to 2, so a reduce here always removes the bottom
                                // row.
                                if(instance.workTimeLedCount.intValue == 1){
                                    instance.workTimeLedCount.intValue = 2
                                } else {
                                    instance.workTimeLedCount.intValue --
                                }
                            })
                }
                // Uses >= so row 2 stays visible when three rows are shown.
                if(instance.workTimeLedCount.intValue >= 2){
                    Spacer(modifier = Modifier.size(40.dp))
                    Row(modifier = Modifier, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically){
                        LayoutTitleDialog(
                            modifier = Modifier.weight(1f),
                            title = YsServiceManager.getInstance().getString(R.string.bg_temp_work_time)+"2:",
                            text = instance.selectedLedLight2Time.value,
                            onShowDialog = {
                                instance.showLedTimeDialog.intValue = 8
                            })
                        Spacer(modifier = Modifier.size(10.dp))
                        // At count 2 row 2 is last and offers "add"; at count 3 it offers
                        // "reduce".
                        val resDrawable = if(instance.workTimeLedCount.intValue == 2){
                            R.drawable.icon_add
                        } else {
                            R.drawable.icon_reduce
                        }
                        Image(painter = painterResource(id = resDrawable),
                            contentDescription = "",
                            modifier = Modifier
                                .size(40.dp)
                                .clickable {
                                    // Either adds row 3 (2 → 3) or removes it (3 → 2); this icon
                                    // cannot lower the count below 2.
                                    if(instance.workTimeLedCount.intValue == 2){
                                        instance.workTimeLedCount.intValue = 3
                                    } else {
                                        instance.workTimeLedCount.intValue = 2
                                    }
                                })
                    }
                }
                // Row 3 is the maximum, so it offers no add icon.
                if(instance.workTimeLedCount.intValue == 3){
                    Spacer(modifier = Modifier.size(40.dp))
                    Row(modifier = Modifier, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically){
                        LayoutTitleDialog(
                            modifier = Modifier.weight(1f),
                            title = YsServiceManager.getInstance().getString(R.string.bg_temp_work_time)+"3:",
                            text = instance.selectedLedLight3Time.value,
                            onShowDialog = {
                                instance.showLedTimeDialog.intValue = 9
                            })
                        Spacer(modifier = Modifier.size(10.dp))
                        Image(painter = painterResource(id = R.drawable.icon_reduce),
                            contentDescription = "",
                            modifier = Modifier
                                .size(40.dp)
                                .clickable {
                                    // Removing row 3 sets the count straight to 2 rather than
                                    // decrementing, which gives the same result because only count
                                    // 3 shows this row.
                                    instance.workTimeLedCount.intValue = 2
                                })
                    }
                }
            }

            Spacer(modifier = Modifier.size(40.dp))
            // Saves whatever the view model currently holds, including hidden rows' times when the
            // switch is off or the count was reduced.
            BaseButton(
                text = YsServiceManager.getInstance().getString(R.string.save),
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(horizontal = 80.dp),
                onClick = {
                    instance.saveLedLightStatus(context)
                })
        }

        // 7, 8 and 9 pick the time slot being edited; 0 closes the dialog
        if(instance.showLedTimeDialog.intValue >= 7)
            // Drawn inside the Box after the Column, so it overlays the form. The list and the
            // confirmed result are both keyed by the same slot code. In onConfirm, setDateSlotList
            // must run before the code is reset to 0; reversing the order would pass 0 instead of
            // the edited slot.
            SelectedTimeSlotDialog(
                list = instance.getShowList(instance.showLedTimeDialog.intValue),
                onConfirm = {
                    instance.setDateSlotList(instance.showLedTimeDialog.intValue, it)
                    instance.showLedTimeDialog.intValue = 0
                },
                onClose = {
                    instance.showLedTimeDialog.intValue = 0
                }
            )
    }
}
