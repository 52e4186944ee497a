/*
 * Builds the filter panel of a sales statement screen: a section title, a row of four quick
 * time-range labels, a start and end slot-number pair, and two dropdowns for transaction status
 * and payment method. Every label is looked up in cachedStringsMap by key and falls back to
 * built-in Chinese text when the key is absent. A dropdown pick does three things in order. It
 * writes the caller's MutableState, which redraws the shown text. It stores the option's list
 * position in YsDataManager on the calling thread. It then launches a log call on Dispatchers.IO
 * through the caller's scope. The log helpers read that index back from YsDataManager, so the
 * store has to come before the launch.
 */
package com.ys.background.compose2.paymode

import com.ys.logger.YsLog
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import com.ys.background.compose2.basicInfosetting.comm.CenterText2
import com.ys.background.compose2.basicInfosetting.comm.ColumnDropdownMenu
import com.ys.background.viewmodel.SalesStatementViewModel
import com.ys.compose.base.BaseText
import com.ys.res.R
import com.ys.service.config.YsDataManager
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 销售报表筛选面板内容
 * 包含交易流水、交易时间、查询货道、交易状态、支付方式等筛选条件
 *
 * @param cachedStringsMap 缓存的国际化字符串
 * @param designAdapter 设计适配器
 * @param viewModel 销售报表 ViewModel
 * @param salesStateSelect 交易状态选择
 * @param payMethodSelect 支付方式选择
 * @param coroutineScope 协程作用域
 * @param tag 页面标签
 */
