/*
 * Sends parameter queries, parameter writes and numbered action commands to YsManager's
 * componentController and turns its listener replies into callbacks, Booleans or lists. Most
 * callback-style methods give SerialportProtocolController.withTimeoutOrNull two blocks: a send
 * block that issues one command and resumes a continuation with a HashMap holding iResultCode and,
 * where needed, sErrMsg or paramsKVListInt, and a callback block that reads those same keys and
 * treats iResultCode == 0 as success. The suspend variants wrap the same commands in
 * suspendCancellableCoroutine under withTimeout or withTimeoutOrNull, so a missing reply becomes
 * false or null. Current and voltage readings are kept in Compose string state that several query
 * methods overwrite. setLifterWorkMode chains two commands and resumes the caller's continuation
 * only after the chain ends.
 */
package com.ys.controller

import androidx.compose.runtime.mutableStateOf
import com.ys.controller.manager.YsManager
import com.ys.logger.YsLog
import com.ys.service.IResultListener
import com.ys.service.common.YsParamsKeyValue
import com.ys.tools.utils.DataUtils
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull

/**
 * 说明：串口升降机控制器
 */
object SerialportLifterController {
    internal const val TAG = "SerialportLifterController"

    // 升降机电流参数
    var minLifterCurrent = mutableStateOf("") // 启动电流最小值
    /**
     * These Compose states hold the raw value strings from the last successful reply and stay
     * empty until one arrives. queryDriveInfo and queryLifterCurrent both write this group, so
     * whichever reply is handled last wins. Any composable reading .value recomposes on each
     * write. setLifterVoltage does not update them, so a caller must query again to see values it
     * has just written.
     */
    var maxLifterCurrent = mutableStateOf("") // 运行电流最大值
    var maxLifterVoltage = mutableStateOf("")// 最大电压
    var lifterUpKeepVoltage = mutableStateOf("")// 缓停电压

    // 隔离门电流参数
    var minDoorCurrent = mutableStateOf("") // 启动电流最小值
    /**
     * Written by queryDriveInfo from list indices 20 to 22 and by queryDoorCurrent from indices 0
     * to 2. setDoorCurrent leaves them untouched.
     */
    var maxDoorCurrent = mutableStateOf("") // 运行电流最大值
    var maxDoorVoltage = mutableStateOf("")// 最大电压

    // 取货口电流参数
    var minPickCurrent = mutableStateOf("") // 启动电流最小值
    /**
     * Written by queryDriveInfo from list indices 24 to 26 and by queryPickCurrent from indices 0
     * to 2. setPickCurrent leaves them untouched.
     */
    var maxPickCurrent = mutableStateOf("") // 运行电流最大值
    var maxPickVoltage = mutableStateOf("")// 最大电压

    /**
     * 查询升降机的光检类型
     * @param onResult (Int) -> Unit ，
     * 返回值：0：检测模式，1：掉落模式
     */
    fun queryLightType(onResult: (Int) -> Unit) {
        // Queries one parameter at 35, the same number that setLightType writes through setParams.
        // onResult is called only when the reply holds at least one entry and that entry's value
        // is all digits, so a failed or empty reply produces no call at all. Callers must not wait
        // on onResult for an answer.
        YsLog.getInstance().i(TAG, "queryLightType  查询升降机光检类型")
        SerialportProtocolController.withTimeoutOrNull(
            sendToSerialport = { continuation ->
                YsManager.getInstance().componentController?.queryParamsHex(
                    System.currentTimeMillis().toString(),
                    0,
                    35,
                    1
                ) {
                    // isCompleted turns true after a resume or a cancellation. Resuming twice
                    // would throw, so this check drops a second reply from the listener and any
                    // reply that arrives after the wrapper has given up.
                    if (!continuation.isCompleted) {
                        YsLog.getInstance().i(TAG, "queryLightType 查询升降机光检类型 Result:$it")
                        // Success depends only on the list having at least one entry. lightType
                        // falls back to "" when the list or its first element is missing, and in
                        // that case the code is already 1.
                        var iResultCode = 1
                        @Suppress("UNCHECKED_CAST")
                        val paramsKVListInt = it?.get("paramsKVListInt") as? List<YsParamsKeyValue>
                        val bParam = paramsKVListInt?.getOrNull(0)
                        var lightType = bParam?.value ?: ""
                        if ((paramsKVListInt?.size ?: 0) < 1) {
                            iResultCode = 1
                        } else {
                            iResultCode = 0
                        }
                        val resultMap = HashMap<String, Any?>()
                        resultMap["iResultCode"] = iResultCode
                        resultMap["dataAny"] = lightType
                        continuation.resume(resultMap)
                    }
                    true
                }
            },
            callback = { map ->
                var iResultCode = 1
                var isSuccess = map["iResultCode"] as? Int ?: iResultCode
                var dataAny = map["dataAny"] as? String ?: ""
                if (isSuccess == 0) {
                    // 只有全部为数字时才回调
                    if (dataAny.all { Character.isDigit(it) }) {
                        // The value is a decimal string. For example, "1" passes the digit check
                        // and gives onResult(1), while "1a" fails the check and nothing is
                        // reported.
                        onResult.invoke(Integer.parseInt(dataAny))
                    }
                }
            })
    }


    /**
     * 设置升降机的光检类型
     * @param mode Int ，
     * 0：检测模式，1：掉落模式
     * @param onResult (Boolean) -> Unit ，
     */
    fun setLightType(mode: Int, onResult: (Boolean) -> Unit) {
        // Writes mode to parameter 35 and waits up to 5000 ms, which is longer than the default
        // the other callback methods here use. The Boolean given to onResult is true only when the
        // reply maps to code 0.
        YsLog.getInstance().i(TAG, "setLightType  设置升降机光检类型(0检测模式，1掉落模式)  $mode")
        SerialportProtocolController.withTimeoutOrNull(
            sendToSerialport = { continuation ->
                YsManager.getInstance().componentController?.setParams(
                    System.currentTimeMillis().toString(),
                    0,
                    true,
                    35,
                    mode
                ) {
                    if (!continuation.isCompleted) {
                        // setParams replies are read with iResultCode as a Boolean, unlike the Int
                        // codes used for the other commands in this object. A true reply becomes
                        // 0. false, a missing key or a non-Boolean value becomes 1.
                        var isSuccess = it?.get("iResultCode") as? Boolean
                        val resultMap = HashMap<String, Any?>()
                        resultMap["iResultCode"] = if (isSuccess == true) 0 else 1
                        continuation.resume(resultMap)
                    }
                    true
                }
            },
            callback = { map ->
                var iResultCode = map["iResultCode"] as? Int ?: 1
                YsLog.getInstance()
                    .i(TAG, "setLightType  设置升降机光检类型(0检测模式，1掉落模式)  ${iResultCode == 0}")
                onResult.invoke(iResultCode == 0)
            }, timeoutMillis = 5000L)
    }


