/*
 * Run as a coroutine body, this opens or closes the pick-up port door with doActionLifter. It
 * sends action type 13 for open and 14 for close, plus a fixed parameter string, and suspends
 * until the first reply becomes a Boolean. A missing controller gives false immediately. There is
 * no timeout here, so a controller that never replies keeps the caller suspended until cancelled.
 */
package com.ys.controller

import com.ys.controller.manager.YsManager
import com.ys.logger.YsLog
import com.ys.service.IResultListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * 取货口门开关
 * @param isOpen true 开门，false 关门
 * @return true 开关成功，false 开关失败
 */
internal class SerialportLifterControllerPickUpPortSwitchRequest(
    private val isOpen: Boolean
) : suspend (CoroutineScope) -> Boolean {

    override suspend fun invoke(scope: CoroutineScope): Boolean = suspendCancellableCoroutine { continuation ->
        val paramsType = if (isOpen) 13 else 14
        val resultCode = System.currentTimeMillis().toString()
        val componentController = YsManager.getInstance().componentController
        if (componentController == null) {
            continuation.resumeWith(Result.success(false))
            return@suspendCancellableCoroutine
        }
        componentController.doActionLifter(
            resultCode,
            0,
            true,
            paramsType,
            "00000000",
            object : IResultListener {
                override fun onResult(paramsKVListInt: Map<*, *>?): Boolean {
                    // Callbacks after resumption are answered true without touching the
                    // continuation.
                    if (continuation.isCompleted) return true
                    // Only an actual Int is accepted here. A numeric string or a missing value
                    // becomes 1, which gives false.
                    val resultCode = paramsKVListInt?.get("iResultCode") as? Int ?: 1
                    YsLog.getInstance().i(SerialportLifterController.TAG, "pickUpPortSwitchSuspend（true = 开门，false = 关门）：$isOpen  取货口开关结果:$paramsKVListInt")
                    // Example: an Int 0 gives true, while an Int 1, the string "0" or a null map
                    // gives false; the lamp request, by contrast, parses strings.
                    continuation.resumeWith(Result.success(resultCode == 0))
                    return true
                }
            }
        )
    }
}
