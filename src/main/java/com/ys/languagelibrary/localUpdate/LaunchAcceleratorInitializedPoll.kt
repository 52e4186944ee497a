/*
 * Suspends until LaunchAccelerator reports initialization by polling its atomic flag every 50 ms.
 * The result is always true, because the loop exits only once the flag is set.
 */
package com.ys.languagelibrary.localUpdate

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * 等待初始化完成
 */
internal class LaunchAcceleratorInitializedPoll : suspend (CoroutineScope) -> Boolean {

    /**
     * Suspends until the flag is set and never times out, so it keeps polling for as long as
     * initialization has not completed; the scope argument is unused.
     */
    override suspend fun invoke(scope: CoroutineScope): Boolean {
        // 轮询检查初始化状态
        while (!LaunchAccelerator.isInitialized.get()) {
            // delay is cancellable, so cancelling the caller's coroutine ends the wait with
            // CancellationException instead of returning.
            delay(50) // 每50ms检查一次
        }
        return true
    }
}
