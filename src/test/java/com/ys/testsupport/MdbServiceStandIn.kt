package com.ys.testsupport

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import io.netty.bootstrap.ServerBootstrap
import io.netty.buffer.ByteBuf
import io.netty.buffer.Unpooled
import io.netty.channel.Channel
import io.netty.channel.ChannelHandlerContext
import io.netty.channel.ChannelInitializer
import io.netty.channel.SimpleChannelInboundHandler
import io.netty.channel.nio.NioEventLoopGroup
import io.netty.channel.socket.SocketChannel
import io.netty.channel.socket.nio.NioServerSocketChannel
import io.netty.handler.codec.ByteToMessageDecoder
import java.math.BigDecimal
import java.net.InetSocketAddress
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import java.util.zip.CRC32

/**
 * Stands in for the local MDB cash/card service (a TCP service on the device that drives the MDB
 * bus). A loopback server on a port the OS picks: it reads the client's frames (8 hex characters of
 * CRC32, then the JSON request), records them as JSON objects, answers the login and the live data (the
 * coins put in since its last, its card reader's status), and lets a test send a response frame of its own.
 * It drives no device.
 */
class MdbServiceStandIn {
    /**
     * Every frame that passed its CRC, answered or not, in arrival order.
     */
    val received = LinkedBlockingQueue<JsonObject>()

    /**
     * The latest accepted connection: a reconnect replaces it, and replies go only to it.
     */
    @Volatile var channel: Channel? = null
        private set

    /** Coins the coin acceptor took that no live data has reported yet. */
    private val coins = AtomicReference(BigDecimal.ZERO)

    /** The coin acceptor takes coins worth [amount]; true once a live data has reported them (within 3 s). */
    fun insertCoins(amount: String): Boolean {
        // Coins inserted before a live data arrives add up. For example "0.5" then "1" are
        // reported as "1.5" in one live data.
        coins.accumulateAndGet(BigDecimal(amount), BigDecimal::add)
        val end = System.currentTimeMillis() + 3000
        // signum ignores scale, so "0.00" counts as reported. On timeout the amount stays pending
        // and a later live data still reports it.
        while (coins.get().signum() != 0) if (System.currentTimeMillis() > end) return false else Thread.sleep(20)
        return true
    }

    /** Its card reader's status, told in each live data (3: the card paid, 4: refused). */
    @Volatile var cardStatus = 0

    /**
     * One event-loop thread serves both the listening socket and the accepted connections.
     */
    private val group = NioEventLoopGroup(1)
    /**
     * Port 0: the OS picks a free port. Clients read it from [port] after construction.
     */
    private val server: Channel = ServerBootstrap()
        .group(group)
        .channel(NioServerSocketChannel::class.java)
        .childHandler(object : ChannelInitializer<SocketChannel>() {
            override fun initChannel(ch: SocketChannel) {
                ch.pipeline().addLast(FrameSplitter(), Handler())
            }
        })
        .bind("127.0.0.1", 0).sync().channel()

    val host = "127.0.0.1"
    val port: Int get() = (server.localAddress() as InetSocketAddress).port

    /** Splits the byte stream into frames: CRC text, then one JSON object (braces counted outside strings). */
    private class FrameSplitter : ByteToMessageDecoder() {
        override fun decode(ctx: ChannelHandlerContext, buf: ByteBuf, out: MutableList<Any>) {
            // More than 8 bytes are needed: the 8 CRC characters plus at least one byte of JSON.
            // The loop takes every whole frame in the buffer.
            while (buf.readableBytes() > 8) {
                val start = buf.readerIndex() + 8
                var depth = 0; var inString = false; var escaped = false; var end = -1
                for (i in start until buf.writerIndex()) {
                    // Each byte is read alone. UTF-8 bytes of non-ASCII text are all negative
                    // here, so they never match a quote, backslash or brace.
                    val c = buf.getByte(i).toInt().toChar()
                    if (inString) {
                        if (escaped) escaped = false else if (c == '\\') escaped = true else if (c == '"') inString = false
                    } else when (c) {
                        '"' -> inString = true
                        '{' -> depth++
                        '}' -> if (--depth == 0) { end = i; break }
                    }
                }
                // The object is not closed yet. Returning without reading leaves the bytes in the
                // buffer, and decode runs again when more arrive.
                if (end < 0) return
                // The reader index moves only here, after a whole object was found.
                val crc = buf.readCharSequence(8, Charsets.US_ASCII).toString()
                val json = ByteArray(end + 1 - start).also { buf.readBytes(it) }
                val check = CRC32().apply { update(json) }.value
                // A bad or non-hex CRC still consumes the frame: it is dropped with no answer and
                // no record. toLongOrNull(16) takes either case; for example "0000001a" is 26.
                if (crc.toLongOrNull(16) == check) out.add(JsonParser.parseString(String(json, Charsets.UTF_8)).asJsonObject)
            }
        }
    }

