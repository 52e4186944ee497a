/*
 * Run as a coroutine body, this sends query type 58 through the component controller and suspends
 * until the reply says whether the pick-up port is empty. If getComponentController returns null,
 * the safe call sends nothing and the continuation never resumes. No timeout is applied here, so
 * the caller then waits until its coroutine is cancelled.
 */
package com.ys.controller

import com.ys.controller.manager.YsManager
import com.ys.logger.YsLog
import com.ys.service.IResultListener
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * 查询结算时取货口是否有货
 */
internal class SerialportLifterControllerQueryPickStockRequest : suspend (CoroutineScope) -> Boolean {
    /**
     * Resumes true only when the pick port reports "0" (empty); any other code, a non-String value
     * or a null result gives false.
     */
    override suspend fun invoke(scope: CoroutineScope): Boolean = suspendCancellableCoroutine { continuation ->
        YsManager.instance.getComponentController()?.queryParams(System.currentTimeMillis().toString(), 0, 58, object : IResultListener {
            // The isCompleted check ignores repeated callbacks, since resuming twice would throw.
            override fun onResult(result: Map<*, *>?): Boolean {
                if (!continuation.isCompleted) {
                    // An Int 0 fails the String cast, becomes the empty string and so reads as not
                    // empty.
                    val iResultCode = result?.get("iResultCode") as? String ?: ""
                    YsLog.instance.i(SerialportLifterController.TAG, "queryPickStockForSettlement " + "取货口是否有货(0-无货 1-有货):$iResultCode ")

                    // iResultCode是String类型，"0"表示无货
                    continuation.resume(iResultCode == "0")
                }
                // Always returns true, whether or not this callback resumed the continuation.
                return true
            }
        })
    }
}
