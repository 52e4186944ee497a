/*
 * A suspend probe that returns signalViewData's ping result for one fixed host, so it can be
 * passed where a scope-taking check is expected.
 */
package com.ys.vending.common.compose.common

import kotlinx.coroutines.CoroutineScope

internal class SignalViewDataPingBaidu(
    private val signalViewData: SignalViewData
) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean {
        // Returns the ping outcome for this host; the coroutine scope argument goes unused.
        return signalViewData.pingSite("www.baidu.com")
    }
}
