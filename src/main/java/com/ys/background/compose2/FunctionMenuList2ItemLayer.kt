/*
 * Graphics layer block for a function menu entry. Compose calls it with the layer scope, and it
 * copies three animation sources into translation, alpha and scale. The offset animatable and the
 * scale state are read directly. Alpha comes through an AtomicReference that must hold an
 * Animatable before the first draw.
 */
package com.ys.background.compose2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.GraphicsLayerScope
import java.util.concurrent.atomic.AtomicReference

/**
 * Applies slide, fade and uniform scale to a graphics layer; values are read on each invocation,
 * so later animation frames and state changes are picked up.
 */
internal class FunctionMenuList2ItemLayer(
    private val animatable: Animatable<Float, AnimationVector1D>,
    private val animaAlpha: AtomicReference<Animatable<Float, AnimationVector1D>?>,
    private val scale: State<Float>
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(scope: GraphicsLayerScope) {
        // Offscreen compositing makes alpha fade the layer as a single image.
        scope.compositingStrategy = CompositingStrategy.Offscreen
        // Example: an animatable value of 1.5 shifts the layer down 15 pixels.
        scope.translationY = animatable.value * 10
        // Throws if the reference is still null when the layer is drawn.
        scope.alpha = animaAlpha.get()!!.value
        // Scale 1 draws the item at full size; 0.8 draws it at 80 percent on both axes.
        scope.scaleX = scale.value
        scope.scaleY = scale.value
    }
}
