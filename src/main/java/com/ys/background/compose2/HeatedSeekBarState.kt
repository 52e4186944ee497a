package com.ys.background.compose2

import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import kotlin.ranges.ClosedFloatingPointRange

/**
 * 自定义SeekBar的状态类
 * <p>
 * 该类用于管理SeekBar的当前值、范围以及是否被按下的状态。
 * </p>
 */
class HeatedSeekBarState(
    initialValue: Float, // 初始值
    internal val range: ClosedFloatingPointRange<Float> = 0f..1f, // 值的范围，默认为0到1
) {
    // 内部可变状态的表示，使用 mutableFloatStateOf 来同步状态
    private val _value = mutableFloatStateOf(initialValue.coerceIn(range))

    // 是否被按下的状态，使用 mutableStateOf 来同步状态
    private val _isPressed = mutableStateOf(false)

    // 公共的只读状态值，外部只能访问不能修改
    val value: Float
        get() = _value.floatValue // 获取当前值

    /**
     * Set true on press and false when the gesture ends; being state-backed, readers recompose
     * when it changes.
     */
    var isPressed: Boolean
        get() = _isPressed.value // 获取按压状态
        set(value) {
            _isPressed.value = value // 设置按压状态
        }

    /**
     * 更新当前值
     * <p>
     * 该方法确保新值在指定的范围内。
     * </p>
     *
     * @param newValue 新的值
     */
    fun updateValue(newValue: Float) {
        // Clamping here keeps value inside range whatever callers pass, including values from
        // outside the track.
        _value.floatValue = newValue.coerceIn(range) // 确保值在范围内
    }
}
