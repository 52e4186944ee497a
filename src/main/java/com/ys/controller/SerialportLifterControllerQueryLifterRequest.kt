/*
 * Sends a lifter parameter query through the component controller and suspends the calling
 * coroutine until the supplied listener hands back a list of key-value results.
 */
package com.ys.controller

import com.ys.controller.manager.YsManager
import com.ys.service.common.YsParamsKeyValue
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * 查询升降机参数（Suspend 挂起等待结果）
 */
internal class SerialportLifterControllerQueryLifterRequest(
    private val paramsType: Int,
    private val count: Int
) : suspend (CoroutineScope) -> List<YsParamsKeyValue>? {
    /**
     * The caller stays suspended until the listener resumes this continuation, or until the
     * calling coroutine is cancelled.
     */
    override suspend fun invoke(scope: CoroutineScope): List<YsParamsKeyValue>? = suspendCancellableCoroutine { continuation ->
        val hasReturn = AtomicReference<Boolean?>(false)
        // The current time in milliseconds serves as the request string, and hasReturn starts
        // false and is shared with the listener along with count.
        YsManager.instance.getComponentController()?.queryParamsHex(System.currentTimeMillis().toString(), 0, paramsType, count, SerialportLifterControllerQueryLifterListener(hasReturn, count, continuation))
    }
}