    /**
     * 查询取货口的库存
     * @return Boolean
     */
    suspend fun queryPickStockForSettlement(): Boolean {
        // For any driverType other than 2060, the method returns true without sending a query.
        if (SerialportProtocolController.driverType != 2060) return true
        // Waits at most 1000 ms. A timeout or a missing controller yields null, which becomes
        // false. The value returned is the negation of "reply code was 0".
        return withTimeoutOrNull(1000L) {
            !suspendCancellableCoroutine<Boolean> { continuation ->
                YsLog.getInstance()
                    .i(TAG, "queryPickStockBlock 查询取货检测  result")
                YsManager.getInstance().componentController?.queryPickStock(
                    System.currentTimeMillis().toString(),
                    0
                ) {
                    if (!continuation.isCompleted) {
                        // A reply without iResultCode counts as code 1, so the continuation
                        // resumes with false and the method returns true. A reply with code 0
                        // resumes with true, and the method returns false.
                        val iResultCode = (it?.get("iResultCode") ?: 1) as Int
                        YsLog.getInstance()
                            .i(TAG, "queryPickStockBlock 查询取货检测  $iResultCode  ${iResultCode == 0}")
                        continuation.resume(iResultCode == 0)
                    }
                    true
                }
            }
        } ?: false
    }

    /**
     * 取货口电控开门
     */
    internal suspend fun pickUpPortSwitchSuspend(isOpen: Boolean): Boolean {
        // Sends action 13 to open or 14 to close, with an all-zero payload, and waits up to 5000
        // ms. If componentController is null, nothing is sent and the continuation is never
        // resumed, so the call waits out the full timeout and returns false.
        val componentController = withTimeoutOrNull(5000L) {
            suspendCancellableCoroutine<Boolean> { continuation ->
                YsLog.getInstance()
                    .i(TAG, "pickUpPortSwitchSuspend 取货口电磁锁开门关门(true 开门 false 关门)  $isOpen")
                YsManager.getInstance().componentController?.doActionLifter(
                    System.currentTimeMillis().toString(), 0, true,
                    if (isOpen) 13 else 14,
                    "00000000"
                ) {
                    if (!continuation.isCompleted) {
                        // A missing or non-Int code falls back to -1, so only an explicit 0 counts
                        // as success.
                        val resultCode: Int = it?.get("iResultCode") as? Int ?: -1
                        YsLog.getInstance().i(TAG, "pickUpPortSwitchSuspend $resultCode")
                        continuation.resume((resultCode == 0))
                    }
                    true
                }
            }
        }
        // Null here means the timeout expired with no reply. It is reported the same way as a
        // failure code.
        return componentController ?: false
    }

    /**
     * 取货口灯带
     */
    internal suspend fun pickUpPortLampSwitchSuspend(isOpen: Boolean): Boolean {
        // Same pattern as pickUpPortSwitchSuspend but with actions 15 and 16. The same 5000 ms
        // limit applies, and timeouts or a null controller give false.
        val componentController = withTimeoutOrNull(5000L) {
            suspendCancellableCoroutine<Boolean> { continuation ->
                YsLog.getInstance()
                    .i(TAG, "pickUpPortLampSwitchSuspend 取货口灯带灯(true 开 false 关)  $isOpen")
                YsManager.getInstance().componentController?.doActionLifter(
                    System.currentTimeMillis().toString(), 0, true,
                    if (isOpen) 15 else 16,
                    "00000000"
                ) {
                    if (!continuation.isCompleted) {
                        val resultCode: Int = it?.get("iResultCode") as? Int ?: -1
                        YsLog.getInstance().i(TAG, "pickUpPortLampSwitchSuspend $resultCode")
                        continuation.resume((resultCode == 0))
                    }
                    true
                }
            }
        }
        return componentController ?: false
    }


    /**
     * 循环检测取货口状态
     */
    internal var pickupMonitoringJob: Job? = null
    /**
     * Returns at once while the stored job is still active, so repeated calls do not start a
     * second job. The new job is kept in pickupMonitoringJob so it can be checked or cancelled
     * through that field.
     */
    fun startPickupMonitoring() {
        // 如果协程已经启动并且处于活动状态，则直接返回
        if (pickupMonitoringJob?.isActive == true) return

        pickupMonitoringJob = CoroutineScope(Dispatchers.Default).launch {
        }
    }

    /**
     * 查询驱动信息
     */
    fun queryDriveInfo(onResult: (Map<String, Any?>) -> Unit) {
        // Reads 28 parameters in one query with count 28. On success it both passes the whole map
        // to onResult and copies selected entries into the shared current and voltage states. The
        // timeout is set to 3000 ms.
        SerialportProtocolController.withTimeoutOrNull(
            sendToSerialport = { continuation ->
                YsManager.getInstance().componentController?.queryParamsHex(
                    System.currentTimeMillis().toString(),
                    0,
                    1,
                    28
                ) {
                    if (!continuation.isCompleted) {
                        YsLog.getInstance().i(TAG, "queryLifterInfo Result:$it")
                        var iResultCode = 1
                        @Suppress("UNCHECKED_CAST")
                        val paramsKVListInt = it?.get("paramsKVListInt") as? List<YsParamsKeyValue>
                        // At least 27 entries are required, because the callback indexes up to 26.
                        // A shorter or missing list gives code 1, and the list is still stored in
                        // the map.
                        if ((paramsKVListInt?.size ?: 0) < 27) {
                            iResultCode = 1
                        } else {
                            iResultCode = 0
                        }
                        val resultMap = HashMap<String, Any?>()
                        resultMap["iResultCode"] = iResultCode
                        resultMap["paramsKVListInt"] = paramsKVListInt
                        resultMap["sErrMsg"] = (it?.get("sErrMsg") as String?) ?: ""
                        continuation.resume(resultMap)
                    }
                    true
                }
            },
            callback = { map ->
                var iResultCode = map["iResultCode"] as? Int ?: 1
                onResult.invoke(map)
                if (iResultCode == 0) {
                    // onResult has already run at this point, so any state it reads still holds
                    // the values from before this reply. The early return only happens if the list
                    // is absent, which a code of 0 rules out.
                    @Suppress("UNCHECKED_CAST")
                    val liParams = map["paramsKVListInt"] as? List<YsParamsKeyValue>
                        ?: return@withTimeoutOrNull
                    // 升降机电流参数
                    minLifterCurrent.value = liParams[12].value
                    maxLifterCurrent.value = liParams[13].value
                    maxLifterVoltage.value = liParams[14].value
                    lifterUpKeepVoltage.value = liParams[15].value
                    // 隔离门电流参数
                    minDoorCurrent.value = liParams[20].value
                    maxDoorCurrent.value = liParams[21].value
                    maxDoorVoltage.value = liParams[22].value
                    // 取货口电流参数
                    minPickCurrent.value = liParams[24].value
                    maxPickCurrent.value = liParams[25].value
                    maxPickVoltage.value = liParams[26].value
                }
            },
            timeoutMillis = 3000L
        )
    }

