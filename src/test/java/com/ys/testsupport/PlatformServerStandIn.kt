package com.ys.testsupport

import com.ys.controller.server.BaseRepository
import com.ys.controller.server.InitRepository
import com.ys.controller.server.login.LoginRepository
import com.ys.controller.server.metric.MetricRepository
import com.ys.service.config.YsDataStore
import com.ys.tools.netty.CustomMessage
import com.ys.tools.netty.PlatformMessageDecoder
import com.ys.tools.netty.PlatformClient
import com.ys.tools.netty.PlatformMessageEncoder
import com.ys.tools.sasia.MessageHelper
import io.netty.bootstrap.ServerBootstrap
import io.netty.buffer.Unpooled
import io.netty.channel.Channel
import io.netty.channel.ChannelHandlerContext
import io.netty.channel.ChannelInitializer
import io.netty.channel.SimpleChannelInboundHandler
import io.netty.channel.nio.NioEventLoopGroup
import io.netty.channel.socket.SocketChannel
import io.netty.channel.socket.nio.NioServerSocketChannel
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Job

/**
 * Stands in for the operator's platform server (the Netty TCP server the vending program logs in to).
 * A loopback server on a port the OS picks: it frames with the program's own codec
 * (PlatformMessageDecoder / PlatformMessageEncoder, "###type-mid-msgId-1$body$sign&&&"), records every
 * frame the client sends, can answer the handshake (1000), login (1111) and the types the run gives
 * [replies] for, and lets a test answer a request or push a message of its own. It checks no signs and
 * keeps no machine records.
 */
class PlatformServerStandIn {
    /**
     * Every decoded frame, including the handshakes and logins already answered automatically.
     */
    val received = LinkedBlockingQueue<CustomMessage>()
    /**
     * Both counters keep counting across reconnects, so a test can count redials.
     */
    val disconnects = AtomicInteger(0)
    val connects = AtomicInteger(0)

    /** Handshake reply values; set [autoLogin] false to answer by hand. */
    var autoLogin = true
    var mid = "1234567890"
    var priKey = "00112233445566778899AABBCCDDEEFF00112233445566778899AABBCCDDEEFF"

    /** Bodies the stand-in answers a request of each type with (e.g. 1204, the version check), as the run sets them. */
    val replies = ConcurrentHashMap<Int, String>()

    @Volatile var channel: Channel? = null
        private set

    /**
     * The first push gets id 900001.
     */
    private val pushId = AtomicInteger(900000)
    private val group = NioEventLoopGroup(1)
    private val server: Channel = ServerBootstrap()
        .group(group)
        .channel(NioServerSocketChannel::class.java)
        .childHandler(object : ChannelInitializer<SocketChannel>() {
            override fun initChannel(ch: SocketChannel) {
                ch.pipeline().addLast(PlatformMessageDecoder(), PlatformMessageEncoder(), Handler())
            }
        })
        .bind("127.0.0.1", 0).sync().channel()

    val host = "127.0.0.1"
    val port: Int get() = (server.localAddress() as InetSocketAddress).port

    private inner class Handler : SimpleChannelInboundHandler<CustomMessage>() {
        override fun channelActive(ctx: ChannelHandlerContext) {
            // A new connection replaces the former one: answers and pushes go only to the latest.
            channel = ctx.channel(); connects.incrementAndGet()
        }

        override fun channelInactive(ctx: ChannelHandlerContext) {
            disconnects.incrementAndGet()
        }

        override fun channelRead0(ctx: ChannelHandlerContext, msg: CustomMessage) {
            received.add(msg)
            // A reply set for a type is sent even with autoLogin off. For 1000 or 1111 with a
            // reply set and autoLogin on, two answers are sent.
            replies[msg.msgType]?.let { answer(msg, it) }
            if (!autoLogin) return
            when (msg.msgType) {
                // TimeSp is the current Unix time in seconds. DTopic is built from mid.
                1000 -> answer(msg, """{"PriKey":"$priKey","Mid":"$mid","PMid":"P$mid","TimeSp":"${now()}",""" +
                        """"Info":{"DTopic":"down-$mid","GroupId":"g1","UTopic":"up"}}""")
                1111 -> answer(msg, """{"BoxId":"B1","Mid":"$mid","TimeSp":"${now()}"}""")
            }
        }

        @Deprecated("Deprecated in Java")
        override fun exceptionCaught(ctx: ChannelHandlerContext, cause: Throwable) {
            // a frame the decoder refuses is only recorded as absent; the link stays up
        }
    }

    /**
     * Whole seconds: 12345678 ms gives "12345".
     */
    private fun now() = (System.currentTimeMillis() / 1000).toString()

    /** Next frame the client sent (of [type] if given; others are kept for later calls), or null after [ms]. */
    fun await(type: Int? = null, ms: Long = 3000): CustomMessage? {
        val end = System.currentTimeMillis() + ms
        // Frames of other types are put back at the queue's tail, even on timeout. Their order
        // relative to frames that arrived meanwhile changes.
        val skipped = mutableListOf<CustomMessage>()
        try {
            while (true) {
                val left = end - System.currentTimeMillis()
                if (left <= 0) return null
                val m = received.poll(left, TimeUnit.MILLISECONDS) ?: return null
                if (type == null || m.msgType == type) return m
                skipped.add(m)
            }
        } finally {
            received.addAll(skipped)
        }
    }

    /** Replies to [request] with [body] under the request's msgId. */
    fun answer(request: CustomMessage, body: String) {
        // No sign is computed: every frame carries the same eight zeros. It does not wait for the
        // write, so it can run on the event loop inside channelRead0.
        channel?.writeAndFlush(CustomMessage(request.msgType, mid, request.msgId, body, "00000000"))
    }

    /** Sends a server-initiated message of [type]. */
    fun push(type: Int, body: String) {
        // sync waits for the write, so a test's next step sees it sent. Call it from the test
        // thread, not the event loop.
        channel?.writeAndFlush(CustomMessage(type, mid, pushId.incrementAndGet().toString(), body, "00000000"))?.sync()
    }

    /** Writes raw bytes, e.g. a frame the client must refuse. */
    fun pushRaw(text: String) {
        channel?.writeAndFlush(Unpooled.copiedBuffer(text, Charsets.UTF_8))?.sync()
    }

    fun stop() {
        channel?.close()?.awaitUninterruptibly(1000)
        server.close().awaitUninterruptibly(1000)
        group.shutdownGracefully(0, 200, TimeUnit.MILLISECONDS).awaitUninterruptibly(1000)
    }

    /**
     * Ends the machine's platform session along with this server: the login client and the metric loop
     * stopped, the repositories cleared, the login state and the private key reset, the settings cleared.
     */
    fun stopWithMachineSession() {
        // Stops the client and the metric loop before the server goes down and the state is
        // cleared.
        LoginRepository.getInstance().stopClient()
        PlatformClient.shutDownAll()
        // metricJob is private and read by reflection. A null job is skipped.
        MetricRepository::class.java.getDeclaredField("metricJob").apply { isAccessible = true }
            .let { (it.get(MetricRepository.getInstance()) as Job?)?.cancel() }
        InitRepository.clearRepository()
        stop()
        // The login state, key and settings are reset, so the next session starts logged out with
        // nothing left over.
        BaseRepository.isLogin = false
        MessageHelper.getInstance().privateKey = ""
        YsDataStore.clearData()
    }
}
