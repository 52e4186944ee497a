/*
 * Wraps a temperature controller reached through the shared component controller. Each public
 * method sends one read or write request and turns the asynchronous reply into a HashMap that
 * resumes the caller's coroutine continuation. Reads and writes pass the same leading arguments
 * and differ only in the last two. Reads unpack fixed-width hex words from PRESDATA, while writes
 * report only PWRRESULT. The driver is looked up once and then cached in this object, except that
 * setConfigParams goes through ysDriver with named JSON parameters instead.
 */
package com.ys.controller.temperature

import com.google.gson.JsonObject
import com.ys.controller.ComponentControllerBase
import com.ys.controller.TemperatureController
import com.ys.controller.manager.YsManager
import com.ys.controller.server.BaseRepository
import com.ys.logger.YsLog
import com.ys.tools.utils.DataUtils
import kotlin.coroutines.resume
import kotlin.text.isBlank
import kotlinx.coroutines.CancellableContinuation
import org.json.JSONObject

/**
 * 温控驱动板
 */
object TempControllerBoard {
    /**
     * These are the keys read from the reply JSON: PRESDATA holds the hex payload and PWRRESULT
     * the status, where every check below treats only 0 as success.
     */
    private const val PRESDATA = "PRESDATA"
    private const val PWRRESULT = "PWRRESULT"
    /**
     * This is filled by initDriver. If the lookup returns null it stays null, the safe calls below
     * skip the request, and the next call tries the lookup again.
     */
    private var driver: ComponentControllerBase? = null
    val TAG = "TempControllerBoard"

    /**
     * The controller's answer (PWRRESULT, PRESDATA). 返回内容为空时按失败处理 (as queryTemperatureMode):
     * a failed reply carries no JSON and reads as an empty object, so PWRRESULT falls back to 1.
     */
    private fun replyJson(reply: Map<*, *>?): JSONObject {
        // A non-blank string that is not valid JSON makes the JSONObject constructor throw inside
        // the driver callback.
        val resultStr = reply?.get("sDataJsonStr") as? String ?: ""
        return if (resultStr.isBlank()) JSONObject() else JSONObject(resultStr)
    }

    /**
     * Every request method calls this before touching driver. It assigns only while the cache is
     * empty, so the first non-null controller found is kept from then on.
     */
    private fun initDriver() {
        if (driver == null) {
            driver = YsManager.getInstance().componentController
        }
    }

    /**
     * 查询温控仪当前温度模式
     */
    fun queryTemperatureMode(continuation: CancellableContinuation<HashMap<String, Any?>>) {
        initDriver()
        driver?.queryParamsDeviceExJson(
            System.currentTimeMillis().toString(),
            0,
            null,
            130,
            0,
            21,
            1
        ) {
            YsLog.getInstance().i(TAG, "queryTemperatureMode 查询温控仪模式 result=${it.toString()}")
            // This method parses the reply inline rather than through replyJson, but it follows
            // the same rule: a blank reply leaves resultCode at 1.
            val resultStr = it?.get("sDataJsonStr") as? String ?: ""
            var resultCode = 1
            var modeValue = 0
            // 返回内容为空时按失败处理
            if (!resultStr.isBlank()) {
                val dataJson = JSONObject(resultStr)
                // opt returns the raw value, so a missing PWRRESULT, or one that is not an Int,
                // falls back to 1. Only an explicit integer 0 counts as success.
                resultCode = (dataJson.opt(PWRRESULT) as? Int) ?: 1
                val mode = (dataJson.opt(PRESDATA) as? String) ?: ""
                // One word is requested, so exactly four hex characters are expected. For any
                // other length, modeValue stays 0 even when resultCode is 0.
                if (resultCode == 0 && mode.length == 4) {
                    // The decoded code is remapped: 1 becomes 0, 2 becomes 1, and any other value,
                    // including 0, becomes 2. For example, a decoded 2 yields iTempMode 1.
                    modeValue = when (DataUtils.hexToInt(mode)) {
                        1 -> 0
                        2 -> 1
                        else -> 2
                    }
                }
            }
            val map = HashMap<String, Any?>()
            map["iResultCode"] = resultCode
            map["iTempMode"] = modeValue
            continuation.resume(map)
            true
        }
    }

