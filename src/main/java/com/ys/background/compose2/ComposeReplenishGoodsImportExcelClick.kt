/*
 * Handles the Excel import button. A click outside the debounce window either shows the online tip
 * or starts the import through the view model with the given context. Every click, accepted or
 * not, becomes the new last-click time.
 */
package com.ys.background.compose2

import android.content.Context
import androidx.compose.runtime.MutableLongState
import com.ys.background.viewmodel.ReplenishGoodsViewModel
import com.ys.tools.utils.YsUITools

class ComposeReplenishGoodsImportExcelClick(
    private val time: Int,
    private val lastClickTimeDelegate: MutableLongState,
    private val viewModel: ReplenishGoodsViewModel,
    private val context: Context,
    private val onlineTip: String,
) : () -> Unit {
    override fun invoke() {
        val currentTimeMillis = System.currentTimeMillis()
        // Same debounce as the item click. Elapsed time must reach time ms.
        if (currentTimeMillis - time >= lastClickTimeDelegate.longValue) {
            // Import is refused while the machine is online.
            if (viewModel.machineOnline.value) {
                YsUITools.showText(context, onlineTip)
            } else {
                // Only the context is passed; the view model carries out the import itself.
                viewModel.excelImportGoods(context)
            }
        }
        // Recorded on every click, so ignored taps also restart the window.
        lastClickTimeDelegate.longValue = currentTimeMillis
    }
}
