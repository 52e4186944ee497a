/*
 * Routes temperature-controller reads and writes to either an onboard board driver
 * (TempControllerBoard) or an RS485 driver (TempController485), with the board taking priority
 * whenever both are enabled. Two eagerly started StateFlows derive each enable flag from stored
 * configuration, and a third combines them. Each operation wraps a driver call in
 * SerialportProtocolController.withTimeoutOrNull: the driver resumes the continuation with a map
 * whose iResultCode of 0 means success. queryTemperatureMode chains four queries that fill one
 * shared map, and setConfigParams writes the parameters and then, on the board, also sets backlash
 * and defogging. Some responses are cached into YsDataManager, and fallbacks read those cached
 * values.
 */
package com.ys.controller

import android.text.TextUtils
import com.ys.controller.manager.YsManager
import com.ys.controller.temperature.TempController485
import com.ys.controller.temperature.TempControllerBoard
import com.ys.logger.YsLog
import com.ys.service.config.ExTempControlDeviceInfo
import com.ys.service.config.YsDataManager
import com.ys.service.config.YsDataStore
import com.ys.tools.utils.ConvertUtils
import com.ys.tools.utils.DataUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import org.json.JSONObject
import kotlin.coroutines.resume

/**
 * A singleton, so the enable flows and the cached driver are shared by every caller in the
 * process.
 */
object TemperatureController {

    val TAG: String = "TemperatureController"
    /**
     * JSON keys read from the sDataJsonStr reply of queryParamsDeviceExJson in queryDefogging: the
     * result code and the raw hex payload.
     */
    private const val PWRRESULT = "PWRRESULT"
    private const val PRESDATA = "PRESDATA"

    // 五寸屏温度控制板使能标志
    private val _tempControllerBoardEnabled: StateFlow<Boolean> =
        YsDataManager.getStringStateFlow("YS_THERMOSTAT_HARDWARE_VERSION")
            .map {
                // The emitted string is ignored; the hardware version is re-read from
                // YsDataManager on each emission, so the board counts as enabled whenever that
                // stored version is non-empty.
                !TextUtils.isEmpty(YsDataManager.getThermostatHardwareVersion())
            }
            .stateIn(
                CoroutineScope(SupervisorJob() + Dispatchers.IO),
                SharingStarted.Eagerly,
                false
            )

    // RS485温度控制器使能标志
    private val _tempController485Enabled =
        YsDataStore.createStateFlow("CabExTempControlDeviceInfo@jsa", listOf(ExTempControlDeviceInfo()))
            .map { list ->
                // Configured as in queryTempControllerEnabled: the first entry names a device path
                // (not blank, not "NONE") and a device index.
                val devInfo = list.firstOrNull()
                // A list with no first entry yields false. The stored default is a single
                // ExTempControlDeviceInfo, so its own fields decide the default case.
                devInfo != null && devInfo.devicePath.isNotBlank() && devInfo.devicePath != "NONE" &&
                        devInfo.deviceIndex >= 0
            }.stateIn(
                CoroutineScope(SupervisorJob() + Dispatchers.IO),
                SharingStarted.Eagerly,
                false
            )

    // 合并后的最终使能标志
    val tempControllerEnabledFlow: StateFlow<Boolean> = combine(
        _tempControllerBoardEnabled,
        _tempController485Enabled
    ) { boardEnabled, is485Enabled ->
        val driver = YsManager.getInstance().getComponentController()
        // The driver is checked only when one of the two source flows emits. A component
        // controller that becomes available later does not re-run this lambda until a flag
        // changes.
        val drivers = driver?.getTempControlDevice()
        YsLog.getInstance().i(
            TAG,
            "tempControllerEnabledFlow 合并后的最终启用状态 boardEnabled：$boardEnabled is485Enabled：${is485Enabled && drivers != null} "
        )
        // Example: board false, 485 configured, no temp-control device gives false; board true
        // gives true regardless of the 485 side.
        boardEnabled || (is485Enabled && drivers != null)
    }.stateIn(
        CoroutineScope(SupervisorJob() + Dispatchers.IO),
        SharingStarted.Eagerly,
        false
    )

