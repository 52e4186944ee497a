/*
 * Builds the sales-statement filter screen: one bordered item in a LazyColumn plus two wheel-pick
 * dialogs, one for transaction state and one for pay method. The view model supplies the option
 * lists and the current selections. A LaunchedEffect keyed on Unit runs initialize once, when the
 * screen enters composition. Each dialog appears while its boolean flag is true. On confirm, a
 * dialog writes the picked text into the model's holder and stores its index in YsDataManager.
 */
package com.ys.background.compose.paymode

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.ys.background.common.ui.basicinfosetting.CommBorderBox
import com.ys.background.common.ui.basicinfosetting.CommWheelPickDialog
import com.ys.background.viewmodel.SalesStatementViewModel
import com.ys.service.config.YsDataManager

/**
 * The default argument is evaluated on each call that omits it.
 */
@Composable
fun SalesStatement(model: SalesStatementViewModel = SalesStatementViewModel.getInstance()) {
    // 选择的下标
    val selectedIndex = remember { mutableIntStateOf(0) }

    // remember keeps the holder object the model returned on first composition. Writes from the
    // dialog go through that same object.
    val salesStateSelect = remember { model.salesStateSelect }

    val showSalesStateDialog = remember { mutableStateOf(false) }

    val payMethodSelect = remember { model.payMethodSelect }

    val showPayMethodDialog = remember { mutableStateOf(false) }

    // The filters show the choices saved last time the screen was used.
    LaunchedEffect(Unit) { model.initialize() }

    LazyColumn {
        item {
            // The box content receives selectedIndex and the sales-state flag, so it can set the
            // flag to true and make the dialog below appear.
            CommBorderBox(
                content = { SalesStatementBoxContent(selectedIndex, showSalesStateDialog)() }
            )
        }
    }

    // For example, with salesStates [A, B, C], picking B puts B into salesStateSelect and saves
    // index 1. A pick missing from the list gives indexOf -1, which coerceAtLeast turns into 0.
    if (showSalesStateDialog.value) {
        CommWheelPickDialog(
            itemsParam = model.salesStates,
            titleParam = "交易状态",
            recordSelectedValue = salesStateSelect.value,
            dismiss = {
                showSalesStateDialog.value = false
            },
            onConfirm = {
                salesStateSelect.value = it
                YsDataManager.salesStateSelect = model.salesStates.indexOf(it).coerceAtLeast(0)
                showSalesStateDialog.value = false
            }
        )
    }

    // Works the same way as the sales-state dialog, but uses payMethods and saves the index to
    // payMethodSelect.
    if (showPayMethodDialog.value) {
        CommWheelPickDialog(
            itemsParam = model.payMethods,
            titleParam = "支付方式",
            recordSelectedValue = payMethodSelect.value,
            dismiss = {
                showPayMethodDialog.value = false
            },
            onConfirm = {
                payMethodSelect.value = it
                YsDataManager.payMethodSelect = model.payMethods.indexOf(it).coerceAtLeast(0)
                showPayMethodDialog.value = false
            }
        )
    }

}