    /**
     * 查询每层的高度
     */
    fun queryLayerHeight(onResult: (List<String>) -> Unit) {
        // Reads 9 parameters in one query with a 3000 ms timeout and reports their values in reply
        // order. onResult is called only on success, so a short reply or a failure gives no call.
        SerialportProtocolController.withTimeoutOrNull(
            sendToSerialport = { continuation ->
                YsManager.getInstance().componentController?.queryParamsHex(
                    System.currentTimeMillis().toString(),
                    0,
                    1,
                    9
                ) {
                    if (!continuation.isCompleted) {
                        YsLog.getInstance().i(TAG, "queryLayerHeight Result:$it")
                        var iResultCode = 1
                        @Suppress("UNCHECKED_CAST")
                        val paramsKVListInt = it?.get("paramsKVListInt") as? List<YsParamsKeyValue>
                        // Fewer than 9 entries, or none, counts as failure. The list is still
                        // stored, but the callback ignores it when the code is not 0.
                        if ((paramsKVListInt?.size ?: 0) < 9) {
                            iResultCode = 1
                        } else {
                            iResultCode = 0
                        }
                        val resultMap = HashMap<String, Any?>()
                        resultMap["iResultCode"] = iResultCode
                        resultMap["paramsKVListInt"] = paramsKVListInt
                        resultMap["sErrMsg"] = (it?.get("sErrMsg") as String?) ?: ""
                        continuation.resume(resultMap)
                    }
                    true
                }
            },
            callback = { map ->
                var iResultCode = map["iResultCode"] as? Int ?: 1
                @Suppress("UNCHECKED_CAST")
                var liB = map["paramsKVListInt"] as? List<YsParamsKeyValue>
                if (iResultCode == 0) {
                    // Each entry becomes its value string, keeping the reply's order. A null list
                    // on a success code would give an empty list.
                    onResult.invoke(liB?.map {
                        it.value
                    } ?: listOf())
                }
            },
            timeoutMillis = 3000L
        )
    }


    /**
     * 设置层高
     */
    suspend fun setLayerHeightWithTimeout(layer: Int, height: Int): Boolean =
        withTimeoutOrNull(2000L) {
            // Splits height into four big-endian bytes. Each byte is masked with 0xFF so it stays
            // in the range 0 to 255. For example, height 1000 (0x000003E8) gives the bytes 0, 0, 3
            // and 232.
            suspendCancellableCoroutine<Boolean> { continuation ->
                val bytes1st = (height shr 24) and 0xFF
                val bytes2nd = (height shr 16) and 0xFF
                val bytes3rd = (height shr 8) and 0xFF
                val bytes4th = height and 0xFF
                // Each byte is rendered as two lowercase hex digits, so 1000 becomes "000003e8"
                // and -1 becomes "ffffffff". The result is always eight characters long.
                val layerHeightStr = bytes1st.toString(16)
                    .padStart(2, '0') + bytes2nd.toString(16)
                    .padStart(2, '0') + bytes3rd.toString(16)
                    .padStart(2, '0') + bytes4th.toString(16)
                    .padStart(2, '0')
                // Writes count 1 at the parameter number returned by YsLifterLayerHeightItemTags
                // for this layer. If componentController is null, nothing is sent, and the 2000 ms
                // timeout returns false.
                YsManager.getInstance().componentController?.setParamsHex(
                    System.currentTimeMillis()
                        .toString(), 0, true, 1, YsLifterLayerHeightItemTags.getTag(layer = layer), layerHeightStr
                ) {
                    // The result code is read and logged. The continuation resumes with true
                    // only when the reply code is 0, so true means the write succeeded. A failure
                    // code or a timeout with no reply gives false.
                    val code = (it?.get("iResultCode") ?: 1) as Int
                    // Logging happens before the completion check, so replies that arrive late or
                    // are repeated are still logged even though they cannot change the result.
                    YsLog.getInstance().i(TAG, "setLayerHeightWithTimeout $code  $layer  $height")
                    if (!continuation.isCompleted) {
                        continuation.resume(code == 0)
                    }
                    true
                }
            }
        } ?: false

    /**
     * 功能：移动升降平台
     * @param isUp true 上升 false 下降
     * @param selectedSpeed 速度比例1:0.1倍速 2:0.5倍速 3:1倍速 4:2倍速
     * @param onResult (Boolean, String) -> Unit
     * 参数按顺序说明：
     * 成功或失败
     * 错误信息
     */
    fun moveLifterPlatform(isUp: Boolean, selectedSpeed: Int, onResult: (Boolean, String) -> Unit) {
        // Builds an eight-digit payload with the speed in the first byte. For example,
        // selectedSpeed 3 gives "03000000", which fits the documented range of 1 to 4.
        val paramsHexStr = "0$selectedSpeed" + "000000"
        // Action 31 moves up and 32 moves down. The reply code and sErrMsg are passed back
        // unchanged, and a missing code counts as 1.
        SerialportProtocolController.withTimeoutOrNull(
            sendToSerialport = { continuation ->
                YsManager.getInstance().componentController?.doActionLifter(
                    System.currentTimeMillis().toString(),
                    0,
                    true,
                    if (isUp) 31 else 32,
                    paramsHexStr
                ) {
                    if (!continuation.isCompleted) {
                        // A reply without iResultCode becomes 1, meaning failure. The cast assumes
                        // that any code present is an Int.
                        val iResultCode = (it?.get("iResultCode") ?: 1) as Int
                        val sMsg = it?.get("sErrMsg") as String?
                        val resultMap = HashMap<String, Any?>()
                        resultMap["iResultCode"] = iResultCode
                        resultMap["sErrMsg"] = sMsg
                        YsLog.getInstance()
                            .i(TAG, "moveLifterPlatform 移动升降平台(true 上升 false 下降 速度比例1:0.1倍速 2:0.5倍速 3:1倍速 4:2倍速) isUp:$isUp  selectedSpeed:$selectedSpeed Result:$it")
                        continuation.resume(resultMap)
                    }
                    true
                }
            },
            callback = { map ->
                var iResultCode = map["iResultCode"] as Int? ?: 1
                var sMsg = map["sErrMsg"] as? String ?: ""
                onResult.invoke(iResultCode == 0, sMsg)
            })
    }

    /**
     * 功能：停止升降平台 移动
     * @param onResult (Boolean, String) -> Unit
     */
    fun stopLifterPlatform(onResult: (Boolean, String) -> Unit) {
        // Sends action 33 with an all-zero payload. The result is reported the same way as in
        // moveLifterPlatform: success when the code is 0, with sErrMsg or "".
        SerialportProtocolController.withTimeoutOrNull(
            sendToSerialport = { continuation ->
                val data = "00000000"
                YsManager.getInstance().componentController?.doActionLifter(
                    System.currentTimeMillis().toString(),
                    0,
                    true,
                    33,
                    data
                ) {
                    if (!continuation.isCompleted) {
                        val iResultCode = (it?.get("iResultCode") ?: 1) as Int
                        val sMsg = (it?.get("sErrMsg")) as String?
                        val resultMap = HashMap<String, Any?>()
                        resultMap["iResultCode"] = iResultCode
                        resultMap["sErrMsg"] = sMsg
                        YsLog.getInstance()
                            .i(TAG, "stopLifterPlatform 停止升降平台移动  Result:$it")
                        continuation.resume(resultMap)
                    }
                    true
                }
            },
            callback = { map ->
                var iResultCode = map["iResultCode"] as Int? ?: 1
                var sMsg = map["sErrMsg"] as? String ?: ""
                onResult.invoke(iResultCode == 0, sMsg)
            })
    }


