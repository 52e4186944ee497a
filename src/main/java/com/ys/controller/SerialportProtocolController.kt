package com.ys.controller

import androidx.compose.runtime.mutableStateOf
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
import kotlin.coroutines.resume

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
            // Spring boards take a numbered parameter through setParams, the 5-inch board its GLHL
            // parameter; every other board type gets a hex command string through doAction 51.
            when (driverType) {
                DRIVER_5INCH -> setGlassHeat(instruction == 1) {}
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
                        "00D4%02X00".format(instruction),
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
        initDriver()
        // The 5-inch board takes mode and target as its temperature parameters (TMODE, TARGET).
        if (driverType == DRIVER_5INCH) return setCompressor(compressorMode, targetTemp, isOpen) {}
        if (driverType == DRIVER_SPRING) {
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
                        this@SerialportProtocolController.driver?.apply {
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
                    this@SerialportProtocolController.driver?.apply {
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
                            this@SerialportProtocolController.driver?.apply {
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


    /////////////////////////////// 驱动板调试（后台） ///////////////////////////////

    private const val DRIVER_5INCH = 256

    /** Buzzer switch of the 5-inch board as last set; starts from the stored setting. */
    val isBuzzer = mutableStateOf(YsDataManager.getBuzzer())

    private fun transId() = System.currentTimeMillis().toString()

    /** Slot number as the two bytes (high, low) followed by the given tail, e.g. 300 -> "012C" + tail. */
    private fun slotHex(slotNo: Int, tail: String) =
        "%02X%02X".format(slotNo / 256, slotNo % 256) + tail

    private fun slotByteHex(slotNo: Int) = "%02X".format(slotNo and 0xFF)

    /** A board action (doAction); done gets success (iResultCode 0) and the error text. */
    private fun boardAction(type: Int, paramHex: String, done: (Boolean, String?) -> Unit) {
        val driver = driver
        if (driver == null) {
            done(false, null)
            return
        }
        driver.doAction(transId(), 0, true, type, paramHex) { map ->
            val code = map?.get("iResultCode") as? Int ?: 1
            YsLog.getInstance().i(TAG, "boardAction type=$type params=$paramHex result=$map")
            done(code == 0, map?.get("sErrMsg") as? String)
            true
        }
    }

    /** A parameter write of the 5-inch board; done gets success and the error code. */
    private fun mdb5Set(params: Map<*, *>, done: (Boolean, String?) -> Unit) {
        val driver = driver
        if (driver == null) {
            done(false, null)
            return
        }
        driver.setParamsMDB5(transId(), 0, true, params) { map ->
            YsLog.getInstance().i(TAG, "mdb5Set params=$params result=$map")
            done(mdb5Ok(map), map?.get("sErrCode") as? String)
            true
        }
    }

    /** An action (OPT/OPTTYPE) of the 5-inch board; done gets success and the error code. */
    private fun mdb5Action(opt: Int, optType: Int, done: (Boolean, String?) -> Unit) {
        val driver = driver
        if (driver == null) {
            done(false, null)
            return
        }
        driver.doActionMDB5(transId(), 0, true, hashMapOf("OPT" to opt, "OPTTYPE" to optType)) { map ->
            YsLog.getInstance().i(TAG, "mdb5Action opt=$opt optType=$optType result=$map")
            done(mdb5Ok(map), map?.get("sErrCode") as? String)
            true
        }
    }

    private fun mdb5Query(params: Map<*, *>, done: (Map<*, *>?) -> Unit) {
        val driver = driver
        if (driver == null) {
            done(null)
            return
        }
        driver.queryParamsMDB5(transId(), 0, params) { map ->
            YsLog.getInstance().i(TAG, "mdb5Query params=$params result=$map")
            done(if (mdb5Ok(map)) map?.get("ParsedDataMap") as? Map<*, *> else null)
            true
        }
    }

    private fun mdb5Ok(map: Map<*, *>?): Boolean {
        val errCode = map?.get("sErrCode") as? String
        return (map?.get("iResultCode") as? Int ?: 1) == 0 && (errCode.isNullOrEmpty() || errCode == "0")
    }

    /** Runs step for every slot in turn; done gets true only when all of them succeeded. */
    private fun forEachSlot(
        slotNos: List<Int>,
        step: (Int, (Boolean, String?) -> Unit) -> Unit,
        done: (Boolean) -> Unit
    ) {
        fun next(index: Int, allOk: Boolean) {
            if (index >= slotNos.size) {
                done(allOk)
                return
            }
            step(slotNos[index]) { ok, _ -> next(index + 1, allOk && ok) }
        }
        next(0, slotNos.isNotEmpty())
    }

    /** Hands an action result to a listener in the form {iResultCode: Boolean, sErrMsg}. */
    private fun toListener(listener: IResultListener?): (Boolean, String?) -> Unit = { ok, msg ->
        listener?.onResult(mutableMapOf<Any, Any?>("iResultCode" to ok, "sErrMsg" to msg))
    }

    /** Board self check (5-inch board: optical sensor self test); onResult gets success and the fault code. */
    fun selfCheckLight(onResult: (Boolean, String?) -> Unit) {
        initDriver()
        if (driverType == DRIVER_5INCH) {
            mdb5Action(0, 0, onResult)
        } else {
            queryDriveFault({ map ->
                val code = map?.get("sErrCode") as? String
                onResult(code == "0", code)
            }, { onResult(false, null) })
        }
    }

    /**
     * Slot status of the 5-inch board (spiral slot combination status); on success the second
     * value is the board's status text, otherwise the fault code.
     */
    fun querySlotStatus5Inch(onResult: (Boolean, String?) -> Unit) {
        initDriver()
        val driver = driver
        if (driver == null) {
            onResult(false, null)
            return
        }
        driver.queryParamsMDB5(transId(), 0, hashMapOf("CHSLP" to 4)) { map ->
            YsLog.getInstance().i(TAG, "querySlotStatus5Inch result=$map")
            if (mdb5Ok(map)) {
                onResult(true, (map?.get("ParsedDataMap") ?: map?.get("sDataJsonStr"))?.toString())
            } else {
                onResult(false, map?.get("sErrCode") as? String)
            }
            true
        }
    }

    /** Sets the given slots to belt (conveyor) mode one by one. */
    fun setAllBeltLane(slotNos: List<Int>, onResult: (Boolean) -> Unit) {
        initDriver()
        forEachSlot(slotNos, { slotNo, done ->
            when (driverType) {
                DRIVER_5INCH -> mdb5Set(hashMapOf("SLBELT" to slotNo.toString()), done)
                DRIVER_LIFTER -> boardAction(51, "0068${slotByteHex(slotNo)}00", done)
                else -> boardAction(14, slotHex(slotNo, "0000"), done)
            }
        }, onResult)
    }

    /** Sets the given slots to spring mode one by one. */
    fun setAllSpringLane(slotNos: List<Int>, onResult: (Boolean) -> Unit) {
        initDriver()
        forEachSlot(slotNos, { slotNo, done ->
            when (driverType) {
                DRIVER_5INCH -> mdb5Set(hashMapOf("SLSPRING" to slotNo.toString()), done)
                DRIVER_LIFTER -> boardAction(51, "0074${slotByteHex(slotNo)}00", done)
                else -> boardAction(16, slotHex(slotNo, "0000"), done)
            }
        }, onResult)
    }

    /** Merges slotNo with the next slot; listener gets {iResultCode: Boolean}. */
    fun mergeSlotNo(slotNo: Int, listener: IResultListener?) {
        initDriver()
        when (driverType) {
            DRIVER_5INCH -> mdb5Set(hashMapOf("SLCOMB" to "$slotNo&${slotNo + 1}"), toListener(listener))
            DRIVER_LIFTER -> boardAction(51, "00CA${slotByteHex(slotNo)}00", toListener(listener))
            else -> boardAction(10, slotHex(slotNo, "0100"), toListener(listener))
        }
    }

    /** Splits slotNo from the next slot; listener gets {iResultCode: Boolean}. */
    fun splitSingleSlot(slotNo: Int, listener: IResultListener?) {
        initDriver()
        when (driverType) {
            DRIVER_5INCH -> mdb5Set(hashMapOf("SLCOMB" to "$slotNo|${slotNo + 1}"), toListener(listener))
            DRIVER_LIFTER -> boardAction(51, "00C9${slotByteHex(slotNo)}00", toListener(listener))
            else -> boardAction(11, slotHex(slotNo, "0000"), toListener(listener))
        }
    }

    /** Splits every slot into single slots; listener gets {iResultCode: Boolean}. */
    fun splitAllSlotNo(listener: IResultListener?) {
        initDriver()
        when (driverType) {
            DRIVER_5INCH -> mdb5Set(hashMapOf("SLCOMB" to "ALL|"), toListener(listener))
            DRIVER_LIFTER -> boardAction(51, "00CB5500", toListener(listener))
            else -> boardAction(13, "00000000", toListener(listener))
        }
    }

    /** Slot detection after a merge or split; onResult gets success and the fault code. */
    fun slotCheck(onResult: (Boolean, String?) -> Unit) {
        initDriver()
        if (driverType == DRIVER_5INCH) {
            mdb5Action(1, 0, onResult)
        } else {
            val driver = driver
            if (driver == null) {
                onResult(false, null)
                return
            }
            driver.reqSlotInfo(transId(), 0) { map ->
                val code = map?.get("sErrCode") as? String
                onResult(code == "0", code)
                true
            }
        }
    }

    /**
     * Queries the board status; onResult gets the driver's answer (sErrCode "0" means no fault),
     * onTimeout runs when no answer comes in time.
     */
    fun queryDriveFault(onResult: (Map<*, *>?) -> Unit, onTimeout: () -> Unit) {
        initDriver()
        val driver = driver
        if (driver == null) {
            onTimeout()
            return
        }
        CoroutineScope(Dispatchers.IO).launch {
            val answer = kotlinx.coroutines.withTimeoutOrNull(DEFAULT_TIMEOUT_MILLIS) {
                suspendCancellableCoroutine<Map<*, *>?> { cont ->
                    driver.queryStatus(transId(), 0) { map ->
                        if (cont.isActive) cont.resume(map)
                        true
                    }
                }
            }
            if (answer == null) onTimeout() else onResult(answer)
        }
    }

    /** Motor shake count: read from the 5-inch board, otherwise the stored setting. */
    fun queryShakeCount(onResult: (String?) -> Unit) {
        initDriver()
        if (driverType == DRIVER_5INCH) {
            mdb5Query(hashMapOf("CHSLP" to 2)) { parsed ->
                onResult(parsed?.get("SLSHAKE")?.toString())
            }
        } else {
            onResult(YsDataManager.getSpringShakeCount().toString())
        }
    }

    /** Writes the motor shake count (5-inch board SLSHAKE, otherwise drop-shake parameter 230). */
    fun setShakeCount(count: Int, onResult: (Boolean) -> Unit) {
        initDriver()
        if (driverType == DRIVER_5INCH) {
            mdb5Set(hashMapOf("SLSHAKE" to count)) { ok, _ -> onResult(ok) }
        } else {
            val driver = driver
            if (driver == null) {
                onResult(false)
                return
            }
            driver.setParams(transId(), 0, true, 230, count) { map ->
                onResult(map?.get("iResultCode") as? Boolean ?: false)
                true
            }
        }
    }

    /** Switches the 5-inch board's buzzer to the opposite of isBuzzer; isBuzzer follows on success. */
    fun buzzerControl() {
        initDriver()
        val target = !isBuzzer.value
        if (driverType != DRIVER_5INCH) {
            YsLog.getInstance().w(TAG, "buzzerControl: board $driverType has no buzzer control")
            return
        }
        mdb5Action(6, if (target) 1 else 0) { ok, code ->
            YsLog.getInstance().i(TAG, "buzzerControl target=$target ok=$ok code=$code")
            if (ok) {
                isBuzzer.value = target
                YsDataManager.setBuzzer(target)
            }
        }
    }

    /** Restarts the drive board. */
    fun rebootDrive() {
        initDriver()
        if (driverType == DRIVER_5INCH) {
            mdb5Action(7, 0) { ok, code -> YsLog.getInstance().i(TAG, "rebootDrive ok=$ok code=$code") }
        } else {
            boardAction(101, "") { ok, msg -> YsLog.getInstance().i(TAG, "rebootDrive ok=$ok msg=$msg") }
        }
    }

    /**
     * Compressor work mode as text: "0" cooling, "1" heating, anything else normal; null when the
     * query failed.
     */
    fun queryWorkMode(onResult: (String?) -> Unit) {
        initDriver()
        if (driverType == DRIVER_5INCH) {
            mdb5Query(hashMapOf("CHTP" to 1)) { parsed ->
                onResult(parsed?.get("TMODE")?.toString())
            }
        } else {
            val driver = driver
            if (driver == null) {
                onResult(null)
                return
            }
            driver.queryParams(transId(), 0, 1001) { map ->
                onResult(map?.get("iResultCode")?.toString())
                true
            }
        }
    }

    /** Drive board information (version etc.); onResult gets the driver's answer as it is. */
    fun queryInfo(onResult: (Map<*, *>?) -> Unit) {
        initDriver()
        driver?.queryInfo(transId(), 0) { map ->
            onResult(map)
            true
        }
    }


    /** Writes one numbered parameter (spring board); done gets the board's confirmation. */
    private fun paramSet(addr: Int, value: Int, done: (Boolean) -> Unit) {
        val driver = driver
        if (driver == null) {
            done(false)
            return
        }
        driver.setParams(transId(), 0, true, addr, value) { map ->
            done(map?.get("iResultCode") as? Boolean ?: false)
            true
        }
    }

    /**
     * Sets compressor mode (0 cooling, 1 heating, other off) and target temperature on the board;
     * with isOpen false the compressor is switched off. onResult gets whether the board took it.
     */
    fun setCompressor(mode: Int, targetTemp: Int, isOpen: Boolean, onResult: (Boolean) -> Unit) {
        initDriver()
        val on = isOpen && mode <= 1
        when (driverType) {
            DRIVER_5INCH -> {
                // board values: 1 cooling, 2 heating, 0 off
                val tmode = if (!on) 0 else if (mode == 0) 1 else 2
                mdb5Set(hashMapOf("TMODE" to tmode.toString(), "TARGET" to targetTemp.toString())) { ok, _ ->
                    onResult(ok)
                }
            }
            DRIVER_SPRING -> paramSet(1001, if (on) mode else 3) { ok ->
                if (ok && on) paramSet(1002, targetTemp, onResult) else onResult(ok)
            }
            else -> boardAction(51, if (on) "00CC0100" else "00CC0000") { ok, _ ->
                if (!ok || !on) {
                    onResult(ok)
                } else {
                    boardAction(51, "00CD${if (mode == 1) "00" else "01"}00") { ok2, _ ->
                        if (!ok2) onResult(false)
                        else boardAction(51, "00CE${DataUtils.intToParams(targetTemp)}") { ok3, _ -> onResult(ok3) }
                    }
                }
            }
        }
    }

    /** Switches the glass (door) heating; onResult gets whether the board took it. */
    fun setGlassHeat(on: Boolean, onResult: (Boolean) -> Unit) {
        initDriver()
        val value = if (on) 1 else 0
        when (driverType) {
            DRIVER_5INCH -> mdb5Set(hashMapOf("GLHL" to value.toString())) { ok, _ -> onResult(ok) }
            DRIVER_SPRING -> paramSet(1232, value, onResult)
            else -> boardAction(51, "00D4%02X00".format(value)) { ok, _ -> onResult(ok) }
        }
    }

    /** Switches the LED strip; onResult gets whether the board took it. */
    fun setLedLight(on: Boolean, onResult: (Boolean) -> Unit) {
        initDriver()
        when (driverType) {
            DRIVER_5INCH -> mdb5Set(hashMapOf("LEDL" to if (on) "1" else "0")) { ok, _ -> onResult(ok) }
            DRIVER_SPRING -> paramSet(1231, if (on) 1 else 0, onResult)
            else -> boardAction(51, "00DD${if (on) "AA" else "55"}00") { ok, _ -> onResult(ok) }
        }
    }
}
