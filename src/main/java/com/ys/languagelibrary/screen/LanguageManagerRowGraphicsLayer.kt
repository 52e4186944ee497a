/*
 * Copies the row's animation values onto the GraphicsLayerScope it is given, with one animatable
 * driving size and fade together.
 */
package com.ys.languagelibrary.screen

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.graphics.GraphicsLayerScope
import java.util.concurrent.atomic.AtomicReference

/**
 * Applies the row animation: scale and opacity follow animationScale, and the row is shifted right
 * by translateX row widths.
 */
class LanguageManagerRowGraphicsLayer(
    private val animationScale: Animatable<Float, AnimationVector1D>,
    private val translateX: AtomicReference<Animatable<Float, AnimationVector1D>?>
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(scope: GraphicsLayerScope) {
        scope.scaleX = animationScale.value
        scope.scaleY = animationScale.value
        scope.alpha = animationScale.value
        // Example: translateX 0.5 on a 400 px wide row gives translationX 200 px; a null reference
        // gives no shift.
        scope.translationX = (translateX.get()?.value ?: 0f) * scope.size.width
    }
}
