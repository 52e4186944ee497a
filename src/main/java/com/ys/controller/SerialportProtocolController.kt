package com.ys.controller

import com.ys.controller.manager.YsManager
import com.ys.logger.YsLog
import com.ys.service.IResultListener
import com.ys.service.config.CabinetInfo
import com.ys.service.config.YsDataManager
import com.ys.service.config.YsDataStore
import com.ys.tools.utils.DataUtils
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * 主板控制类
 */
object SerialportProtocolController {

    val TAG = "SerialportProtocolController"
    private var DRIVER_SPRING = 5001
    private var DRIVER_LIFTER = 2060

    //板子类型
    var driverType = DRIVER_SPRING
        private set

    @JvmName("getDriverTypeFn")
    fun getDriverType(): Int = driverType

    /** Lifter work mode last written successfully to the board (setLifterWorkMode); null until then. */
    var workModel: Int? = null

    /** Machine temperature last read from the temperature controller, in °C and °F text; "--" before any reading. */
    internal val _machineTemp = MutableStateFlow("--")
    val machineTemp: StateFlow<String> = _machineTemp.asStateFlow()
    internal val _machineTempF = MutableStateFlow("--")
    val machineTempF: StateFlow<String> = _machineTempF.asStateFlow()

    /**
     * Runs one request/answer exchange with the board off the caller's thread: sendToSerialport
     * sends the request and resumes the continuation with the answer; callback then gets that
     * answer. When no answer comes within timeoutMillis the exchange is dropped and callback is not
     * called.
     */
    @JvmName("withTimeoutOrNullTyped")
    fun <T> withTimeoutOrNull(
        sendToSerialport: (CancellableContinuation<T>) -> Unit,
        callback: (T) -> Unit,
        timeoutMillis: Long = DEFAULT_TIMEOUT_MILLIS
    ): Job = CoroutineScope(Dispatchers.IO).launch {
        val result = kotlinx.coroutines.withTimeoutOrNull(timeoutMillis) {
            suspendCancellableCoroutine<T> { continuation -> sendToSerialport(continuation) }
        }
        if (result == null) {
            YsLog.getInstance().w(TAG, "withTimeoutOrNull  no answer within $timeoutMillis ms")
        } else {
            callback(result)
        }
    }

    /** The same exchange for the usual answer, a map of result fields. */
    fun withTimeoutOrNull(
        sendToSerialport: (CancellableContinuation<HashMap<String, Any?>>) -> Unit,
        callback: (HashMap<String, Any?>) -> Unit,
        timeoutMillis: Long = DEFAULT_TIMEOUT_MILLIS
    ): Job = withTimeoutOrNull<HashMap<String, Any?>>(sendToSerialport, callback, timeoutMillis)

    /** The same exchange, with the request given as invoke and the callback as trailing lambda. */
    @JvmName("withTimeoutOrNullInvoke")
    fun <T> withTimeoutOrNull(
        invoke: (CancellableContinuation<T>) -> Unit,
        timeoutMillis: Long = DEFAULT_TIMEOUT_MILLIS,
        callback: (T) -> Unit
    ): Job = withTimeoutOrNull<T>(sendToSerialport = invoke, callback = callback, timeoutMillis = timeoutMillis)

    private const val DEFAULT_TIMEOUT_MILLIS = 3000L

    /**
     * The board type comes from the first board of the first stored cabinet; first() throws if the
     * stored list or its board list is empty.
     */
    init {
        driverType =
            (YsDataStore.getData("CabBoardInfo@jsa", listOf(CabinetInfo())).first()
                .boardList.first()).driverType
    }

    private var driver = YsManager.getInstance().componentController

    /**
     * The driver and board type are re-read only while the driver is still null; once a driver
     * exists, later changes to the stored board info are not picked up.
     */
    private fun initDriver() {
        if (driver == null) {
            driver = YsManager.getInstance().componentController
            driverType =
                (YsDataStore.getData("CabBoardInfo@jsa", listOf(CabinetInfo())).first()
                    .boardList.first()).driverType
        }
    }

