/*
 * The DisposableEffect cleanup object: when the effect leaves composition, dispose tells
 * signalViewData to stop listening.
 */
package com.ys.vending.common.compose.common

import androidx.compose.runtime.DisposableEffectResult

/**
 * DisposableEffect的返回值类
 */
class SignalViewStopListening(private val signalViewData: SignalViewData) : DisposableEffectResult {
    /**
     * Listening stops only when the effect leaves composition, so each listener pairs with one
     * dispose.
     */
    override fun dispose() {
        signalViewData.stopListening()
    }
}
