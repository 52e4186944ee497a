/*
 * Supplies an interaction source that keeps nothing, so collectors never see press, hover or focus
 * events.
 */
package com.ys.background.compose2.replenish2

import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.MutableInteractionSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

internal class NoRippleInteractionSource : MutableInteractionSource {

    /**
     * The empty flow completes without emitting.
     */
    override val interactions: Flow<Interaction> = emptyFlow()

    override suspend fun emit(interaction: Interaction) {}

    /**
     * Reports every interaction as accepted, though it is dropped.
     */
    override fun tryEmit(interaction: Interaction) = true
}