    //清除故障
    fun cleanFault(onNext: () -> Unit = {}) {
        driver?.apply {
            // The current time in milliseconds serves as the request id for every command sent
            // here.
            cleanFault(System.currentTimeMillis().toString(), 0) { cleanFaultResult ->
                onNext.invoke()
                true
            }
        }
    }

    /**
     * 发送玻璃加热指令
     * @param instruction 指令 0：关闭 1：开启
     */
    fun sendGlassHeat(instruction: Int) {
        //压缩机工作状态（为0制冷时起作用）
        val compressorMode = YsDataManager.getCompressorMode()
        YsLog.getInstance()
            .i(
                TAG,
                "sendGlassHeat  主板类型=${driverType}  发送玻璃加热指令====$instruction  0：关闭 1：开启   压缩机工作状态（为0制冷时起作用）=${compressorMode}"
            )
        // Glass heat may only be switched on while the compressor mode is 0 (cooling); a request
        // to switch it off (0) is always sent whatever the mode. In any other mode an "on" request
        // is dropped without a log of the skip.
        if (compressorMode == 0 || instruction == 0) {
            initDriver()
            // Spring boards take a numbered parameter through setParams; every other board type
            // gets a hex command string through doAction with command 51.
            when (driverType) {
                DRIVER_SPRING -> {
                    driver?.apply {
                        setParams(
                            System.currentTimeMillis().toString(),
                            0,
                            true,
                            1232,
                            instruction
                        ) { cleanFaultResult ->
                            val result: Boolean = cleanFaultResult?.get("iResultCode") as Boolean
                            YsLog.getInstance()
                                .i(TAG, "sendGlassHeat  玻璃加热指令 result=${result}")
                            true
                        }
                    }
                }

                else -> {
                    driver?.doAction(
                        System.currentTimeMillis().toString(),
                        0,
                        true,
                        51,
                        "00D4${compressorMode}00",
                        object : IResultListener {
                            override fun onResult(cleanFaultResult: Map<*, *>?): Boolean {
                                // Non-spring boards report iResultCode as an Int, while spring
                                // boards report a Boolean.
                                val result: Int = cleanFaultResult?.get("iResultCode") as Int
                                val resultMsg: String? = cleanFaultResult.get("sErrMsg") as String?
                                YsLog.getInstance()
                                    .i(
                                        TAG,
                                        "sendGlassHeat  玻璃加热指令   result=${result}  resultMsg=${resultMsg}"
                                    )
                                return true
                            }
                        })
                }
            }
        }
    }


    ///////////////////压缩机开关 温度控制//////////////////////////////////////////////////////////////////////////////

