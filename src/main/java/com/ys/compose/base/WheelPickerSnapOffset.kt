package com.ys.compose.base

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import kotlinx.coroutines.CoroutineScope

/** Jumps the wheel offset to the new value without animation **/
internal class WheelPickerSnapOffset(
    private val animatableOffset: Animatable<Float, AnimationVector1D>,
    private val newOffset: Float
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument is unused; snapTo cancels any running offset animation and sets the value
     * at once.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        animatableOffset.snapTo(newOffset)
    }
}
