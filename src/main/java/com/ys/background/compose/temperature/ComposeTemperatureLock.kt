/*
 * Shows a settings screen for a high-temperature lock, with all state held in the shared
 * TemperatureViewModel. ComposeTemperatureLock loads the lock config when it enters composition
 * and calls saveTempModeConfig when it leaves, and it hosts TemperatureLock in a bordered
 * scrolling column. The two composables talk only through model state. TemperatureLock sets
 * showSelectedDialog to 1, 2 or 3 to pick the field to edit. The outer composable reads that code
 * to build a wheel dialog with the matching options, title and current value, writes the choice
 * back, and resets the code to 0.
 */
package com.ys.background.compose.temperature

import androidx.compose.foundation.Image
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
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.foundation.ScrollState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.ys.background.compose.basicInfosetting.comm.LayoutTitleDialog
import com.ys.background.compose.basicInfosetting.comm.LayoutTitleSwitch
import com.ys.background.dialog.SelectedWheelDialog
import com.ys.background.dialog.TipMsgHelpDialog
import com.ys.background.viewmodel.TemperatureViewModel
import com.ys.compose.base.BaseButton
import com.ys.compose.base.BaseText
import com.ys.constant.YsCommon
import com.ys.res.R
import com.ys.service.YsServiceManager
import com.ys.service.config.YsDataManager

@Composable
fun ComposeTemperatureLock() {
    // The view model is fetched, not remembered, and the screen keeps no local state besides
    // scroll, so every redraw follows changes to the model's state fields.
    val model = TemperatureViewModel.getInstance()
    val vScroll = remember { ScrollState(0) }
    // Keying on Unit runs initHighLockConfig once per entry into composition. The dispose step
    // then runs saveTempModeConfig whenever the screen leaves, even if start detection was never
    // pressed.
    DisposableEffect(Unit) {
        model.initHighLockConfig()
        onDispose {
            model.saveTempModeConfig()
        }
    }
    Box (modifier = Modifier, contentAlignment = Alignment.TopStart) {
        Column (modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .padding(10.dp)
            .border(
                1.dp,
                color = colorResource(id = R.color.background_border_line),
                shape = RoundedCornerShape(10.dp)
            )
            .padding(20.dp)
            .verticalScroll(vScroll),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start) {
            Spacer(modifier = Modifier.size(40.dp))
            TemperatureLock(model)
            Spacer(modifier = Modifier.size(40.dp))
        }

        // A code of 0 means no wheel dialog, and any positive code opens one.
        if (model.showSelectedDialog.intValue > 0) {
            val listMode = when(model.showSelectedDialog.intValue) {
                // For code 1 the threshold list depends on tempMode. A value of 0 picks
                // LIST_TEMP_HIGH_LOCK_THRESHOLD, and any other value picks the _F list.
                1-> if (model.tempMode.intValue == 0) YsCommon.LIST_TEMP_HIGH_LOCK_THRESHOLD.toMutableList() else YsCommon.LIST_TEMP_HIGH_LOCK_THRESHOLD_F.toMutableList()
                2-> YsCommon.LIST_TEMP_HIGH_LOCK_TIME.toMutableList()
                else-> YsCommon.tempLockMode.toMutableList()
            }
            val title = when(model.showSelectedDialog.intValue) {
                1->YsServiceManager.getInstance().getString(R.string.bg_temp_lock_threshold)
                2->YsServiceManager.getInstance().getString(R.string.bg_temp_lock_time)
                else->YsServiceManager.getInstance().getString(R.string.bg_temp_lock_mode)
            }
            // The state holder itself is chosen here, and its current value is passed below as the
            // dialog's initial selection.
            val showValue = when(model.showSelectedDialog.intValue) {
                1->model.tempThreshold
                2->model.tempCheckTime
                else->model.tempLockModeShow
            }

            // Cancel only closes the dialog. The trailing lambda receives the picked list entry as
            // it.
            SelectedWheelDialog(listMode, title,showValue.value, onCancel = {
                model.showSelectedDialog.intValue = 0
            }) {
                // A code outside 1 to 3 writes nothing, yet the dialog still closes below.
                when(model.showSelectedDialog.intValue) {
                    1->{
                        model.tempThreshold.value = it
                    }

                    2->{
                        model.tempCheckTime.value = it
                    }
                    3->{
                        // The mode is stored as the entry's position in tempLockMode, and the text
                        // goes to tempLockModeShow for display. Picking the second entry stores 1,
                        // and an entry not found in the list gives -1.
                        model.tempLockMode.intValue = YsCommon.tempLockMode.indexOf(it)
                        model.tempLockModeShow.value = it
                    }
                }
                // Resetting after every confirm removes the dialog on the next recomposition.
                model.showSelectedDialog.intValue = 0
            }
        }
        // The help flag is set by the icon in TemperatureLock and cleared only by this dialog's
        // cancel.
        if (model.showLockModeHelpDialog.value) {
            TipMsgHelpDialog(YsServiceManager.getInstance().getString(R.string.function_description), YsServiceManager.getInstance().getString(R.string.bg_temp_heigh_help_tips), null, onCancel = {
                model.showLockModeHelpDialog.value = false
            })
        }
    }
}