    /**
     * Uses queryLifterSafe to read one parameter at 51 and reports the first value string. On
     * failure the string is "", because the list is not stored in the map.
     */
    fun queryLifterCurPosition(onResult: (Boolean, String) -> Unit) {
        SerialportProtocolController.withTimeoutOrNull(
            sendToSerialport = { continuation ->
                queryLifterSafe(YsManager.getInstance().componentController, 51, 1) { list ->
                    val resultMap = HashMap<String, Any?>()
                    // queryLifterSafe passes an empty list for any failure, so an empty list is
                    // the only failure signal here and becomes code 1.
                    resultMap["iResultCode"] = if (list.isEmpty()) 1 else 0
                    if (list.isNotEmpty()) {
                        resultMap["paramsKVListInt"] = list
                    }
                    if (!continuation.isCompleted) {
                        continuation.resume(resultMap)
                    }
                }
            },
            callback = {
                val resultCode = it["iResultCode"] as? Int ?: 1
                @Suppress("UNCHECKED_CAST")
                val bParam = it["paramsKVListInt"] as? List<YsParamsKeyValue>
                // 如果paramsKVListInt为空，则返回空字符串
                YsLog.getInstance().i(TAG, "queryLifterCurPosition 查询升降平台当前位置 $bParam")
                onResult.invoke(resultCode == 0, bParam?.get(0)?.value ?: "")
            })
    }

    /**
     * Same flow as queryLifterCurPosition, but it reads one parameter at 62. It reports success
     * together with the first value, or false with "".
     */
    fun queryLifterStatus(onResult: (Boolean, String) -> Unit) {
        SerialportProtocolController.withTimeoutOrNull(
            sendToSerialport = { continuation ->
                queryLifterSafe(YsManager.getInstance().componentController, 62, 1) { list ->
                    val resultMap = HashMap<String, Any?>()
                    resultMap["iResultCode"] = if (list.isEmpty()) 1 else 0
                    if (list.isNotEmpty()) {
                        resultMap["paramsKVListInt"] = list
                    }
                    if (!continuation.isCompleted) {
                        continuation.resume(resultMap)
                    }
                }
            },
            callback = {
                val resultCode = it["iResultCode"] as? Int ?: 1
                @Suppress("UNCHECKED_CAST")
                val bParam = it["paramsKVListInt"] as? List<YsParamsKeyValue>
                // 如果paramsKVListInt为空，则返回空字符串
                YsLog.getInstance().i(TAG, "queryLifterStatus 查询升降机状态 $bParam")
                onResult.invoke(resultCode == 0, bParam?.get(0)?.value ?: "")
            })
    }

    /**
     * 功能：移动升降平台到指定层数
     * @param type Int 层数
     * @param onResult (Boolean, String) -> Unit
     * 参数按顺序说明：
     * 成功或失败
     * 错误信息
     */
    fun moveLifterFloor(type: Int, onResult: (Boolean, String) -> Unit) {
        // type is sent directly as the action code with an all-zero payload. Other methods send 0,
        // 1, 11 to 16 and 31 to 33 through the same slot.
        SerialportProtocolController.withTimeoutOrNull(
            sendToSerialport = { continuation ->
                val data = "00000000"
                YsManager.getInstance().componentController?.doActionLifter(
                    System.currentTimeMillis().toString(),
                    0,
                    true,
                    type,
                    data
                ) {
                    if (!continuation.isCompleted) {
                        val iResultCode = (it?.get("iResultCode") ?: 1) as Int
                        val sMsg = (it?.get("sErrMsg")) as String?
                        val resultMap = HashMap<String, Any?>()
                        resultMap["iResultCode"] = iResultCode
                        resultMap["sErrMsg"] = sMsg
                        YsLog.getInstance()
                            .i(TAG, "moveLifterFloor 移动平台到指定层数:$type  Result:$it")
                        continuation.resume(resultMap)
                    }
                    true
                }
            },
            callback = { map ->
                var iResultCode = map["iResultCode"] as Int? ?: 1
                var sMsg = map["sErrMsg"] as? String ?: ""
                onResult.invoke(iResultCode == 0, sMsg)
            })
    }


    /**
     * 查询升降机电流参数
     * @param onResult (Boolean, String) -> Unit
     * 参数按顺序说明：
     * 成功或失败
     * 错误信息
     */
    fun queryLifterCurrent(onResult: (Boolean, String) -> Unit) {
        // Reads 4 parameters at 13. On success it copies them, in order, into the four lifter
        // current and voltage states before calling onResult.
        YsLog.getInstance().i(TAG, "queryLifterCurrent 查询升降机电流参数")
        SerialportProtocolController.withTimeoutOrNull(
            sendToSerialport = { continuation ->
                YsManager.getInstance().componentController?.queryParamsHex(
                    System.currentTimeMillis().toString(),
                    0,
                    13,
                    4
                ) {
                    if (!continuation.isCompleted) {
                        var iResultCode = 1
                        @Suppress("UNCHECKED_CAST")
                        val paramsKVListInt = it?.get("paramsKVListInt") as? List<YsParamsKeyValue>
                        // Four entries are required, because the callback reads indices 0 to 3.
                        // Fewer entries give code 1, and the states are left untouched.
                        if ((paramsKVListInt?.size ?: 0) < 4) {
                            iResultCode = 1
                        } else {
                            iResultCode = 0
                        }
                        val resultMap = HashMap<String, Any?>()
                        resultMap["iResultCode"] = iResultCode
                        resultMap["paramsKVListInt"] = paramsKVListInt
                        resultMap["sErrMsg"] = (it?.get("sErrMsg") as String?) ?: ""
                        continuation.resume(resultMap)
                    }
                    true
                }
            },
            callback = { map ->
                var iResultCode = map["iResultCode"] as? Int ?: 1
                var sMsg = map["sErrMsg"] as String? ?: ""
                @Suppress("UNCHECKED_CAST")
                var liParams = map["paramsKVListInt"] as? List<YsParamsKeyValue>
                if (iResultCode == 0) {
                    liParams ?: return@withTimeoutOrNull
                    // Unlike queryDriveInfo, this method writes the states before onResult, so a
                    // caller reading them inside onResult sees the new values.
                    minLifterCurrent.value = liParams[0].value
                    maxLifterCurrent.value = liParams[1].value
                    maxLifterVoltage.value = liParams[2].value
                    lifterUpKeepVoltage.value = liParams[3].value
                    YsLog.getInstance().i(TAG, "queryLifterCurrent 查询升降机电流参数成功 $liParams")
                }
                onResult.invoke(iResultCode == 0, sMsg)
            })
    }

