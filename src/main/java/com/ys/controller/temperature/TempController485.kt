/*
 * Wraps the temperature controller returned by the driver's getTempControlDevice() in
 * coroutine-style calls. Each public method takes a CancellableContinuation and resumes it with a
 * HashMap whose iResultCode is 0 when the device's sErrCode is "0" and 1 otherwise. Queries send a
 * start address, and sometimes a count, through reqQueryParams or reqDriverInfo, then pick values
 * out of the reply's paramsKVListInt list by key. Writes go through the two private reqSetParams
 * overloads, which build the message map for the device. Each public method calls noDevice first,
 * and setConfigParams chains four writes, starting each one from the previous write's callback.
 */
package com.ys.controller.temperature

import com.ys.controller.business.driver.DriverBase
import com.ys.controller.manager.YsManager
import com.ys.logger.YsLog
import com.ys.service.IResultListener
import com.ys.service.common.YsParamsKeyValue
import com.ys.tools.utils.DataUtils
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

object TempController485 {
    val TAG = "TempController485"

    /**
     * Resumes the continuation from the driver callback. If getTempControlDevice() returns
     * null, no request is sent and the continuation resumes with iResultCode 1.
     */
    fun queryControllerInfo(continuation: CancellableContinuation<HashMap<String, Any?>>) {
        if (noDevice(continuation)) return
        val map = HashMap<String,Any>()
        map["iParamsAddr"] = 0x09
        (YsManager.instance.ysDriver as DriverBase).getTempControlDevice()?.reqDriverInfo(0x00,map){ result->
            val sErrCode = result?.get("sErrCode") as? String
            val dataMap = result?.get("dataMap") as? MutableMap<*, *>
            val version = dataMap?.get("sVersionName") as? String
            // Both versions start as the full string, so a version without the "TEMP" separator is
            // reported the same for the controller and the hardware.
            var hardwareVersion = version
            var controllerVersion = version
            // The version string may carry the controller and hardware versions separated by "TEMP"
            if(version != null && version.contains("TEMP")) {
                val tempList = version.split("TEMP")
                // For example, "C1TEMPH2" gives controller "C1" and hardware "H2". Text after a
                // second "TEMP" is dropped, and "TEMP" alone gives two empty strings.
                controllerVersion = tempList[0]
                hardwareVersion = tempList[1]
            }
            YsLog.instance.i(TAG, "queryControllerInfo result=${result}")
            // The versions are returned even when sErrCode is not "0". A missing sErrCode, such as
            // from a null result, also gives iResultCode 1.
            continuation.resume(hashMapOf(
                "iResultCode" to (if(sErrCode != "0") 1 else 0),
                "sVersionNameTC" to controllerVersion,
                "sHardwareVerTC" to hardwareVersion
            ))
            true
        }
    }

    fun queryTemperatureMode(continuation: CancellableContinuation<HashMap<String, Any?>>) {
        if (noDevice(continuation)) return
        val map = HashMap<String,Any>()
        // 0x15 is 21 in decimal, which matches the key "21" looked up in the reply. The other
        // queries follow the same pattern, with keys that are the decimal forms of the register
        // addresses.
        map["iParamsAddr"] = 0x15
        (YsManager.instance.ysDriver as DriverBase).getTempControlDevice()?.reqQueryParams(0x00,map){ result->
            val sErrCode = result?.get("sErrCode") as? String
            // Stays null when the request fails, so callers get a null iTempMode alongside
            // iResultCode 1.
            var iTempMode: Int? = null
            if(sErrCode == "0") {
                val dataMap = result?.get("dataMap") as? MutableMap<*, *>
                val paramsKVListInt = dataMap?.get("paramsKVListInt") as? MutableList<YsParamsKeyValue> ?: emptyList()
                // A missing or non-numeric value is treated as device mode 2.
                val tmodeValue = paramsKVListInt.find { it.key == "21" }?.value?.toIntOrNull() ?: 2

                YsLog.instance.i(TAG, "queryTemperatureMode 485温控仪模式结果(0：常温 1：制冷 2:加热) mode=$tmodeValue")
                // Device values are remapped so that device 1 gives 0, device 2 gives 1, and
                // device 0 or any other value gives 2. setWorkMode applies the reverse mapping, so
                // a mode written there reads back unchanged here.
                iTempMode = when(tmodeValue) {
                    0 -> 2
                    1 -> 0
                    2 -> 1
                    else -> 2
                }
            }
            continuation.resume(hashMapOf(
                "iResultCode" to (if(sErrCode != "0") 1 else 0),
                "iTempMode" to iTempMode
            ))
            true
        }
    }

