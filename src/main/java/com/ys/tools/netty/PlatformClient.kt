/*
 * Keeps one TCP client per host and port, connects it through Netty, reconnects after growing
 * delays, and matches replies to their requests. getInstance builds or returns the client. Its
 * constructor only prepares the bootstrap and pipeline, so nothing connects until start is called.
 * Inbound bytes pass the decoder into ClientHandler, which completes the waiting sendRequest with
 * the same msgId or else hands the message to the notify listeners. A close or a failed connect
 * leads to scheduleReconnect, and running out of delays leads to shutdown.
 */
package com.ys.tools.netty

import io.netty.bootstrap.Bootstrap
import io.netty.channel.Channel
import io.netty.channel.ChannelFuture
import io.netty.channel.ChannelHandlerContext
import io.netty.channel.ChannelInitializer
import io.netty.channel.SimpleChannelInboundHandler
import io.netty.channel.nio.NioEventLoopGroup
import io.netty.channel.socket.SocketChannel
import io.netty.channel.socket.nio.NioSocketChannel
import io.netty.util.concurrent.ScheduledFuture
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.withTimeoutOrNull

class PlatformClient private constructor(
    private val host: String,
    private val port: Int
) {

    private val tag = "PlatformClient"
    /**
     * Gates all connecting: start sets it and shutdown clears it, and doConnect and
     * scheduleReconnect do nothing while it is false.
     */
    private val isRunning = AtomicBoolean(false)
    /**
     * Held true while a connect is in flight, so a second doConnect started meanwhile returns at
     * once.
     */
    private val connecting = AtomicBoolean(false)

    /**
     * Index into reconnectDelays for the next retry; only a successful connect resets it to zero.
     */
    private val reconnectAttempts = AtomicInteger(0)
    private val reconnectDelays = longArrayOf(1, 2, 5, 10, 30) // 重连策略 1s, 2s, 5s, 10s, 30s

    private var workerGroup: NioEventLoopGroup? = null

    private var bootstrap: Bootstrap? = null
    private var channel: Channel? = null
    private var reconnectFuture: ScheduledFuture<*>? = null

    // 连接监听器列表
    private val connectListeners = mutableListOf<OnConnectListener>()
    private val serverNotifyListeners = mutableListOf<ServerNotifyListener>()

    /**
     * Pending sendRequest calls keyed by message id; an entry leaves the map when its reply
     * arrives or when sendRequest ends, whichever comes first.
     */
    private val requestMap = ConcurrentHashMap<Long, CompletableDeferred<CustomMessage>>()

    init {
        initNetty()
    }

    val isConnecting: Boolean get() = connecting.get()

    private fun initNetty() {
        workerGroup = NioEventLoopGroup()
        bootstrap = Bootstrap().apply {
            group(workerGroup)
            channel(NioSocketChannel::class.java)
            // The address is fixed here so that the argument-less connect() in doConnect always
            // targets this host and port.
            remoteAddress(host, port)

            handler(object : ChannelInitializer<SocketChannel>() {
                override fun initChannel(ch: SocketChannel) {
                    // Every channel gets fresh handler instances, because a ByteToMessageDecoder
                    // keeps per-channel buffered bytes and cannot be shared.
                    ch.pipeline().apply {
                        addLast(PlatformMessageDecoder()) // 自定义解码器
                        addLast(PlatformMessageEncoder()) // 自定义编码器
                        addLast(ClientHandler()) // 业务逻辑Handler
                    }
                }
            })
        }
    }

    // 启动连接
    fun start() {
        if (!isRunning.compareAndSet(false, true)) return
        doConnect()
    }

    // 实现连接方法
    private fun doConnect() {
        if (!isRunning.get() || !connecting.compareAndSet(false, true)) return

        val future = bootstrap?.connect() ?: return
        // Runs on the event loop; connecting is cleared first so that a reconnect scheduled from
        // here is not refused.
        future.addListener { future ->
            connecting.set(false)
            if (future.isSuccess) {
                reconnectAttempts.set(0)
                channel = (future as ChannelFuture).channel().also { channel ->
                    // 监听连接关闭
                    channel.closeFuture().addListener {
                        // Any later close, whether from the server, an error or disConnect,
                        // schedules a reconnect as long as the client is still running.
                        scheduleReconnect(reason = "Connection closed")
                    }
                }
                debugLog(tag, "Connected to $host:$port")
                notifyConnectSuccess(channel!!)
            } else {
                scheduleReconnect("Connect failed: ${future.cause()?.message}")
            }
        }
    }

    // 判断连接是否可用
    val isActive: Boolean get() = channel?.isActive == true

    // 实现重连逻辑
    fun scheduleReconnect(reason: String) {
        if (!isRunning.get()) return

        // Only one retry may be pending, so a newer reason replaces an older scheduled attempt.
        reconnectFuture?.cancel(true) // 取消已有的重连任务
        val attempt = reconnectAttempts.get()
        // With five delays, the first failure reads index 0, waits 1s and logs attempt 1/5; after
        // the fifth retry the counter is 5 and the client shuts down instead.
        if (attempt >= reconnectDelays.size) {
            shutdown()
            return
        }

        val delay = reconnectDelays[reconnectAttempts.getAndIncrement()]
        debugLog(tag, "$reason. Reconnecting in ${delay}s (attempt ${reconnectAttempts.get()}/${reconnectDelays.size})")
        reconnectFuture = workerGroup?.schedule({
            doConnect() // 执行重连
        }, delay, TimeUnit.SECONDS)
    }

    // 发送数据
    fun send(msg: Any) {
        // With no channel yet the message is dropped without notice; write failures are only
        // logged.
        channel?.writeAndFlush(msg)?.addListener { future ->
            if (!future.isSuccess) {
                debugLog(tag, "Send failed: ${future.cause()?.message}")
            }
        }
    }

    // 传输数据
    suspend fun sendRequest(request: CustomMessage, timeout: Long = 3000): CustomMessage? {
        return try {
            withTimeoutOrNull(timeout) {
                val deferred = CompletableDeferred<CustomMessage>()
                // Registered before writing so that a fast reply already finds its entry.
                requestMap[request.msgId.toLong()] = deferred
                // sync blocks the calling thread until the write finishes and throws its cause if
                // it failed; with no channel nothing is sent and the call waits out the timeout,
                // returning null.
                channel?.writeAndFlush(request)?.sync()
                deferred.await()
            }
        } finally {
            // Removal stops a late reply from completing a finished call, so such a reply goes to
            // the notify listeners instead; after a normal reply the handler has already removed
            // the entry.
            requestMap.remove(request.msgId.toLong())?.cancel()
        }
    }

    // 业务处理Handler
    inner class ClientHandler : SimpleChannelInboundHandler<Any>() {
        override fun channelRead0(ctx: ChannelHandlerContext, msg: Any) {
            debugLog(tag, "收到服务器消息: $msg")
            // A message of any other type throws here, which Netty routes to exceptionCaught and
            // which closes the channel.
            val msg = msg as CustomMessage
            // A reply completes the request waiting for it and goes no further; every other
            // message is passed to the notify listeners.
            val pending = requestMap.remove(msg.msgId.toLong())
            if (pending != null) pending.complete(msg) else handleServerNotify(msg)
        }

        @Deprecated("Deprecated in Java")
        override fun exceptionCaught(ctx: ChannelHandlerContext, cause: Throwable) {
            cause.printStackTrace()
            // Closing fires the closeFuture listener, so an error ends in a reconnect while the
            // client runs.
            ctx.close()
        }

        override fun channelInactive(ctx: ChannelHandlerContext) {
            ctx.close()
        }
    }

    // 断开连接
    fun disConnect() {
        channel?.let { channel ->
            if (!channel.isOpen) return
            // The return above leaves disConnect when the channel is already closed.
            channel.close()
        }
    }

    fun shutdown() {
        // Only the first call proceeds; later calls, including those from exhausted retries,
        // return at once.
        if (!isRunning.compareAndSet(true, false)) return

        reconnectFuture?.cancel(true)
        // 取消所有等待中的请求
        requestMap.values.forEach { it.cancel() }
        requestMap.clear()

        val channel = channel
        if (channel != null && channel.isOpen) {
            // The event loop is shut down after the channel has closed; with no open
            // channel it is shut down at once.
            channel.close().addListener {
                workerGroup?.shutdownGracefully()?.addListener {
                    debugLog(tag, "Worker group shutdown completed")
                }
            }
        } else {
            workerGroup?.shutdownGracefully()
        }

        // After removal, getInstance for the same host and port builds a new client.
        instances.remove("$host:$port")
        debugLog(tag, "Client shutdown")
    }

    fun addOnConnectListener(listener: OnConnectListener) {
        // The same listener is never added twice.
        synchronized(connectListeners) {
            if (!connectListeners.contains(listener)) {
                connectListeners.add(listener)
            }
        }
    }

    fun removeOnConnectListener(listener: OnConnectListener) {
        synchronized(connectListeners) {
            connectListeners.remove(listener)
        }
    }

    // 在连接成功时回调
    private fun notifyConnectSuccess(channel: Channel) {
        synchronized(connectListeners) {
            connectListeners.forEach { listener ->
                try {
                    listener.onConnectSuccess(channel)
                } catch (e: Exception) {
                    debugLog(tag, "Connect listener error: ${e.message}")
                }
            }
        }
    }

    // 监听连接的监听器
    interface OnConnectListener {
        fun onConnectSuccess(channel: Channel)
    }

    fun addServerNotifyListener(listener: ServerNotifyListener) {
        synchronized(serverNotifyListeners) {
            if (!serverNotifyListeners.contains(listener)) {
                serverNotifyListeners.add(listener)
            }
        }
    }

    fun removeServerNotifyListener(listener: ServerNotifyListener) {
        synchronized(serverNotifyListeners) {
            serverNotifyListeners.remove(listener)
        }
    }

    private fun handleServerNotify(msg: CustomMessage) {
        synchronized(serverNotifyListeners) {
            serverNotifyListeners.forEach { listener ->
                try {
                    listener.onServerNotify(msg)
                } catch (e: Exception) {
                    debugLog(tag, "Connect listener error: ${e.message}")
                }
            }
        }
    }

    interface ServerNotifyListener {
        fun onServerNotify(msg: CustomMessage)
    }

    companion object {
        private val instances = ConcurrentHashMap<String, PlatformClient>()

        fun getInstance(host: String, port: Int): PlatformClient {
            val key = "$host:$port"
            // The key "host:port" is the same one shutdown removes.
            return instances.getOrPut(key) { PlatformClient(host, port) }
        }

        fun shutDownAll() {
            // Each shutdown removes its own entry while the loop runs, which ConcurrentHashMap
            // iteration allows.
            instances.forEach {
                it.value.shutdown()
            }
        }

    }
}
