/*
 * Turns an outgoing CustomMessage into one framed byte buffer for the Netty pipeline. The fields
 * are joined into a line of text, the text is encoded to bytes, and the bytes are wrapped between
 * a fixed header and a fixed tail. The encoder keeps no state between messages, and the header and
 * tail arrays are built once per encoder.
 */
package com.ys.tools.netty

import io.netty.buffer.ByteBufAllocator
import io.netty.channel.ChannelHandlerContext
import io.netty.handler.codec.MessageToMessageEncoder

class PlatformMessageEncoder : MessageToMessageEncoder<CustomMessage>() {
    private val tag = "PlatformClient"
    private val header = "###".toByteArray() //消息头
    private val tail = "&&&".toByteArray() //消息尾
    override fun encode(ctx: ChannelHandlerContext,
                        msg: CustomMessage,
                        out: MutableList<Any>) {
        val builder = StringBuilder()
        builder.append(msg.msgType).append("-")
        builder.append(msg.machineId).append("-") //终端机ID
        // The literal "-1$" closes the id part. For example, msgType 1111, machineId "A", msgId 7,
        // body "{}" and sign "s" give "1111-A-7-1${}$s".
        builder.append(msg.msgId).append("-1$")
        builder.append(msg.body).append("$")
        builder.append(msg.sign)
        errorLog(tag, "sendMsg = $builder")
        // Kotlin's toByteArray() encodes as UTF-8, so Chinese text in the body takes more bytes
        // than it has characters. The buffer size below therefore uses the byte count, not the
        // string length.
        val byteCont = builder.toString().toByteArray()
        // The capacity is exact. With a 15-byte payload it is 3 + 15 + 3 = 21, so the three writes
        // never need to grow the buffer.
        val sb = ByteBufAllocator.DEFAULT.buffer(header.size + byteCont.size + tail.size)
        sb.writeBytes(header)
        sb.writeBytes(byteCont)
        sb.writeBytes(tail)
        out.add(sb)
    }
}
