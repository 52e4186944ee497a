/*
 * Supplies the color animation spec for the second skeleton block; it is called like a composable
 * function with a transition segment.
 */
package com.ys.background.compose.slotmanager

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

// 定义自定义的 animationSpec 属性类，类型为 FiniteAnimationSpec<Color>
internal object SlotManagerItemSkeletonSecondBlockSpec {

    /**
     * Returns a 1000 ms tween with default easing for every segment.
     */
    @Composable
    operator fun invoke(animateColor: Transition.Segment<Boolean>): FiniteAnimationSpec<Color> = tween(
        durationMillis = 1000,
    )
}
