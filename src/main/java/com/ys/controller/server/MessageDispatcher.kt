/*
 * Routes each incoming CustomMessage to the handler registered for its msgType. It uses one
 * process-wide instance, so handlers registered anywhere are seen by every dispatch.
 */
package com.ys.controller.server

import com.ys.tools.netty.CustomMessage
import java.util.concurrent.ConcurrentHashMap

/**
 * 单例消息分发器，管理消息码 -> 处理器的映射
 */
class MessageDispatcher private constructor() {

    // 线程安全的 map，用于存储消息码和对应处理器
    private val handlers: ConcurrentHashMap<Int, (CustomMessage) -> Unit> = ConcurrentHashMap()

    /**
     * 注册消息处理器
     * @param messageCode 消息码（用于标识消息类型）
     * @param handler 处理方法，使用 lambda 表达式
     */
    fun registerHandler(messageCode: Int, handler: (CustomMessage) -> Unit) {
        // Registering again for the same code replaces the earlier handler, because the map keeps
        // only one handler per code.
        handlers[messageCode] = handler
    }

    /**
     * 根据消息码调用对应的处理器处理消息
     * @param message 要处理的消息体
     */
    fun dispatch(message: CustomMessage) {
        val handler = handlers[message.msgType]
        handler?.invoke(message)  // 若存在处理器，则调用它处理消息
    }

    companion object {
        // 单例实例（静态内部持有者写法）
        val instance: MessageDispatcher = SingletonHolder.holder
        /**
         * JvmName avoids a clash with the getter Kotlin already generates for instance, so Java
         * callers use getInstanceFn().
         */
        @JvmName("getInstanceFn") fun getInstance() = instance
    }

    private object SingletonHolder {
        val holder = MessageDispatcher()
    }
}
