/*
 * Converts between integers, hex strings and byte arrays, checks and filters numeric text input,
 * and reads single bits or bit pairs from an integer. Everything sits in one stateless singleton,
 * so calls share nothing and need no order. Several helpers build on others. The byte-array signed
 * decoder goes through the lowercase hex formatter, and bytesHexToInt parses the joined hex of its
 * bytes. hexToByteArr pads with isOdd and pairs digits with hexToByte, the two uppercase hex
 * parsers look digits up through charToByte, and the length-limited decimal filter starts from the
 * plain one.
 */
package com.ys.tools.utils

import android.net.Uri
import android.text.TextUtils
import java.util.Locale
import java.util.regex.Pattern

object DataUtils {

    /**
     * Splits slotNo into high and low byte, each printed as two uppercase hex digits: 300 gives 1
     * and 44, so "012C". Only 0 to 65535 fit in four characters.
     */
    fun intToParams(slotNo: Int): String {
        val v1: Int = slotNo / 256
        val v2: Int = slotNo % 256
        return String.format("%02X", v1) + String.format("%02X", v2)
    }

    /**
     * 十六进制转十进制
     */
    fun hexToInt(inHex: String): Int {
        // parseInt accepts a leading sign and throws NumberFormatException for non-hex text or
        // values above 7FFFFFFF.
        return Integer.parseInt(inHex, 16)
    }

    /**
     * 十进制转十六进制
     */
    fun intToHex(intHex: Int): String {
        // Lowercase with no zero padding; negatives print as two's complement, so -1 gives
        // "ffffffff".
        return Integer.toHexString(intHex)
    }

    /**
     * 16进制字符串转byte
     */
    fun hexToByte(inHex: String): Byte {
        // Only the low 8 bits survive toByte, so "FF" parses to 255 and becomes -1.
        return Integer.parseInt(inHex, 16).toByte()
    }

    /**
     * 字节数组转16进制字符串
     */
    fun ByteArrayToHexString(data: ByteArray?): String? {
        // %x on a Byte prints negatives as unsigned, so each byte yields exactly two lowercase
        // digits: -1 gives "ff".
        return if (data != null) data.joinToString(separator = "") { b -> String.format("%02x", b) }else null

    }


    /**
     * 16进制表示的字符串转换为字节数组
     */
    fun hexToByteArr(inHexData: String?): ByteArray? {
        if(inHexData == null){
            return null
        }
        var hexData = inHexData
        val hexLen = hexData.length
        val result: ByteArray
        // An odd length gets a leading '0' so the last byte is complete: "abc" becomes "0abc" and
        // yields 0x0A, 0xBC.
        if (isOdd(hexLen) == 1) {//奇数
            val halfHexLen = hexLen + 1
            result = ByteArray(halfHexLen / 2)
            hexData = "0" + hexData
        } else {//偶数
            result = ByteArray(hexLen / 2)
        }
        var j = 0
        var i = 0
        // The bound stays the unpadded length, yet pairs starting below it still cover the whole
        // padded string; empty input gives an empty array.
        while (i < hexLen) {
            val highDataHex = hexData.substring(i, i + 2)
            result[j] = hexToByte(highDataHex)
            i += 2
            j++
        }
        return result
    }


    /**
     * 将int转换为1byte hex String
     */
    fun intTo1ByteHex(value: Int): String {
        // Keeps only the low byte: 300 is 0x12C and yields "2c".
        return String.format("%02x", (value and 0xFF).toByte())
    }

    /**
     * 将int转换为2byte hex String
     */
    fun intTo2ByteHex(value: Int): String {
        // The high part is bits 8 to 15 after toByte, so higher bits are dropped: 0x12345 gives
        // "2345".
        return (String
            .format("%02x", (value shr 8).toByte())
                + String.format("%02x", (value and 0xFF).toByte()))
    }

    /**
     * 将int转换为4byte hex String
     */
    fun intTo4ByteHex(value: Long): String {
        // Masking the Long to 32 bits prints negatives as unsigned: -1 gives "FFFFFFFF".
        return String.format("%08X", value and 0xFFFFFFFFL)
    }

    fun isDigital(str: String?): Boolean {
        // Empty text counts as digital here, unlike isNumber; a null value passes this check and
        // then throws at the non-null assertion.
        if (str != null && str.isEmpty()) return true
        return Pattern.compile("^[0-9]*$").matcher(str!!).matches()
    }

