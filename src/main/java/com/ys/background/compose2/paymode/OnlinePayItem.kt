/*
 * Builds the online-payment item for a lazy list: a white card with an on/off switch, a hint text
 * and a grey panel listing the configured payment methods. OnlinePayItem returns a LazyItemScope
 * lambda that captures its arguments. The caller adds that lambda as an item and owns
 * isOnlinePayEnabled, which the switch reads and which onOnlinePayToggled writes. On every
 * composition the method list is read from YsDataStore under YS_ONLINE_PAY_CONFIG and filtered.
 * Each remaining entry is drawn by an OnlinePayMethodLogo inside a LazyRow, and the hint text
 * comes from createStyledText with the current cachedStringsMap value. All sizes are given in
 * design units and converted through designAdapter.
 */
package com.ys.background.compose2.paymode

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.em

import com.ys.background.compose2.basicInfosetting.comm.LayoutTitleSwitch2
import com.ys.background.multiLangUtils.LangUtils
import com.ys.background.viewmodel.CommPayMethodViewModel
import com.ys.compose.base.BaseText
import com.ys.logger.YsLog
import com.ys.res.R
import com.ys.service.config.OnlinePayConfig
import com.ys.service.config.YsDataStore
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import com.ys.ui.sp

import java.util.concurrent.ConcurrentHashMap

/**
 * 在线支付开关项，以及已配置的支付方式列表。
 */
internal fun OnlinePayItem(
    designAdapter: DesignAdapter,
    cachedStringsMap: State<ConcurrentHashMap<String, String>>,
    isOnlinePayEnabled: MutableState<Boolean>,
    viewModel: CommPayMethodViewModel,
    TAG: String
): @Composable LazyItemScope.() -> Unit = {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(
                start = 12f.dp(designAdapter),
                end = 12f.dp(designAdapter),
                bottom = 12f.dp(designAdapter)
            )
            .background(colorResource(id = R.color.white), RoundedCornerShape(6f.dp(designAdapter)))
            .padding(
                start = 12f.dp(designAdapter),
                top = 8f.dp(designAdapter),
                end = 12f.dp(designAdapter),
                bottom = 12f.dp(designAdapter)
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Toggling the switch goes through onOnlinePayToggled, which updates isOnlinePayEnabled,
        // notifies the view model and logs the new value.
        LayoutTitleSwitch2(
            title = LangUtils.localizedStr(cachedStringsMap, "bg_pay_often_online_pay", R.string.bg_online_pay),
            checked = isOnlinePayEnabled.value,
            titleColor = R.color.background_bg_text,
            titleSize = 12f,
            onCheckedChange = {
                onOnlinePayToggled(
                    viewModel = viewModel,
                    TAG = TAG,
                    isOnlinePayEnabled = isOnlinePayEnabled,
                    enabled = it
                )
            }
        )

        // The 2dp gap separates the switch row from the explanatory text below it.
        Spacer(modifier = Modifier.height(2f.dp(designAdapter)))
        // This column has no modifier, so it takes the card's width constraints. The fillMaxWidth
        // grey panel below therefore still spans the card's full inner width, inside the card's
        // 12-unit padding on each side.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The explanatory text is rebuilt from the current cached strings map on each
            // recomposition, so a language change updates it without extra state.
            Text(
                modifier = Modifier.padding(vertical = 2f.dp(designAdapter)),
                text = createStyledText(cachedStringsMap.value),
                fontSize = 9f.sp(designAdapter),
                style = TextStyle(
                    lineHeight = 1.5.em,
                )
            )

            // The 4dp gap keeps the hint text off the grey supported-methods panel.
            Spacer(modifier = Modifier.height(4f.dp(designAdapter)))
            // Inner panel with its own background and 8dp padding, nested inside the white card
            // that has 12dp outer and inner margins.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        colorResource(id = R.color.background_bg_main),
                        RoundedCornerShape(5f.dp(designAdapter))
                    )
                    .padding(8f.dp(designAdapter)),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Single-line label so a long translation cannot push the payment row down.
                BaseText(
                    text = LangUtils.localizedStr(cachedStringsMap, "bg_pay_often_supported_payment_methods", R.string.bg_supported_payment_methods),
                    color = colorResource(id = R.color.background_bg_text_child),
                    fontSize = 9f,
                )

                // 获取支付平台
                val defaultPayConfig = listOf(OnlinePayConfig("test", "测试", "test.png", true, 0))
                // The default holds only a "test" entry, and the filter drops every "test" method,
                // so a missing store key yields an empty list and shows the empty state instead of
                // a placeholder row. A null result from the store also falls back to an empty
                // list.
                val payConfigList = YsDataStore.getData("YS_ONLINE_PAY_CONFIG", defaultPayConfig)
                    ?.filter { it.payMethod != "test" }
                    ?: emptyList()

                // The row is only built when at least one real payment method remains after
                // filtering; otherwise a single hint line is shown in the same card.
                if (payConfigList.isNotEmpty()) {
                    // Each logo is keyed by its payMethod, so entries must have distinct payMethod
                    // values, because LazyRow needs unique keys. Each item builds its own
                    // OnlinePayMethodLogo from the whole list and passes its index, and the logo
                    // picks its entry from that index. The 16-unit end padding leaves room after
                    // the last logo once the row is scrolled to its end.
                    LazyRow(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        contentPadding = PaddingValues(end = 16f.dp(designAdapter)),
                        content = {
                            items(
                                count = payConfigList.size,
                                key = { index -> payConfigList.getOrNull(index)?.payMethod ?: "empty_$index" },
                                itemContent = { index -> OnlinePayMethodLogo(
                                    payConfigList,
                                    designAdapter,
                                    TAG
                                )(this, index) }
                            )
                        }
                    )
                } else {
                    // 空状态
                    BaseText(
                        modifier = Modifier.padding(top = 5f.dp(designAdapter)),
                        text = LangUtils.localizedStr(cachedStringsMap, "bg_pay_often_no_payment_methods", R.string.bg_no_payment_methods),
                        color = colorResource(id = R.color.background_text_hide),
                        fontSize = 11f,
                    )
                }
            }
        }
    }
}

/**
 * Handles the switch callback: sets the shared state, calls the view model, then logs the value
 * that was just written.
 */
private fun onOnlinePayToggled(
    viewModel: CommPayMethodViewModel,
    TAG: String,
    isOnlinePayEnabled: MutableState<Boolean>,
    enabled: Boolean
) {
    // 更新状态
    isOnlinePayEnabled.value = enabled
    // The local state is written before the view model call so the switch reflects the new value
    // at once; setOnlinePayEnabled takes no argument, so the toggled value is not passed to it
    // here.
    viewModel.setOnlinePayEnabled()

    // 记录日志
    YsLog.getInstance().d(TAG, "在线支付 = ${isOnlinePayEnabled.value}")
}
