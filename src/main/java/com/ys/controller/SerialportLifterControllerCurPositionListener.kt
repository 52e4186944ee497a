/*
 * A driver callback for the lifter position query. It validates the returned list against the
 * expected count and resumes a continuation with a map that always carries iResultCode and
 * paramsKVListInt. The AtomicReference flag comes from the caller, who can share it across
 * listeners.
 */
package com.ys.controller

import com.ys.service.IResultListener
import com.ys.service.common.YsParamsKeyValue
import kotlinx.coroutines.CancellableContinuation
import java.util.concurrent.atomic.AtomicReference

/**
 * 查询升降机当前位置的监听器（带数量验证，结果封装为 Map）
 */
class SerialportLifterControllerCurPositionListener(
    private val hasResumed: AtomicReference<Boolean?>,
    private val count: Int,
    private val continuation: CancellableContinuation<Any?>
) : IResultListener {
    override fun onResult(paramsKVListInt: Map<*, *>?): Boolean {
        // Only the first callback through the shared flag resumes the continuation.
        if (hasResumed.get() == true) return true
        hasResumed.set(true)
        val list = paramsKVListInt?.get("paramsKVListInt") as? List<YsParamsKeyValue?>

        // 验证 list 不为空且数量不少于 count
        val isValid = list != null && list.isNotEmpty() && list.size >= count
        // Example with count 3: a list of 3 or more items passes with code 0, while 2 items, an
        // empty list or no list gives code 1.
        if (isValid) {
            val resultMap = HashMap<String, Any?>()
            // In this branch the list is already non-empty, so the code is always 0 here.
            resultMap["iResultCode"] = if ((list?.size ?: 0) < 1) 1 else 0
            resultMap["paramsKVListInt"] = list
            continuation.resumeWith(Result.success(resultMap))
        } else {
            // A failure keeps the same map shape, code 1 and a null list, so callers can read both
            // keys in every case.
            val resultMap = HashMap<String, Any?>()
            resultMap["iResultCode"] = 1
            resultMap["paramsKVListInt"] = null
            continuation.resumeWith(Result.success(resultMap))
        }
        return true
    }
}
