package com.ys.tools.utils

import android.util.Base64
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * AES (ECB, PKCS5 padding) for configuration files that are tied to one machine: the 128-bit key
 * is the MD5 digest of a seed text such as the machine id, and the cipher text is stored as
 * Base64 (hex text is accepted as well when decrypting).
 */
object AESUtils {

    private const val TRANSFORMATION = "AES/ECB/PKCS5Padding"

    /**
     * MD5 always yields 16 bytes, so the key is AES-128 whatever the seed length.
     */
    private fun keyFromSeed(seed: String): SecretKeySpec =
        SecretKeySpec(MessageDigest.getInstance("MD5").digest(seed.toByteArray(Charsets.UTF_8)), "AES")

    /** Encrypts UTF-8 text with the key derived from seed; returns Base64 without line breaks. */
    fun encryptString(seed: String, plainText: String): String {
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, keyFromSeed(seed))
        val encrypted = cipher.doFinal(plainText.toByteArray(Charsets.UTF_8))
        // NO_WRAP keeps the output on one line, so it can be stored as a single text value.
        return Base64.encodeToString(encrypted, Base64.NO_WRAP)
    }

    /**
     * Decrypts text written by encryptString with the same seed. Throws when the text is not
     * valid cipher text for this key.
     */
    fun decryptString(seed: String, cipherText: String): String {
        val text = cipherText.trim()
        // Text made only of hex digits, with a length that is a multiple of 32 (one 16-byte
        // block), is always read as hex, never as Base64.
        val isHex = text.length % 32 == 0 && text.isNotEmpty() &&
            text.all { it in '0'..'9' || it in 'a'..'f' || it in 'A'..'F' }
        val bytes = if (isHex) {
            ByteArray(text.length / 2) { i -> text.substring(2 * i, 2 * i + 2).toInt(16).toByte() }
        } else {
            Base64.decode(text, Base64.DEFAULT)
        }
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.DECRYPT_MODE, keyFromSeed(seed))
        // A wrong seed or damaged text usually throws BadPaddingException here.
        return String(cipher.doFinal(bytes), Charsets.UTF_8)
    }
}
