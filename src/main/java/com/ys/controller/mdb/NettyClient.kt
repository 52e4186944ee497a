package com.ys.controller.mdb

import com.ys.logger.YsLog
import com.ys.tools.mdb.socket.MessageDecoder
import com.ys.tools.mdb.socket.MessageEncoder
import io.netty.bootstrap.Bootstrap
import io.netty.channel.ChannelInitializer
import io.netty.channel.ChannelOption
import io.netty.channel.nio.NioEventLoopGroup
import io.netty.channel.socket.SocketChannel
import io.netty.channel.socket.nio.NioSocketChannel

/**
 * TCP client of the local MDB service. Each frame is an 8-character CRC32 followed by the JSON
 * message (MessageEncoder / MessageDecoder); ClientHandler logs in when the link opens and hands
 * every reply to MDBController. One client makes one connection: MDBController builds a new client
 * to reconnect, and each client releases its own event loop when its connection ends.
 */
class NettyClient(private val host: String, private val port: Int) {

    /**
     * A single-thread group is enough for one connection. Each client owns its group, so shutting
     * it down touches no other client.
     */
    private val group = NioEventLoopGroup(1)

    /** Connects without blocking; the outcome is only logged. */
    fun connect() {
        // The closeFuture listener releases the group when the link closes, so this client cannot
        // connect again.
        Bootstrap()
            .group(group)
            .channel(NioSocketChannel::class.java)
            .option(ChannelOption.CONNECT_TIMEOUT_MILLIS, CONNECT_TIMEOUT)
            .handler(object : ChannelInitializer<SocketChannel>() {
                override fun initChannel(ch: SocketChannel) {
                    // Inbound data passes MessageDecoder before ClientHandler; outbound messages
                    // from the handler pass MessageEncoder.
                    ch.pipeline().addLast(MessageDecoder(), MessageEncoder(), ClientHandler())
                }
            })
            .connect(host, port)
            .addListener { future ->
                if (future.isSuccess) {
                    YsLog.getInstance().e(TAG, "connected $host:$port")
                } else {
                    YsLog.getInstance().e(TAG, "connect $host:$port failed: ${future.cause()?.message}")
                    // A failed connect frees the event loop at once.
                    group.shutdownGracefully()
                }
            }
            .channel()
            .closeFuture()
            .addListener { group.shutdownGracefully() }
    }

    companion object {
        private const val TAG = "MDBController"
        /**
         * In milliseconds: a connection not made within 3 s fails.
         */
        private const val CONNECT_TIMEOUT = 3000
    }
}
