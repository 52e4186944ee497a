package com.ys.testsupport

import com.ys.driver.common.protocol.YsProtoCrcCmd
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * The answers of a 5001 spring board (the setup's default board type) to the driver's CRC frames, for
 * [BoardStandIn.serve]: board info 0x09, status 0x00 with [status] and [errCode], ship 0x01, fault clear 0x02
 * (clears [errCode]), parameter read 0x03 (all 0) and write 0x04 (echoed), actions 0x05, slot configuration 0x06.
 * Other commands get no answer.
 */
class SpringBoard : (ByteArray) -> ByteArray? {
    @Volatile var status = 0
    @Volatile var errCode = 0
    /** Status answers given once each after a ship frame, then [status] again. */
    val statusAfterShip = ConcurrentLinkedQueue<Int>()
    @Volatile private var shipping = false

    /**
     * Bytes 4 and 5 of the request are copied into every answer unchanged.
     */
    private fun reply(cmd: Int, request: ByteArray, vararg data: Int) =
        YsProtoCrcCmd.getCmd(cmd.toByte(), request[4], request[5], ByteArray(data.size) { data[it].toByte() })

    /**
     * The data bytes as 0..255 values: everything after the first 6 bytes and before the last 3. A
     * 12-byte frame gives indexes 6 to 8.
     */
    private fun payload(request: ByteArray) = request.copyOfRange(6, request.size - 3).map { it.toInt() and 0xFF }

    override fun invoke(request: ByteArray): ByteArray? = when (request[3].toInt()) {
        // board type 5001 (0x1389), 5 status bytes, 22 bytes of version text
        0x09 -> reply(0x89, request, 0x13, 0x89, 0, 0, 0, 0, 0, *"5001-STANDIN-V1.0     ".map { it.code }.toIntArray())
        // After a ship frame the queued answers are used one per status request; once the queue is
        // empty, poll gives null and [status] answers. The error code goes high byte first, so
        // 0x0102 is sent as 1, 2.
        0x00 -> reply(0x80, request, (if (shipping) statusAfterShip.poll() else null) ?: status, 0, errCode shr 8, errCode and 0xFF)
        0x01 -> { shipping = true; reply(0x81, request, 0, 0, 0, 0) }
        0x02 -> { errCode = 0; reply(0x82, request, 0, 0, 0, 0) }
        // parameter reads: the values asked for, all 0; writes: echoed
        0x03 -> payload(request).let { reply(0x83, request, it[0], it[1], it[2], *IntArray(2 * it[2])) }
        0x04 -> reply(0x84, request, *payload(request).toIntArray())
        0x05 -> reply(0x85, request, request[6].toInt(), 0, 0, 0)
        // slot configuration: echoes the type asked for, no slot bytes
        0x06 -> reply(0x86, request, 0, 0, 0, 0, request[6].toInt())
        else -> null
    }
}
