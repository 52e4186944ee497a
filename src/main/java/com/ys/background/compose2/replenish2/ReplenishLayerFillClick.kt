/*
 * Debounces the fill-layer tap: an accepted tap writes its layer into showLayerFillDialog.
 */
package com.ys.background.compose2.replenish2

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState

class ReplenishLayerFillClick(
    private val time: Int,
    private val lastClickTime: MutableLongState,
    private val showLayerFillDialog: MutableIntState,
    private val layer: Int
) : Function0<Unit> {
    override fun invoke() {
        val currentTime = System.currentTimeMillis()
        // Ignore clicks that follow the previous one within `time` ms
        if (currentTime - time >= lastClickTime.longValue) {
            showLayerFillDialog.intValue = layer
        }
        // The time is stored even when the tap is dropped, so a burst of taps is measured from its
        // latest tap.
        lastClickTime.longValue = currentTime
    }
}