    /**
     * 判断是字符串是否是数字
     */
    fun isNumber(s: String?): Boolean {
        if (s == null || s.isEmpty()) return false
        for (c in s) {
            // Character.isDigit also accepts non-ASCII Unicode digits, which the [0-9] regex in
            // isDigital rejects.
            if (!Character.isDigit(c)) return false
        }
        return true
    }

    /**
     * 监测是否包含小数点或者是纯数字
     */
    fun isContainDeciPointOrIsDigital(data: String?): Boolean {
        if (data == null || data.length < 1) {
            return false
        }
        try {
            val isMatched = Pattern.compile("^[0-9]*$").matcher(data).matches()
            if (!isMatched) {
                val index = data.indexOf(".")
                // A point at index 0 is not accepted, so ".5" ends as false; "12.5" and "12."
                // pass, and "1.2.3" fails on its second point.
                if (index > 0) {
                    val lastIndex = data.lastIndexOf(".")
                    return if (lastIndex > index) {
                        false
                    } else isDigital(data.replace(".", ""))
                }
            }
            return isMatched
        } catch (e: Exception) {
        }
        return false
    }

    /**
     * 字节数组转16进制字符串
     */
    fun byteArrayToHexString(data: ByteArray?): String? {
        // Same result as ByteArrayToHexString: two lowercase digits per byte.
        return if (data != null) data.joinToString(separator = "") { b -> String.format("%02x", b) }else null
    }

    /**
     * 字节数组转字符串
     */
    fun byteToHexString(vararg data: Byte): String {
        return data.joinToString(separator = "") { b -> String.format("%02x", b) }
    }

    /**
     * 字节数组转int
     */
    fun bytesHexToInt(vararg byteData: Byte): Int {
        // Bytes are joined as hex and parsed, so 0x01, 0x02 give "0102" and 258; no bytes, or a
        // value above 7FFFFFFF, make parseInt throw.
        val result = byteToHexString(*byteData)
        return Integer.parseInt(result, 16)
    }


    /**
     * 十六进制转10进制
     *
     * @param hex2ByteData 十六进制
     */
    fun hex2ByteToDecimal(hex2ByteData: ByteArray): Short {
        // Only a 2-byte array gives the four characters the string overload accepts; any other
        // size returns -1.
        val result: String? = byteArrayToHexString(hex2ByteData)
        return hex2ByteToDecimal(result)
    }

    /**
     * 十六进制转10进制
     *
     * @param hex2ByteData 十六进制
     */
    fun hex2ByteToDecimal(hex2ByteData: String?): Short {

        // Requires exactly four hex digits without a 0x prefix; note that "FFFF" also decodes to
        // -1.
        if (hex2ByteData == null || hex2ByteData.length != 4 || hex2ByteData.contains("0x") || hex2ByteData.contains("0X")) {
            return -1
        }
        val result = Integer.parseInt(hex2ByteData, 16)
        // Reads the value as signed 16-bit: "FFFE" is 65534, bit 0x8000 is set, so 65534 - 65536 =
        // -2.
        return (if (result and 0x8000 > 0) (result - 0x10000) else result).toShort()
    }

    fun hex1ByteToDecimal(hex1ByteData: String?): Short {
        if (hex1ByteData == null || hex1ByteData.length != 2 || hex1ByteData.contains("0x") || hex1ByteData.contains("0X")) {
            return -1
        }
        val result = Integer.parseInt(hex1ByteData, 16)
        // Same rule for one byte: "80" is 128, bit 0x80 is set, giving -128.
        return (if (result and 0x80 > 0) (result - 0x100) else result).toShort()
    }


    fun encodeRouteParam(param: String): String {
        // Only '/' is escaped, while decodeRouteParam decodes every percent escape in the text.
        return param
            .replace("/", "%2F")
    }

    fun decodeRouteParam(param: String): String {
        return Uri.decode(param)
    }


    fun stringToInt(str: String): Int? {
        // Falls back to Double for text like "3.9" or "1e3", truncating toward zero: "-3.9" gives
        // -3; non-numeric text gives null.
        return str.toIntOrNull() ?: str.toDoubleOrNull()?.toInt()
    }