    fun queryBoxTemperature(continuation: CancellableContinuation<HashMap<String, Any?>>) {
        if (noDevice(continuation)) return
        val map = HashMap<String,Any>()
        map["iParamsAddr"] = 0x29
        // Count 6 starting at 0x29 (41) covers keys "41" to "46". Only 41, 42, 44 and 46 are used.
        map["iParamsCount"] = 6
        (YsManager.instance.ysDriver as DriverBase).getTempControlDevice()?.reqQueryParams(0x00,map){ result->
            val sErrCode = result?.get("sErrCode") as? String
            // These zero defaults are returned on failure and cannot be told apart from real zero
            // readings except through iResultCode.
            var tTarget = 0.0 //目标温度
            var tBacklash = 0 //回差温度
            var tBox = 0      //箱体温度
            var tExternal = 0 //箱外温度
            if(sErrCode == "0") {
                val dataMap = result?.get("dataMap") as? MutableMap<*, *>
                val paramsKVListInt = dataMap?.get("paramsKVListInt") as? MutableList<YsParamsKeyValue> ?: emptyList()
                // Only the target is parsed as a Double. The other values use toIntOrNull, so a
                // non-integer string such as "4.5" becomes 0.
                tTarget = paramsKVListInt.find { it.key == "41" }?.value?.toDoubleOrNull() ?: 0.0
                tBacklash = paramsKVListInt.find { it.key == "42" }?.value?.toIntOrNull() ?: 0
                tBox = paramsKVListInt.find { it.key == "44" }?.value?.toIntOrNull() ?: 0
                tExternal = paramsKVListInt.find { it.key == "46" }?.value?.toIntOrNull() ?: 0
                YsLog.instance.i(TAG, "queryBoxTemperature 485温控仪查询温度:${sErrCode} 目标温度=$tTarget 温度回差=$tBacklash 箱体温度=$tBox 箱外温度=$tExternal")
            }
            continuation.resume(hashMapOf(
                "iResultCode" to (if(sErrCode != "0") 1 else 0),
                "tTarget" to tTarget,
                "tBacklash" to tBacklash,
                "tBox" to tBox,
                "tExternal" to tExternal
            ))
            true
        }
    }

    fun queryDefrostDate(continuation: CancellableContinuation<HashMap<String, Any?>>) {
        if (noDevice(continuation)) return
        val map = HashMap<String,Any>()
        map["iParamsAddr"] = 0x32
        // 0x32 is 50, so the two registers read come back as keys "50" and "51".
        map["iParamsCount"] = 2
        (YsManager.instance.ysDriver as DriverBase).getTempControlDevice()?.reqQueryParams(0x00,map){ result->
            val sErrCode = result?.get("sErrCode") as? String
            var defrostCycle = 0 //化霜周期
            var defrostTime = 0 //化霜时间
            if(sErrCode == "0") {
                val dataMap = result?.get("dataMap") as? MutableMap<*, *>
                val paramsKVListInt = dataMap?.get("paramsKVListInt") as? MutableList<YsParamsKeyValue> ?: emptyList()
                defrostCycle = paramsKVListInt.find { it.key == "50" }?.value?.toIntOrNull() ?: 0
                defrostTime = paramsKVListInt.find { it.key == "51" }?.value?.toIntOrNull() ?: 0
                YsLog.instance.i(TAG, "queryDefrostDate 485温控仪查询化霜:${sErrCode} 周期=$defrostCycle 时间=$defrostTime")
            }
            continuation.resume(hashMapOf(
                "iResultCode" to (if(sErrCode != "0") 1 else 0),
                "defrostCycle" to defrostCycle,
                "defrostTime" to defrostTime
            ))
            true
        }
    }

