/*
 * Debounced click handler that clears the view model's serial result. A click less than time ms
 * after the previous click is ignored, but it still becomes the new reference point.
 */
package com.ys.background.compose2.debug

import androidx.compose.runtime.MutableLongState

import com.ys.background.viewmodel.DebugSerialToolViewModel2

class DebugSerialToolCompose2ClearResultClick(
    private val time: Int,
    private val lastClickTimeDelegate: MutableLongState,
    private val viewModel: DebugSerialToolViewModel2
) : () -> Unit {
    override fun invoke() {
        val currentTime = System.currentTimeMillis()
        val lastClickTime = lastClickTimeDelegate.longValue
        if (currentTime - time >= lastClickTime) {
            viewModel.serialResult.value = ""
        }
        lastClickTimeDelegate.longValue = currentTime
    }
}
