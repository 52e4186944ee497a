/*
 * Effect dispose result whose dispose does no work when the effect leaves composition.
 */
package com.ys.background.compose.androidsystem

import androidx.compose.runtime.DisposableEffectResult

internal class ComposeAndroidSystemNoOpDispose : DisposableEffectResult {
    // Nothing to release
    override fun dispose() {}
}
