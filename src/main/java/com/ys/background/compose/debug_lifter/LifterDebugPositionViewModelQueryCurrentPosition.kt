/*
 * Turns the controller's callback-based query of the current lifter position into a single suspend
 * call that a caller can await.
 */
package com.ys.background.compose.debug_lifter

import com.ys.controller.SerialportLifterController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * 循环查询结果
 */
internal class LifterDebugPositionViewModelQueryCurrentPosition :
    suspend (CoroutineScope) -> String? {
    override suspend fun invoke(scope: CoroutineScope): String? {
        // Suspends until the controller calls back, then yields the position text on success or
        // null on failure.
        return suspendCancellableCoroutine { cont ->
            SerialportLifterController.queryLifterCurPosition { isSuccess: Boolean, s: String ->
                if (cont.isActive) {
                    // The isActive guard ignores a callback that arrives after cancellation. It
                    // also ignores a second callback after the first resume, so resume is never
                    // called twice.
                    if (isSuccess) {
                        cont.resume(s)
                    } else {
                        // Failure is reported as null rather than as an exception, and the
                        // callback's text is discarded.
                        cont.resume(null)
                    }
                }
            }
        }
    }
}
