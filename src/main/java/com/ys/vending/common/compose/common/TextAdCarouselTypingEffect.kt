/*
 * Implements the LaunchedEffect block for one page's typing. Compose restarts it whenever page,
 * text or speed changes, so every run starts again from an empty prefix.
 */
package com.ys.vending.common.compose.common

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel

/**
 * Types the page's text: progress runs from 0 to 1 in typeSpeed ms per character, then the page
 * is marked typed and the carousel is told through the completion channel.
 */
internal class TextAdCarouselTypingEffect(
    private val typeProgress: Animatable<Float, AnimationVector1D>,
    private val typingCompletedChannel: Channel<Unit>,
    private val typeSpeed: Long,
    private val currentTextState: State<String>,
    private val isCurrentPageTyped: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Cleared first, so the page counts as untyped for the whole run, including after a
        // restart.
        isCurrentPageTyped.value = false
        // snapTo resets progress without animating, so a text that was partly typed restarts empty
        // rather than rewinding.
        typeProgress.snapTo(0f)
        // 10 characters at 150 ms each take 1500 ms.
        val duration = (currentTextState.value.length * typeSpeed).coerceIn(0L, Int.MAX_VALUE.toLong()).toInt()
        // An empty text gives a duration of 0, so progress reaches 1 at once. animateTo suspends
        // until the end, and a stop or an effect restart cancels it, which skips the two steps
        // below.
        typeProgress.animateTo(1f, animationSpec = tween(durationMillis = duration, easing = LinearEasing))
        isCurrentPageTyped.value = true
        // The channel is closed once the carousel leaves; nothing waits then.
        typingCompletedChannel.trySend(Unit)
    }
}
