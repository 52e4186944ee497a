/*
 * Handles taps on the keypad's confirm key. A tap that comes less than `time` milliseconds after
 * the previous tap is ignored. With an empty entry it shows the prompt text, and otherwise it
 * passes the typed number to the view model's slot selection.
 */
package com.ys.vending.common.compose.dialog

import android.content.Context
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import com.ys.res.R
import com.ys.service.YsServiceManager
import com.ys.service.config.YsDataManager
import com.ys.tools.utils.YsUITools
import com.ys.vending.common.viewmodel.ShopViewModel

/**
 * The caller owns lastClickTime and enterSlotNo, so the tap window and the entered text live in
 * state shared with the composable that builds this action.
 */
class KeyBoardClickAction(private val time:Int,
                          private val lastClickTime:MutableLongState,
                          private val enterSlotNo:MutableState<String>,
                          private val context: Context,
                          private val viewModel: ShopViewModel,
                          private val cancel: () -> Unit) :() -> Unit{
    override fun invoke() {
        val currentClickTime = System.currentTimeMillis()
        val diff = currentClickTime - time.toLong()
        // This passes when at least `time` ms have gone by since the stored tap. For example, with
        // time 1000 and a stored 5000, a tap at 5800 gives diff 4800 < 5000 and is ignored, while
        // a tap at 6000 gives diff 5000 and is accepted. The stored value starts at 0, so the
        // first tap always passes.
        if (diff >= lastClickTime.longValue) {
            if(enterSlotNo.value.isEmpty()){
                // The configured track-number prompt is shown, and the string resource hint is
                // used only when that prompt is empty.
                YsUITools.showText(context, YsDataManager.getEnterTrackNumber().ifEmpty { YsServiceManager.getInstance().getString(
                    R.string.keyboard_input_hint) })
            } else {
                viewModel.selectSlotByNo(enterSlotNo.value.toInt(), KeyBoardSelectSlotResult(cancel, viewModel, context))
            }
        }
        // This is stored for ignored taps as well, so a burst of taps each under `time` ms apart
        // stays ignored until there is a long enough pause.
        lastClickTime.longValue = currentClickTime
    }
}
