/*
 * Computes a short signature for a JSON message. getSign strips punctuation from the JSON, and
 * getCheckSum adds up its GB2312 bytes. getSign then packs mid, timeSp and that checksum into a
 * 16-byte block and encrypts it through AESHelper with the key. It keeps the first four bytes as
 * eight uppercase hex digits via bytes2HexString. getSign is synchronized, so calls on one
 * instance run one at a time.
 */
package com.ys.tools.netty

import android.text.TextUtils
import com.ys.tools.utils.AESHelper
import com.ys.tools.utils.DataUtils
import java.io.UnsupportedEncodingException
import java.util.regex.Pattern

class CryptoProvider {
    @Synchronized
    fun getSign(jsonData: String, mid: String, timeSp: String, key: String): String {
        val NULL_SIGN = "ffffffffffffffff"
        // If mid, timeSp or key is empty, signing is skipped and NULL_SIGN is returned.
        if (mid.isNotEmpty() && timeSp.isNotEmpty() && key.isNotEmpty()) {
            var sign = ""
            val pattern = "[:\"-',{}\\[\\]]"
            val p = Pattern.compile(pattern)
            val m = p.matcher(jsonData)
            var temp = m.replaceAll("")
            temp = temp.trim()
            // The three converted parts are copied back to back from index 0, and arraycopy throws
            // if together they exceed 16 bytes.
            val data = ByteArray(16)
            val tag: ByteArray = DataUtils.hexStringToByteArray(DataUtils.getLengthData(10, mid))
            val temp0: ByteArray = DataUtils.hexStringToByteArray(DataUtils.getLengthData(10, timeSp))
            val temp1: ByteArray = DataUtils.hexStringToByteArray(
                DataUtils.getLengthData(10, getCheckSum(temp)))
            data[15] = 0x00
            System.arraycopy(tag, 0, data, 0, tag.size)
            System.arraycopy(temp0, 0, data, tag.size, temp0.size)
            System.arraycopy(temp1, 0, data, tag.size + temp0.size, temp1.size)
            val enCodeData: ByteArray = AESHelper.aesEncryptGetBytes(data, key)
            val finalData = ByteArray(4)
            // An encrypted result shorter than four bytes yields an empty sign, not NULL_SIGN.
            if (enCodeData.size > 3) {
                System.arraycopy(enCodeData, 0, finalData, 0, 4)
                sign = bytes2HexString(finalData).uppercase()
            }
            return sign
        }
        return NULL_SIGN
    }

    /*
     * 计算字符串按 GB2312 编码后各字节值的总和
     */
    private fun getCheckSum(`val`: String?): String {
        if (TextUtils.isEmpty(`val`)) return ""
        var sum: Long = 0
        var data: ByteArray? = null
        try {
            data = `val`!!.toByteArray(charset("GB2312"))
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }

        // Sums unsigned byte values, e.g. "ab" gives 97 + 98 = 195, returned as "195".
        for (eachData in data!!) {
            //十六进制每个字节,需与0xff按位与,否则负数会导致转型时出现符号扩展
            val byteVal = eachData.toInt() and 0xff
            sum += byteVal.toLong()
        }

        return java.lang.Long.toString(sum)
    }

    private fun bytes2HexString(b: ByteArray): String {
        var ret = ""
        if (b.isEmpty()) {
            return ret
        }
        for (aB in b) {
            val hex: String = Integer.toHexString(aB.toInt() and 0xFF)
            // Bytes below 0x10 yield one digit, so a 0 is prefixed, e.g. 0x0A becomes "0a".
            if (hex.length < 2) {
                ret += 0
            }
            ret += hex
        }
        return ret
    }

    companion object {
        private const val TAG = "CryptoProvider"
    }
}
