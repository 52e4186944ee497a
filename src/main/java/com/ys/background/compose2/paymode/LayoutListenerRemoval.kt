/*
 * Implements DisposableEffectResult directly, so it can be returned from a DisposableEffect's
 * cleanup. It keeps the view and the one listener that was registered on it.
 */
package com.ys.background.compose2.paymode

import android.view.View
import android.view.ViewTreeObserver
import androidx.compose.runtime.DisposableEffectResult

/**
 * Detaches the layout listener when the effect leaves composition, so the view stops calling it.
 */
class LayoutListenerRemoval(
    private val view: View,
    private val listener: ViewTreeObserver.OnGlobalLayoutListener
) : DisposableEffectResult {
    override fun dispose() {
        // Removal matches by instance, so the listener must be the same object that was added. The
        // observer is fetched from the view at dispose time.
        view.viewTreeObserver.removeOnGlobalLayoutListener(listener)
    }
}
