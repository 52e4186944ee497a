/*
 * Debounced click handler that sends serial data through the view model. It hands over the current
 * snapshot of the cached strings map.
 */
package com.ys.background.compose2.debug

import android.content.Context

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.State

import com.ys.background.viewmodel.DebugSerialToolViewModel2

class DebugSerialToolCompose2SendSerialClick(
    private val time: Int,
    private val lastClickTimeDelegate: MutableLongState,
    private val viewModel: DebugSerialToolViewModel2,
    private val context: Context,
    private val cachedStringsMap: State<Map<String, String>>
): () -> Unit {
    override fun invoke() {
        val currentTime = System.currentTimeMillis()
        val lastClickTime = lastClickTimeDelegate.longValue
        if (currentTime - time >= lastClickTime) {
            viewModel.sendSerialData(context, cachedStringsMap.value)
        }
        // The timestamp is updated even when the click was dropped. Because of this, a steady run
        // of taps closer than time ms apart never gets through.
        lastClickTimeDelegate.longValue = currentTime
    }
}
