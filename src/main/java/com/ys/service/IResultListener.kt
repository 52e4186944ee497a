package com.ys.service

/**
 * describe：用来处理异步调用的结果
 */
interface IResultListener {
    /**
     * Keys are typed Any here, unlike the String-keyed maps used elsewhere.
     */
    fun onResult(map: Map<Any, Any>): Boolean
}
