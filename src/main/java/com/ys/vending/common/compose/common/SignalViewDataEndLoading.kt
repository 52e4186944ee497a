/*
 * A suspend callback that clears the loading flag on signalViewData when a network check finishes,
 * whatever its success value.
 */
package com.ys.vending.common.compose.common

internal class SignalViewDataEndLoading(
    private val signalViewData: SignalViewData
) : suspend (Boolean) -> Unit {
    override suspend fun invoke(success: Boolean) {
        // The ping result is ignored; loading is cleared whether or not the ping succeeded.
        signalViewData.onLoadingUpdate(false)
    }
}