    /**
     * Holds the component controller for queryDefogging. If getComponentController returns null,
     * initDriver tries again on the next call.
     */
    private var driver: ComponentControllerBase? = null
    private fun initDriver() {
        if (driver == null) {
            driver = YsManager.getInstance().getComponentController()
        }
    }

    /**
     * 获取温控仪是否启用
     */
    fun queryTempControllerEnabled(): Boolean {
        // 五寸屏温度控制板使能标志
        val boardHardVer = YsDataManager.getThermostatHardwareVersion()
        // Same rule as the board flow, but read synchronously, so the answer does not depend on
        // the flow having emitted yet.
        if (boardHardVer.length > 0) {
            return true
        }
        // RS485温度控制器使能标志
        val exTempControlDeviceInfoList = YsDataStore.getData("CabExTempControlDeviceInfo@jsa", listOf(ExTempControlDeviceInfo()))
        val devInfo = exTempControlDeviceInfoList.firstOrNull()
        if (devInfo != null &&
            devInfo.devicePath.isNotBlank() &&
            devInfo.devicePath != "NONE" &&
            devInfo.deviceIndex >= 0
        ) {

            // Unlike the combined flow, the device presence is looked up fresh on every call.
            val driver = YsManager.getInstance().getComponentController()
            val drivers = driver?.getTempControlDevice()
            if (drivers != null) {
                return true
            }
        }
        return false
    }

    /**
     * 查询温度控制仪模式
     */
    fun queryTemperatureMode(onResult: (HashMap<String, Any>?) -> Unit) {
        // The combined flag is only logged; dispatch below uses the two separate flags, board
        // first.
        YsLog.getInstance().i(TAG, "queryTemperatureMode 查询温控仪模式 " +
                "是否启用温控仪：${tempControllerEnabledFlow.value} " +
                "板载：${_tempControllerBoardEnabled.value} " +
                "485：${_tempController485Enabled.value}")

        // When neither controller is enabled, the continuation is resumed at once with iResultCode
        // 1, so the fallback branch below answers.
        SerialportProtocolController.withTimeoutOrNull<HashMap<String, Any?>>(invoke = { cont ->
            when {
                _tempControllerBoardEnabled.value   -> TempControllerBoard.queryTemperatureMode(cont)
                _tempController485Enabled.value     -> TempController485.queryTemperatureMode(cont)
                else                                -> cont.resume(hashMapOf("iResultCode" to 1))
            }
        }) { result ->
            val iResultCode = result["iResultCode"] as? Int ?: 1
            // A missing or non-Int value becomes the default: code 1 (failure) and mode 0.
            val iTempMode = result["iTempMode"] as? Int ?: 0
            if (iResultCode == 0) {
                // 保存压缩机模式
                YsDataManager.setCompressorMode(iTempMode)

                // On success the chain continues: box temperature, then defrost, then data. Each
                // step adds keys to this map and calls onResult only at the end, or with null at
                // the first failed step.
                queryBoxTemperature(
                    resultMap = hashMapOf("tMode" to iTempMode),
                    onResult = onResult
                )

            } else {
                // On failure the caller still gets a non-null map, built from the values cached by
                // earlier successful queries, with tControl forced to 0.
                onResult(
                    hashMapOf(
                        "tMode" to YsDataManager.getCompressorMode(),
                        "tUnit" to YsDataManager.getTempMode(),
                        "tTarget" to YsDataManager.getTargetTemperature(),
                        "tControl" to 0
                    )
                )
            }
        }
    }

