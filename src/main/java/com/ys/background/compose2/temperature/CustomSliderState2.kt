/*
 * Keeps a slider's value, clamped into range, and its pressed flag in Compose state, so readers
 * recompose when updateValue or isPressed changes.
 */
package com.ys.background.compose2.temperature

import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf

class CustomSliderState2(
    initialValue: Float,
    internal val range: ClosedFloatingPointRange<Float> = 0f..1f,
) {
    private val _value = mutableFloatStateOf(initialValue.coerceIn(range))
    private val _isPressed = mutableStateOf(false)

    val value: Float
        get() = _value.floatValue

    var isPressed: Boolean
        get() = _isPressed.value
        set(value) {
            _isPressed.value = value
        }

    fun updateValue(newValue: Float) {
        // With the default 0..1 range, 1.5 is stored as 1.
        _value.floatValue = newValue.coerceIn(range)
    }
}