    /**
     * 判断N位是否是1,（第一位为最低位0）
     */
    fun isNBitOne(data: Int, shiftRight: Int): Boolean {
        // Evaluates as ((data shr shiftRight) and 0xFF) % 2, the bit at shiftRight: data 4 with
        // shiftRight 2 gives true.
        return 1 == (data shr shiftRight and 0xFF) % 2
    }

    /**
     * 获取第N及N+1位的状态,（第一位为最低位0）
     */
    fun getNBitTwo(data: Int, shiftRight: Int): Int {
        // Bit shiftRight becomes the low bit and bit shiftRight + 1 the high bit of a result from
        // 0 to 3: with shiftRight 2, 0b1000 gives 2 and 0b1100 gives 3.
        return if (1 == (data shr shiftRight and 0xFF) % 2) {
            if (1 == (data shr shiftRight + 1 and 0xFF) % 2) {
                3
            } else {
                1
            }
        } else {
            if (1 == (data shr shiftRight + 1 and 0xFF) % 2) {
                2
            } else {
                0
            }
        }
    }

    /**
     * 将16进制数转化为10进制
     */
    fun hexStringToDecimal(hexData: String): Long {
        // TextUtils.isEmpty catches the empty string, which throws here instead of giving 0.
        if (TextUtils.isEmpty(hexData)) {
            throw RuntimeException("字符串不合法")
        }
        var index: Long = 0
        val hexDataLength = hexData.length
        for (i in 0 until hexDataLength) {
            val hexCharValue = hexData.substring(i, i + 1)
            var currentValue: Long

            currentValue = when {
                hexCharValue.equals("A", ignoreCase = true) -> {
                    10
                }

                hexCharValue.equals("B", ignoreCase = true) -> {
                    11
                }

                hexCharValue.equals("C", ignoreCase = true) -> {
                    12
                }

                hexCharValue.equals("D", ignoreCase = true) -> {
                    13
                }

                hexCharValue.equals("E", ignoreCase = true) -> {
                    14
                }

                hexCharValue.equals("F", ignoreCase = true) -> {
                    15
                }

                hexCharValue == "0" -> {
                    0
                }

                hexCharValue == "1" -> {
                    1
                }

                hexCharValue == "2" -> {
                    2
                }

                hexCharValue == "3" -> {
                    3
                }

                hexCharValue == "4" -> {
                    4
                }

                hexCharValue == "5" -> {
                    5
                }

                hexCharValue == "6" -> {
                    6
                }

                hexCharValue == "7" -> {
                    7
                }

                hexCharValue == "8" -> {
                    8
                }

                hexCharValue == "9" -> {
                    9
                }

                else -> {
                    1
                }
            }

            // 处理运行 16 的幂
            val indexPower = hexDataLength - 1 - i
            // Each digit is multiplied by 16 once per position after it: "1A" gives 1*16 + 10 =
            // 26.
            for (m in 0 until indexPower) {
                currentValue *= 16
            }
            index += currentValue
        }
        return index
    }


    /**
     * 将16进制的String转换成byte数组
     */
    fun hexStringToByteArray(hexString: String): ByteArray {
        if (TextUtils.isEmpty(hexString)) {
            return ByteArray(0)
        }
        val hexData = hexString.uppercase(Locale.ROOT)
        // Length is halved, so a trailing odd character is ignored: "ABC" gives the single byte
        // 0xAB.
        val pos = hexData.length / 2
        val intputdata = hexData.toCharArray()
        val outputBytes = ByteArray(pos)
        var i = 0
        while (i < pos) {
            outputBytes[i] =
                ((charToByte(intputdata[2 * i]).toInt() shl 4) or charToByte(intputdata[2 * i + 1]).toInt()).toByte()
            i++
        }
        return outputBytes
    }

    /**
     * 将char 转换为byte
     */
    private fun charToByte(c: Char): Byte {
        var sS = "0123456789ABCDEF"
        // The table is uppercase, which is why callers uppercase first; a char outside it gets
        // indexOf's -1.
        return sS.indexOf(c).toByte()
    }


