/*
 * Keeps one composable lambda, created once inside this object, that just calls
 * DebugTemperatureControllerEmptyContent.
 */
package com.ys.background.compose2.debug

import androidx.compose.runtime.Composable

object DebugTemperatureControllerComposeSingletons {
    // 高度为 0 的占位内容
    internal val placeholder: @Composable () -> Unit = { DebugTemperatureControllerEmptyContent() }
}