    /**
     * 查询隔离门电流参数
     * @param onResult (Boolean, String) -> Unit
     * 参数按顺序说明：
     * 成功或失败
     * 错误信息
     */
    fun queryDoorCurrent(onResult: (Boolean, String) -> Unit) {
        // Reads 3 parameters at 21 into the door states, which are updated before onResult when
        // the code is 0.
        YsLog.getInstance().i(TAG, "queryDoorCurrent 查询隔离门电流参数")
        SerialportProtocolController.withTimeoutOrNull(
            sendToSerialport = { continuation ->
                YsManager.getInstance().componentController?.queryParamsHex(
                    System.currentTimeMillis().toString(),
                    0,
                    21,
                    3
                ) {
                    if (!continuation.isCompleted) {
                        var iResultCode = 1
                        @Suppress("UNCHECKED_CAST")
                        val paramsKVListInt = it?.get("paramsKVListInt") as? List<YsParamsKeyValue>
                        if ((paramsKVListInt?.size ?: 0) < 3) {
                            iResultCode = 1
                        } else {
                            iResultCode = 0
                        }
                        val resultMap = HashMap<String, Any?>()
                        resultMap["iResultCode"] = iResultCode
                        resultMap["paramsKVListInt"] = paramsKVListInt
                        // sErrMsg may be stored as null here. The callback turns null into "".
                        resultMap["sErrMsg"] = it?.get("sErrMsg") as String?
                        continuation.resume(resultMap)
                    }
                    true
                }
            },
            callback = { map ->
                var iResultCode = map["iResultCode"] as? Int ?: 1
                var sMsg = map["sErrMsg"] as? String ?: ""
                @Suppress("UNCHECKED_CAST")
                var liParams = map["paramsKVListInt"] as? List<YsParamsKeyValue>
                if (iResultCode == 0) {
                    liParams ?: return@withTimeoutOrNull
                    minDoorCurrent.value = liParams[0].value
                    maxDoorCurrent.value = liParams[1].value
                    maxDoorVoltage.value = liParams[2].value
                    YsLog.getInstance().i(TAG, "queryDoorCurrent 查询隔离门电流参数成功 $liParams")
                }
                onResult.invoke(iResultCode == 0, sMsg)
            })
    }


    /**
     * 设置升降机电流参数
     * @param minCurrent 启动电流最小值
     * @param maxCurrent 运行电流最大值
     * @param maxVoltage 最大电压
     * @param keepVoltage 缓停电压
     * @param onResult (Boolean, String) -> Unit
     * 参数按顺序说明：
     * 成功或失败
     * 错误信息
     */
    fun setLifterVoltage(
        minCurrent: Int,
        maxCurrent: Int,
        maxVoltage: Int,
        keepVoltage: Int,
        onResult: (Boolean, String) -> Unit
    ) {
        // Writes 4 parameters starting at 13, which is the block that queryLifterCurrent reads
        // back. The payload joins the four converted values in this order: minimum current,
        // maximum current, maximum voltage, keep voltage.
        SerialportProtocolController.withTimeoutOrNull(
            sendToSerialport = { continuation ->
                val minCurrentStr = DataUtils.intToParams(minCurrent)
                val maxCurrentStr = DataUtils.intToParams(maxCurrent)
                val maxVoltageStr = DataUtils.intToParams(maxVoltage)
                val lifterUpKeepVoltageStr = DataUtils.intToParams(keepVoltage)
                YsLog.getInstance().i(TAG, "saveLifterVoltage 设置升降机电流电压参数 $minCurrentStr $maxCurrentStr $maxVoltageStr $lifterUpKeepVoltageStr")
                // 设置升降机电流参数
                YsManager.getInstance().componentController?.setParamsHex(
                    System.currentTimeMillis().toString(),
                    0,
                    true,
                    4,
                    13,
                    minCurrentStr + maxCurrentStr + maxVoltageStr + lifterUpKeepVoltageStr
                ) {
                    if (!continuation.isCompleted) {
                        // The code is stored as it arrives, without a cast. The callback then
                        // counts anything that is not an Int, including a missing value, as 1.
                        val iResultCode = (it?.get("iResultCode"))
                        val sMsg = (it?.get("sErrMsg")) as String?
                        val resultMap = HashMap<String, Any?>()
                        resultMap["iResultCode"] = iResultCode
                        resultMap["sErrMsg"] = sMsg
                        // The continuation resumes before the reply is logged. Logging is
                        // therefore the last step and does not delay the result.
                        continuation.resume(resultMap)
                        YsLog.getInstance().i(TAG, "saveLifterVoltage 设置升降机电流电压参数 $it")
                    }
                    true
                }
            },
            callback = { map ->
                var iResultCode = map["iResultCode"] as? Int ?: 1
                var sMsg = map["sErrMsg"] as? String ?: ""
                onResult.invoke(iResultCode == 0, sMsg)
            })
    }


    /**
     * 设置隔离门电流参数
     * @param minCurrent 启动电流最小值
     * @param maxCurrent 运行电流最大值
     * @param maxVoltage 最大电压
     * @param onResult (Boolean, String) -> Unit
     * 参数按顺序说明：
     * 成功或失败
     * 错误信息
     */
    fun setDoorCurrent(
        minCurrent: Int,
        maxCurrent: Int,
        maxVoltage: Int,
        onResult: (Boolean, String) -> Unit
    ) {
        // Writes 3 parameters starting at 21, in the same order that queryDoorCurrent reads them:
        // minimum current, maximum current, maximum voltage.
        SerialportProtocolController.withTimeoutOrNull(
            sendToSerialport = { continuation ->
                val minCurrentStr = DataUtils.intToParams(minCurrent)
                val maxCurrentStr = DataUtils.intToParams(maxCurrent)
                val maxVoltageStr = DataUtils.intToParams(maxVoltage)
                YsLog.getInstance().i(TAG, "saveDoorCurrent 设置隔离门电流电压参数 $minCurrentStr $maxCurrentStr $maxVoltageStr")
                // 设置隔离门电流参数
                YsManager.getInstance().componentController?.setParamsHex(
                    System.currentTimeMillis().toString(),
                    0,
                    true,
                    3,
                    21,
                    minCurrentStr + maxCurrentStr + maxVoltageStr
                ) {
                    if (!continuation.isCompleted) {
                        val iResultCode = (it?.get("iResultCode"))
                        val sMsg = (it?.get("sErrMsg")) as String?
                        val resultMap = HashMap<String, Any?>()
                        resultMap["iResultCode"] = iResultCode
                        resultMap["sErrMsg"] = sMsg
                        continuation.resume(resultMap)
                        YsLog.getInstance().i(TAG, "saveLifterVoltage 设置升降机电流电压参数 $it")
                    }
                    true
                }
            },
            callback = { map ->
                var iResultCode = map["iResultCode"] as? Int ?: 1
                var sMsg = map["sErrMsg"] as? String ?: ""
                onResult.invoke(iResultCode == 0, sMsg)
            })
    }

    /**
     * 执行升到顶点指令
     * @param onResult (Boolean, String) -> Unit
     * 参数按顺序说明：
     * 成功或失败
     * 错误信息
     */
    fun riseTop(onResult: (Boolean, String) -> Unit) {
        // Sends action 1 with an all-zero payload and reports whether the reply code was 0,
        // together with sErrMsg or "".
        SerialportProtocolController.withTimeoutOrNull(
            sendToSerialport = { continuation ->
                YsLog.getInstance().i(TAG, "riseTop 执行升到顶点")
                YsManager.getInstance().componentController?.doActionLifter(
                    System.currentTimeMillis().toString(),
                    0,
                    true,
                    1,
                    "00000000"
                ) {
                    if (!continuation.isCompleted) {
                        val iResultCode = (it?.get("iResultCode") ?: 1) as Int
                        val sMsg = (it?.get("sErrMsg")) as String?
                        val resultMap = HashMap<String, Any?>()
                        resultMap["iResultCode"] = iResultCode
                        resultMap["sErrMsg"] = sMsg
                        continuation.resume(resultMap)
                        YsLog.getInstance().i(TAG, "riseTop 升到顶点结果 $it")
                    }
                    true
                }
            },
            callback = { map ->
                var iResultCode = map["iResultCode"] as Int? ?: 1
                var sMsg = map["sErrMsg"] as? String ?: ""
                onResult.invoke(iResultCode == 0, sMsg)
            })
    }