    /**
     * 查询当前各种温度
     */
    fun queryBoxTemperature(continuation: CancellableContinuation<HashMap<String, Any?>>) {
        initDriver()
        driver?.queryParamsDeviceExJson(
            System.currentTimeMillis().toString(),
            0,
            null,
            130,
            0,
            41,
            6
        ) {
            val dataJson = replyJson(it)
            val resultCode = (dataJson.opt(PWRRESULT) as? Int) ?: 1
            val temperatureStr = (dataJson.opt(PRESDATA) as? String)

            val tTarget: Double
            val tBacklash: Int
            val tBox: Int
            val tExternal: Int
            // Six words are requested, so a valid payload has 24 hex characters at four per word.
            // Fields are taken at offsets 0, 4, 12 and 20, so the words at 8 and 16 are never
            // read.
            if (resultCode == 0 && temperatureStr != null && temperatureStr.length == 24) {
                // Only the target goes through hex2ByteToDecimal, unlike the three fields below
                // that use hexToInt, and it is then widened to Double.
                tTarget = DataUtils.hex2ByteToDecimal(temperatureStr.substring(0, 4)).toDouble()
                tBacklash = DataUtils.hexToInt(temperatureStr.substring(4, 8))
                tBox = DataUtils.hexToInt(temperatureStr.substring(12, 16))
                tExternal = DataUtils.hexToInt(temperatureStr.substring(20, 24))
            } else {
                // A failure or a wrong-length payload gives all zeros, so callers must check
                // iResultCode to tell a real reading of 0 from a failed query.
                tTarget = 0.0
                tBacklash = 0
                tBox = 0
                tExternal = 0
            }
            YsLog.getInstance().i(
                TAG,
                "queryBoxTemperature 查询温度结果:$resultCode  目标温度=$tTarget  温度回差=$tBacklash 箱体温度=$tBox 箱外温度=$tExternal"
            )
            val map = HashMap<String, Any?>()
            map["iResultCode"] = resultCode // 查询结果
            map["tTarget"] = tTarget // 目标温度
            map["tBacklash"] = tBacklash // 温度回差
            map["tBox"] = tBox // 箱体温度
            map["tExternal"] = tExternal // 箱外温度
            continuation.resume(map)
            true
        }
    }

    /**
     * 查询化霜周期和时间
     */
    fun queryDefrostDate(continuation: CancellableContinuation<HashMap<String, Any?>>) {
        initDriver()
        driver?.queryParamsDeviceExJson(
            System.currentTimeMillis().toString(),
            0,
            null,
            130,
            0,
            50,
            2
        ) {
            val dataJson = replyJson(it)
            val resultCode = (dataJson.opt(PWRRESULT) as? Int) ?: 1
            val defrostDate = (dataJson.opt(PRESDATA) as? String) ?: ""
            val defrostCycle: Int
            val defrostTime: Int
            // Two words are requested, so 8 characters: characters 0 to 4 hold the cycle and 4 to
            // 8 the duration. Any other length gives 0 for both.
            if (resultCode == 0 && defrostDate.length == 8) {
                defrostCycle = DataUtils.hexToInt(defrostDate.substring(0, 4))
                defrostTime = DataUtils.hexToInt(defrostDate.substring(4, 8))
            } else {
                defrostCycle = 0
                defrostTime = 0
            }
            YsLog.getInstance()
                .i(TAG, "queryDefrostDate 化霜周期和时间 resultCode：$resultCode  周期=$defrostCycle 时间=$defrostTime")
            val map = HashMap<String, Any?>()
            map["iResultCode"] = resultCode // 查询结果
            map["defrostCycle"] = defrostCycle // 化霜周期
            map["defrostTime"] = defrostTime // 化霜时长
            continuation.resume(map)
            true
        }
    }

