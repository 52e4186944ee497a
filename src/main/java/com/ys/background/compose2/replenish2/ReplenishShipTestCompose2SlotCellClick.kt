/*
 * Debounced click for a slot cell's result strip. In batch mode it only toggles the slot through
 * the view model. Otherwise a code 2 result puts a popup at the strip's recorded anchor and shows
 * the bean's errorCode, and any other result selects just this slot and opens the confirm dialog.
 */
package com.ys.background.compose2.replenish2

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.IntOffset

import com.ys.background.bean.ShipTestBean
import com.ys.background.viewmodel.ReplenishShipTestViewModel

import java.util.concurrent.atomic.AtomicReference

class ReplenishShipTestCompose2SlotCellClick(
    private val time: Int,
    private val lastClickTime: MutableLongState,
    private val isBatchSelect: MutableState<Boolean>,
    private val viewModel: ReplenishShipTestViewModel,
    private val testInfo: ShipTestBean,
    private val testCode: Int,
    private val popupOffset: MutableState<IntOffset>,
    private val indexOffset: AtomicReference<IntOffset?>,
    private val isShowPopup: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        val currentClickTime = System.currentTimeMillis()
        // This is the same debounce as the title click. lastClickTime is updated below even when
        // the click is dropped.
        if (currentClickTime - time >= lastClickTime.longValue) {
            //点击
            if (isBatchSelect.value) {
                // In batch mode a click only toggles this slot's selection. No popup or dialog is
                // shown.
                viewModel.selectedSolt(testInfo)
            } else {
                val errorCode = testCode
                // Branches on the testCode given at construction, not on a field of testInfo read
                // at click time, so it follows the same value the cell used to pick its icon in
                // that composition.
                when (errorCode) {
                    2 -> {
                        // For code 2, indexOffset must already be set. The !! throws if it is
                        // still null.
                        popupOffset.value = indexOffset.get()!!
                        // popupOffset is written first, so the position is already in place when
                        // isShowPopup changes. That state carries the bean's errorCode string, not
                        // a Boolean flag.
                        isShowPopup.value = testInfo.errorCode
                    }

                    else -> {
                        // Any other code replaces the selection with just this slot and opens the
                        // confirm dialog.
                        viewModel._slotSelectData.value = listOf(testInfo)
                        viewModel.showTestConfirmDialog.value = true
                    }
                }
            }
        }
        lastClickTime.longValue = currentClickTime
    }

}