    fun queryData(continuation: CancellableContinuation<HashMap<String, Any?>>) {
        if (noDevice(continuation)) return
        val map = HashMap<String,Any>()
        map["iParamsAddr"] = 0x65
        // 0x65 is 101, and count 7 covers keys "101" to "107". Keys 105 and 106 are read but
        // ignored.
        map["iParamsCount"] = 7
        (YsManager.instance.ysDriver as DriverBase).getTempControlDevice()?.reqQueryParams(0x00,map){ result->
            val sErrCode = result?.get("sErrCode") as? String
            // Unlike the zero defaults in the other queries, -1 marks a value that was absent,
            // unparsable or not read because the request failed.
            var tLanguage = -1 //语言
            var tUnit = -1      //单位
            var tControl = -1         //模式
            var tType = -1       //类型
            var tDefogging = -1
            if(sErrCode == "0") {
                val dataMap = result?.get("dataMap") as? MutableMap<*, *>
                val paramsKVListInt = dataMap?.get("paramsKVListInt") as? MutableList<YsParamsKeyValue> ?: emptyList()
                tLanguage = paramsKVListInt.find { it.key == "101" }?.value?.toIntOrNull() ?: -1
                tUnit = paramsKVListInt.find { it.key == "102" }?.value?.toIntOrNull() ?: -1
                tControl = paramsKVListInt.find { it.key == "103" }?.value?.toIntOrNull() ?: -1
                tType = paramsKVListInt.find { it.key == "104" }?.value?.toIntOrNull() ?: -1
                tDefogging = paramsKVListInt.find { it.key == "107" }?.value?.toIntOrNull() ?: -1
            }
            // Logged outside the success branch, so failures are also logged, with all values at
            // -1.
            YsLog.instance.i(TAG, "queryData 485温控仪查询其他数据:${sErrCode} 语言:$tLanguage 单位:$tUnit 模式:$tControl 类型:$tType 除雾:$tDefogging")
            continuation.resume(hashMapOf(
                "iResultCode" to (if(sErrCode != "0") 1 else 0),
                "tLanguage" to tLanguage,
                "tUnit" to tUnit,
                "tControl" to tControl,
                "tType" to tType,
                "tDefogging" to tDefogging
            ))
            true
        }
    }

    fun setTemperatureLanguage(language: Int, continuation: CancellableContinuation<HashMap<String, Any?>>) {
        if (noDevice(continuation)) return
        // 0x65 is the register that queryData reads as tLanguage. The setters below write 0x66
        // (unit), 0x67 (control), 0x2A (backlash, key 42) and 0x6B (defogging, key 107) in the
        // same way.
        reqSetParams(0x65,language){ result->
            val sErrCode = result?.get("sErrCode") as? String
            continuation.resume(hashMapOf("iResultCode" to (if(sErrCode != "0") 1 else 0)))
            true
        }
    }

    fun setTemperatureUnit(unit: String, continuation: CancellableContinuation<HashMap<String, Any?>>) {
        if (noDevice(continuation)) return
        // Only the exact string "℃" maps to 0. Any other string, including an empty one, maps to
        // 1.
        reqSetParams(0x66,if(unit == "℃") 0 else 1){ result->
            val sErrCode = result?.get("sErrCode") as? String
            continuation.resume(hashMapOf("iResultCode" to (if(sErrCode != "0") 1 else 0)))
            true
        }
    }

    fun setTemperatureMode(mode: Int, continuation: CancellableContinuation<HashMap<String, Any?>>) {
        if (noDevice(continuation)) return
        reqSetParams(0x67,mode){ result->
            val sErrCode = result?.get("sErrCode") as? String
            continuation.resume(hashMapOf("iResultCode" to (if(sErrCode != "0") 1 else 0)))
            true
        }
    }

    fun setTemperatureBacklash(backlash: Int, continuation: CancellableContinuation<HashMap<String, Any?>>) {
        if (noDevice(continuation)) return
        reqSetParams(0x2A,backlash){ result->
            val sErrCode = result?.get("sErrCode") as? String
            continuation.resume(hashMapOf("iResultCode" to (if(sErrCode != "0") 1 else 0)))
            true
        }
    }

    fun setDefoggingStatus(status: Int, continuation: CancellableContinuation<HashMap<String, Any?>>) {
        if (noDevice(continuation)) return
        reqSetParams(0x6B,status){ result->
            val sErrCode = result?.get("sErrCode") as? String
            continuation.resume(hashMapOf("iResultCode" to (if(sErrCode != "0") 1 else 0)))
            true
        }
    }

