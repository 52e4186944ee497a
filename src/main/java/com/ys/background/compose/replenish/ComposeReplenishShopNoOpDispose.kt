package com.ys.background.compose.replenish

import androidx.compose.runtime.DisposableEffectResult

/**
 * Returned from a DisposableEffect whose dispose does no work.
 */
class ComposeReplenishShopNoOpDispose : DisposableEffectResult {
    // Nothing to release when the effect leaves the composition
    override fun dispose() {
    }

}
