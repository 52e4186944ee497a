/*
 * Debounced click handler that asks the view model to open the serial port. It passes a
 * not-selected message that LangUtils.localizedStr builds from the cached strings map, a key and a
 * string resource.
 */
package com.ys.background.compose2.debug

import android.content.Context

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.State

import com.ys.background.multiLangUtils.LangUtils
import com.ys.background.viewmodel.DebugSerialToolViewModel2
import com.ys.res.R

class DebugSerialToolCompose2OpenSerialClick(
    private val time: Int,
    private val lastClickTimeDelegate: MutableLongState,
    private val viewModel: DebugSerialToolViewModel2,
    private val context: Context,
    private val cachedStringsMap: State<Map<String, String>>
): () -> Unit {
    override fun invoke() {
        val currentTime = System.currentTimeMillis()
        val lastClickTime = lastClickTimeDelegate.longValue
        // With time 500 and a previous click at 1000, a click at 1400 gives 900, which is below
        // 1000, so the click is dropped. The mark still moves to 1400.
        if (currentTime - time >= lastClickTime) {
            viewModel.openSerial(
                context,
                LangUtils.localizedStr(
                    cachedStringsMap,
                    "bg_machine_serial_not_select_serial",
                    R.string.bg_not_select_serial
                )
            )
        }
        lastClickTimeDelegate.longValue = currentTime
    }
}