    /**
     * 16进制字符串转16进制的字符数组
     */
    fun hexStringToBytes(hexString: String): ByteArray {
        if (TextUtils.isEmpty(hexString)) {
            return ByteArray(0)
        }

        var hexString = hexString

        // 处理0x开头的16进制
        if (hexString.startsWith("0x") || hexString.startsWith("0X")) {
            // "0x" alone becomes empty here and yields an empty array.
            hexString = hexString.substring(2)
        }

        // 把不是双为的字符串转转换为双位16进制字符串
        if (hexString.length == 1) {
            // Only a single digit is padded: "0x5" becomes "05" and gives 0x05, while longer odd
            // lengths drop their last digit.
            hexString = "0$hexString"
        }
        hexString = hexString.uppercase(Locale.getDefault())
        val pos = hexString.length / 2
        val intputdata = hexString.toCharArray()
        val outputBytes = ByteArray(pos)
        var i = 0
        while (i < pos) {
            outputBytes[i] =
                ((charToByte(intputdata[2 * i]).toInt() shl 4) or charToByte(intputdata[2 * i + 1]).toInt()).toByte()
            i++
        }
        return outputBytes
    }


    /**
     * 不足长度补0获取相应的长度数据  如果超出，截取后面的
     */
    fun getLengthData(length: Int, data: String): String {
        if (TextUtils.isEmpty(data)) return data
        var mData = data
        val dataLength = mData.length
        // Shorter data is left-padded with zeros, longer data keeps its last length chars: for
        // length 4, "12" gives "0012" and "123456" gives "3456".
        if (dataLength < length) {
            val i = length - dataLength
            for (j in 0 until i) {
                mData = "0$mData"
            }
            return mData
        }
        return mData.substring(dataLength - length)
    }

    /**
     * 筛选输入的数值，支持负数
     */
    fun filterInputNegative(value: String): String {
        // A minus sign is kept only at the start: "-1-2" gives "-12" and "a-1" gives "1".
        if (value.startsWith("-")) {
            if (value.length == 1) return "-"
            return "-" + value.filter { Character.isDigit(it) }
        }
        return value.filter { Character.isDigit(it) }
    }

    /**
     * 筛选输入的数值，只保留第一个小数点及其前后的数字
     */
    fun filterDecimal(value: String): String {
        var result = value.filter { Character.isDigit(it) || it == '.' }
        if (result.startsWith(".")) {
            result = "0$result"
        }
        if (result.contains('.')) {
            // Only the parts around the first point survive: "1.2.3" gives "1.2", and "12." stays
            // "12.".
            val split = result.split('.')
            if (split.size > 1) {
                return split[0] + "." + split[1]
            }
        }
        return result
    }

    /**
     * 同上筛选后，小数最多保留 decimalDigit 位（为 0 时不保留小数点），总长度最多 maxLength 个字符
     */
    fun filterDecimal(value: String, decimalDigit: Int, maxLength: Int): String {
        var result = filterDecimal(value)
        val point = result.indexOf('.')
        if (point >= 0) {
            // A decimalDigit of 0 or less drops the point; otherwise at most decimalDigit digits
            // follow it.
            result = if (decimalDigit <= 0) {
                result.substring(0, point)
            } else {
                result.substring(0, minOf(result.length, point + 1 + decimalDigit))
            }
        }
        // Cuts only when maxLength is below the length and not negative: "12.3456" with 2 and 4
        // becomes "12.34", then "12.3".
        return if (maxLength in 0 until result.length) result.substring(0, maxLength) else result
    }

    /**
     * 数字截取指定位数小数 并返回字符串类型
     *
     * @param decimalDigit 转几位小数
     */
    fun numberConvertDecimal(price: String, decimalDigit: Int): String {
        try {
            if (price.contains(".")) {//有小数点
                val split = price.split(".")
                val left = split[0]
                val right = split[1]
                // Truncates without rounding: "3.14159" with 2 gives "3.14", and "1.999" with 0
                // gives "1.", keeping the point.
                if (right.length > decimalDigit) {
                    val newRight = right.substring(0, decimalDigit)
                    return "$left.$newRight"
                }
            }
            return price
        } catch (e: Exception) {
            // A negative decimalDigit makes substring throw, which ends here as an empty string.
            return ""
        }
    }

    /**
     * 判断number在min与max之间
     *
     * @param number 数值
     * @param min 最小值
     * @param max 最大值
     */
    fun isBetween(number: Int, min: Int, max: Int): Boolean = number in min..max

    /**
     * 判断是否是奇数
     */
    fun isOdd(num: Int): Int {
        // Returns 1 for odd and 0 for even, negatives included: -3 gives 1.
        return num and 0x1
    }


}