    private inner class Handler : SimpleChannelInboundHandler<JsonObject>() {
        override fun channelActive(ctx: ChannelHandlerContext) {
            channel = ctx.channel()
        }

        /** Answers first, then records: a test's own frame for a request it saw comes after the answer. */
        override fun channelRead0(ctx: ChannelHandlerContext, msg: JsonObject) {
            // Only login and livedata get an automatic answer. Every other type is only recorded.
            when (msg.get("eventType")?.asString) {
                "login" -> reply(msg, "login", JsonObject())
                "livedata" -> reply(msg, "livedata", JsonObject().apply {
                    // getAndSet clears the pending coins in the same step, so each coin is
                    // reported in exactly one live data. This is what lets insertCoins return.
                    addProperty("coinAmount", coins.getAndSet(BigDecimal.ZERO).toPlainString())
                    addProperty("currencyAmount", ""); addProperty("temporaryStorageAmount", "")
                    addProperty("cardStatus", cardStatus)
                })
            }
            received.add(msg)
        }
    }

    /** Next request of [eventType] (others are dropped), or null after [ms]. */
    fun await(eventType: String, ms: Long = 3000): JsonObject? {
        val end = System.currentTimeMillis() + ms
        while (true) {
            val left = end - System.currentTimeMillis()
            if (left <= 0) return null
            val m = received.poll(left, TimeUnit.MILLISECONDS) ?: return null
            // Requests of other types are taken off the queue and lost for later calls.
            if (m.get("eventType")?.asString == eventType) return m
        }
    }

    /** Sends one response frame for [request] (or a fresh id) with [payload] and meta code [code]. */
    fun reply(request: JsonObject?, eventType: String, payload: JsonObject, code: Int = 0) {
        val msg = JsonObject().apply {
            addProperty("version", 1)
            addProperty("type", "response")
            // With no request, or no id in it, the clock gives a fresh id.
            addProperty("id", request?.get("id")?.asString ?: System.currentTimeMillis().toString())
            addProperty("eventType", eventType)
            addProperty("timestamp", System.currentTimeMillis().toString())
            add("payload", payload)
            add("meta", JsonObject().apply { addProperty("code", code); addProperty("message", "ok") })
        }
        val json = msg.toString().toByteArray(Charsets.UTF_8)
        // %08x pads to exactly the 8 hex characters the client reads as CRC. For example 26
        // becomes "0000001a".
        val crc = String.format("%08x", CRC32().apply { update(json) }.value)
        // No connection yet: nothing is sent and no error is raised. sync waits until the write
        // completes.
        channel?.writeAndFlush(Unpooled.buffer().writeBytes(crc.toByteArray(Charsets.US_ASCII)).writeBytes(json))?.sync()
    }

    fun stop() {
        channel?.close()?.awaitUninterruptibly(1000)
        server.close().awaitUninterruptibly(1000)
        // Quiet period 0, and each step is bounded to 1 s, so stop never hangs on a stuck
        // connection.
        group.shutdownGracefully(0, 200, TimeUnit.MILLISECONDS).awaitUninterruptibly(1000)
    }
}
