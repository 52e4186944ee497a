/*
 * Resets a language row and replays its entry animation inside the given coroutine scope. Scale
 * and slide run as two separately launched child coroutines, so they play at the same time. invoke
 * returns once both are started, not when they finish.
 */
package com.ys.languagelibrary.screen

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Entry animation of an installed-language row, restarted whenever the row's language changes:
 * the row's buttons are enabled again, the rotation is reset, and the row grows to full size while
 * it slides in from the right (translateX goes from 1, one row width, to 0).
 */
class LanguageManagerRowEntryAnimation(
    private val isDisabled: MutableState<Boolean>,
    private val rotationY: Animatable<Float, AnimationVector1D>,
    private val translateX: AtomicReference<Animatable<Float, AnimationVector1D>?>,
    private val animationScale: Animatable<Float, AnimationVector1D>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        isDisabled.value = false
        // snapTo suspends until the rotation is set to 0 without animating, so any flip left from
        // before is cleared before the entry animations start.
        rotationY.snapTo(0f)
        // Scale animates from whatever value it holds now to 1, so a row whose scale was left at 0
        // grows from nothing.
        scope.launch { animationScale.animateTo(1f, tween(durationMillis = 300)) }
        // When the reference holds null no slide runs, and the graphics layer then treats the
        // offset as 0.
        scope.launch { translateX.get()?.animateTo(0f, tween(durationMillis = 300)) }
    }
}
