package com.ys.controller.aboutSerialPort

/**
 * Hex text <-> bytes for the serial probes: toBytes("020003") gives 02 00 03 (spaces allowed,
 * an odd trailing digit is dropped), toHex gives upper-case text and "" for a length of 0 or less.
 */
object Bytes {

    @JvmStatic
    fun toBytes(hex: String): ByteArray {
        // Only spaces are removed. Any other non-hex character makes toInt(16) throw
        // NumberFormatException.
        val clean = hex.replace(" ", "")
        val out = ByteArray(clean.length / 2)
        for (i in out.indices) {
            out[i] = clean.substring(i * 2, i * 2 + 2).toInt(16).toByte()
        }
        return out
    }

    @JvmStatic
    fun toHex(data: ByteArray, offset: Int, length: Int): String {
        if (length <= 0) {
            return ""
        }
        val sb = StringBuilder(length * 2)
        // The range stops at data.size, so an offset past the end gives "".
        for (i in offset until minOf(offset + length, data.size)) {
            sb.append(String.format("%02X", data[i].toInt() and 0xFF))
        }
        return sb.toString()
    }
}
