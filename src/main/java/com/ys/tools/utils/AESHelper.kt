package com.ys.tools.utils

import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * AES in ECB mode without padding, as used for the platform message signature: the data must be
 * a whole number of 16-byte blocks and the key is given as hex text (32, 48 or 64 hex digits for
 * AES-128/192/256), the same form MessageHelper uses.
 */
object AESHelper {

    /**
     * With no padding, doFinal throws IllegalBlockSizeException unless data is a multiple of 16
     * bytes.
     */
    private const val TRANSFORMATION = "AES/ECB/NoPadding"

    /** Encrypts data with the hex key and returns the cipher bytes (same length as data). */
    fun aesEncryptGetBytes(data: ByteArray, key: String): ByteArray {
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(keyBytes(key), "AES"))
        return cipher.doFinal(data)
    }

    /** Reverses aesEncryptGetBytes. */
    fun aesDecryptGetBytes(data: ByteArray, key: String): ByteArray {
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(keyBytes(key), "AES"))
        return cipher.doFinal(data)
    }

    /**
     * Hex text of a valid AES key length is decoded; any other text is taken as its UTF-8 bytes,
     * which must then be 16, 24 or 32 bytes long.
     */
    private fun keyBytes(key: String): ByteArray {
        val k = key.trim()
        // For example, 32 hex digits give a 16-byte AES-128 key and 64 give a 32-byte AES-256 key.
        val isHex = k.length in intArrayOf(32, 48, 64) && k.all { it in '0'..'9' || it in 'a'..'f' || it in 'A'..'F' }
        return if (isHex) {
            // Each pair of digits is one byte, e.g. "1f" becomes 31.
            ByteArray(k.length / 2) { i -> k.substring(2 * i, 2 * i + 2).toInt(16).toByte() }
        } else {
            // The cipher init throws InvalidKeyException unless these bytes are 16, 24 or 32 long.
            k.toByteArray(Charsets.UTF_8)
        }
    }
}
