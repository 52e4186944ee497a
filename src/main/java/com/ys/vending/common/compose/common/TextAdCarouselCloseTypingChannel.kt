/*
 * The cleanup result for a typing effect. It closes the channel that signals finished typing and
 * marks the current page as not typed, so the next effect starts from a fresh state.
 */
package com.ys.vending.common.compose.common

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

import kotlinx.coroutines.channels.Channel

/**
 * Cleanup result holding the shared completion channel and typed flag.
 */
class TextAdCarouselCloseTypingChannel(
    private val typingCompletedChannel: Channel<Unit>,
    private val isCurrentPageTyped: MutableState<Boolean>
) : DisposableEffectResult {

    override fun dispose() {
        // After close, further sends on this channel fail.
        typingCompletedChannel.close()
        // Reset so the next page starts as untyped.
        isCurrentPageTyped.value = false
    }
}
