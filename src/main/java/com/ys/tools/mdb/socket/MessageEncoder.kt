/*
 * Outbound handler that frames each RequestMessage as the lowercase hex CRC32 of its UTF-8 JSON
 * followed by those JSON bytes, the layout MessageDecoder checks; any other message is written
 * through unchanged.
 */
package com.ys.tools.mdb.socket

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.ys.logger.YsLog
import com.ys.tools.mdb.request.RequestMessage
import io.netty.buffer.Unpooled
import io.netty.channel.ChannelHandlerContext
import io.netty.channel.ChannelOutboundHandlerAdapter
import io.netty.channel.ChannelPromise
import java.nio.charset.StandardCharsets
import java.util.zip.CRC32

class MessageEncoder : ChannelOutboundHandlerAdapter() {
    private val customGson: Gson = GsonBuilder()
        .registerTypeAdapter(EventType::class.java, EventTypeAdapter())
        .create()

    override fun write(ctx: ChannelHandlerContext, msg: Any, promise: ChannelPromise) {
        if (msg is RequestMessage){
            // JSON -> byte[]
            val json = customGson.toJson(msg)
            val jsonBytes = json.toByteArray(StandardCharsets.UTF_8)
            YsLog.getInstance().e("MDBController", "sendMessage = $json")
            // CRC32 -> 8字节字符串
            val crc = CRC32().apply { update(jsonBytes) }
            // Zero-padded to exactly 8 characters, e.g. a CRC of 31 becomes "0000001f", giving the
            // fixed-width prefix the decoder reads.
            val crcStr = String.format("%08x", crc.value) // 固定8位，十六进制小写

            val dataBuf = Unpooled.buffer().apply {
                writeCharSequence(crcStr, StandardCharsets.US_ASCII)
                writeBytes(jsonBytes)
            }
            // The framed buffer is written in place of msg, under the same promise.
            super.write(ctx, dataBuf, promise)
        }else{
            super.write(ctx, msg, promise)
        }
    }
}