    /**
     * 查询盒温度
     */
    private fun queryBoxTemperature(
        resultMap: HashMap<String, Any>,
        onResult: (HashMap<String, Any>?) -> Unit
    ) {
        // There is no else branch. If neither flag is set, the continuation is not resumed here,
        // and the outcome rests on withTimeoutOrNull.
        SerialportProtocolController.withTimeoutOrNull<HashMap<String, Any?>>(invoke = { cont ->
            when {
                _tempControllerBoardEnabled.value   -> TempControllerBoard.queryBoxTemperature(cont)
                _tempController485Enabled.value     -> TempController485.queryBoxTemperature(cont)
            }
        }) { result ->
            val iResultCode = result["iResultCode"] as? Int ?: 1
            if (iResultCode == 0) {
                // tTarget is read as a Double while the other fields are Ints. A value of any
                // other runtime type silently becomes 0.
                val target = result["tTarget"] as? Double ?: 0.0
                val backlash = result["tBacklash"] as? Int ?: 0
                val box = result["tBox"] as? Int ?: 0
                val external = result["tExternal"] as? Int ?: 0

                // Writes into the map owned by queryTemperatureMode's chain, so keys accumulate
                // across steps.
                resultMap["tTarget"] = target
                resultMap["tBacklash"] = backlash
                resultMap["tBox"] = box
                resultMap["tExternal"] = external
                queryDefrostDate(resultMap, onResult)
            } else {
                onResult(null)
            }
        }
    }

    /**
     * 查询当前温度
     */
    fun queryCurTemperature() {
        // Has no callback. A successful reading only updates the shared machine-temperature flows
        // in SerialportProtocolController, and a failure leaves their previous values in place.
        SerialportProtocolController.withTimeoutOrNull<HashMap<String, Any?>>(invoke = { cont ->
            when {
                _tempControllerBoardEnabled.value   -> TempControllerBoard.queryBoxTemperature(cont)
                _tempController485Enabled.value     -> TempController485.queryBoxTemperature(cont)
            }
        }) { result ->
            val iResultCode = result["iResultCode"] as? Int ?: 1
            YsLog.getInstance().i(TAG, "queryCurTemperature ${if (_tempControllerBoardEnabled.value) "五寸屏板载" else "485"} " +
                    " 查询当前温度(温控仪) result=$result")
            if (iResultCode == 0) {
                val curTempCPU = result["tBox"] as? Int ?: 0
                // tBox is treated as Celsius, converted with ConvertUtils.getTempF, and both
                // values are published as strings.
                val curTempF = ConvertUtils.getTempF(curTempCPU)
                val curTempFString = curTempF.toString()
                val curTempCPUString = curTempCPU.toString()
                SerialportProtocolController._machineTemp.value = curTempCPUString // 摄氏度设置
                SerialportProtocolController._machineTempF.value = curTempFString
            }
        }
    }

    /**
     * 查询除霜时间日期
     */
    private fun queryDefrostDate(
        resultMap: HashMap<String, Any>,
        onResult: (HashMap<String, Any>?) -> Unit
    ) {
        SerialportProtocolController.withTimeoutOrNull<HashMap<String, Any?>>(invoke = { cont ->
            when {
                _tempControllerBoardEnabled.value   -> TempControllerBoard.queryDefrostDate(cont)
                _tempController485Enabled.value     -> TempController485.queryDefrostDate(cont)
            }

        }) { result ->
            val iResultCode = result["iResultCode"] as? Int ?: 1
            if (iResultCode == 0) {
                // Missing fields default to 0 rather than failing the chain.
                val defrostCycle = result["defrostCycle"] as? Int ?: 0
                val defrostTime = result["defrostTime"] as? Int ?: 0

                resultMap["defrostCycle"] = defrostCycle
                resultMap["defrostTime"] = defrostTime
                // The final step of the chain. Its result decides whether onResult receives the
                // map or null.
                queryData(resultMap, onResult)
            } else {
                onResult(null)
            }
        }
    }

