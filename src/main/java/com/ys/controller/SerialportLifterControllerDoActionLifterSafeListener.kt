/*
 * Passes the raw driver result map, possibly null, to onSuccess on the first call, with the caller
 * owning the flag that records whether that has happened.
 */
package com.ys.controller

import com.ys.service.IResultListener
import java.util.concurrent.atomic.AtomicReference

/**
 * 安全的 doActionLifter 监听器（只回调一次）
 */
class SerialportLifterControllerDoActionLifterSafeListener(
    private val hasResumed: AtomicReference<Boolean?>,
    private val onSuccess: (Map<*, *>?) -> Unit
) : IResultListener {
    override fun onResult(paramsKVListInt: Map<*, *>?): Boolean {
        // The shared flag makes several listeners holding it agree that only the first result
        // reaches onSuccess. Every call returns true.
        if (hasResumed.get() == true) return true
        hasResumed.set(true)
        onSuccess(paramsKVListInt)
        return true
    }
}