    /**
     * 执行回到原点指令
     * @param onResult (Boolean, String) -> Unit
     * 参数按顺序说明：
     * 成功或失败
     * 错误信息
     */
    fun backStart(onResult: (Boolean, String) -> Unit) {
        // Sends action 0 with an all-zero payload. The result is handled in the same way as
        // riseTop.
        SerialportProtocolController.withTimeoutOrNull(
            sendToSerialport = { continuation ->
                YsLog.getInstance().i(TAG, "backStart 执行回到原点")
                YsManager.getInstance().componentController?.doActionLifter(
                    System.currentTimeMillis().toString(),
                    0,
                    true,
                    0,
                    "00000000"
                ) {
                    if (!continuation.isCompleted) {
                        val iResultCode = (it?.get("iResultCode") ?: 1) as Int
                        val sMsg = (it?.get("sErrMsg")) as String?
                        val resultMap = HashMap<String, Any?>()
                        resultMap["iResultCode"] = iResultCode
                        resultMap["sErrMsg"] = sMsg
                        continuation.resume(resultMap)
                        YsLog.getInstance().i(TAG, "backStart 回到原点结果 $it")
                    }
                    true
                }
            },
            callback = { map ->
                var iResultCode = map["iResultCode"] as Int? ?: 1
                var sMsg = map["sErrMsg"] as? String ?: ""
                onResult.invoke(iResultCode == 0, sMsg)
            })
    }

    /**
     * 防盗板开关
     * @param onResult (Boolean, String) -> Unit
     * 参数按顺序说明：
     * 成功或失败
     * 错误信息
     */
    fun antiTheftSwitch(isOpen: Boolean, onResult: (Boolean, String) -> Unit) {
        // Sends action 11 to open or 12 to close. A missing reply code counts as 1, so it is
        // reported as failure.
        SerialportProtocolController.withTimeoutOrNull(
            sendToSerialport = { continuation ->
                YsLog.getInstance().i(TAG, "antiTheftSwitch 打开关闭防盗板 $isOpen")
                val action = if (isOpen) 11 else 12
                YsManager.getInstance().componentController?.doActionLifter(
                    System.currentTimeMillis().toString(), 0, true, action, "00000000"
                ) {
                    if (!continuation.isCompleted) {
                        val iResultCode = (it?.get("iResultCode") ?: 1) as Int
                        val sMsg = (it?.get("sErrMsg")) as String?
                        val resultMap = HashMap<String, Any?>()
                        resultMap["iResultCode"] = iResultCode
                        resultMap["sErrMsg"] = sMsg
                        YsLog.getInstance().i(TAG, "antiTheftSwitch 打开关闭防盗板 $it")
                        continuation.resume(resultMap)
                    }
                    true
                }
            },
            callback = { map ->
                var iResultCode = map["iResultCode"] as Int? ?: 1
                var sMsg = map["sErrMsg"] as? String ?: ""
                onResult.invoke(iResultCode == 0, sMsg)
            })
    }

    /**
     * 查询取货口电流参数
     * @param onResult (Boolean, String) -> Unit
     * 参数按顺序说明：
     * 成功或失败
     * 错误信息
     */
    fun queryPickCurrent(onResult: (Boolean, String) -> Unit) {
        // Reads 3 parameters at 25 into the pickup states, which are updated before onResult on
        // success.
        YsLog.getInstance().i(TAG, "queryDoorCurrent 查询隔离门电流参数")
        SerialportProtocolController.withTimeoutOrNull(
            sendToSerialport = { continuation ->
                YsManager.getInstance().componentController?.queryParamsHex(
                    System.currentTimeMillis().toString(),
                    0,
                    25,
                    3
                ) {
                    if (!continuation.isCompleted) {
                        var iResultCode = 1
                        @Suppress("UNCHECKED_CAST")
                        val paramsKVListInt = it?.get("paramsKVListInt") as? List<YsParamsKeyValue>
                        if ((paramsKVListInt?.size ?: 0) < 3) {
                            iResultCode = 1
                        } else {
                            iResultCode = 0
                        }
                        val resultMap = HashMap<String, Any?>()
                        resultMap["iResultCode"] = iResultCode
                        resultMap["paramsKVListInt"] = paramsKVListInt
                        resultMap["sErrMsg"] = it?.get("sErrMsg") as String?
                        continuation.resume(resultMap)
                    }
                    true
                }
            },
            callback = { map ->
                var iResultCode = map["iResultCode"] as? Int ?: 1
                var sMsg = map["sErrMsg"] as? String ?: ""
                @Suppress("UNCHECKED_CAST")
                var liParams = map["paramsKVListInt"] as? List<YsParamsKeyValue>
                if (iResultCode == 0) {
                    liParams ?: return@withTimeoutOrNull
                    minPickCurrent.value = liParams[0].value
                    maxPickCurrent.value = liParams[1].value
                    maxPickVoltage.value = liParams[2].value
                    YsLog.getInstance().i(TAG, "queryPickCurrent 查询取货口电流电压参数 $liParams")
                }
                onResult.invoke(iResultCode == 0, sMsg)
            })
    }

    /**
     * 设置取货口电流参数
     * @param minCurrent 启动电流最小值
     * @param maxCurrent 运行电流最大值
     * @param maxVoltage 最大电压
     * @param onResult (Boolean, String) -> Unit
     * 参数按顺序说明：
     * 成功或失败
     * 错误信息
     */
    fun setPickCurrent(
        minCurrent: Int,
        maxCurrent: Int,
        maxVoltage: Int,
        onResult: (Boolean, String) -> Unit
    ) {
        // Writes 3 parameters starting at 25, the block that queryPickCurrent reads back. The
        // payload order is minimum current, maximum current, maximum voltage.
        SerialportProtocolController.withTimeoutOrNull(
            sendToSerialport = { continuation ->
                val minCurrentStr = DataUtils.intToParams(minCurrent)
                val maxCurrentStr = DataUtils.intToParams(maxCurrent)
                val maxVoltageStr = DataUtils.intToParams(maxVoltage)
                YsLog.getInstance().i(TAG, "setPickCurrent 设置取货口电流参数 $minCurrentStr $maxCurrentStr $maxVoltageStr")
                // 设置取货口电流参数
                YsManager.getInstance().componentController?.setParamsHex(
                    System.currentTimeMillis().toString(),
                    0,
                    true,
                    3,
                    25,
                    minCurrentStr + maxCurrentStr + maxVoltageStr
                ) {
                    if (!continuation.isCompleted) {
                        val iResultCode = (it?.get("iResultCode"))
                        val sMsg = (it?.get("sErrMsg")) as String?
                        val resultMap = HashMap<String, Any?>()
                        resultMap["iResultCode"] = iResultCode
                        resultMap["sErrMsg"] = sMsg
                        continuation.resume(resultMap)
                        YsLog.getInstance().i(TAG, "setPickCurrent 设置取货口电流参数 $it")
                    }
                    true
                }
            },
            callback = { map ->
                var iResultCode = map["iResultCode"] as? Int ?: 1
                var sMsg = map["sErrMsg"] as? String ?: ""
                onResult.invoke(iResultCode == 0, sMsg)
            })
    }

