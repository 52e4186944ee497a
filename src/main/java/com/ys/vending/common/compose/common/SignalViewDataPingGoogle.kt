/*
 * A second network probe, shaped like the first, that asks signalViewData to ping a different
 * fixed host and returns the Boolean outcome.
 */
package com.ys.vending.common.compose.common

import kotlinx.coroutines.CoroutineScope

internal class SignalViewDataPingGoogle(
    private val signalViewData: SignalViewData
) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean {
        // Same check as the other host's probe; only the host name differs, and the scope is
        // unused.
        return signalViewData.pingSite("www.google.com")
    }
}
