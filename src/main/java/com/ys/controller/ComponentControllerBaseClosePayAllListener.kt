/*
 * The wrapped listener is fixed at construction, and the result map, null included, is handed on
 * unchanged. The internal constructor limits creation to this module.
 */
package com.ys.controller

import com.ys.service.IResultListener

/**把结果转给可能为空的监听器，并总是返回 true*/
class ComponentControllerBaseClosePayAllListener internal constructor(
    private val listener: IResultListener?
) : IResultListener {
    /**
     * The return value of the wrapped listener is ignored. With a null listener the result is
     * dropped, but true is still returned.
     */
    override fun onResult(data: Map<*, *>?): Boolean {
        listener?.onResult(data)
        return true
    }
}
