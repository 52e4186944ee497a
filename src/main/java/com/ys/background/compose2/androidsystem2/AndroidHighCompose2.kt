/*
 * Renders an advanced settings screen with a card holding two buttons: one runs the
 * copy-system-settings handler, and the other starts a system-settings recover through
 * ExcelOperateController. A second card, shown only for one mainboard type, holds a dropdown for
 * choosing 10 or 12 slots per layer. The view model supplies the localized strings, button labels,
 * slot arrangement, loading text and driver. A shared showLoadingView flag is passed to the copy
 * handler and to the recover callback, and the recover click sets it before starting; while it is
 * true, a LoadingDialog draws over the content.
 */
package com.ys.background.compose2.androidsystem2

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ys.andoid.Constants
import com.ys.background.compose2.basicInfosetting.comm.ColumnDropdownMenu
import com.ys.background.multiLangUtils.LangUtils
import com.ys.background.viewmodel.AndroidHighViewModel
import com.ys.compose.base.BaseEllipsisText
import com.ys.compose.base.LoadingDialog
import com.ys.compose.base.composeClick
import com.ys.controller.ExcelOperateController
import com.ys.res.R
import com.ys.service.config.YsDataManager
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import com.ys.ui.sp

/**
 * The default view model is created inside remember, so recompositions reuse one instance while
 * this call stays in the composition; a caller may pass its own.
 */
