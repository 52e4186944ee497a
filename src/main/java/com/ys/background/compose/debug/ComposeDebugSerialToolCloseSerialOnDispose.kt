/*
 * Returned from a DisposableEffect on the serial tool screen; disposing it hands straight off to
 * the view model's closeSerial.
 */
package com.ys.background.compose.debug

import androidx.compose.runtime.DisposableEffectResult

/**
 * 页面销毁时关闭串口
 */
class ComposeDebugSerialToolCloseSerialOnDispose(private val viewModel: DebugSerialViewModel) : DisposableEffectResult {
    /**
     * Closes the serial port when the screen is disposed, so it is not left open.
     */
    override fun dispose() {
        // Nothing is checked first, so closeSerial runs on every disposal.
        viewModel.closeSerial()
    }
}