    fun sendCompressor(isOpen: Boolean) {
        //压缩机工作状态  0：制冷  1：制热  2：自动  3：关闭
        val compressorMode = YsDataManager.getCompressorMode()
        //目标温度
        var targetTemp = YsDataManager.getTargetTemperature()
        // The board type is checked before initDriver() runs, so this branch follows the type read
        // at object init, unlike sendLedLight which refreshes first.
        if (driverType == DRIVER_SPRING) {
            initDriver()
            //制冷、制热 isOpen为true才是开启   其他情况都是关闭
            val paramsMode = if (isOpen && compressorMode <= 1) compressorMode else 3
            YsLog.getInstance()
                .i(
                    TAG,
                    "sendCompressor  发送压缩机工作指令====setMode=$compressorMode   0：制冷  1：制热  2：自动  3：关闭   isOpen=$isOpen   paramsMode=$paramsMode"
                )
            driver?.apply {
                setParams(
                    System.currentTimeMillis().toString(),
                    0,
                    true,
                    1001,
                    paramsMode
                ) {
                    val result: Boolean = it?.get("iResultCode") as Boolean
                    YsLog.getInstance()
                        .i(TAG, "sendCompressor  压缩机工作指令  isOpen=$isOpen  result=${result}")
                    //打开
                    if (paramsMode == 0 || paramsMode == 1) {
                        driver?.apply {
                            // The target temperature is sent only after the mode write has
                            // answered, and only when the mode turned the compressor on; closing
                            // never resets the temperature.
                            setParams("iTargetTemp", 0, true, 1002, targetTemp) {
                                val tempResult: Boolean = it?.get("iResultCode") as Boolean
                                YsLog.getInstance()
                                    .i(
                                        TAG,
                                        "sendTemperature  温度设置  targetTemp=$targetTemp  tempResult=${tempResult}"
                                    )
                                true
                            }
                        }
                    }
                    true
                }
            }
        } else {
            //非制冷、制热时目标温度固定为20
            if (compressorMode > 1) {
                targetTemp = 20
            }
            //第一步  进行温度控制
            driver?.apply {
                // The three commands are chained inside each other's callbacks so the board
                // receives control, mode and temperature strictly in that order; each step is sent
                // whatever the previous result was.
                doAction(
                    System.currentTimeMillis().toString(),
                    0,
                    true,
                    51,
                    "00CC0100"
                ) { tempControlResult ->
                    val result: Int = tempControlResult?.get("iResultCode") as Int
                    YsLog.getInstance()
                        .i(
                            TAG,
                            "sendCompressor压缩机工作指令 进行温度控制  result=${result}"
                        )
                    // Mode 1 (heating) maps to "00" and every other mode, including auto and off,
                    // maps to "01", so the command bytes are the reverse of the local mode
                    // numbers.
                    val mode = if (compressorMode == 1) "00" else "01"
                    //第二步 制冷0或者制热1
                    driver?.apply {
                        doAction(
                            System.currentTimeMillis().toString(),
                            0,
                            true,
                            51,
                            "00CD${mode}00"
                        ) { tempDesignResult ->
                            val tempDesignResult: Int = tempDesignResult?.get("iResultCode") as Int
                            YsLog.getInstance()
                                .i(
                                    TAG,
                                    "sendCompressor压缩机工作指令 制冷0或者制热1 mode=${compressorMode}  result=${tempDesignResult}"
                                )
                            //第三步  设置温度
                            driver?.apply {
                                doAction(
                                    System.currentTimeMillis().toString(),
                                    0,
                                    true,
                                    51,
                                    "00CE${DataUtils.intToParams(targetTemp)}"
                                ) { tempTargetResult ->
                                    val tempTargetResult: Int =
                                        tempTargetResult?.get("iResultCode") as Int
                                    YsLog.getInstance()
                                        .i(
                                            TAG,
                                            "sendCompressor压缩机工作指令 设置温度 targetTemp=${targetTemp}  result=${tempTargetResult}"
                                        )
                                    true
                                }
                            }
                            true
                        }
                    }
                    true
                }
            }
        }
    }

    //发送LED灯带工作指令
    fun sendLedLight(status: Int) {
        YsLog.getInstance()
            .i(
                TAG,
                "sendLedLight 主板类型=${driverType} 发送LED灯带工作指令====$status   0：关闭 1：开启"
            )
        initDriver()
        if (driverType == DRIVER_SPRING) {
            driver?.apply {
                setParams(
                    System.currentTimeMillis().toString(),
                    0,
                    true,
                    1231,
                    status
                ) { cleanFaultResult ->
                    val result: Boolean = cleanFaultResult?.get("iResultCode") as Boolean
                    YsLog.getInstance()
                        .i(TAG, "sendLedLight  LED灯带工作指令   result=${result}")
                    true
                }
            }
        } else {
            // Status 0 sends 55 (off); any other value, not only 1, sends AA (on).
            val data = if (status == 0) "55" else "AA"
            driver?.apply {
                doAction(
                    System.currentTimeMillis().toString(),
                    0,
                    true,
                    51,
                    "00DD${data}00",
                    object : IResultListener {
                        override fun onResult(map: Map<*, *>?): Boolean {
                            val result: Int = map?.get("iResultCode") as Int
                            val resultMsg: String? = map.get("sErrMsg") as String?
                            YsLog.getInstance()
                                .i(TAG, "sendLedLight  LED灯带工作指令   result=${result}  resultMsg=${resultMsg}")
                            return true
                        }
                    })
            }
        }
    }

}
