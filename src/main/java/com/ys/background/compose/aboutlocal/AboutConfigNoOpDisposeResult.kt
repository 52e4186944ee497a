/*
 * No-op dispose result for effects that hold no resources to free.
 */
package com.ys.background.compose.aboutlocal

import androidx.compose.runtime.DisposableEffectResult

internal class AboutConfigNoOpDisposeResult : DisposableEffectResult {
    // Nothing to release
    override fun dispose() {}
}