    /**
     * 取货口电控开门
     * @param onResult (Boolean, String) -> Unit
     * 参数按顺序说明：
     * 成功或失败
     * 错误信息
     */
    fun pickUpPortSwitch(isOpen: Boolean, onResult: (Boolean, String) -> Unit) {
        // Uses the same action codes, 13 and 14, as pickUpPortSwitchSuspend, but reports through a
        // callback with sErrMsg instead of returning a Boolean.
        SerialportProtocolController.withTimeoutOrNull(
            sendToSerialport = { continuation ->
                YsLog.getInstance().i(TAG, "pickUpPortSwitch 打开关闭取货口 $isOpen")
                val action = if (isOpen) 13 else 14
                YsManager.getInstance().componentController?.doActionLifter(
                    System.currentTimeMillis().toString(), 0, true, action, "00000000"
                ) {
                    if (!continuation.isCompleted) {
                        val iResultCode = (it?.get("iResultCode") ?: 1) as Int
                        val sMsg = (it?.get("sErrMsg")) as String?
                        val resultMap = HashMap<String, Any?>()
                        resultMap["iResultCode"] = iResultCode
                        resultMap["sErrMsg"] = sMsg
                        continuation.resume(resultMap)
                        YsLog.getInstance().i(TAG, "pickUpPortSwitch 打开关闭取货口 $it")
                    }
                    true
                }
            },
            callback = { map ->
                var iResultCode = map["iResultCode"] as Int? ?: 1
                var sMsg = map["sErrMsg"] as? String ?: ""
                onResult.invoke(iResultCode == 0, sMsg)
            })
    }

    /**
     * 取货口灯带
     * @param onResult (Boolean, String) -> Unit
     * 参数按顺序说明：
     * 成功或失败
     * 错误信息
     */
    fun pickUpPortLampSwitch(isOpen: Boolean, onResult: (Boolean, String) -> Unit) {
        // Uses the same action codes, 15 and 16, as pickUpPortLampSwitchSuspend. Success means
        // reply code 0.
        SerialportProtocolController.withTimeoutOrNull(
            sendToSerialport = { continuation ->
                YsLog.getInstance().i(TAG, "pickUpPortLampSwitch 打开关闭取货口灯 $isOpen")
                val action = if (isOpen) 15 else 16
                YsManager.getInstance().componentController?.doActionLifter(
                    System.currentTimeMillis().toString(), 0, true, action, "00000000"
                ) {
                    if (!continuation.isCompleted) {
                        val iResultCode = (it?.get("iResultCode") ?: 1) as Int
                        val sMsg = (it?.get("sErrMsg")) as String?
                        val resultMap = HashMap<String, Any?>()
                        resultMap["iResultCode"] = iResultCode
                        resultMap["sErrMsg"] = sMsg
                        continuation.resume(resultMap)
                        YsLog.getInstance().i(TAG, "pickUpPortLampSwitch 打开关闭取货口灯 $it")
                    }
                    true
                }
            },
            callback = { map ->
                var iResultCode = map["iResultCode"] as Int? ?: 1
                var sMsg = map["sErrMsg"] as? String ?: ""
                onResult.invoke(iResultCode == 0, sMsg)
            })
    }

    /**
     * Runs two action-51 commands in sequence: first a temperature-control flag under 00CC, then a
     * fan mode under 0050. The caller supplies the continuation and owns any timeout. It is
     * resumed exactly once on each shown path: with the error map when there is no controller,
     * after the first step if it fails, or after the second step otherwise.
     */
    fun setLifterWorkMode(workMode: Int,continuation: CancellableContinuation<HashMap<String, Any?>>) {
        val liftController = YsManager.getInstance().componentController
        // With no controller, nothing is sent and the error map resumes the continuation at once,
        // so the caller is not left waiting.
        if (liftController == null) {
            val errorMap = HashMap<String, Any?>()
            errorMap["iResultCode"] = 1
            errorMap["sErrMsg"] = "Driver is null"
            YsLog.getInstance().e(TAG, "setLifterWorkMode  Driver is null")
            continuation.resume(errorMap)
        } else {
            var _workMode = 0
            // Modes 0 and 1 turn temperature control on (flag 1). Modes 2 and 3 turn it off (flag
            // 0). Any other value keeps the default of 0, and the original workMode is still sent
            // as the fan mode in step two.
            when (workMode) {
                0, 1 -> {
                    _workMode = 1
                }

                2, 3 -> {
                    _workMode = 0
                }
            }
            YsLog.getInstance().i(TAG, "setLifterWorkMode 00CC是否温度控制(1:控制 0:不控制): $_workMode")
            // The payload is "00CC" followed by the flag as converted by DataUtils.intToParams.
            val hexStr = "00CC" + DataUtils.intToParams(_workMode)
            var isCallbackInvoked = false
            liftController.doActionLifter(
                System.currentTimeMillis().toString(),
                0,
                true,
                51,
                hexStr,
                object : IResultListener {
                    override fun onResult(data: Map<*, *>?): Boolean {
                        // Only the first reply is handled. Later replies return early so that the
                        // second command is not sent twice.
                        if (isCallbackInvoked) return true
                        if (!isCallbackInvoked) {
                            isCallbackInvoked = true
                        }
                        YsLog.getInstance().i(TAG, "doActionLifter 00CC 是否温度控制(1:控制 0:不控制) Result:$data")
                        val iResultCode = (data?.get("iResultCode") ?: 1) as Int
                        val sMsg = (data?.get("sErrMsg")) as String?
                        val resultMap = HashMap<String, Any?>()
                        resultMap["iResultCode"] = iResultCode
                        resultMap["sErrMsg"] = sMsg
                        // A non-zero first-step code ends the chain here. The fan mode is not sent
                        // and workModel keeps its previous value.
                        if (iResultCode != 0) {
                            YsLog.getInstance().e(TAG, "setLifterWorkMode  00CC 是否温度控制失败 $data")
                            continuation.resume(resultMap)
                        } else {
                            // 继续设置50参数值，升降平台风扇模式
                            var _workMode = workMode
                            // The fan-mode code swaps 2 and 3 relative to workMode. For example,
                            // workMode 2 sends "00500003" and workMode 3 sends "00500002"; 0 and 1
                            // are passed through as they are.
                            when (workMode) {
                                2 -> {
                                    _workMode = 3
                                }

                                3 -> {
                                    _workMode = 2
                                }
                            }
                            YsLog.getInstance().i(TAG, "setLifterWorkMode 0050 降平台风扇模式(0:全速、1:变速、2:强冷、3:强热  _workMode): $_workMode")
                            // The second command is issued only after the first one reports code
                            // 0, so the fan mode is never sent while the first step is
                            // unconfirmed.
                            liftController.doActionLifter(
                                System.currentTimeMillis().toString(),
                                0,
                                true,
                                51,
                                "0050" + DataUtils.intToParams(_workMode),
                                object : IResultListener {
                                    override fun onResult(data: Map<*, *>?): Boolean {
                                        YsLog.getInstance().i(TAG, "0050 升降平台风扇模式 Result:$data")
                                        val iResultCode = (data?.get("iResultCode") ?: 1) as Int
                                        val sMsg: String? = data?.get("sErrMsg") as String?
                                        if (iResultCode != 0) {
                                            YsLog.getInstance().e(TAG, "setLifterWorkMode  0050 升降平台风扇模式失败 $data")
                                        } else {
                                            YsLog.getInstance().i(TAG, "setLifterWorkMode 设置升降平台工作模式成功 workMode:$workMode")
                                            // workModel takes the caller's workMode, not the
                                            // swapped fan-mode value, and only when both steps
                                            // succeed.
                                            SerialportProtocolController.workModel = workMode
                                        }
                                        // The map from the first step is reused, and its code and
                                        // message are overwritten with those of the second step.
                                        // The caller therefore sees only the result of the last
                                        // command sent.
                                        continuation.resume(resultMap.apply {
                                            this["iResultCode"] = iResultCode
                                            this["sErrMsg"] = sMsg
                                        })
                                        return true
                                    }
                                })
                        }
                        return true
                    }
                })
        }
    }

