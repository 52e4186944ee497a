/*
 * Run as a coroutine body, this switches the pick-up port lamp with doActionLifter, choosing
 * action type 15 or 16 from isOpen and sending a fixed parameter string. It suspends until the
 * first reply and turns that reply into a Boolean. Without a component controller it resumes false
 * at once. No timeout is set, so a controller that never replies leaves the caller waiting until
 * cancelled.
 */
package com.ys.controller

import com.ys.controller.manager.YsManager
import com.ys.logger.YsLog
import com.ys.service.IResultListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * 取货口灯开关
 * @param isOpen true 时发送动作类型 15，false 时发送 16
 * @return 结果码为 0 时返回 true，否则返回 false
 */
internal class SerialportLifterControllerPickUpPortLampSwitchRequest(
    private val isOpen: Boolean
) : suspend (CoroutineScope) -> Boolean {

    override suspend fun invoke(scope: CoroutineScope): Boolean = suspendCancellableCoroutine { continuation ->
        val paramsType = if (isOpen) 15 else 16
        val resultCode = System.currentTimeMillis().toString()
        // The controller is fetched anew on every call, so a controller set or cleared in between
        // is seen on the next switch.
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
                    // After the continuation has resumed, further callbacks are acknowledged
                    // without resuming it again.
                    if (continuation.isCompleted) return true
                    // The code is read through its string form, so both an Int and a numeric
                    // string parse. Anything else, or no value, falls back to 1 and gives false.
                    val resultCode = paramsKVListInt?.get("iResultCode")?.toString()?.toIntOrNull() ?: 1
                    YsLog.getInstance().i(SerialportLifterController.TAG, "pickUpPortLampSwitchSuspend（true = 开门，false = 关门）：$isOpen  取货口开关结果:$paramsKVListInt")
                    // Example: a reply code of 0 or "0" gives true, while 2, "abc" or a null map
                    // gives false.
                    continuation.resumeWith(Result.success(resultCode == 0))
                    return true
                }
            }
        )
    }
}