@Composable
internal fun SalesStatement2Content(
    cachedStringsMap: State<ConcurrentHashMap<String, String>>,
    designAdapter: DesignAdapter,
    viewModel: SalesStatementViewModel,
    salesStateSelect: MutableState<String>,
    payMethodSelect: MutableState<String>,
    coroutineScope: CoroutineScope,
    tag: String
) {
    // Column with a bare Modifier, so the caller's container decides the width; children stack
    // from the top, start-aligned.
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // =====================================================================
        // 交易流水标题
        // =====================================================================
        BaseText(
            text = cachedStringsMap.value.get("bg_pay_sales_transaction_flow")?:"交易流水",
            fontSize = 12f,
            weight = FontWeight.Normal,
        )
        // Sizes go through dp(designAdapter) rather than plain Compose dp, so this gap scales the
        // same way as every other size in the panel.
        Spacer(modifier = Modifier.height(8f.dp(designAdapter)))
        // =====================================================================
        // 交易时间标签
        // =====================================================================
        BaseText(
            text = cachedStringsMap.value.get("bg_pay_sales_transaction_time")?: "交易时间",
            fontSize = 11f,
            color = colorResource(R.color.background_bg_text_child),
        )

        Spacer(modifier = Modifier.height(4f.dp(designAdapter)))

        // =====================================================================
        // 快捷时间按钮行（4个按钮）
        // =====================================================================
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // 今天按钮
            CenterText2(text = cachedStringsMap.value.get("bg_pay_sales_today")?:"今天")
            // The three 6-unit spacers sit only between the four labels, so the row starts flush
            // and has no trailing gap after the year label.
            Spacer(modifier = Modifier.width(6f.dp(designAdapter)))

            // 本周按钮
            CenterText2(text = cachedStringsMap.value.get("bg_pay_sales_this_week")?:"本周")
            Spacer(modifier = Modifier.width(6f.dp(designAdapter)))

            // 本月按钮
            CenterText2(text = cachedStringsMap.value.get("bg_pay_sales_this_month")?:"本月")
            Spacer(modifier = Modifier.width(6f.dp(designAdapter)))

            // 本年按钮
            CenterText2(text = cachedStringsMap.value.get("bg_pay_sales_this_year")?:"本年")
        }
        // A 12-unit gap separates one filter group from the next, while the 4-unit gaps tie a
        // label to its own controls.
        Spacer(modifier = Modifier.height(12f.dp(designAdapter)))
        // =====================================================================
        // 查询货道标签
        // =====================================================================
        BaseText(
            text = cachedStringsMap.value.get("bg_pay_sales_query_slot")?:"查询货道",
            fontSize = 11f,
            color = colorResource(R.color.background_bg_text_child),
        )
        Spacer(modifier = Modifier.height(4f.dp(designAdapter)))
        // =====================================================================
        // 货道号范围行
        // =====================================================================
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // 开始货道号（带边框，等分宽度）
            Box(
                modifier = Modifier
                    .weight(1f)
                    .height(28f.dp(designAdapter))
                    .border(
                        width = 0.3f.dp(designAdapter),
                        colorResource(R.color.background_bg_strock_height),
                        shape = RoundedCornerShape(4f.dp(designAdapter))
                    ),
                contentAlignment = Alignment.Center
            ) {
                // Hint-coloured text is centred in a bordered box 28 units high. This box and the
                // end box both use weight(1f), so each takes half of the row width left after the
                // 6-unit spacer.
                BaseText(
                    text = cachedStringsMap.value.get("bg_pay_sales_start_slot")?:"开始货道号",
                    fontSize = 11f,
                    color = colorResource(R.color.background_bg_edit_hint),
                )
            }
            // Because both boxes share weight equally, this gap is the only fixed width in the
            // row. For example, in a 200-unit row each box gets 97 units.
            Spacer(modifier = Modifier.width(6f.dp(designAdapter)))
            // 结束货道号
            Box(
                modifier = Modifier
                    .weight(1f)
                    .height(28f.dp(designAdapter))
                    .border(
                        width = 0.3f.dp(designAdapter),
                        colorResource(R.color.background_bg_strock_height),
                        shape = RoundedCornerShape(4f.dp(designAdapter))
                    ),
                contentAlignment = Alignment.Center
            ) {
                // Uses the same border, height and hint colour as the start box, so the two halves
                // match.
                BaseText(
                    text = cachedStringsMap.value.get("bg_pay_sales_end_slot")?:"结束货道号",
                    fontSize = 11f,
                    color = colorResource(R.color.background_bg_edit_hint),
                )
            }
        }

        // The status and payment dropdowns keep the 12-unit group spacing.
        Spacer(modifier = Modifier.height(12f.dp(designAdapter)))
        // =====================================================================
        // 交易状态下拉框
        // =====================================================================
        val salesStates = viewModel.getSalesStates()
        // The dropdown shows salesStateSelect.value as a string, not an index. On a pick,
        // indexOf(value) gives that string's position in salesStates. It returns -1 when the
        // string is not in the list, and coerceAtLeast(0) turns that into 0, so YsDataManager
        // never receives a negative index. For example, with the list [A, B, C], picking C stores
        // 2, while an unknown string stores 0, the same as A.
        ColumnDropdownMenu(
            title = cachedStringsMap.value.get("bg_pay_sales_transaction_status")?:"交易状态",
            titleFontSize = 11f,
            text = salesStateSelect.value,
            textFontSize = 11f,
            dialogList = salesStates,
            onOptionSelected = { value ->
                salesStateSelect.value = value
                // 同步到全局配置
                YsDataManager.salesStateSelect = salesStates.indexOf(value).coerceAtLeast(0)
                // 在 IO 线程处理交易状态选择
                coroutineScope.launch(Dispatchers.IO) {
                    // Launched only after YsDataManager.salesStateSelect has been assigned above,
                    // so the index is already stored when the log line reads it; only the logging
                    // runs off the calling thread.
                    saveSalesStateSelect(tag, value)
                }
            },
        )
        // Same 12-unit group gap before the payment-method filter.
        Spacer(modifier = Modifier.height(12f.dp(designAdapter)))
        // =====================================================================
        // 支付方式下拉框
        // =====================================================================
        val payMethods = viewModel.getPayMethods()
        // Follows the same flow as the status dropdown, using payMethods and
        // YsDataManager.payMethodSelect; a value missing from payMethods is also stored as 0.
        ColumnDropdownMenu(
            title = cachedStringsMap.value.get("bg_pay_sales_payment_method")?:"支付方式",
            titleFontSize = 11f,
            text = payMethodSelect.value,
            textFontSize = 11f,
            dialogList = payMethods,
            onOptionSelected = { value ->
                payMethodSelect.value = value
                // 同步到全局配置
                YsDataManager.payMethodSelect = payMethods.indexOf(value).coerceAtLeast(0)
                // 在 IO 线程处理支付方式选择
                coroutineScope.launch(Dispatchers.IO) {
                    // tag is passed through so the log line can be attributed to the calling page.
                    savePayMethodSelect(tag, value)
                }
            },
        )

    }
}

// 记录交易状态筛选的选择（选择值已由 YsDataManager 保存）
private fun saveSalesStateSelect(tag: String, value: String) {
    // Writes only a debug line. The index is read from YsDataManager.salesStateSelect when this
    // runs rather than being passed in, so it reports whatever that field holds at that moment on
    // the IO thread.
    YsLog.getInstance().d(tag, "交易状态选择：" + value + "，保存序号：" + YsDataManager.salesStateSelect)
}

// 记录支付方式筛选的选择（选择值已由 YsDataManager 保存）
private fun savePayMethodSelect(tag: String, value: String) {
    // Mirrors the status helper: logs the chosen payment string together with
    // YsDataManager.payMethodSelect as read when the IO coroutine runs.
    YsLog.getInstance().d(tag, "支付方式选择：" + value + "，保存序号：" + YsDataManager.payMethodSelect)
}
