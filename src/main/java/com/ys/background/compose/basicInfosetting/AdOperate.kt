/*
 * Renders a scrollable settings form for advertising operations, bound to value holders taken from
 * a shared AdOperateViewModel instance. Text fields and switches write straight into those
 * holders. The two time values are chosen through wheel-picker dialogs, whose visibility is kept
 * in local flags. Each switch toggle and each dialog confirmation sets its value first and then
 * launches a block on the IO dispatcher, so the UI updates without waiting for that block. The
 * Save button hands the context to the model's saveAdvertisingOperations and then launches its own
 * IO block.
 */
package com.ys.background.compose.basicInfosetting

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.ys.background.common.ui.basicinfosetting.CommGradientButton
import com.ys.background.common.ui.basicinfosetting.CommWheelPickDialog
import com.ys.background.compose.basicInfosetting.comm.LayoutTitleDialog
import com.ys.background.compose.basicInfosetting.comm.LayoutTitleSwitch
import com.ys.background.compose.basicInfosetting.comm.LayoutTitleTextField
import com.ys.background.viewmodel.AdOperateViewModel
import com.ys.compose.base.BaseText
import com.ys.service.YsServiceManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

private const val TAG = "AdOperate"

/**
 * The default model comes from getInstance, so every call made without an argument shares the same
 * view-model state. Each remember below caches the model's holder reference from the first
 * composition. If the model later swapped in a new holder object, this screen would keep reading
 * the old one.
 */