@Composable
fun AndroidHighCompose2(
    model: AndroidHighViewModel = remember{ AndroidHighViewModel() }
){
    // Collected with lifecycle awareness, so titles recompose when the string map emits; each
    // LangUtils.localizedStr call gets this state, a key and a fallback string resource.
    val cachedHighLangsAndStrings = model.cachedHighStringsMap.collectAsStateWithLifecycle()
    val localDesignAdapter = DesignAdapter.LocalDesignAdapter.current
    val showLoadingView = remember { mutableStateOf(false) }
    val context = LocalContext.current

    // The strings "10" and "12" are matched in onOptionSelected, so editing them changes the
    // mapping sent to the driver; the list is rebuilt on every recomposition because it is not
    // remembered.
    val slotNumArr = arrayListOf<String>().apply {
        add("10")
        add("12")
    }

    // The Box stacks its children, so the loading dialog composed after the Column draws on top of
    // the scrolling content.
    Box {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(dp(10f, localDesignAdapter)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Column(modifier = Modifier
                .background(colorResource(R.color.white), RoundedCornerShape(dp(5f, localDesignAdapter)))
                .padding(start = dp(12f, localDesignAdapter), end = dp(12f, localDesignAdapter), bottom = dp(12f, localDesignAdapter), top = dp(8f, localDesignAdapter)),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // 1、备份还原
                Text(
                    text = LangUtils.localizedStr(cachedHighLangsAndStrings, "bg_android_advanced_backup_and_recover", R.string.bg_advanced_title_backup_and_recover),
                    color = colorResource(R.color.background_text_title_one),
                    fontSize = sp(13f, localDesignAdapter)
                )
                Spacer(modifier = Modifier.height(dp(12f, localDesignAdapter)))
                Row(horizontalArrangement = Arrangement.Start , verticalAlignment = Alignment.CenterVertically){

                    // Both buttons use weight(1f), so they split the row width evenly around the 7
                    // dp spacer. This one's handler is built by CopySystemSettingClick from 1000,
                    // a remembered long state starting at 0, the loading flag, the context and the
                    // model.
                    BaseEllipsisText(
                        text =model.copyText.value,
                        fontSize = sp(10f, localDesignAdapter),
                        alignment = Alignment.Center,
                        colorRes = R.color.background_bg_theme,
                        modifier = Modifier
                            .height(dp(36f, localDesignAdapter))
                            .fillMaxWidth()
                            .weight(1f)
                            .border(
                                0.5.dp,
                                color = colorResource(R.color.background_bg_theme),
                                RoundedCornerShape(dp(6f, localDesignAdapter))
                            )
                            .clickable(
                                onClick = CopySystemSettingClick(
                                    1000, remember { mutableLongStateOf(0L) }, showLoadingView, context, model
                                )
                            ))


                    Spacer(modifier = Modifier.width(dp(7f, localDesignAdapter)))

                    // 1.2 恢复出厂设置
                    BaseEllipsisText(
                        text =model.recoverText.value,
                        fontSize = sp(10f, localDesignAdapter),
                        alignment = Alignment.Center,
                        colorRes = R.color.color_ee0a24,
                        modifier = Modifier
                            .height(dp(36f, localDesignAdapter))
                            .fillMaxWidth()
                            .weight(1f)
                            .border(
                                0.5.dp,
                                color = colorResource(R.color.color_ee0a24),
                                RoundedCornerShape(dp(6f, localDesignAdapter))
                            )
                            .clickable(onClick = composeClick(1000) {
                                // The flag is raised before the recover starts, so the dialog is
                                // already visible while it runs; the callback gets the same flag
                                // to work with.
                                showLoadingView.value = true
                                ExcelOperateController.recoverSystemSetting(
                                    RecoverSettingResultCallback(context, model, showLoadingView)
                                )
                            })
                    )
                }
            }

            // 2、槽位的排列是10槽位排列和12槽位排列
            if(YsDataManager.getMainBoardType() == Constants.MAIN_BOARD_TYPE_LIST_ZH[2]){
                // 第一步获取各层槽位排列的类型
                LaunchedEffect(Unit) {
                    // This branch is composed only when the mainboard type equals the third entry
                    // of MAIN_BOARD_TYPE_LIST_ZH. LaunchedEffect(Unit) runs once each time the
                    // branch enters the composition, loading the current arrangement into
                    // slotArrangedState, which the dropdown shows.
                    model.querySlotArrangedState()
                }

                // Uses plain 30.dp rather than the adapter-scaled dp used elsewhere, so this gap
                // does not follow DesignAdapter scaling.
                Spacer(modifier = Modifier.size(30.dp))
                Row(modifier = Modifier
                    .background(colorResource(R.color.white), RoundedCornerShape(dp(5f, localDesignAdapter)))
                    .padding(start = dp(12f, localDesignAdapter), end = dp(12f, localDesignAdapter), bottom = dp(12f, localDesignAdapter), top = dp(8f, localDesignAdapter)),
                    horizontalArrangement = Arrangement.Center , verticalAlignment = Alignment.Top){
                    // A selection first writes the option into slotArrangedState, then sends one
                    // SLARRAY entry through setParamsMDB5 with the current time in milliseconds as
                    // a string, 0 and true. Because of the safe call, nothing is sent when driver
                    // is null, but the shown value has still changed.
                    ColumnDropdownMenu(
                        title = LangUtils.localizedStr(cachedHighLangsAndStrings, "set_each_layer_slot_num", R.string.set_each_layer_slot_num),
                        text = model.slotArrangedState.value,
                        dialogList = slotNumArr,
                        onOptionSelected = { option->
                            model.slotArrangedState.value = option
                            var value = "1" // 12槽位排列
                            if(option == "10"){
                                // Only "10" maps to "0"; any other option keeps "1". For example,
                                // picking "12" sends SLARRAY=1, and picking "10" sends SLARRAY=0.
                                value = "0" // 10槽位排列
                            }

                            val paramsMap = HashMap<String,String>()
                            paramsMap["SLARRAY"] = value

                            model.driver?.setParamsMDB5(System.currentTimeMillis().toString(),0,true, paramsMap, SetSlotCountResultListener())
                        }
                    )
                }
            }
        }

        // The dialog text comes from model.loadingText, so whoever clears the flag also controls
        // when this overlay disappears.
        if(showLoadingView.value){
            LoadingDialog(model.loadingText.value)
        }
    }
}
