/*
 * Run as a coroutine body, this acts as a timeout for the slot-fault query: after its wait it
 * hands onResultFault a new map holding only a failure code.
 */
package com.ys.controller

import com.ys.logger.YsLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * 查询货道错误信息超时处理
 */
internal class FaultManagerControllerQuerySlotErrorTimeout(
    private val onResultFault: (MutableMap<Any, Any>) -> Unit
) : suspend (CoroutineScope) -> Unit {

    /**
     * Waits 10 seconds, then reports iResultCode 1 as a fault; this fires regardless of any
     * earlier reply unless the running job is cancelled first.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // delay suspends without holding a thread, so cancelling the coroutine during the wait
        // ends the run before any report is sent.
        delay(10000)
        val mMap: MutableMap<Any, Any> = LinkedHashMap()
        mMap["iResultCode"] = 1
        YsLog.getInstance()
            .i(FaultManagerController.TAG, "querySlotErrorInfo 复位故障货道  超时处理")
        onResultFault.invoke(mMap)
    }
}
