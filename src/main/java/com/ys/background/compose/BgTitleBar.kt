/*
 * Draws the header of a background management screen: a back link, a language picker, a large
 * title, a restart button, and a bottom row showing either an unlock button or the machine ID. Two
 * local flags, isShowRestart and isShowLanguage, are set by clicks and checked at the end of the
 * Box, which is where the restart and language dialogs are drawn. sdViewModel.lockMode picks what
 * the back link does and which bottom-row content appears. Lock-related clicks do not open dialogs
 * here. They write a code into sdViewModel.showOpenLockDialog instead, 1 from the back link and 2
 * from the unlock button.
 */
package com.ys.background.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.ys.andoid.Constants
import com.ys.background.SdViewModel
import com.ys.background.dialog.SelectedWheelDialog
import com.ys.background.dialog.TimerTipDialog
import com.ys.compose.base.BaseText
import com.ys.res.R
import com.ys.service.YsServiceManager
import com.ys.service.config.YsDataManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Composable
fun BgTitleBar(navController: NavController,sdViewModel: SdViewModel) {
    val  context = LocalContext.current
    // Remembered across recompositions. While true, the restart confirmation dialog below is
    // shown.
    var isShowRestart by remember { mutableStateOf(false) }
    // While true, the language wheel dialog below is shown. Both dialog callbacks set it back to
    // false.
    var isShowLanguage by remember { mutableStateOf(false) }

    Box(Modifier.fillMaxWidth().wrapContentHeight(),contentAlignment = Alignment.TopStart){

        // Holds the time of the last click on the back link, whether or not that click was acted
        // on. The starting value of 0 lets the first click through.
        val  lastClickTime = remember { mutableLongStateOf(0L) }
        BaseText(
            modifier= Modifier
                .align(alignment = Alignment.TopStart)
                .clickable {
                    // ignore clicks that follow the previous one within a second
                    val clickTime = System.currentTimeMillis()
                    // The time is stored after every click, even ignored ones, so steady tapping
                    // stays blocked until a one-second gap appears. For example, if clicks come at
                    // T, T+600 and T+1400, only T acts, because T+1400 is just 800 ms after T+600.
                    if (clickTime - 1000 >= lastClickTime.longValue) {
                        // A positive lockMode stops the back navigation and raises lock dialog
                        // code 1 instead.
                        if (sdViewModel.lockMode.intValue > 0){
                            sdViewModel.showOpenLockDialog.intValue = 1
                        }else{
                            navController.popBackStack()
                        }
                    }
                    lastClickTime.longValue = clickTime
                }
                .padding(20.dp),
            text = YsServiceManager.getInstance().getString(R.string.bg_back_shopping),
            color = colorResource(R.color.background_main_color),
            fontSize = 24f
        )

        // This is a separate debounce timestamp for the language picker, so a back click does not
        // block a language click.
        val  ligTime = remember { mutableLongStateOf(0L) }
        Row (
            modifier= Modifier
                .align(alignment =  Alignment.TopEnd)
                .clickable {
                    val clickTime = System.currentTimeMillis()
                    if (clickTime - 1000 >= ligTime.longValue) {
                        isShowLanguage = true
                    }
                    ligTime.longValue = clickTime
                }
                .padding(20.dp),
            verticalAlignment = Alignment.CenterVertically){

            BaseText(
                text = sdViewModel.curLanguage.value, color = colorResource(R.color.background_text), fontSize = 16f)
            Image(painter = painterResource(id = R.mipmap.ic_language),contentDescription = "", modifier = Modifier
                .padding(start = 5.dp, end = 20.dp)
                .size(30.dp))
        }

        BaseText(
            modifier= Modifier
                .padding(horizontal = 20.dp, vertical = 60.dp)
                .align(alignment = Alignment.Center)
            ,
            text = YsServiceManager.getInstance().getString(R.string.bg_manager), fontSize = 60f, weight = FontWeight.Bold)

        Column (
            modifier= Modifier
                .align(alignment =  Alignment.BottomEnd)
                .padding(end = 40.dp),
            horizontalAlignment = Alignment.End,
            verticalArrangement = Arrangement.Top){
            Row (
                    modifier= Modifier
                        .background(color = colorResource(R.color.background_main_bg), shape = CircleShape)
                        .clickable {
                            isShowRestart = true
                        }
                        .padding(horizontal = 5.dp, vertical = 2.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically,
            ){
                Image(painter = painterResource(id = R.mipmap.restart),contentDescription = "", modifier = Modifier
                     .size(30.dp))
                BaseText(
                    text = YsServiceManager.getInstance().getString(R.string.bg_restart), color = colorResource(R.color.background_main_color), fontSize = 16f
                )
            }

            BaseText(
                text = YsServiceManager.getInstance().getString(R.string.bg_setting_restart), fontSize = 14f
            )
        }

        Row (modifier = Modifier.align(alignment = Alignment.BottomStart), verticalAlignment = Alignment.CenterVertically){
            Image(painter = painterResource(id = R.mipmap.error_info_hint),contentDescription = "", modifier = Modifier
                .padding(start = 20.dp, end =  5.dp)
                .size(30.dp))
            // The same lockMode test as the back link decides whether this row offers unlocking or
            // only shows the machine ID.
            if (sdViewModel.lockMode.intValue > 0){

                val backgroundColor = colorResource(R.color.background_red_start)
                val shape = RoundedCornerShape(20.dp)
                // This is a separate remembered timestamp that shadows the outer ligTime. It
                // exists only while this branch is composed, so it starts again from 0 each time
                // lock mode is turned on.
                val  ligTime = remember { mutableLongStateOf(0L) }
                val bgColor = colorResource(R.color.white)
                BaseText(
                    modifier= Modifier
                        .background(color = backgroundColor, shape =shape)
                        .clickable {
                            val clickTime = System.currentTimeMillis()
                            if (clickTime - 1000 >= ligTime.longValue) {
                                // Code 2 marks an unlock request, as opposed to code 1, which
                                // comes from the blocked back link.
                                sdViewModel.showOpenLockDialog.intValue = 2
                            }
                            ligTime.longValue = clickTime
                        }
                        .padding(horizontal = 20.dp, vertical =  5.dp),
                    text = YsServiceManager.getInstance().getString(R.string.bg_lock_lift), color = bgColor, fontSize = 18f
                )
            }else{
                BaseText(
                    text = YsServiceManager.getInstance().getString(R.string.machine_id) +YsDataManager.getMachineID(), fontSize = 18f)
            }

        }

        // The restart button has no debounce. Repeated taps only set a flag that is already true.
        if (isShowRestart){
           var msg = YsServiceManager.getInstance().getString(R.string.bg_setting_restart_confirm)
            TimerTipDialog(msg,{
                isShowRestart = false
                // The first callback closes the dialog and then starts BgTitleBarRebootJob on a
                // new IO scope. That scope is not tied to this composable, so the job keeps
                // running after the bar leaves composition.
                CoroutineScope(Dispatchers.IO).launch(block = BgTitleBarRebootJob(context))
            },{
                isShowRestart = false
            })
        }

        if (isShowLanguage){
            // The list of language constants is passed as a mutable copy. The current language is
            // passed so the wheel can start on it.
            SelectedWheelDialog(Constants.LANGEUAGE_LIST.toMutableList(), YsServiceManager.getInstance().getString(
                R.string.language), sdViewModel.curLanguage.value,{
                // The first callback only closes the dialog and leaves the language unchanged.
                isShowLanguage = false
            },{
                // The second callback receives the chosen entry, stores it through the view model,
                // and then closes the dialog.
                sdViewModel.setCurLanguage(it)
                isShowLanguage = false
            })
        }
    }

}
