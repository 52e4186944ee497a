/*
 * Inbound Netty handler that unpacks a frame made of an 8-character ASCII hex CRC32 followed by
 * UTF-8 JSON, the layout MessageEncoder writes. The checksum covers only the JSON bytes, and
 * everything after the prefix is taken as JSON, so each ByteBuf must hold exactly one whole frame.
 * On a match the JSON becomes a ResponseMessage and is passed on with fireChannelRead; on a
 * mismatch it is only printed and dropped. The buffer is released in every case.
 */
package com.ys.tools.mdb.socket

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.ys.tools.mdb.response.ResponseMessage
import io.netty.buffer.ByteBuf
import io.netty.channel.ChannelHandlerContext
import io.netty.channel.ChannelInboundHandlerAdapter
import java.nio.charset.StandardCharsets
import java.util.zip.CRC32

class MessageDecoder : ChannelInboundHandlerAdapter() {
    private val customGson: Gson = GsonBuilder()
        .registerTypeAdapter(EventType::class.java, EventTypeAdapter())
        .create()

    override fun channelRead(ctx: ChannelHandlerContext, msg: Any) {
        if (msg is ByteBuf) {
            try {
                // 1. 读取 CRC32 (8 字节)
                val crcStr = msg.readCharSequence(8, StandardCharsets.US_ASCII).toString()

                // 2. 读取剩余的 JSON 数据
                val readableBytes = msg.readableBytes()
                val jsonBytes = ByteArray(readableBytes)
                msg.readBytes(jsonBytes)
                val json = String(jsonBytes, StandardCharsets.UTF_8)

                // 3. CRC32 校验
                val crc = CRC32()
                crc.update(jsonBytes)
                val calculatedCrc = crc.value
                // Parsed as unsigned hex into a Long, e.g. "ffffffff" gives 4294967295, covering
                // CRC32's full range; a non-hex prefix throws, and finally still releases the
                // buffer.
                val receivedCrc = crcStr.toLong(16)

                if (calculatedCrc == receivedCrc) {
                    println("json = $json")
                    // 校验成功，解析并发送
                    ctx.fireChannelRead(customGson.fromJson(json, ResponseMessage::class.java))
                } else {
                    println("CRC32 校验失败! 收到: $crcStr, 计算: ${String.format("%08x", calculatedCrc)}")
                }
            } finally {
                msg.release()
            }
        }
    }
}
