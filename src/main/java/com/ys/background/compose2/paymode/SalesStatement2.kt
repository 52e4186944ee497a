/*
 * Renders the sales report screen: a two-option toggle, a lazy list hosting the report content,
 * and two wheel-picker dialogs for transaction status and payment method. On first composition it
 * loads this module's localized strings into the view model and then initializes the view model.
 * Labels are read from the view model's cached string map, with built-in Chinese text as the
 * fallback when a key is missing. The status and payment selections are holders owned by the view
 * model, so the content and the dialogs read and write the same values. Each dialog is shown only
 * while its flag is true, and it clears that flag on dismiss or confirm.
 */
package com.ys.background.compose2.paymode

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.ys.background.common.ui.basicinfosetting.CommWheelPickDialog
import com.ys.background.compose2.basicInfosetting.comm.CustomToggleSwitch2
import com.ys.background.multiLangUtils.LangUtils
import com.ys.background.viewmodel.SalesStatementViewModel
import com.ys.logger.YsLog
import com.ys.res.R
import com.ys.ui.DesignAdapter

import java.util.concurrent.ConcurrentHashMap

/**
 * 销售报表主页面
 * @param model 视图模型实例，用于管理页面状态和数据
 */
@Composable
fun SalesStatement2(
    model: SalesStatementViewModel = SalesStatementViewModel.getInstance()
) {
    // Index of the active toggle option, where 0 is the first label. It lives only in this
    // composable, so it resets when the screen leaves composition.
    var selectedIndex by remember { mutableIntStateOf(0) }
    val coroutineScope = rememberCoroutineScope()
    // 交易状态
    val salesStateSelect = remember { model.salesStateSelect }
    var showSalesStateDialog by remember { mutableStateOf(false) }
    // 支付方式
    val payMethodSelect = remember { model.payMethodSelect }
    var showPayMethodDialog by remember { mutableStateOf(false) }
    // The State object itself is passed to the content composable, while the delegated value below
    // drives the labels here. Collection pauses while the lifecycle is below started.
    val cachedStringsMapState = model.cachedStringsMap.collectAsStateWithLifecycle()
    val cachedStringsMap by cachedStringsMapState
    val adapter = DesignAdapter.LocalDesignAdapter.current

    // Keyed on Unit, so it runs once per entry into composition. Strings are loaded before
    // initialize is called.
    LaunchedEffect(Unit) {
        val permission = LangUtils.getModuleStrings("bg_pay_sales")
        YsLog.getInstance().d("LanguageManagerViewModel", "销售报表页面加载数据：$permission")
        model.loadMultiLangData(permission)
        model.initialize()
    }
    // If a key is missing, or the map is still empty before loading finishes, the Chinese default
    // label is used.
    CustomToggleSwitch2(
        selectedIndex = selectedIndex,
        onSelectionChange = { newIndex ->
            selectedIndex = newIndex
        },
        texts = listOf(cachedStringsMap["bg_pay_sales_data"] as String?
            ?: "销售数据", cachedStringsMap["bg_pay_sales_last_replenishment_data"] as String?
            ?: "上次补货后的销售数据")
    )
    LazyColumn {
        item {
            // 屏幕内容主体
            SalesStatement2Content(
                cachedStringsMapState,
                adapter,
                model,
                salesStateSelect,
                payMethodSelect,
                coroutineScope,
                "销售报表"
            )
        }
    }
    // 销售状态弹窗
    if (showSalesStateDialog) {
        // Confirming writes the picked item into the view model's shared selection and closes the
        // dialog. Dismissing only closes it.
        CommWheelPickDialog(
            itemsParam = model.salesStates,
            titleParam = cachedStringsMap["bg_pay_sales_transaction_status"] as String? ?: "交易状态",
            recordSelectedValue = salesStateSelect.value,
            dismiss = { showSalesStateDialog = false },
            onConfirm = {
                salesStateSelect.value = it
                showSalesStateDialog = false
            }
        )
    }
    // 支付方式弹窗
    if (showPayMethodDialog) {
        // Follows the same pattern as the status dialog, over the payment method list.
        CommWheelPickDialog(
            itemsParam = model.payMethods,
            titleParam = cachedStringsMap["bg_pay_sales_payment_method"] as String? ?: "支付方式",
            recordSelectedValue = payMethodSelect.value,
            dismiss = { showPayMethodDialog = false },
            onConfirm = {
                payMethodSelect.value = it
                showPayMethodDialog = false
            }
        )
    }
}
