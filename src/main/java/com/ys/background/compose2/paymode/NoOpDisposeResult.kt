package com.ys.background.compose2.paymode

import androidx.compose.runtime.DisposableEffectResult

/**
 * Dispose result for an effect that has nothing to release.
 */
class CommPayMethod2CommPayMethod2LambdaLambdaInlinedOnDisposeClosure187x186x1 : DisposableEffectResult {
    override fun dispose() = Unit
}
