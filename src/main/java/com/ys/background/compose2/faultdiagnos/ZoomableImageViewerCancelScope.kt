/*
 * Returned from a DisposableEffect, it ties the lifetime of the viewer's shared coroutine scope to
 * the composition.
 */
package com.ys.background.compose2.faultdiagnos

import androidx.compose.runtime.DisposableEffectResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

/* 当组合被销毁时，取消协程作用域 */
class ZoomableImageViewerCancelScope(
    private val coroutineScope:CoroutineScope
) : DisposableEffectResult {
    /**
     * Cancelling the scope stops every animation and gesture coroutine launched on it once the
     * composition leaves.
     */
    override fun dispose() {
        // After this, launch calls on the same scope start nothing.
        coroutineScope.cancel()
    }
}
