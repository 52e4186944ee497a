package com.ys.service

/**
 * describe：用来处理异步调用的结果
 */
fun interface IResultListener {
    /**
     * Keys are typed Any here, unlike the String-keyed maps used elsewhere.
     * Senders pass String-keyed driver maps as well as Any-keyed ones, or null, so any map is taken.
     */
    fun onResult(map: Map<*, *>?): Boolean
}
