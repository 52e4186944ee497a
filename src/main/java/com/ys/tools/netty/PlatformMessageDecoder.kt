/*
 * Cuts the inbound byte stream into frames bounded by a header marker and a tail marker and parses
 * each frame into a CustomMessage. Each decode call does one of three things: it waits for more
 * bytes, skips one byte while searching for the header, or consumes exactly one whole frame.
 * ByteToMessageDecoder calls decode again while readable bytes remain and progress is made.
 */
package com.ys.tools.netty

import io.netty.buffer.ByteBuf
import io.netty.channel.ChannelHandlerContext
import io.netty.handler.codec.ByteToMessageDecoder

class PlatformMessageDecoder : ByteToMessageDecoder() {

    private val tag = "PlatformClient"
    private val header = "###".toByteArray()  // 起始标识
    private val tail = "&&&".toByteArray()    // 结束标识
    override fun decode(ctx: ChannelHandlerContext, inBuf: ByteBuf, out: MutableList<Any>) {
        debugLog(tag, "origin = ${inBuf.toString(Charsets.UTF_8)}")
        // 数据不足最小消息长度时等待
        if (inBuf.readableBytes() < header.size + 10 + tail.size) return

        inBuf.markReaderIndex()
        val headerBuf = ByteArray(header.size)
        inBuf.readBytes(headerBuf)
        // On a header mismatch one byte is skipped, so decoding searches for the header again from
        // the next byte.
        if (!headerBuf.contentEquals(header)) {
            inBuf.resetReaderIndex()
            inBuf.skipBytes(1)
            return // 标识符不匹配，跳过一个字节
        }

        // The search starts right after the header, because the reader index has already moved
        // past it.
        val tailIndex = indexOf(inBuf, tail)
        if (tailIndex == -1) {
            inBuf.resetReaderIndex()
            return // 未找到结束标识，等待数据补全
        }
        // Example: with the header at 0, the reader is at 3; a tail at 20 gives 20 - 3 + 3 = 20
        // bytes read, ending just after the tail.
        val allDataLength = tailIndex - inBuf.readerIndex() + tail.size

        // 读取完整消息
        val fullMsgBytes  = ByteArray(allDataLength)
        inBuf.readBytes(fullMsgBytes)

        // The string drops the tail bytes, and the header was already consumed, so only the text
        // between the markers is parsed.
        val fullMsg = String(fullMsgBytes , 0, allDataLength - tail.size, charset = Charsets.UTF_8)
        debugLog(tag, "fullMsg = $fullMsg")
        // 解析各字段
        val result = Regex("""(\d{4})-([A-Za-z0-9]+)-(\d+)-(\d)\$\{(.*?)\}\$([0-9A-Fa-f]{8})""").find(fullMsg)
            ?: throw IllegalArgumentException("服务器消息格式不正确：$fullMsg")
        val (msgType, msgId, time, _, msgBody, crcCode) = result.destructured
        out.add(CustomMessage(msgType.toInt(), msgId, time, "{$msgBody}", crcCode))
    }

    private fun indexOf(buffer: ByteBuf, target: ByteArray): Int {
        val readerIndex = buffer.readerIndex()
        val writerIndex = buffer.writerIndex()
        // 只在已写入的数据范围内查找
        for (i in readerIndex..writerIndex - target.size) {
            var match = true
            for (j in target.indices) {
                if (buffer.getByte(i + j) != target[j]) {
                    match = false
                    break
                }
            }
            if (match) return i
        }
        return -1
    }
}