    /**
     * 查询数据
     */
    private fun queryData(
        resultMap: HashMap<String, Any>,
        onResult: (HashMap<String, Any>?) -> Unit
    ) {
        SerialportProtocolController.withTimeoutOrNull<HashMap<String, Any?>>(invoke = { cont ->
            when {
                _tempControllerBoardEnabled.value   -> TempControllerBoard.queryData(cont)
                _tempController485Enabled.value     -> TempController485.queryData(cont)
            }
        }) { result ->
            val iResultCode = result["iResultCode"] as? Int ?: 1
            if (iResultCode == 0) {
                val tLanguage = result["tLanguage"] as? Int ?: 0
                val tUnit = result["tUnit"] as? Int ?: 0
                val tControl = result["tControl"] as? Int ?: 0
                val tType = result["tType"] as? Int ?: 0
                val tDefogging = result["tDefogging"] as? Int ?: 0

                // The unit and the defogging state are cached before being returned. The unit
                // cached here is what queryTemperatureMode's fallback reports as tUnit.
                YsDataManager.setTempMode(tUnit)
                YsDataManager.setIsGlassHeat(tDefogging == 1)

                resultMap["tLanguage"] = tLanguage
                resultMap["tUnit"] = tUnit
                resultMap["tControl"] = tControl
                resultMap["tType"] = tType
                resultMap["tDefogging"] = tDefogging

                // The completed map holds tMode, tTarget, tBacklash, tBox, tExternal,
                // defrostCycle, defrostTime, tLanguage, tUnit, tControl, tType and tDefogging.
                onResult(resultMap)
            } else {
                onResult(null)
            }
        }
    }

    /**
     * 查询温控仪版本信息
     */
    fun queryControllerVersion(onResult: (String, String) -> Unit) {
        // For the board, versions come from stored values with no device I/O; only the 485 path
        // queries hardware. iResultCode is ignored below, and missing strings become empty.
        SerialportProtocolController.withTimeoutOrNull<HashMap<String, Any?>>(invoke = { cont ->
            when {
                _tempControllerBoardEnabled.value -> {
                    val softwareVersion = YsDataManager.getThermostatSoftwareVersion()
                    val hardwareVersion = YsDataManager.getThermostatHardwareVersion()
                    cont.resume(
                        hashMapOf(
                            "iResultCode" to 0,
                            "sVersionNameTC" to softwareVersion,
                            "sHardwareVerTC" to hardwareVersion
                        ))
                }
                _tempController485Enabled.value -> {
                    TempController485.queryControllerInfo(cont)
                }
             }
        }){ result ->
            val sVersionNameTC = result["sVersionNameTC"] as? String ?: ""
            val sHardwareVerTC = result["sHardwareVerTC"] as? String ?: ""
            onResult(sVersionNameTC, sHardwareVerTC)
        }
    }

