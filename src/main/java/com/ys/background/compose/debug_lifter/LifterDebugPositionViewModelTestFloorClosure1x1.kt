package com.ys.background.compose.debug_lifter

import com.ys.controller.SerialportLifterController
import kotlinx.coroutines.CoroutineScope

/**
 * 测试楼层
 */
internal class LifterDebugPositionViewModelTestFloorClosure1x1(
    private val model: LifterDebugPositionViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Each pass sends another move command for the selected layer. The move result is ignored.
        while (true) {
            SerialportLifterController.moveLifterFloor(
                model.getLayerActionParams(model.selectedLayer),
                object : (Boolean, String?) -> Unit {
                    override fun invoke(success: Boolean, errorMsg: String?) {}
                })
        }
    }
}
