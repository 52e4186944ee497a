/*
 * Reads fixed fields out of a received frame by byte position: the command type at 3, the id at 4,
 * the serial number at 5, and a status or action byte at 6. Sixteen-bit values are built high byte
 * first from bytes 6 and 7, and the parameter payload starts at byte 9. Every getter indexes the
 * array directly, so a frame shorter than the position read throws.
 */
package com.ys.driver.common.protocol

open class ParseCmd : IParseCmd {
    override fun getCmdNo(data: ByteArray): Int {
        val cmd = data[3].toInt()
        return cmd and 0x00FF
    }

    override fun getCmdId(data: ByteArray): Int {
        val cmd = data[4].toInt()
        return cmd and 0x00FF
    }

    override fun getCmdSn(data: ByteArray): Int {
        val cmd = data[5].toInt()
        return cmd and 0x00FF
    }

    override fun getCmdStatus(data: ByteArray): Int {
        val cmd = data[6].toInt()
        return cmd and 0x00FF
    }

    override fun getCmdCheck(data: ByteArray): Int {
        val cmd = data[7].toInt()
        return cmd and 0x00FF
    }

    override fun getErrcode(data: ByteArray): Int {
        val c1 = data[8].toInt() and 0xFF
        val c2 = data[9].toInt()
        val cmd = c1 shl 8 or c2
        return cmd and 0x00FF
    }

    override fun getCmdActionType(data: ByteArray): Int {
        val cmd = data[6].toInt()
        return cmd and 0x00FF
    }

    override fun getCmdConfigType(data: ByteArray): Int {
        val cmd = data[10].toInt()
        return cmd and 0x00FF
    }

    /**
     * Bytes 0x01 and 0x2C at positions 6 and 7 give 0x012C, which is 300.
     */
    override fun getCmdInfoType(data: ByteArray): Int {
        val c1 = data[6].toInt() and 0xFF
        val c2 = data[7].toInt() and 0xFF
        val cmd1 = c1 shl 8
        val cmd = cmd1 or c2
        return cmd and 0x0000FFFF
    }

    override fun getCmdParamsAddr(data: ByteArray): Int {
        val c1 = data[6].toInt() and 0xFF
        val c2 = data[7].toInt() and 0xFF
        val cmd1 = c1 shl 8
        val cmd = cmd1 or c2
        return cmd and 0x0000FFFF
    }

    override fun getCmdParamsCount(data: ByteArray): Int {
        val cmd = data[8].toInt()
        return cmd and 0x000000FF
    }

    override fun getCmdParamsValue(data: ByteArray): ByteArray {
        // The three bytes left out at the end are the end marker and the two checksum bytes. A
        // frame of 12 bytes gives an empty array, and a shorter one makes copyOfRange throw.
        return data.copyOfRange(9, data.size - 3)
    }
}