    /**
     * 查询除雾状态（透传指令）
     */
    private fun queryDefogging(
        resultMap: HashMap<String, Any>,
        onResult: (HashMap<String, Any>?) -> Unit
    ) {
        // Sends a pass-through query through the component controller, with the current time in
        // milliseconds as the first argument. The reply JSON is mapped into the same iResultCode /
        // sDataOrigHex shape used elsewhere.
        SerialportProtocolController.withTimeoutOrNull<HashMap<String, Any>>(invoke = { cont ->
            initDriver()
            driver?.queryParamsDeviceExJson("${System.currentTimeMillis()}", 0, null, 130,
                0,
                107, 1
            ) {
                val ret = JSONObject(it?.get("sDataJsonStr") as? String).let {
                    val resultCode = it.opt(PWRRESULT) as? Int ?: 1
                    val dataOrigHex = it.opt(PRESDATA) as? String ?: ""
                    hashMapOf("iResultCode" to resultCode, "sDataOrigHex" to dataOrigHex) as HashMap<String, Any>
                }
                cont.resume(ret)
                // Returning true tells queryParamsDeviceExJson that the continuation has already
                // been resumed.
                return@queryParamsDeviceExJson true // 已经回调，return true
            }
        }) { result ->
            val iResultCode = result["iResultCode"] as? Int ?: 1
            val sDataOrigHex = result["sDataOrigHex"] as? String ?: ""
            // Only an exact 4-character hex payload is accepted. For example, "0001" parses to 1,
            // which turns glass heating on, and any other length is treated as a failure.
            if (iResultCode == 0 && sDataOrigHex.length == 4) {
                val tDefogging = DataUtils.hexToInt(sDataOrigHex.substring(0,4))
                resultMap["tDefogging"] = tDefogging
                YsDataManager.setIsGlassHeat(tDefogging == 1)
                YsLog.getInstance().i(TAG, "queryDefogging 除雾开关(0关-1开)=$tDefogging  resultMap=$resultMap")
                onResult(resultMap)
            } else {
                onResult(null)
            }
        }
    }

    /**
     * 设置温控仪温度单位
     */
    fun setTemperatureUnit(unit: String, onResult: (Boolean) -> Unit) {
        YsLog.getInstance().i(TAG, "setTemperatureUnit 设置温度单位   unit=$unit")
        // Only the board has its unit written. For 485 or no controller, success is reported
        // without any I/O, so the 485 branch below cannot run from this entry point.
        if (!_tempControllerBoardEnabled.value) { // 非板载时直接返回成功
            onResult(true)
            return
        }
        SerialportProtocolController.withTimeoutOrNull<HashMap<String, Any?>>(invoke = { cont ->
            when {
                // The unit is passed through unchanged as a String; the driver interprets it.
                _tempControllerBoardEnabled.value -> TempControllerBoard.setTemperatureUnit(unit, cont)
                _tempController485Enabled.value -> TempController485.setTemperatureUnit(unit, cont)
            }
        }) { result ->
            val iResultCode = result["iResultCode"] as? Int ?: 1
            YsLog.getInstance().i(TAG, "setTemperatureUnit 设置温度单位结果   result=$result")
            onResult(iResultCode == 0)
        }
    }

    /**
     * 设置温控仪语言
     */
    fun setTemperatureLanguage(language: Int, onResult: (Boolean) -> Unit) {
        // The language code is forwarded unchanged; success is just iResultCode 0.
        YsLog.getInstance().i(TAG, "setTemperatureLanguage 设置温控仪语言   language=$language")
        SerialportProtocolController.withTimeoutOrNull<HashMap<String, Any?>>(invoke = { cont ->
            when {
                _tempControllerBoardEnabled.value -> TempControllerBoard.setTemperatureLanguage(language, cont)
                _tempController485Enabled.value -> TempController485.setTemperatureLanguage(language, cont)
            }
        }) { result ->
            val iResultCode = result["iResultCode"] as? Int ?: 1
            onResult(iResultCode == 0)
        }
    }

    /**
     * 设置温控仪交互模式 0-交互模式，1-脱机模式，2-从机模式
     **/
    fun setTemperatureMode(mode: Int, onResult: (Boolean) -> Unit) {
        // Mode values per the log text: 0 interactive, 1 offline, 2 slave. The value is not
        // range-checked here.
        YsLog.getInstance().i(TAG, "setTemperatureMode 设置温控仪交互模式 mode=$mode （0：交互模式 1：脱机模式 2：从机模式）")
        SerialportProtocolController.withTimeoutOrNull<HashMap<String, Any?>>(invoke = { cont ->
            when {
                _tempControllerBoardEnabled.value -> TempControllerBoard.setTemperatureMode(mode, cont)
                _tempController485Enabled.value -> TempController485.setTemperatureMode(mode, cont)
            }
        }) { result ->
            YsLog.getInstance().i(TAG, "setTemperatureMode 设置温控仪交互模式 result=$result")
            val iResultCode = result["iResultCode"] as? Int ?: 1
            onResult(iResultCode == 0)
        }
    }

