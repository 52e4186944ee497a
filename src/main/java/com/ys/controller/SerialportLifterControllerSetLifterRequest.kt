/*
 * Sends one lifter parameter, given as a type and value pair, and suspends until the device's
 * first callback decides the Boolean result. The scope argument is unused, and the first setParams
 * argument is the current time in milliseconds as text.
 */
package com.ys.controller

import com.ys.controller.manager.YsManager
import com.ys.service.IResultListener
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * 设置升降机参数（Suspend 挂起等待结果）
 */
internal class SerialportLifterControllerSetLifterRequest(
    private val paramsType: Int,
    private val params: Int
) : suspend (CoroutineScope) -> Boolean {
    /**
     * The device reports iResultCode as a Boolean, and anything else counts as false.
     */
    override suspend fun invoke(scope: CoroutineScope): Boolean = suspendCancellableCoroutine { continuation ->
        var hasReturn = false
        // hasReturn lives in this invocation's closure, so each request has its own once-only
        // guard and separate requests never block each other.
        YsManager.instance.getComponentController()?.setParams(System.currentTimeMillis().toString(), 0, true, paramsType, params, object : IResultListener {
            override fun onResult(result: Map<*, *>?): Boolean {
                // The plain flag keeps a repeated callback from resuming the continuation a second
                // time; it is not synchronized, so callbacks are assumed to arrive in sequence.
                if (hasReturn) return true
                hasReturn = true

                // iResultCode 返回 Boolean，直接解析
                val resultBoolean = result?.get("iResultCode") as? Boolean
                continuation.resume(resultBoolean == true)
                return true
            }
        })
    }
}
