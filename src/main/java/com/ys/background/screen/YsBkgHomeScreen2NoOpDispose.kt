/*
 * Returned from a DisposableEffect whose setup registers nothing, so leaving composition triggers
 * no cleanup at all.
 */
package com.ys.background.screen

import androidx.compose.runtime.DisposableEffectResult

class YsBkgHomeScreen2NoOpDispose : DisposableEffectResult {
    /**
     * Nothing was registered for this effect, so there is nothing to undo on dispose.
     */
    override fun dispose() = Unit
}