    /**
     * 设置温控仪温度回差
     */
    private fun setTemperatureBacklash(backlash: Int, onResult: (Boolean) -> Unit) {
        // Called only from setConfigParams, for the board, after the main parameter write has
        // succeeded.
        YsLog.getInstance().i(TAG, "setTemperatureBacklash 设置温控仪温度回差 backlash=$backlash ")
        SerialportProtocolController.withTimeoutOrNull<HashMap<String, Any?>>(invoke = { cont ->
            when {
                _tempControllerBoardEnabled.value -> TempControllerBoard.setTemperatureBacklash(backlash, cont)
                _tempController485Enabled.value -> TempController485.setTemperatureBacklash(backlash, cont)
            }
        }) { result ->
            YsLog.getInstance().i(TAG, "setTemperatureBacklash 设置温控仪温度回差 result=$result")
            val iResultCode = result["iResultCode"] as? Int ?: 1
            onResult(iResultCode == 0)
        }
    }

    /**
     * 设置除雾状态
     */
    private fun setDefoggingStatus(status: Int, onResult: (Boolean) -> Unit) {
        // The status is sent as 1 or 0, derived from setConfigParams' isDefogging flag.
        YsLog.getInstance().i(TAG, "setDefoggingStatus 设置温控仪除雾状态   status=$status")
        SerialportProtocolController.withTimeoutOrNull<HashMap<String, Any?>>(invoke = { cont ->
            when {
                _tempControllerBoardEnabled.value -> TempControllerBoard.setDefoggingStatus(status, cont)
                _tempController485Enabled.value -> TempController485.setDefoggingStatus(status, cont)
            }
        }) { result ->
            YsLog.getInstance().i(TAG, "setDefoggingStatus 设置温控仪除雾状态 result=$result")
            val iResultCode = result["iResultCode"] as? Int ?: 1
            onResult(iResultCode == 0)
        }
    }

    /**
     * 设置温控仪参数
     */
    fun setConfigParams(
        tmodeValue: Int,
        targetTemp: Int,
        backlash: Int,
        defrostPeriod: Int,
        defrostTime: Int,
        isDefogging: Boolean,
        onResult: (Boolean) -> Unit
    ) {
        // The board driver receives most numbers as Strings, while the 485 driver receives Ints.
        // backlash and isDefogging are passed unchanged to both.
        SerialportProtocolController.withTimeoutOrNull<HashMap<String, Any?>>(invoke = { cont ->
            when {
                _tempControllerBoardEnabled.value -> TempControllerBoard.setConfigParams(
                    tmodeValue.toString(),
                    targetTemp.toString(),
                    backlash,
                    defrostPeriod.toString(),
                    defrostTime.toString(),
                    isDefogging,
                    cont
                )

                _tempController485Enabled.value -> TempController485.setConfigParams(
                    tmodeValue,
                    targetTemp,
                    backlash,
                    defrostPeriod,
                    defrostTime,
                    isDefogging,
                    cont
                )
            }
        }) { result ->
            val iResultCode = result["iResultCode"] as? Int ?: 1
            if (iResultCode == 0) {
                // 1. 设置温度回差
                if (_tempControllerBoardEnabled.value) {
                    setTemperatureBacklash(backlash) {
                        // 2. 设置除雾状态
                        setDefoggingStatus(if (isDefogging) 1 else 0) {
                            onResult(true)
                        }
                    }
                } else if (_tempController485Enabled.value) {
                    // The 485 driver already received backlash and defogging in setConfigParams,
                    // so no follow-up writes are needed.
                    onResult(true)
                }
            } else {
                // A failed parameter write skips the follow-up board writes entirely.
                onResult(false)
            }
        }
    }
}