    /**
     * 查询其他数据
     */
    fun queryData(continuation: CancellableContinuation<HashMap<String, Any?>>) {
        initDriver()
        driver?.queryParamsDeviceExJson(
            System.currentTimeMillis().toString(),
            0,
            null,
            130,
            0,
            101,
            7
        ) {
            val dataJson = replyJson(it)
            val resultCode = (dataJson.opt(PWRRESULT) as? Int) ?: 1
            val data = (dataJson.opt(PRESDATA) as? String) ?: ""
            val tLanguage: Int
            val tUnit: Int
            val tControl: Int
            val tType: Int
            val tDefogging: Int
            // Seven words are requested, so 28 characters. The words at offsets 16 and 20 are
            // skipped, and the last word, at 24 to 28, is the defogging flag.
            if (resultCode == 0 && data.length == 28) {
                tLanguage = DataUtils.hexToInt(data.substring(0, 4))
                tUnit = DataUtils.hexToInt(data.substring(4, 8))
                tControl = DataUtils.hexToInt(data.substring(8, 12))
                tType = DataUtils.hexToInt(data.substring(12, 16))
                tDefogging = DataUtils.hexToInt(data.substring(24, 28))
            } else {
                // Failure is marked with -1 here, not 0 as in the other queries, so a decoded 0
                // stays distinguishable.
                tLanguage = -1
                tUnit = -1
                tControl = -1
                tType = -1
                tDefogging = -1
            }
            YsLog.getInstance()
                .i(
                    TAG,
                    "queryData 查询其他数据 resultCode：$resultCode 语言:$tLanguage 单位:$tUnit 模式:$tControl 类型:$tType  除雾:$tDefogging"
                )
            val map = HashMap<String, Any?>()
            map["iResultCode"] = resultCode // 查询结果
            map["tLanguage"] = tLanguage // 语言
            map["tUnit"] = tUnit // 单位
            map["tControl"] = tControl // 模式
            map["tType"] = tType // 类型
            map["tDefogging"] = tDefogging // 除雾功能
            continuation.resume(map)
            true
        }
    }

    /**
     * 控制温控仪中英文切换
     */
    fun setTemperatureLanguage(
        language: Int,
        continuation: CancellableContinuation<HashMap<String, Any?>>
    ) {
        initDriver()
        // In the setters, the last argument carries the value to write rather than a word count.
        driver?.setParamsDeviceExJson(
            System.currentTimeMillis().toString(),
            0,
            null,
            130,
            0,
            101,
            language
        ) {
            val dataJson = replyJson(it)
            // Writes return only the status. With no reply or a blank reply, iResultCode is 1.
            val resultCode = (dataJson.opt(PWRRESULT) as? Int) ?: 1
            val map = HashMap<String, Any?>()
            map["iResultCode"] = resultCode // 设置结果
            continuation.resume(map)
            true
        }
    }

    /**
     * 控制温控仪温度刻度切换
     * @param unit 温度单位，"℃" 发送 0，其他发送 1
     */
    fun setTemperatureUnit(
        unit: String,
        continuation: CancellableContinuation<HashMap<String, Any?>>
    ) {
        initDriver()
        // This is an exact string match: only the single character ℃ sends 0. A two-character
        // "°C", a plain "C" or an empty string all send 1.
        val scale = if (unit == "℃") 0 else 1
        driver?.setParamsDeviceExJson(
            System.currentTimeMillis().toString(),
            0,
            null,
            130,
            0,
            102,
            scale
        ) {
            val dataJson = replyJson(it)
            val resultCode = (dataJson.opt(PWRRESULT) as? Int) ?: 1
            val map = HashMap<String, Any?>()
            map["iResultCode"] = resultCode // 设置结果
            continuation.resume(map)
            true
        }
    }

