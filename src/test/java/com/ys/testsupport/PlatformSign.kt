package com.ys.testsupport

import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * The platform's frame-signing rule, written out for tests to check the program against: the body
 * stripped of :"#$%&',{}[] is summed byte-wise (GB2312); Mid, TimeSp and that sum, each cut or
 * zero-padded to 10 digits, are read as 15 BCD bytes plus a 00 byte, AES-ECB encrypted with the hex key,
 * and the first 4 bytes in upper-case hex are the sign.
 */
object PlatformSign {
    fun of(json: String, mid: String, timeSp: String, keyHex: String): String {
        val stripped = json.filterNot { it in ":\"#$%&',{}[]" }.trim()
        // Masking to 0..255 makes GB2312's high bytes add as positive values.
        val sum = stripped.toByteArray(charset("GB2312")).sumOf { (it.toInt() and 0xff).toLong() }
        // Each field is padded, then cut to 10 digits: "42" becomes "0000000042", and
        // "123456789012" becomes "3456789012". Three fields and "00" make 32 hex characters, one
        // 16-byte AES block, so NoPadding fits.
        val hex = listOf(mid, timeSp, sum.toString()).joinToString("") { it.padStart(10, '0').takeLast(10) } + "00"
        val data = ByteArray(16) { hex.substring(2 * it, 2 * it + 2).toInt(16).toByte() }
        // 32, 48 or 64 hex characters give AES-128, 192 or 256.
        val key = ByteArray(keyHex.length / 2) { keyHex.substring(2 * it, 2 * it + 2).toInt(16).toByte() }
        val cipher = Cipher.getInstance("AES/ECB/NoPadding").apply { init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES")) }
        return cipher.doFinal(data).take(4).joinToString("") { "%02X".format(it) }
    }
}
