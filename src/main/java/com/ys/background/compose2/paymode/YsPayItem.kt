/*
 * Builds a lazy-list item, returned as a LazyItemScope lambda, that shows a YsPay switch bound to
 * isYsPayEnabledState and, below it, a settings row that is shown only while that state is true.
 * Flipping the switch first writes the new value into the shared state, then calls the view model,
 * then launches the YsPaySwitchLog block on Dispatchers.IO in the caller's coroutine scope. The
 * settings button opens the YsPay activity through AndroidSystemUtil with a language code and a
 * localized message. Every label is resolved by LangUtils.localizedStr from the cached string map,
 * a key and a fallback resource id.
 */
package com.ys.background.compose2.paymode

import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource

import com.ys.background.compose2.basicInfosetting.comm.CommBackgroundBox
import com.ys.background.compose2.basicInfosetting.comm.LayoutTitleSwitch2
import com.ys.background.multiLangUtils.LangUtils
import com.ys.background.viewmodel.CommPayMethodViewModel
import com.ys.compose.base.BaseText
import com.ys.languagelibrary.manager.YsMultiLangManager
import com.ys.tools.utils.AndroidSystemUtil
import com.ys.ui.DesignAdapter
import com.ys.ui.dp

import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 支付方式Item内容
 */
internal fun YsPayItem(
    cachedStringsMap: State<ConcurrentHashMap<String, String>>,
    isYsPayEnabledState: MutableState<Boolean>,
    viewModel: CommPayMethodViewModel,
    coroutineScope: CoroutineScope,
    tag: String,
    designAdapter: DesignAdapter,
    context: Context,
): @Composable LazyItemScope.() -> Unit = {
    // 外层背景框
    CommBackgroundBox(
        diameter = 10f
    ) {
        // The column stacks the switch above the animated row. AnimatedVisibility removes the row
        // once its exit animation ends, so the background box shrinks back to the switch alone.
        Column {
            // 空中支付开关
            LayoutTitleSwitch2(
                title = LangUtils.localizedStr(
                    cachedStringsMap,
                    "bg_pay_often_ys_pay",
                    com.ys.res.R.string.bg_ys_pay,
                ),
                checked = isYsPayEnabledState.value,
                showDivider = true,
                titleColor = com.ys.res.R.color.background_bg_text,
                titleSize = 12f,
                onCheckedChange = {
                    isYsPayEnabledState.value = it
                    viewModel.setYsPayEnabled()
                    coroutineScope.launch(
                        Dispatchers.IO,
                        block = YsPaySwitchLog(tag, isYsPayEnabledState)
                    )
                }
            )

            // 前往空中支付设置（条件显示）
            AnimatedVisibility(
                visible = isYsPayEnabledState.value,
                enter = expandVertically(animationSpec = tween(350), expandFrom = Alignment.Top),
                exit = shrinkVertically(
                    animationSpec = tween(350),
                    shrinkTowards = Alignment.Bottom
                )
            ) {
                // The 14-unit top padding, scaled through designAdapter like every size here,
                // keeps the row clear of the divider the switch draws because showDivider is true.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 14f.dp(designAdapter)),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The caption uses the child text color at 11sp, so it reads as secondary to
                    // the 12sp switch title above.
                    BaseText(
                        text = LangUtils.localizedStr(cachedStringsMap, "bg_pay_often_ys_pay_setting", com.ys.res.R.string.bg_enter_ys_pay_setting),
                        color = colorResource(com.ys.res.R.color.background_bg_text_child),
                        fontSize = 11f)

                    // The weighted spacer takes all leftover width, which pushes the button box to
                    // the end of the row whatever the caption length.
                    Spacer(Modifier.weight(1f))

                    // The button is a fixed 56 by 28 design-unit box with a theme-colored
                    // background and 5-unit rounded corners. The whole box is the tap target, and
                    // its content is centered.
                    Box(
                        modifier = Modifier
                            .width(56f.dp(designAdapter))
                            .height(28f.dp(designAdapter))
                            .background(
                                colorResource(com.ys.res.R.color.background_bg_theme),
                                RoundedCornerShape(5f.dp(designAdapter))
                            )
                            .clickable {
                                // The message is looked up at click time, so it reflects whatever
                                // cachedStringsMap holds at that moment. It is handed to
                                // openYsPayActivity together with the language code.
                                val text = LangUtils.localizedStr(
                                    cachedStringsMap,
                                    "bg_pay_often_ys_pay_notinstalled",
                                    com.ys.res.R.string.bg_pay_often_ys_pay_notinstalled
                                )

                                // When no language is enabled, firstOrNull yields null and the
                                // safe call stays null. Kotlin's toString on null then gives the
                                // text "null", so a non-null string is always passed here.
                                AndroidSystemUtil.openYsPayActivity(
                                    context,
                                    YsMultiLangManager.getInstance()
                                        .getEnabledLanguages()
                                        .firstOrNull()?.languageCode.toString(),
                                    text
                                )
                            },
                        contentAlignment = Alignment.Center
                    ) {
                        // The label is white so it stands out against the theme-colored button
                        // background.
                        BaseText(
                            text = LangUtils.localizedStr(
                                cachedStringsMap,
                                "bg_pay_often_setting",
                                com.ys.res.R.string.setting
                            ),
                            color = Color.White,
                            fontSize = 11f)
                    }

                }
            }
        }
    }
}
