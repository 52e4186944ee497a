/*
 * Stacks a two-option toggle above a trade-status row with a 30dp gap between them; neither holds
 * its own state, and every change is written to state owned by the caller.
 */
package com.ys.background.compose.paymode

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp

import com.ys.background.common.ui.CustomToggleSwitch
import com.ys.background.compose.basicInfosetting.comm.LayoutTitleDialog
import com.ys.background.viewmodel.SalesStatementViewModel
import com.ys.res.R

/**
 * Content of the sales statement box: the switch between all sales data and the data since the
 * last replenishment (selectedIndex), and the trade-status row that opens the status picker.
 */
internal class SalesStatementBoxContent(
    private val selectedIndex: MutableIntState,
    private val showSalesStateDialog: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        Column {
            // The callback stores whatever index it receives into selectedIndex, and that value
            // chooses the highlighted label on the next recomposition: 0 selects the first text
            // and 1 the second.
            CustomToggleSwitch(
                selectedIndex = selectedIndex.intValue,
                onSelectionChange = { selectedIndex.intValue = it },
                texts = listOf("销售数据", "上次补货后的销售数据"),
                selectedColor = colorResource(R.color.background_main_color)
            )
            Spacer(modifier = Modifier.height(30.dp))
            // The shown text is the current value of the SalesStatementViewModel singleton's
            // salesStateSelect, not a parameter. onShowDialog only sets showSalesStateDialog, so
            // the caller has to show the dialog.
            LayoutTitleDialog(
                title = "交易状态",
                text = SalesStatementViewModel.getInstance().salesStateSelect.value,
                onShowDialog = { showSalesStateDialog.value = it }
            )
        }
    }
}
