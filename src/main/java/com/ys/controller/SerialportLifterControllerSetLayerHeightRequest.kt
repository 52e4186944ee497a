/*
 * Writes one lifter layer's height to the device through the component controller and suspends the
 * calling coroutine until the device answers. The instance is invoked as a suspend function with a
 * scope, which it ignores. The Boolean result comes from the callback's iResultCode, or is true at
 * once for a non-positive height.
 */
package com.ys.controller

import com.ys.controller.manager.YsManager
import com.ys.logger.YsLog
import com.ys.service.IResultListener
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * 设置升降机层数高度到指定高度
 */
internal class SerialportLifterControllerSetLayerHeightRequest(
    private val height: Int,
    private val layer: Int
) : suspend (CoroutineScope) -> Boolean {
    /**
     * A null component controller means no request is sent and the caller waits until cancelled.
     */
    override suspend fun invoke(scope: CoroutineScope): Boolean = suspendCancellableCoroutine { continuation ->
        // 高度不合法时不下发设置，直接返回 true
        if (height <= 0) {
            YsLog.instance.w(SerialportLifterController.TAG, "setLayerHeightWithTimeout " + "设置层数高度 layer:$layer height:$height " + "高度不合法 直接返回")
            // A zero or negative height counts as success without touching the device, so callers
            // cannot tell it apart from a real write.
            continuation.resume(true)
            return@suspendCancellableCoroutine
        }

        // Here the layer is sent as the parameter type and the height as its value, for example
        // layer 3 with height 120.
        YsManager.instance.getComponentController()?.setParams(System.currentTimeMillis().toString(), 0, true, layer, height, object : IResultListener {
            override fun onResult(result: Map<*, *>?): Boolean {
                // isCompleted is also true after cancellation, so a late or repeated callback
                // never resumes twice and never resumes a cancelled continuation.
                if (!continuation.isCompleted) {
                    YsLog.instance.i(SerialportLifterController.TAG, "setLayerHeightWithTimeout " + "设置层数高度 layer:$layer height:$height " + " Result:$result")
                    // A missing or non-Boolean iResultCode is treated as failure.
                    val iResultCode = result?.get("iResultCode") as? Boolean ?: false
                    continuation.resume(iResultCode)
                }
                // The listener reports the callback as handled whether or not it resumed.
                return true
            }
        })
    }
}
