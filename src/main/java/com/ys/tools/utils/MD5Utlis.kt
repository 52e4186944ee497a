package com.ys.tools.utils

import java.io.File
import java.io.FileInputStream
import java.math.BigInteger
import java.security.MessageDigest

/**
 * Description: <MD5Utlis>
 */

fun String.md5(): String {
    val md = MessageDigest.getInstance("MD5")
    // Signum 1 keeps the digest positive; padding restores leading zeros that BigInteger drops,
    // for example a digest starting 0x0f gives 31 hex digits before padding.
    return BigInteger(1, md.digest(toByteArray())).toString(16).padStart(32, '0')
}

object MD5Utlis {

    /**
     * MD5 of the file's contents as 32 upper-case hex digits, read in 8 KB chunks so large
     * downloads are not loaded whole. Returns "" when the file cannot be read.
     */
    fun getFileMD5(file: File?): String {
        if (file == null || !file.isFile) return ""
        return try {
            val md = MessageDigest.getInstance("MD5")
            FileInputStream(file).use { input ->
                val buffer = ByteArray(8192)
                while (true) {
                    val read = input.read(buffer)
                    if (read < 0) break
                    md.update(buffer, 0, read)
                }
            }
            md.digest().joinToString("") { "%02X".format(it) }
        } catch (e: Exception) {
            ""
        }
    }
}
