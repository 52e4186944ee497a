/*
 * On dispose, stops the view model's platform query first, then asks SerialportLifterController to
 * stop the lifter platform and discards the result.
 */
package com.ys.background.compose.debug_lifter

import androidx.compose.runtime.DisposableEffectResult
import com.ys.controller.SerialportLifterController

class LifterDisposeEffect(
    private val viewModel: LifterDebugPositionViewModel
) : DisposableEffectResult {
    override fun dispose() {
        viewModel.stopQueryPlatform()
        SerialportLifterController.stopLifterPlatform(StopLifterPlatformCallback)
    }
}