@Composable
fun AdOperate(model:AdOperateViewModel = AdOperateViewModel.getInstance()){
    val context = LocalContext.current
    val coroutineScope= rememberCoroutineScope()
    val sloganSetting= remember{ model.sloganSetting }
    // These show flags are screen-local and are not kept in the model. While one of them is true,
    // the matching picker dialog at the end of this function is composed.
    val showPlayPicInterval= remember { mutableStateOf(false) }
    val playingPicInterval= remember { model.playingPicInterval }
    val varStandbyAdsDisplayed = remember { model.standbyAdsDisplayed }
    val standbyStartTime= remember { model.standbyStartTime }
    val showStandbyStartTime= remember { mutableStateOf(false) }
    val varStandbyAdsDisplayedFullScreen= remember { model.standbyAdsDisplayedFullScreen  }
    val welcomeMessageSetting= remember { model.welcomeMessageSetting }
    val mAdPlayAtBottom= remember {   model.adPlayAtBottom}
    val standbyPicTime = remember { model.standbyPicTime }
    // The first padding leaves a 10dp margin outside the rounded gray border, and the second
    // leaves 20dp of space inside it. The remembered ScrollState keeps the scroll offset across
    // recompositions.
    Column(Modifier
        .fillMaxWidth()
        .wrapContentHeight()
        .verticalScroll(remember { ScrollState(0) })
        .padding(10.dp)
        .border(
            width = 1.dp,
            color = colorResource(id = com.ys.res.R.color.background_gray_color),
            RoundedCornerShape(10.dp)
        )
        .padding(20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start) {
        BaseText(Modifier.padding(bottom = 35.dp), text = YsServiceManager.getInstance()
            .getString(com.ys.res.R.string.bg_advertising_operations), fontSize = 30f, weight = FontWeight.Bold)


        // A maxLength of 100 is passed only here; the welcome message field further down gets no
        // limit from its call.
        LayoutTitleTextField(
            title = YsServiceManager.getInstance()
                .getString(com.ys.res.R.string.bg_slogan_setting),
            placeholder = YsServiceManager.getInstance()
                .getString(com.ys.res.R.string.bg_slogan_setting_placeholder),
            value = sloganSetting.value,
            onValueChange = {
                sloganSetting.value = it
            },
            maxLength = 100
        )

        Spacer(modifier = Modifier.height(40.dp))
        // The value is shown with an S suffix, so a stored 30 reads as 30S. The row reports the
        // requested visibility, which is copied into the flag as given.
        LayoutTitleDialog(
            title = YsServiceManager.getInstance()
                .getString(com.ys.res.R.string.bg_interval_between_play_pic),
            text = "${playingPicInterval.value}S",
            onShowDialog = {
                showPlayPicInterval.value=it
            }
        )
        Spacer(modifier = Modifier.height(40.dp))
        // The holder is updated before the launch, and the IO block is built from the holder
        // itself rather than from the boolean it was just given.
        LayoutTitleSwitch(
            title = YsServiceManager.getInstance().getString(com.ys.res.R.string.bg_standby_ads_displayed),
            checked= varStandbyAdsDisplayed.value, onCheckedChange = {
                varStandbyAdsDisplayed.value=it
                coroutineScope.launch(Dispatchers.IO, block = AdOperateStandbyAdsShownLog(varStandbyAdsDisplayed))
            }
        )
        Spacer(modifier = Modifier.height(40.dp))
        LayoutTitleDialog(
            title = YsServiceManager.getInstance()
                .getString(com.ys.res.R.string.bg_standby_start_time),
            text = "${standbyStartTime.value}S",
            onShowDialog = {
                showStandbyStartTime.value=it
            }
        )
        Spacer(modifier = Modifier.height(40.dp))
        LayoutTitleSwitch(
            title = YsServiceManager.getInstance().getString(com.ys.res.R.string.bg_standby_ads_full_screen_displayed),
            checked= varStandbyAdsDisplayedFullScreen.value, onCheckedChange = {
                varStandbyAdsDisplayedFullScreen.value=it
                coroutineScope.launch(Dispatchers.IO, block = AdOperateStandbyAdsFullScreenLog(varStandbyAdsDisplayedFullScreen))
            }
        )
        Spacer(modifier = Modifier.height(40.dp))
        LayoutTitleTextField(
            title = YsServiceManager.getInstance()
                .getString(com.ys.res.R.string.bg_welcome_message_settings),
            placeholder = YsServiceManager.getInstance()
                .getString(com.ys.res.R.string.bg_welcome_message_settings_placeholder),
            value = welcomeMessageSetting.value,
            onValueChange = {
                welcomeMessageSetting.value = it
            }
        )
        Spacer(modifier = Modifier.height(40.dp))
        LayoutTitleSwitch(
            title = YsServiceManager.getInstance().getString(com.ys.res.R.string.bg_ad_placed_bottom_screen_play),
            checked= mAdPlayAtBottom.value, onCheckedChange = {
                mAdPlayAtBottom.value=it
                coroutineScope.launch(Dispatchers.IO, block = AdOperateAdPlayAtBottomLog(mAdPlayAtBottom))
            }
        )

        Spacer(modifier = Modifier.height(40.dp))
        // saveAdvertisingOperations runs synchronously inside the click callback, and the IO block
        // is launched only after it returns.
        CommGradientButton(YsServiceManager.getInstance().getString(com.ys.res.R.string.save)) {
            model.saveAdvertisingOperations(context)
            coroutineScope.launch(Dispatchers.IO, block = AdOperateSaveLog())
        }
        Spacer(modifier = Modifier.height(40.dp))
    }

    // The dialogs sit outside the Column, so they are not part of the scrolling content.
    if (showPlayPicInterval.value){
        // the picture interval also offers "10" ahead of the shared time list
        val mTimeList= mutableListOf("10")
        // The list is rebuilt on every recomposition while the dialog is open. If getTimeList gave
        // 15 and 30, the picker would show 10, 15 and 30.
        mTimeList.addAll(model.getTimeList())
        // Confirming stores the picked item, closes the dialog and launches the IO block with that
        // item. Dismissing only clears the flag and leaves the value unchanged.
        CommWheelPickDialog(
            itemsParam = mTimeList,
            titleParam = YsServiceManager.getInstance().getString(com.ys.res.R.string.bg_interval_between_play_pic),
            recordSelectedValue = playingPicInterval.value,
            dismiss = {
                showPlayPicInterval.value=false
            }
        , onConfirm = {
            playingPicInterval.value=it
            showPlayPicInterval.value=false
            coroutineScope.launch(Dispatchers.IO, block = AdOperateImageIntervalLog(it))
        })
    }
    if (showStandbyStartTime.value){
        // Unlike the picture interval, the standby start time uses the model's list as it is,
        // without the extra 10 entry.
        val mTimeList= model.getTimeList()
        CommWheelPickDialog(
            itemsParam = mTimeList,
            titleParam = YsServiceManager.getInstance().getString(com.ys.res.R.string.bg_standby_start_time),
            recordSelectedValue = standbyStartTime.value,
            dismiss = {
                showStandbyStartTime.value=false
            }
            , onConfirm = {
                standbyStartTime.value=it
                showStandbyStartTime.value=false
                coroutineScope.launch(Dispatchers.IO, block = AdOperateStandbyStartTimeLog(it))
            }
        )
    }
}
