/*
 * MutableInteractionSource whose interactions flow is empty and whose emit discards its argument.
 * Because of this, pressed or focused states never reach the tab's indication.
 */
package com.ys.background.compose2.debug

import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.MutableInteractionSource

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

// Interaction source that never emits, so no ripple is shown
internal class NoRippleInteraction: MutableInteractionSource {
    override val interactions: Flow<Interaction> = emptyFlow()
    override suspend fun emit(interaction: Interaction){}
    /**
     * Reports true even though nothing is recorded.
     */
    override fun tryEmit(interaction: Interaction): Boolean {
        return true
    }
}