    /**
     * 查询升降机
     * @param count 查询数量
     * @param onSuccess (List<YsParamsKeyValue>) -> Unit
     * 查询到的参数列表，失败时为空列表
     */
    private inline fun queryLifterSafe(
        driver: ComponentControllerBase?,
        paramsType: Int? = 0x33,
        count: Int,
        crossinline onSuccess: (List<YsParamsKeyValue>) -> Unit
    ) {
        // Forwards only the first reply to onSuccess. Any failure, such as a non-zero code or a
        // missing list, is passed on as an empty list, so callers check emptiness instead of a
        // code. The default paramsType 0x33 is 51.
        var isCallbackInvoked = false
        // With a null driver nothing is sent and onSuccess never runs, so the caller's
        // continuation stays pending until its own timeout. An explicit null paramsType throws at
        // the !! operator.
        driver?.queryParamsHex(
            System.currentTimeMillis().toString(),
            0,
            paramsType!!,
            count,
            object : IResultListener {
                override fun onResult(data: Map<*, *>?): Boolean {
                    if (isCallbackInvoked) return true
                    if (!isCallbackInvoked) {
                        isCallbackInvoked = true
                    }
                    val errCode = (data?.get("iResultCode") ?: 1) as Int
                    YsLog.getInstance().i(TAG, "queryLifterSafe QueryLifter $errCode  $data")
                    // Success needs both code 0 and a present list. The list is cast without
                    // checking its type.
                    if (errCode == 0 && data?.get("paramsKVListInt") != null) {
                        @Suppress("UNCHECKED_CAST")
                        onSuccess.invoke(data["paramsKVListInt"] as MutableList<YsParamsKeyValue>)
                    } else {
                        onSuccess.invoke(mutableListOf())
                    }
                    return true
                }
            }
        )
    }

    /**
     * Returns the parameter list from the first reply. It returns an empty list when the reply has
     * no usable list, and null when 5000 ms pass with no reply or any exception is thrown, because
     * withTimeout's cancellation exception is caught here.
     */
    suspend fun queryLifterSuspend(paramsType: Int, count: Int): List<YsParamsKeyValue>? =
        try {
            withTimeout(5000L) {
                suspendCancellableCoroutine<List<YsParamsKeyValue>> { continuation ->
                    var isCallbackInvoked = false
                    YsManager.getInstance().componentController?.queryParamsHex(
                        System.currentTimeMillis().toString(),
                        0,
                        paramsType,
                        count,
                        object : IResultListener {
                            override fun onResult(data: Map<*, *>?): Boolean {
                                // 判断是否已经回调过
                                if (isCallbackInvoked) return true
                                YsLog.getInstance().i(TAG, "queryLifterSuspend QueryLifter $data")
                                // The flag and the completion check together ensure only one
                                // resume, even if the listener fires again or fires after the
                                // timeout has cancelled the coroutine.
                                if (!continuation.isCompleted) {
                                    isCallbackInvoked = true
                                    continuation.resume(
                                        @Suppress("UNCHECKED_CAST")
                                        data?.get("paramsKVListInt") as? MutableList<YsParamsKeyValue> ?: mutableListOf()
                                    )
                                }
                                return true
                            }
                        }
                    )
                }
            }
        } catch (e: Exception) {
            null
        }

    /**
     * Writes one parameter with setParams and returns true only for a reply whose iResultCode is
     * the Boolean true. A timeout, a null controller or any exception returns false.
     */
    suspend fun setLifterSuspend(paramsType: Int, params: Int): Boolean =
        try {
            withTimeout(5000L) {
                suspendCancellableCoroutine<Boolean> { continuation ->
                    YsManager.getInstance().componentController?.setParams(
                        System.currentTimeMillis().toString(),
                        0,
                        true,
                        paramsType,
                        params
                    ) {
                        if (!continuation.isCompleted) {
                            YsLog.getInstance().i(TAG, "setLifterSuspend $it")
                            // As in setLightType, the code is read as a Boolean. An Int 0 reply
                            // would therefore give false here.
                            continuation.resume(it?.get("iResultCode") as? Boolean == true)
                        }
                        true
                    }
                }
            }
        } catch (e: Exception) {
            false
        }

    /**
     * 执行升降机动作
     */
    suspend fun actionLifterSuspend(paramsType: Int, paramsHex: String): Boolean =
        try {
            // Sends one action and returns true only when the first reply carries an Int
            // iResultCode of 0. A missing controller, a reply after 5000 ms or an exception gives
            // false.
            withTimeout(5000L) {
                suspendCancellableCoroutine<Boolean> { continuation ->
                    val liftController = YsManager.getInstance().componentController
                    liftController?.doActionLifter(
                        System.currentTimeMillis().toString(),
                        0,
                        true,
                        paramsType,
                        paramsHex,
                        object : IResultListener {
                            override fun onResult(data: Map<*, *>?): Boolean {
                                if (!continuation.isCompleted) {
                                    YsLog.getInstance().i(TAG, "actionLifterSuspend $data")
                                    // This comparison fails for a missing or non-Int code, so such
                                    // replies count as failure.
                                    continuation.resume(data?.get("iResultCode") as? Int == 0)
                                }
                                return true
                            }
                        })
                }
            }
        } catch (e: Exception) {
            false
        }

    /**
     * 功能：控制升降机
     * @param driver ComponentControllerBase
     * @param data String 要执行的操作
     * @param paramsType Int 参数类型
     * @param onSuccess 收到结果时回调
     */
    fun doActionLifterSafe(
        driver: ComponentControllerBase?,
        data: String,
        paramsType: Int? = 0x33,
        onSuccess: (Map<*, *>?) -> Unit
    ) {
        // Passes only the first reply map to onSuccess, without interpreting it. A null paramsType
        // falls back to 0x33. With a null driver nothing is sent and onSuccess is never called.
        var isCallbackInvoked = false
        // 发送控制请求
        driver?.doActionLifter(
            System.currentTimeMillis().toString(),
            0,
            true,
            paramsType ?: 0x33,
            data,
            object : IResultListener {
                override fun onResult(result: Map<*, *>?): Boolean {

                    // 判断是否已经回调过
                    if (isCallbackInvoked) return true

                    if (!isCallbackInvoked) {
                        isCallbackInvoked = true
                    }

                    // onSuccess runs before the warning log. An exception thrown by onSuccess
                    // therefore skips the log, but isCallbackInvoked is already set.
                    onSuccess.invoke(result)
                    YsLog.getInstance().w(TAG, "doActionLifterSafe 升降机:$result")
                    return true
                }
            }
        )
    }
}
