/*
 * Holds a slider's value and pressed flag as Compose state, so reading them in a composable
 * triggers recomposition when they change; the value is clamped into range both at creation and on
 * every update.
 */
package com.ys.background.compose.temperature

import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf

class CustomSliderState(
    initialValue: Float,
    internal val range: ClosedFloatingPointRange<Float> = 0f..1f
) {
    // 内部状态使用 mutableState
    private val _value = mutableFloatStateOf(initialValue.coerceIn(range))
    private val _isPressed = mutableStateOf(false)

    // 公开访问器
    val value: Float get() = _value.floatValue
    var isPressed: Boolean
        get() = _isPressed.value
        set(value) { _isPressed.value = value }

    // 更新方法（集中状态修改）
    fun updateValue(newValue: Float) {
        // Clamping keeps value inside range, so 1.5 with the default 0..1 becomes 1.
        _value.floatValue = newValue.coerceIn(range)
    }
}