    fun setConfigParams(tmodeValue: Int, targetTemp: Int, backlash: Int, defrostPeriod: Int, defrostTime: Int, isDefogging: Boolean, continuation: CancellableContinuation<HashMap<String, Any?>>) {
        if (noDevice(continuation)) return
        // Same mapping as setWorkMode: 0 becomes 1, 1 becomes 2, and anything else becomes 0.
        val modeParam = when (tmodeValue) {
            0 -> 1
            1 -> 2
            else -> 0
        }
        // The mode, temperatures, defrost values and defogging flag are written in sequence. Each
        // write is sent only from the callback of a successful previous write.
        reqSetParams(0x15, modeParam) { result ->
            val sErrCode = result?.get("sErrCode") as? String
            if (sErrCode == "0") {
                // Writes two consecutive registers, 0x29 (target) and 0x2A (backlash), in one
                // message. The values are concatenated and sent with count 2 through the string
                // overload.
                reqSetParams(0x29, 2, DataUtils.intToParams(targetTemp) + DataUtils.intToParams(backlash)) { result ->
                    val sErrCode = result?.get("sErrCode") as? String
                    if (sErrCode == "0") {
                        // 0x32 and 0x33 are the registers that queryDefrostDate reads back as keys
                        // "50" and "51".
                        reqSetParams(0x32, 2, DataUtils.intToParams(defrostPeriod) + DataUtils.intToParams(defrostTime)) { result ->
                            val sErrCode = result?.get("sErrCode") as? String
                            if (sErrCode == "0") {
                                reqSetParams(0x6B, if (isDefogging) 1 else 0) { result ->
                                    val sErrCode = result?.get("sErrCode") as? String
                                    continuation.resume(hashMapOf("iResultCode" to (if (sErrCode != "0") 1 else 0)))
                                    true
                                }
                            } else {
                                // A failed step resumes with 1 and sends no further writes. Writes
                                // that already succeeded are left in place on the device.
                                continuation.resume(hashMapOf("iResultCode" to 1))
                            }
                            true
                        }
                    } else {
                        continuation.resume(hashMapOf("iResultCode" to 1))
                    }
                    true
                }
            } else {
                continuation.resume(hashMapOf("iResultCode" to 1))
            }
            true
        }
    }

    fun setWorkMode(workMode: Int, continuation: CancellableContinuation<HashMap<String, Any?>>) {
        if (noDevice(continuation)) return
        // For example, workMode 0 is sent as 1, and queryTemperatureMode maps 1 back to 0.
        val tmodeValue = when (workMode) {
            0 -> 1
            1 -> 2
            else -> 0
        }
        reqSetParams(0x15, tmodeValue) { result ->
            val sErrCode = result?.get("sErrCode") as? String
            continuation.resume(hashMapOf("iResultCode" to (if (sErrCode != "0") 1 else 0)))
            true
        }
    }

    fun setTargetTemperature(targetTemp: Int, continuation: CancellableContinuation<HashMap<String, Any?>>) {
        if (noDevice(continuation)) return
        // Sends a single value through the string overload with count 1, unlike
        // setTemperatureBacklash, which uses the Int overload for the neighbouring register.
        reqSetParams(0x29, 1, DataUtils.intToParams(targetTemp)) { result ->
            val sErrCode = result?.get("sErrCode") as? String
            continuation.resume(hashMapOf("iResultCode" to (if (sErrCode != "0") 1 else 0)))
            true
        }
    }

    /**
     * Returns false without touching the continuation. Returns true only after resuming it with a
     * failure, so callers must return immediately to avoid resuming it a second time.
     */
    private fun noDevice(continuation: CancellableContinuation<HashMap<String, Any?>>): Boolean {
        if ((YsManager.instance.ysDriver as DriverBase).getTempControlDevice() != null) return false
        continuation.resume(hashMapOf("iResultCode" to 1))
        return true
    }

    /**
     * Writes one register with data format 0, encoding the value with DataUtils.intTo2ByteHex. The
     * LinkedHashMap keeps insertion order, so the log line shows the fields in the order they were
     * set.
     */
    private fun reqSetParams(addr: Int, params:Int,result: IResultListener){
        val map = LinkedHashMap<String,Any>()
        map["iMsgType"] = 0x08
        map["iParamsAddr"] = addr
        map["iParamsCount"] = 1
        map["iDataFormat"] = 0
        map["bNeedQueryStatus"] = true
        map["DataHex"] = DataUtils.intTo2ByteHex(params)
        YsLog.instance.i(TAG,"reqSetParams 设置485温控仪参数 mapInput:${map}")
        (YsManager.instance.ysDriver as DriverBase).getTempControlDevice()?.reqSetParams(0x00,map,result)
    }

    /**
     * Callers pass a count equal to the number of values already encoded into params: 2 from
     * setConfigParams and 1 from setTargetTemperature. This overload uses data format 1 instead of
     * 0.
     */
    private fun reqSetParams(addr: Int, count:Int, params:String,result: IResultListener){
        val map = LinkedHashMap<String,Any>()
        map["iMsgType"] = 0x08
        map["iParamsAddr"] = addr
        map["iParamsCount"] = count
        map["iDataFormat"] = 1
        map["bNeedQueryStatus"] = true
        map["DataHex"] = params
        YsLog.instance.i(TAG,"reqSetParams 设置485温控仪参数 mapInput:${map}")
        (YsManager.instance.ysDriver as DriverBase).getTempControlDevice()?.reqSetParams(0x00,map,result)
    }
}
