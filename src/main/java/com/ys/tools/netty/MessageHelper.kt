/*
 * Builds signed CustomMessage objects from one shared instance. getCustomMessage takes the next id
 * from the msgId counter and signs the JSON body. It signs with pubKey for type 1000, the
 * handshake built by getHandshakeRequest, and with privateKey for every other type. getSign reads
 * Mid and TimeSp and appends a checksum of the stripped JSON. It decodes that hex text via
 * hexLookup and AES-encrypts it, keeping four bytes as hex.
 */
package com.ys.tools.netty

import com.google.gson.Gson
import com.ys.coffee.network.netty.dto.request.ShakeRequest
import java.util.concurrent.atomic.AtomicInteger
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec
import org.json.JSONObject

class MessageHelper private constructor() {

    private val msgId = AtomicInteger(1)

    // 预初始化字符查找表
    private val hexLookup = IntArray(256).apply {
        // 处理数字 0-9
        for (i in '0'.code..'9'.code) {
            this[i] = i - '0'.code
        }
        // 处理小写字母 a-f
        for (i in 'a'.code..'f'.code) {
            this[i] = 10 + i - 'a'.code
        }
        // 处理大写字母 A-F
        for (i in 'A'.code..'F'.code) {
            this[i] = 10 + i - 'A'.code
        }
    }

    /**
     * Hex key for every message whose type is not 1000, so it must be set before those are built.
     */
    var privateKey: String = ""

    private val gson = Gson()

    private val pubKey = "YOUR_HANDSHAKE_KEY_HEX"

    companion object {

        /** 懒汉式单例 */
        private val lazyInstance = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            MessageHelper()
        }
        val instance: MessageHelper
            get() = lazyInstance.value
        /**
         * The instance property's getter already has the JVM name getInstance, so this function
         * needs another one.
         */
        @JvmName("getInstanceFn") fun getInstance() = instance
    }

    fun getHandshakeRequest(imei: String): CustomMessage {
        val action = 1000

        val shakeRequest = ShakeRequest(imei)

        val machineId = shakeRequest.machineId

        val msgObject = gson.toJson(shakeRequest)
        return getCustomMessage(action,machineId,msgObject)
    }

    fun getCustomMessage(
        msgType: Int,
        machineId: String,
        json: String
    ): CustomMessage {
        return getCustomMessage(generateRequestId().toString(), msgType, machineId, json)
    }

    fun getCustomMessage(
        msgId: String,
        msgType: Int,
        machineId: String,
        json: String
    ): CustomMessage {
        return CustomMessage(
            msgType,
            machineId,
            msgId,
            json,
            getSign(json, if (1000 == msgType) pubKey else privateKey)
        )
    }

    private fun generateRequestId(): Int {
        val nextId = msgId.getAndIncrement()
        // After Int.MAX_VALUE is handed out the counter restarts at 0, so ids never go negative.
        if (nextId == Int.MAX_VALUE) msgId.set(0)
        return nextId
    }

    private fun getSign(jsonStr: String, key: String): String {
        // 步骤1: 提取并拼接关键字段
        val jsonObj = JSONObject(jsonStr)
        // getString throws JSONException if Mid or TimeSp is absent, so every signed body needs
        // both.
        val mid = jsonObj.getString("Mid")
        val timesp = jsonObj.getString("TimeSp")
        val baseString = mid + timesp  // 直接拼接字符串

        // 步骤2: 附加校验值
        val checkSum = calculateCheckSum(formatJson(jsonObj.toString()))
        // The decimal checksum digits and "00" are read as hex below, e.g. 0000000195 becomes
        // bytes 00 00 00 01 95.
        val fullString = "${baseString}${checkSum}00"

        // 步骤3: 转换实际字节数组
        val dataBytes = hexStringToByteArrayOptimize(fullString)
        val keyBytes = hexStringToByteArrayOptimize(key)

        // AES 加密
        val cipher = Cipher.getInstance("AES/ECB/NoPadding")
        val secretKey = SecretKeySpec(keyBytes, "AES")
        cipher.init(Cipher.ENCRYPT_MODE, secretKey)
        val encrypted = cipher.doFinal(dataBytes)

        // 确保生成正确长度的签名（8字符）
        return encrypted.take(4)
            .joinToString("") { "%02X".format(it) }
    }

    private fun formatJson(json: String): String {
        return json.replace(Regex("""[:",{}\[\]]"""), "").trim()
    }

    private fun calculateCheckSum(input: String): String {
        if (input.isEmpty()) return "0000000000"

        val bytes = try {
            input.toByteArray(charset("GB2312"))
        } catch (e: Exception) {
            throw IllegalArgumentException("Unsupported encoding: GB2312")
        }

        // The sum is written in decimal, cut to 10 digits and zero-padded, e.g. 195 gives
        // 0000000195.
        var sum = 0L
        for (byte in bytes) {
            // 确保处理负数字节
            sum += (byte.toInt() and 0xFF)
        }

        // 转换为 10 位字符串
        return sum.toString().take(10).padStart(10, '0')
    }

    // 十六进制字符串转字节数组
    private fun hexStringToByteArrayOptimize(hex: String): ByteArray {
        require(hex.length % 2 == 0) { "Hex 字符串长度必须为偶数" }

        val byteArray = ByteArray(hex.length / 2)
        for (i in byteArray.indices) {
            val highChar = hex[i * 2]
            val lowChar = hex[i * 2 + 1]

            val highNibble = hexLookup[highChar.code]
            val lowNibble = hexLookup[lowChar.code]

            if (highNibble < 0 || lowNibble < 0) {
                throw IllegalArgumentException("非法字符: ${highChar.takeIf { highNibble < 0 }}${lowChar.takeIf { lowNibble < 0 }}")
            }

            // Joins the high and low nibbles, e.g. "1F" gives 1*16 + 15 = 31.
            byteArray[i] = ((highNibble shl 4) or lowNibble).toByte()
        }
        return byteArray
    }
}
