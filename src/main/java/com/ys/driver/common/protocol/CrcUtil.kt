package com.ys.driver.common.protocol

/**
 * CRC16/MODBUS (poly 0xA001 reflected, init 0xFFFF) for the STX..ETX frames: the check covers
 * every byte but the last two, and goes into those two bytes high byte first
 * (02 00 03 09 00 00 03 -> 5D 3F).
 */
object CrcUtil {

    fun crc16Modbus(data: ByteArray, offset: Int, length: Int): Int {
        var crc = 0xFFFF
        for (i in offset until offset + length) {
            // The byte is masked to 0..255 because Kotlin bytes are signed, and 0x90 would
            // otherwise spread ones into the high bits.
            crc = crc xor (data[i].toInt() and 0xFF)
            for (bit in 0 until 8) {
                crc = if (crc and 0x0001 != 0) (crc ushr 1) xor 0xA001 else crc ushr 1
            }
        }
        return crc and 0xFFFF
    }

    /**
     * Returns a copy of the frame with the CRC of bytes 0..size-3 written into its last two bytes;
     * the given array is left as it is, so a received frame can be checked against the copy.
     */
    @JvmStatic
    fun getCrc(data: ByteArray): ByteArray {
        val out = data.copyOf()
        // With fewer than two bytes there is no room for the check, so the copy comes back
        // unchanged.
        if (out.size < 2) {
            return out
        }
        val crc = crc16Modbus(out, 0, out.size - 2)
        // The CRC is written high byte first, so 0x5D3F becomes 5D then 3F.
        out[out.size - 2] = (crc shr 8).toByte()
        out[out.size - 1] = crc.toByte()
        return out
    }
}
