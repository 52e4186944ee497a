/*
 * Converts an integer to an uppercase hexadecimal string at least two characters long, so 10 gives
 * "0A".
 */
package com.ys.background.common.utils

object HexUtils {
    /**
     * 将十进制整数转换为十六进制表示的字符串，不足两位时左侧补零
     * 返回的字符串为大写字母（如 "0A", "FF"）
     */
    fun decimalToTwoDigitHex(decimal: Int): String {
        return decimal.toString(16)
            .uppercase()
            .padStart(2, '0') // 至少保留两位长度
    }
}