    /**
     * 控制温控仪模式选择
     */
    fun setTemperatureMode(
        mode: Int,
        continuation: CancellableContinuation<HashMap<String, Any?>>
    ) {
        initDriver()
        driver?.setParamsDeviceExJson(
            System.currentTimeMillis().toString(),
            0,
            null,
            130,
            0,
            103,
            mode
        ) {
            val dataJson = replyJson(it)
            val resultCode = (dataJson.opt(PWRRESULT) as? Int) ?: 1
            val map = HashMap<String, Any?>()
            map["iResultCode"] = resultCode // 设置结果
            continuation.resume(map)
            true
        }
    }

    /**
     * 设置温控仪温度回差
     */
    fun setTemperatureBacklash(
        backlash: Int,
        continuation: CancellableContinuation<HashMap<String, Any?>>
    ) {
        initDriver()
        driver?.setParamsDeviceExJson(
            System.currentTimeMillis().toString(),
            0,
            null,
            130,
            0,
            42,
            backlash
        ) {
            val dataJson = replyJson(it)
            val resultCode = (dataJson.opt(PWRRESULT) as? Int) ?: 1
            val map = HashMap<String, Any?>()
            map["iResultCode"] = resultCode // 设置结果
            continuation.resume(map)
            true
        }
    }

    /**
     * 设置除雾功能开关
     */
    fun setDefoggingStatus(
        status: Int,
        continuation: CancellableContinuation<HashMap<String, Any?>>
    ) {
        initDriver()
        driver?.setParamsDeviceExJson(
            System.currentTimeMillis().toString(),
            0,
            null,
            130,
            0,
            107,
            status
        ) {
            val dataJson = replyJson(it)
            val resultCode = (dataJson.opt(PWRRESULT) as? Int) ?: 1
            val map = HashMap<String, Any?>()
            map["iResultCode"] = resultCode // 设置结果
            continuation.resume(map)
            true
        }
    }

    /**
     * 设置温控参数
     */
    fun setConfigParams(
        tmodeValue: String,
        targetTemp: String,
        backlash: Int,
        defrostPeriod: String,
        defrostTime: String,
        isDefogging: Boolean,
        continuation: CancellableContinuation<HashMap<String, Any?>>
    ) {
        // TWORK carries defrostPeriod and FROST carries defrostTime. All four values are strings.
        val modules = HashMap<String, Any?>()
        modules["TMODE"] = tmodeValue
        modules["TARGET"] = targetTemp
        modules["TWORK"] = defrostPeriod
        modules["FROST"] = defrostTime

        // Each value becomes a JSON tree through the shared Gson instance, so the strings arrive
        // as JSON strings. Key order follows HashMap iteration, not insertion order.
        val versions = JsonObject()
        for ((key, value) in modules) {
            versions.add(key, BaseRepository.gson.toJsonTree(value))
        }
        // This uses ysDriver.setParams and never calls initDriver, so it works even when the
        // cached driver is null.
        YsManager.getInstance().ysDriver.setParams(
            System.currentTimeMillis().toString(),
            0,
            true,
            versions
        ) {
            YsLog.getInstance()
                .i(TemperatureController.TAG, "saveParams result = ${it.toString()}")
            // The reply shape differs from the other methods: the status sits inside dataMap and
            // the error text at the top level. Both stay null, instead of defaulting to 1, when
            // they are missing or of another type.
            val dataMap = it?.get("dataMap") as? MutableMap<*, *>
            val resultCode = it?.get("sErrCode") as? String // 失败的原因
            val iResultCode = dataMap?.get("iResultCode") as? Int // 设置结果
            val map = HashMap<String, Any?>()
            map["iResultCode"] = iResultCode
            map["sErrCode"] = resultCode
            continuation.resume(map)
            true
        }
    }
}
