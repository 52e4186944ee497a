/*
 * The callback form of the lifter query listener: instead of resuming a continuation, it hands the
 * validated list, or null, to onSuccess. The caller-owned flag lets only the first reply through.
 */
package com.ys.controller

import com.ys.service.IResultListener
import com.ys.service.common.YsParamsKeyValue
import java.util.concurrent.atomic.AtomicReference

/**
 * 查询升降机的安全监听器（带数量验证，只回调一次）
 */
class SerialportLifterControllerQueryLifterSafeListener(
    private val hasResumed: AtomicReference<Boolean?>,
    private val count: Int,
    private val onSuccess: (List<YsParamsKeyValue?>?) -> Unit
) : IResultListener {
    override fun onResult(paramsKVListInt: Map<*, *>?): Boolean {
        if (hasResumed.get() == true) return true
        hasResumed.set(true)
        // A value of another type under this key becomes null instead of throwing.
        val list = paramsKVListInt?.get("paramsKVListInt") as? List<YsParamsKeyValue?>

        // 验证 list 不为空且数量不少于 count
        val isValid = list != null && list.isNotEmpty() && list.size >= count
        // onSuccess runs once, with null when the list is missing, empty or shorter than count.
        if (isValid) {
            // Example with count 2: [a, b, c] is passed on as it is, while [a] becomes null.
            onSuccess(list)
        } else {
            onSuccess(null)
        }
        return true
    }
}
