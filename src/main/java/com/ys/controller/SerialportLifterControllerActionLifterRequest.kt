/*
 * Run as a coroutine body, this sends one lifter action through the component controller looked up
 * from YsManager and suspends until the listener reports, turning that callback into a Boolean.
 * Without a controller the caller gets false at once. No timeout is applied here, so a controller
 * that never calls back leaves the caller suspended until its coroutine is cancelled.
 */
package com.ys.controller

import com.ys.controller.manager.YsManager
import com.ys.service.IResultListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * 执行升降机动作
 * @param paramsType 动作类型
 * @param paramsHex 动作参数
 * @return 结果码为 0 时返回 true，否则返回 false
 */
internal class SerialportLifterControllerActionLifterRequest(
    private val paramsType: Int,
    private val paramsHex: String
) : suspend (CoroutineScope) -> Boolean {

    override suspend fun invoke(scope: CoroutineScope): Boolean = suspendCancellableCoroutine { continuation ->
        var hasCompleted = false
        // The current time in milliseconds, as a string, is what doActionLifter receives as its
        // first argument.
        val resultCode = System.currentTimeMillis().toString()
        val controller = YsManager.getInstance().componentController
        if (controller == null) {
            continuation.resumeWith(Result.success(false))
            return@suspendCancellableCoroutine
        }
        // The values 0 and true are passed through as given, with paramsType and paramsHex taken
        // straight from the constructor.
        controller.doActionLifter(
            resultCode,
            0,
            true,
            paramsType,
            paramsHex,
            object : IResultListener {
                override fun onResult(paramsKVListInt: Map<*, *>?): Boolean {
                    // Only the first callback resumes the continuation. Later calls are ignored
                    // but still answered with true.
                    if (hasCompleted) return true
                    hasCompleted = true
                    // A missing map, a missing key or a value that is not an Int counts as code 1,
                    // so the result is false.
                    val resultCode = paramsKVListInt?.get("iResultCode") as? Int ?: 1
                    // Example: iResultCode 0 resumes with true, while 2 or the string "0" resumes
                    // with false.
                    continuation.resumeWith(Result.success(resultCode == 0))
                    return true
                }
            }
        )
    }
}
