/*
 * Handles a tap on one inventory item of the replenish screen. It compares the current time with
 * the shared last-click state, then either shows the online tip or asks the view model to open the
 * edit dialog for the captured product. The last-click value is written on every call, so any
 * click handler given the same MutableLongState is debounced together with this one.
 */
package com.ys.background.compose2

import android.content.Context
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.State
import com.ys.background.viewmodel.ReplenishGoodsViewModel
import com.ys.db.entity.product.ProductManagementInfo
import com.ys.tools.utils.YsUITools

/**
 * Click handler for an inventory item that opens the edit dialog, with a click-debounce window of
 * time milliseconds.
 */
class ComposeReplenishGoodsEditGoodsClick(
    private val time: Int,
    private val lastClickTimeDelegate: MutableLongState,
    private val isDeleteSelected: State<Boolean>,
    private val viewModel: ReplenishGoodsViewModel,
    private val context: Context,
    private val onlineTip: String,
    private val safeKeyboardAction: ((() -> Unit)) -> Unit,
    private val product: ProductManagementInfo,
    ) : () -> Unit {
    override fun invoke() {
        val currentTimeMillis = System.currentTimeMillis()
        // Proceeds only if at least time ms passed since the last click. With time 500 and a last
        // click at 1000, a click at 1400 is ignored. Clicks are also ignored while delete
        // selection is on.
        if (currentTimeMillis - time >= lastClickTimeDelegate.longValue && !isDeleteSelected.value) {
            when {
                // 设备在线时无法编辑商品
                viewModel.machineOnline.value -> {
                    YsUITools.showText(context, onlineTip)
                }
                // Reached when the machine is offline. The outer guard has already required the
                // delete flag to be false.
                !isDeleteSelected.value -> {
                    // 使用安全的键盘操作
                    safeKeyboardAction {
                        // The request goes to safeKeyboardAction as a lambda, so that function
                        // decides when the dialog flag is set.
                        viewModel.setShowEditGoodsDialog(true, product)
                    }
                }
            }
        }
        // Updated even for ignored clicks, so rapid tapping keeps extending the window.
        lastClickTimeDelegate.longValue = currentTimeMillis
    }
}
