/*
 * Draws a white, rounded settings card holding a localized defogging title and a switch bound to
 * the view model's isDefogging value. Every size is scaled by dp or sp with the given
 * DesignAdapter. The title text comes from LangUtils.localizedStr, which gets cachedStringsMap, a
 * key and a string resource id.
 */
package com.ys.background.compose2.debug.temp

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.ys.background.multiLangUtils.LangUtils
import com.ys.background.viewmodel.DebugTemperatureControllerViewModel
import com.ys.compose.base.BaseEllipsisText
import com.ys.compose.widget.CommSwitch
import com.ys.res.R
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import com.ys.ui.sp

/**
 * 除雾设置卡片（Compose 版）：标题 + 除雾开关。
 */
@Composable
fun DefoggingWorkTime(
    designAdapter: DesignAdapter,
    cachedStringsMap: State<Map<String, String>>,
    statusListMap: State<Map<String, String>>,
    viewModel: DebugTemperatureControllerViewModel
) {
    val list = viewModel.dateDefoggingList.collectAsStateWithLifecycle()
    val activeIndex = remember { mutableIntStateOf(-1) }

    // Modifier order matters here: the first padding is applied before the background, so the
    // 12-unit vertical spacing sits outside the white shape, while the last padding insets the
    // content inside it.
    Column(
        modifier = Modifier
            .padding(vertical = dp(12f, designAdapter))
            .fillMaxWidth()
            .background(
                color = colorResource(R.color.white),
                shape = RoundedCornerShape(dp(6f, designAdapter))
            )
            .padding(dp(12f, designAdapter)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // 顶部：标题 + 开关
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // The weight of 1f gives the title all row width left after the switch is measured, so
            // a long title is squeezed instead of pushing the switch off the row; the end padding
            // keeps 10 units between them.
            BaseEllipsisText(
                text = LangUtils.localizedStr(cachedStringsMap, "bg_machine_temperature_status_defogging", R.string.bg_machine_temperature_status_defogging),
                fontSize = sp(11f, designAdapter),
                colorRes = R.color.background_text_title_two,
                alignment = Alignment.CenterStart,
                modifier = Modifier
                    .padding(end = dp(10f, designAdapter))
                    .fillMaxWidth()
                    .weight(1f),
            )
            // The switch shows whatever isDefogging.value holds, and a tap just stores the
            // requested value there, with no further check.
            CommSwitch(
                checked = viewModel.isDefogging.value,
                onCheckedChange = { viewModel.isDefogging.value = it },
                width = dp(25f, designAdapter),
                height = dp(15f, designAdapter),
                checkedColor = colorResource(R.color.background_bg_theme)
            )
        }
    }
}
