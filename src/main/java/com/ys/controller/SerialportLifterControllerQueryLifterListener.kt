/*
 * Bridges the reply to a lifter parameter query back to a suspended caller. It resumes with the
 * list when the list holds at least count items and with null otherwise. The flag is created by
 * the requester and passed in.
 */
package com.ys.controller

import com.ys.service.IResultListener
import com.ys.service.common.YsParamsKeyValue
import kotlinx.coroutines.CancellableContinuation
import java.util.concurrent.atomic.AtomicReference

/**
 * 查询升降机的监听器（带数量验证）
 */
internal class SerialportLifterControllerQueryLifterListener(
    private val hasCompleted: AtomicReference<Boolean?>,
    private val count: Int,
    private val continuation: CancellableContinuation<List<YsParamsKeyValue>?>
) : IResultListener {
    override fun onResult(paramsKVListInt: Map<*, *>?): Boolean {
        // The shared flag is set before the result is checked, so a later callback is dropped even
        // when this one is invalid.
        if (hasCompleted.get() == true) return true
        hasCompleted.set(true)
        val list = paramsKVListInt?.get("paramsKVListInt") as? List<YsParamsKeyValue>

        // 验证 list 不为空且数量不少于 count
        val isValid = list != null && list.isNotEmpty() && list.size >= count

        // The continuation is resumed only while it is active, skipping one that was cancelled.
        // The flag stays set either way.
        if (continuation.isActive) {
            // Example with count 4: a 6-item list resumes with that list, and a 3-item list
            // resumes with null.
            continuation.resumeWith(Result.success(if (isValid) list else null))
        }
        return true
    }
}