@Composable
private fun TemperatureLock(model: TemperatureViewModel) {
    // The context is read here because composition locals cannot be read inside the onClick lambda
    // that needs it.
    val context = LocalContext.current
    Column (modifier = Modifier
        .padding(10.dp)
        .fillMaxWidth()
        .wrapContentHeight()
        .border(
            1.dp,
            color = colorResource(id = R.color.background_border_line),
            shape = RoundedCornerShape(10.dp)
        )
        .padding(20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start) {
        Row (modifier = Modifier, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
            BaseText(text = YsServiceManager.getInstance().getString(R.string.bg_temp_lock_control), fontSize = 30f, weight = FontWeight.Bold)
            // The weighted spacer takes the leftover width and pushes the help icon to the row's
            // end.
            Spacer(modifier = Modifier
                .fillMaxHeight()
                .weight(1f))
            Image(painterResource(id = R.mipmap.icon_help), "",
                modifier = Modifier
                    .size(30.dp)
                    .clickable {
                        model.showLockModeHelpDialog.value = true
                    })
        }
        Spacer(modifier = Modifier.size(40.dp))
        // Turning the switch off calls closeTempHighLock at once. Turning it on only reveals the
        // fields, and nothing is sent until start detection is pressed.
        LayoutTitleSwitch(title = YsServiceManager.getInstance().getString(R.string.is_open), checked = model.isOpenLock.value, onCheckedChange = {
            model.isOpenLock.value = it
            if (!it) model.closeTempHighLock()
        })
        // While the lock is off, the threshold, time, mode and start controls are not composed at
        // all.
        if (model.isOpenLock.value) {
            Spacer(modifier = Modifier.size(40.dp))
            // The threshold's unit subtitle comes from YsDataManager.tempModeUnit, so it can
            // change with the temperature mode like the threshold list does.
            LayoutTitleDialog(title = YsServiceManager.getInstance().getString(R.string.bg_temp_lock_threshold)
                , text = model.tempThreshold.value, showArrow = false, subtitle = YsDataManager.tempModeUnit, onShowDialog = {
                    model.showSelectedDialog.intValue = 1
            })
            Spacer(modifier = Modifier.size(40.dp))
            // The check time uses a fixed subtitle string, unlike the threshold's unit.
            LayoutTitleDialog(title = YsServiceManager.getInstance().getString(R.string.bg_temp_lock_time)
                , text = model.tempCheckTime.value, showArrow = false, subtitle = "分钟", onShowDialog = {
                    model.showSelectedDialog.intValue = 2
            })
            Spacer(modifier = Modifier.size(40.dp))
            LayoutTitleDialog(title = YsServiceManager.getInstance().getString(R.string.bg_temp_lock_mode)
                , text = model.tempLockModeShow.value, onShowDialog = {
                    model.showSelectedDialog.intValue = 3
            })
            Spacer(modifier = Modifier.size(40.dp))
            // This button is the only place here that calls saveTempHighLock, passing the context
            // captured above.
            BaseButton(modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(horizontal = 80.dp), text = YsServiceManager.getInstance().getString(R.string.start_detection), onClick = {
                model.saveTempHighLock(context)
            })
        }
    }
}
