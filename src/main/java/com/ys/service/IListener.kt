/*
 * Map-based messaging contract with synchronous call, callback-driven callAsyn and sendMessage.
 */
package com.ys.service

interface IListener {
    //包括同步执行返回消息，异步的发起sendMessage
    fun call(map: Map<String, Any>):Map<String,Any>

    fun callAsyn(map: Map<String, Any>,resultListener: IResultListener):Boolean

    fun sendMessage(map: Map<String, Any>):Boolean

}
