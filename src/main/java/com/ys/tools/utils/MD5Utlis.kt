package com.ys.tools.utils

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
