/*
 * Contract for a map-driven service with an init/deInit lifecycle, where set, get and
 * receiveMessage exchange key-value maps and doSomething suspends while reporting through
 * IResultListener.
 */
package com.ys.service.server

import android.content.Context
import com.ys.service.IResultListener

interface IServerService {
    fun init(context: Context, map: Map<String, Any>)
    fun deInit()
    fun set(map: Map<String, Any>): Boolean
    fun get(map: Map<String, Any>): Map<String, Any>?
    suspend fun doSomething(map: Map<String, Any>, result: IResultListener)
    fun receiveMessage(map: Map<String, Any>)

}
