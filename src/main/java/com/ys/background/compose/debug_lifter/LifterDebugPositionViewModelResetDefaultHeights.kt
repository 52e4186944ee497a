/*
 * Restores the lifter's layer heights from stored defaults, one layer at a time. It reports the
 * result through a shared AtomicReference instead of a return value. The caller creates the
 * reference, launches this block and reads the reference when the block finishes. If the reference
 * still holds the caller's initial value, no layer failed.
 */
package com.ys.background.compose.debug_lifter

import com.ys.controller.SerialportLifterController
import com.ys.logger.YsLog
import com.ys.service.config.YsDataManager
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.atomic.AtomicReference

/**
 * 重置默认楼层高度
 */
internal class LifterDebugPositionViewModelResetDefaultHeights(
    private val model: LifterDebugPositionViewModel,
    private val isSuccess: AtomicReference<Boolean?>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Layers 1 to 9 are restored in order, and the first failure stops the rest.
        for (i in 1..9) {
            // The default is read separately for each layer. A null or empty value, or one with
            // any non-digit character such as a minus sign or a space, goes to the error branch.
            val floorHeightDefault = YsDataManager.getLifterFloorHeightDefault(i)
            // Only a non-empty, all-digit default is sent. A digit string too long for Int still
            // falls back to 0 below.
            if (!floorHeightDefault.isNullOrEmpty() && floorHeightDefault.all { it.isDigit() }) {
                // The parameters come from the model for layer i, and the call returns a success
                // flag for that single layer.
                val reslutSuccess = SerialportLifterController.setLayerHeightWithTimeout(
                    model.getLayerHeightParams(i),
                    floorHeightDefault.toIntOrNull() ?: 0
                )

                if (!reslutSuccess) {
                    // This is only ever set to false, so success means the caller's initial value
                    // was left as it was.
                    isSuccess.set(false)
                    // Stopping here leaves every later layer at its current height, so the reset
                    // can end part-way.
                    break
                }
            } else {
                YsLog.getInstance().e(
                    model.TAG,
                    "resetDefault 恢复默认设置失败 没有获取到默认的层高 layer:$i  floorHeightDefault：$floorHeightDefault"
                )
                // A missing or non-numeric default counts as a failure, and later layers are not
                // attempted.
                isSuccess.set(false)
                // Same early stop as on a failed write, so layers after i are not touched.
                break
            }
        }
    }
}
