/*
 * Moves the lifter to the selected layer over and over, waiting for each move to answer before
 * sending the next. It keeps going until the job that launched it is cancelled.
 */
package com.ys.background.compose.debug_lifter

import com.ys.controller.SerialportLifterController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.yield
import kotlin.coroutines.resume

/**
 * 测试楼层
 */
internal class LifterDebugPositionViewModelTestFloorLoop(
    private val model: LifterDebugPositionViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Each pass sends another move command for the selected layer once the previous one has answered. The move result is ignored.
        while (true) {
            // yield is a cancellation point and lets other coroutines run between moves, so
            // cancelling the job ends the loop.
            yield()
            // selectedLayer is read again on every pass, so changing it during the test changes
            // where the next move goes.
            suspendCancellableCoroutine<Unit> { cont ->
                SerialportLifterController.moveLifterFloor(
                    model.getLayerActionParams(model.selectedLayer),
                    object : (Boolean, String?) -> Unit {
                        override fun invoke(success: Boolean, errorMsg: String?) {
                            // A callback that arrives after cancellation, or a repeated callback,
                            // is ignored instead of resuming a second time.
                            if (cont.isActive) cont.resume(Unit)
                        }
                    })
            }
        }
    }
}
