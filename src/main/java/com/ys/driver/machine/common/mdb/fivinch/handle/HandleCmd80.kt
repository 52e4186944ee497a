/*
 * Decodes a board's 0x80 reply frame, whose body between a fixed header and trailer is a JSON
 * object, into state updates, result callbacks and the choice of the next command to send.
 * OnHandleCmd80Json is the entry point. It stores the status byte, extracts the JSON and records
 * hardware and software versions. It then runs the temperature, hardware, slot, cash, card,
 * age-verification and key handlers in that order and merges what each returns into one map, while
 * those handlers also write directly into the cabinet and payment objects reached through
 * IProtocolLogic. Finally the message type of the command in flight decides which result is
 * reported and which code goes to getNextCmdInfo. Between calls the class only keeps the bill-hold
 * timestamp, which it uses to notice when a held bill appears and disappears.
 */
package com.ys.driver.machine.common.mdb.fivinch.handle

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.ys.driver.common.pay.CashCardInfo
import com.ys.driver.common.protocol.IProtocolLogic
import com.ys.logger.YsLog
import com.ys.seriport.YsCmdResult
import com.ys.seriport.YsCommand
import com.ys.service.IResultListener
import com.ys.service.config.YsDataManager
import com.ys.service.driver.DriverInfoBase
import com.ys.service.driver.DriverSlotNo
import com.ys.service.pay.YsShoppingInfo
import com.ys.tools.utils.DataUtils
import com.ys.tools.utils.JsonUtils
import java.math.BigDecimal

/**
 * 0x80通用处理
 */
class HandleCmd80 {

    private val TAG = HandleCmd80::class.java.simpleName
    /**
     * 无效温度值
     */
    private val TEMP_INVALID = 0x80
    /**
     * 上次暂存纸币金额的时间戳（毫秒）
     */
    private var m_lLastBillTemporaryStore:Long = -1
    /**
     * 接收到的按键ASCII码
     */
    private var m_sBfKeys = StringBuffer();
    /**
     * 上次查询按键的时间戳（毫秒）
     */
    private var m_lLastTimeQueryKey:Long = -1;

    /**
     * 根据0x80回码情况处理
     * @param protocolLogic 当前协议类 如AisleJsonProtocolLogicImpl
     * @param bytesRcvCmd 接收到的数据 如0x06
     * @param sendHex 发送的数据 如 02OFF8030323033303032380x03
     * @param index commandBeans的index 如0x2
     * @param cmdSendList 当前的总指令集合 如下单之后的commandBeans
     * @param onResult  未使用，结果经由命令自身的回调返回
     * @return 下一条指令信息 如果返回有值，则继续发送
     */
    fun OnHandleCmd80Json(protocolLogic: IProtocolLogic,
                          bytesRcvCmd: ByteArray, sendHex: ByteArray?,
                          index: Int, cmdSendList: List<YsCommand>?,
                          onResult: IResultListener?
    ): YsCmdResult? {
        // The command in flight is the element at index. A null list gives a null command, so
        // every lookup that depends on the command also yields null. An index outside the list
        // throws.
        val command = cmdSendList?.get(index)
        val inputParamsMap = protocolLogic.getInputMap(command)
        val resultListener = protocolLogic.getResultListener(command)
        val asReturnMap = protocolLogic.getReturnAsIsMap(command)
        // A missing pass-through map is replaced by an empty one, so result builders always
        // receive a map.
        val asReturnAsIsMap = asReturnMap ?: mutableMapOf()
        var iMsgType = -1
        // iMsgType stays -1 when the key is missing or not an Int, and -1 routes to the default
        // branch below.
        if (command?.map?.get("iMsgType") != null) {
            iMsgType = command.map?.get("iMsgType") as? Int ?: -1
        }
        //0x05/0x06/0x80组合返回
        val iPcbId = bytesRcvCmd[0x05]
        // Byte 6 is the board status, masked to 0..255, so a raw 0xF0 becomes 240 rather than -16.
        val iStatus = bytesRcvCmd[0x06].toInt() and 0xFF
        // The status is stored before any branch runs, so the later isStatusIdle and getStatus
        // calls see this reply's value.
        protocolLogic.getStatus()?.setStatus(true, iStatus.toInt())
        // A short or unparsable frame yields null. The sub-handlers are then skipped, but routing
        // still runs with an empty map.
        val jsonObject = getCmdJsonObject(bytesRcvCmd)
        if (jsonObject != null && !jsonObject.isEmpty) {
            YsLog.getInstance().i(TAG, "OnHandleCmd80Json iMsgType:${iMsgType} index:${index} jsonObject:$jsonObject")
        }
        try {
            // HVER has the form "version|typeHex". For example, "V2|1A" stores "V2" as the
            // thermostat hardware version and 26 as driverType. Parts after the second are
            // ignored.
            val hVerAndType = JsonUtils.getAsStringJsonObject(jsonObject, "HVER")
            if (!hVerAndType.isNullOrEmpty() && hVerAndType.contains("|")) {
                val hVers = hVerAndType.split("\\|".toRegex()).dropLastWhile { it.isEmpty() }
                    .toTypedArray()
                if (hVers.size >= 2) {
                    val type = hVers[1].toInt(16)
                    getCabinetInfo(protocolLogic)?.driverType = type
                    // the hardware version of the board, whose temperature control the thermostat is
                    if (!protocolLogic.isOnlyExPayDevice()) YsDataManager.setThermostatHardwareVersion(hVers[0])
                }
            }
            //获取软件信息
            getCabinetInfo(protocolLogic)?.versionMap?.put(0, JsonUtils.getAsStringJsonObject(jsonObject, "SVER") ?: "")
        } catch (e: Exception) {
            // A non-hex type part throws inside this block, which also skips storing SVER for this
            // reply.
            YsLog.getInstance().e(TAG,"OnHandleCmd80Json verAndType e:${e}")
        }

        //错误码
        val result = JsonUtils.getAsStringJsonObject(jsonObject, "ERRCODE") ?: "0"
        // The whole raw frame is echoed as hex in the result maps so listeners can see the bytes.
        val sDataOrigHex = DataUtils.byteArrayToHexString(bytesRcvCmd) ?: ""

        // Handler results are merged in call order, so if two handlers use the same key, the later
        // one wins.
        val tempMap = mutableMapOf<String, Any>()
        jsonObject?.let {
            val temp80Map = OnHandleTemp80(protocolLogic, it)
            if (temp80Map.isNotEmpty()) {
                tempMap.putAll(temp80Map)
            }
            val hardMap = OnHandleHardStatus80(protocolLogic, it)
            if (hardMap.isNotEmpty()) {
                tempMap.putAll(hardMap)
            }
            // The slot handler also broadcasts the slot list on its own. Its driverSlotInfoList
            // entry is what the default branch forwards.
            val slotsStatusMap = OnHandleSolts80(protocolLogic, it)
            if (slotsStatusMap.isNotEmpty()) {
                tempMap.putAll(slotsStatusMap)
            }
            // The cash handler changes pay balances as a side effect, so this happens for every
            // 0x80 reply that carries JSON, whatever the command's message type.
            val cashMap = OnHandleCash80(protocolLogic, it)
            if (cashMap.isNotEmpty()) {
                tempMap.putAll(cashMap)
            }
            val cardMap = OnHandleCard80(protocolLogic, it)
            if (cardMap.isNotEmpty()) {
                tempMap.putAll(cardMap)
            }
            val ageVerifyMap = OnHandleAgeVerify80(protocolLogic, it)
            if (ageVerifyMap.isNotEmpty()) {
                tempMap.putAll(ageVerifyMap)
            }
            val keyMap = OnHandleKey80(protocolLogic, it)
            if (keyMap.isNotEmpty()) {
                tempMap.putAll(keyMap)
            }
        }
        // Only types 1, 12, 5 and 4 get special routing; every other type, including the -1
        // fallback, goes to the default branch.
        when(iMsgType) {
            1, 12 -> {
                //回写解析结果后继续下一条命令
                inputParamsMap?.let {
                    tempMap["inputParamsMap"] = inputParamsMap
                }
                tempMap["sDataOrigHex"] = sDataOrigHex
                val iStatus = protocolLogic.getStatus()?.getStatus()
                tempMap["iStatus"] = iStatus ?: -1
                val transUniqFlag = command?.transUniqFlag ?: ""
                // Both types 1 and 12 are reported with message type 1 and code 9, carrying every
                // parsed field plus the inputs, raw hex and status. Code 0 then advances the
                // sequence.
                val resultMap = protocolLogic.getResultMap(1, transUniqFlag, 9, result, "", tempMap, asReturnAsIsMap)
                resultListener?.onResult(resultMap?.toMutableMap())
                return protocolLogic.getNextCmdInfo(0, -1, index, cmdSendList)
            }
            5 -> {
                //出货结果查询
                val shoppingInfo = protocolLogic.getDataAny(command) as YsShoppingInfo?
                val canDoShipStatus = protocolLogic.getStatus()?.isCanDoShipStatus(iStatus)
                // Only the command at index 1 checks the status: idle gives code 0, anything else
                // gives code 3. At other indices the branch falls through to return null, so
                // nothing further is sent.
                if (index == 1) {
                    if (protocolLogic.getStatus()?.isStatusIdle(iStatus) == true) {
                        //空闲状态
                        YsLog.getInstance().i("状态空闲","错误码=${result},准备查询测试出货结果")
                        return protocolLogic.getNextCmdInfo(0, -1, index, cmdSendList)
                    }
                    return protocolLogic.getNextCmdInfo(3, -1, index, cmdSendList)
                }
            }
            4 -> {
                //出货
                val shoppingInfo = protocolLogic.getDataAny(command) as YsShoppingInfo?
                val canDoShipStatus = protocolLogic.getStatus()?.isCanDoShipStatus(iStatus)
                // The key-node index splits the sequence: commands before it are preparation
                // steps, and those at or after it use the index-2 check below.
                val keyNodeCmdIndex = protocolLogic.getKeyNodeCmdIndex(cmdSendList)
                if (index < keyNodeCmdIndex) {
                    //节点index是否小于关键命令index 即出货命令
                    if (command?.cmdTypeStrategy == 2) {
                        if (protocolLogic.getStatus()?.isStatusIdle(iStatus) == true) {
                            //空闲状态
                            return protocolLogic.getNextCmdInfo(0, -1, index, cmdSendList)
                        }
                        return protocolLogic.getNextCmdInfo(3, -1, index, cmdSendList)
                    } else if (command?.cmdTypeStrategy == 1) {
                    // With strategy 1, an idle board gives code 0, but a busy board gives code 2
                    // instead of 3.
                    if (protocolLogic.getStatus()?.isStatusIdle(iStatus) == true) {
                        //空闲状态
                        return protocolLogic.getNextCmdInfo(0, -1, index, cmdSendList)
                    }
                    return protocolLogic.getNextCmdInfo(2, -1, index, cmdSendList)
                } else {
                    // With any other strategy, the decision rests on whether the current status
                    // allows shipping, not on whether the board is idle.
                    if (canDoShipStatus == true) {
                        // Success is reported only from the command at index 0, as step 1 with
                        // code 1. Later indices just advance with getSn(true).
                        if (index == 0) {
                            val uniqFlag = command?.transUniqFlag ?: ""
                            protocolLogic.handleShipResult(4, 1, true, shoppingInfo, uniqFlag, 1, result, "", inputParamsMap?.toMutableMap(), asReturnAsIsMap.toMutableMap(), resultListener)
                        }
                        return protocolLogic.getNextCmdInfo(0, protocolLogic.getSn(true), index, cmdSendList)
                    } else {
                        val uniqFlag = command?.transUniqFlag ?: ""
                        // Failure is reported twice, once with step 3 and once with step 4, both
                        // with code 9, before code 1 is returned with getSn(false).
                        protocolLogic.handleShipResult(4, 3, false, shoppingInfo, uniqFlag, 9, result, "", inputParamsMap?.toMutableMap(), asReturnAsIsMap.toMutableMap(), resultListener)
                        val uniqFlag2 = command?.transUniqFlag ?: ""
                        protocolLogic.handleShipResult(4, 4, false, shoppingInfo, uniqFlag2, 9, result, "", inputParamsMap?.toMutableMap(), asReturnAsIsMap.toMutableMap(), resultListener)
                        return protocolLogic.getNextCmdInfo(1, protocolLogic.getSn(false), index, cmdSendList)
                    }
                }
                }  else {
                    // At or after the key node, only index 2 checks the status: idle gives code 0
                    // and busy gives code 3. Other indices fall through to return null.
                    if (index == 2) {
                        if (protocolLogic.getStatus()?.isStatusIdle(iStatus) == true) {
                            //空闲状态
                            YsLog.getInstance().i("状态空闲","错误码=${result},准备查询出货结果")
                            return protocolLogic.getNextCmdInfo(0, -1, index, cmdSendList)
                        }
                        return protocolLogic.getNextCmdInfo(3, -1, index, cmdSendList)
                    }
                }
            }
            //其它
            else -> {
                // The default branch builds a smaller map than types 1 and 12 do: status, a
                // success flag, the slot list if one was parsed, the inputs and the raw hex. It
                // reports under the command's own iMsgType.
                val map = mutableMapOf<String, Any>()
                map["iStatus"] = protocolLogic.getStatus()?.getStatus() ?: -1
                // as the other boards' answers: success when the board reports no error, and the slot list
                map["iResultCode"] = if (result == "0") 0 else 1
                tempMap["driverSlotInfoList"]?.let { map["driverSlotInfoList"] = it }
                inputParamsMap?.let {
                    map["inputParamsMap"] = it
                }
                map["sDataOrigHex"] = sDataOrigHex
                val transUniqFlag = command?.transUniqFlag ?: ""
                val resultMap = protocolLogic.getResultMap(iMsgType, transUniqFlag, 9, result, "", map, asReturnAsIsMap)
                resultListener?.onResult(resultMap?.toMutableMap())
                return protocolLogic.getNextCmdInfo(0, -1, index, cmdSendList)
            }
        }
        // This is reached only from the type 4 or 5 branches when no return fired. Null means no
        // further command is sent.
        return null
    }

    /**
     * 温度数据处理
     */
    fun OnHandleTemp80(protocolLogic: IProtocolLogic,
                               jsonObject: JsonObject): MutableMap<String, Any> {
        // Only readings that are present end up in the returned map.
        val map = mutableMapOf<String, Any>()
        if (jsonObject.isJsonNull) {
            //JSON命令为空
            return map
        }
        // A missing key yields TEMP_INVALID (128), so the field is left out. A genuine reading of
        // 128 is indistinguishable from a missing one and is dropped the same way. TWS uses -1 as
        // its own missing marker.
        val TC = JsonUtils.getAsIntJsonObject(jsonObject, "TC", TEMP_INVALID)
        val TO = JsonUtils.getAsIntJsonObject(jsonObject, "TO", TEMP_INVALID)
        val TOA = JsonUtils.getAsIntJsonObject(jsonObject, "TOA", TEMP_INVALID)
        val TOB = JsonUtils.getAsIntJsonObject(jsonObject, "TOB", TEMP_INVALID)
        val TOC = JsonUtils.getAsIntJsonObject(jsonObject, "TOC", TEMP_INVALID)
        val TOD = JsonUtils.getAsIntJsonObject(jsonObject, "TOD", TEMP_INVALID)
        val TWS = JsonUtils.getAsIntJsonObject(jsonObject, "TWS", -1)
        // TC is also stored on the current cabinet as a string keyed by its cabIndex, so TC 5
        // gives tempMap[cabIndex] = "5". Devices that only do external payment skip this step.
        if (TC != TEMP_INVALID) {
            val cabinetInfo = getCabinetInfo(protocolLogic)
            cabinetInfo?.let {
                val cabinetIndex = it.cabIndex
                if (!protocolLogic.isOnlyExPayDevice()) {
                    cabinetInfo.tempMap[cabinetIndex] = TC.toString()
                }
            }
        }
        if (TC != TEMP_INVALID) {
            //一个值
            map["TC"] = TC
            // TC is published a second time as iTemp for listeners that read the generic key.
            map["iTemp"] = TC
        }
        if (TO != TEMP_INVALID) {
            map["TO"] = TO
        }
        if (TOA != TEMP_INVALID) {
            map["TOA"] = TOA
        }
        if (TOB != TEMP_INVALID) {
            map["TOB"] = TOB
        }
        if (TOC != TEMP_INVALID) {
            map["TOC"] = TOC
        }
        if (TOD != TEMP_INVALID) {
            map["TOD"] = TOD
        }
        if (TWS != -1) {
            map["TWS"] = TWS
        }
        return map
    }

    /**
     * 硬件状态处理
     */
    fun OnHandleHardStatus80(protocolLogic: IProtocolLogic,
                                     jsonObject: JsonObject): MutableMap<String, Any> {
        val map = mutableMapOf<String, Any>()
        // Only DS values 0 (closed) and 1 (open) are acted on. A missing DS (-1) or any other
        // value leaves iDoorStatus out of the map.
        val ds = JsonUtils.getAsIntJsonObject(jsonObject, "DS", -1)
        if (ds != -1) {
            val cabinetInfo = getCabinetInfo(protocolLogic)
            when(ds) {
                0 -> {
                    //门没有开
                    map["iDoorStatus"] = 0
                    //存储柜门状态
                    cabinetInfo?.let {
                        val cabinetIndex = it.cabIndex
                        // The door state is persisted only for cabinet 0, under door key 0.
                        // cabinetInfo serves just as a guard, and the write goes back through
                        // driverInfoBaseMap.
                        if (cabinetIndex == 0) {
                            //门数
                            protocolLogic.getDriverInfo()?.driverInfoBaseMap?.get(cabinetIndex)?.doorStatusMap?.put(0, 0)
                        }
                    }

                }
                1 -> {
                    //门开启
                    map["iDoorStatus"] = 1
                    //存储柜门状态
                    cabinetInfo?.let {
                        val cabinetIndex = it.cabIndex
                        // Same rule as the closed case: only cabinet 0 stores the open state,
                        // under door key 0.
                        if (cabinetIndex == 0) {
                            //门数
                            protocolLogic.getDriverInfo()?.driverInfoBaseMap?.get(cabinetIndex)?.doorStatusMap?.put(0, 1)
                        }
                    }

                }
            }
        }
        // LEDS, GLHS and RLS are passed through as raw strings, and only when non-empty.
        val LEDS = JsonUtils.getAsStringJsonObject(jsonObject, "LEDS")
        if (!LEDS.isNullOrEmpty()) {
            //有值
            map["LEDS"] = LEDS
        }
        val GLHS = JsonUtils.getAsStringJsonObject(jsonObject, "GLHS")
        if (!GLHS.isNullOrEmpty()) {
            //有值
            map["GLHS"] = GLHS
        }
        val RLS = JsonUtils.getAsStringJsonObject(jsonObject, "RLS")
        if (!RLS.isNullOrEmpty()) {
            //有值
            map["RLS"] = RLS
        }
        return map
    }

    /**
     * 槽道处理
     */
    fun OnHandleSolts80(protocolLogic: IProtocolLogic,
                                jsonObject: JsonObject): MutableMap<String, Any> {
        val map = mutableMapOf<String, Any>()
        // SLIS lists the stocked slot numbers separated by "|". Without it, the handler returns an
        // empty map and nothing is broadcast.
        val SLIS = JsonUtils.getAsStringJsonObject(jsonObject, "SLIS")
        if (SLIS.isNullOrEmpty()) {
            return map
        }
        map["SLIS"] = SLIS
        //有货槽道
        val dataHopperValid= SLIS.split("\\|".toRegex()).dropLastWhile {
            it.isEmpty()
        }.toTypedArray()
        //最后一个值为尾道
        var dataIndex = dataHopperValid[dataHopperValid.size - 1].toInt()
        // At least 80 slots are always reported: "3|7" still produces entries 1..80.
        if (dataIndex < 80) {
            dataIndex = 80
        }
        val mapHopperStatus = mutableMapOf<String, Any>() // 出货设备状态
        val dataSlotNos = mutableListOf<DriverSlotNo>()
        var i = 1
        // For "3|7|95", 95 entries are built: slots 3, 7 and 95 get status 0, and all others get
        // 255. Matching compares strings, so an entry of "07" does not match slot 7.
        while (i <= dataIndex) {
            //根据索引获取当前是否有货
            val hopper = DriverSlotNo(i, -1, -1)
            if (dataHopperValid.contains(i.toString())) {
                //有货
                hopper.slotStatus = 0
            } else {
                //没有货道
                hopper.slotStatus = 255
            }
            dataSlotNos.add(hopper)
            i++
        }
        // The slot list is broadcast as message type 9, iType 1, through the global listener,
        // independent of which command was in flight.
        mapHopperStatus["iMsgType"] = 9
        mapHopperStatus["iType"] = 1
        mapHopperStatus["driverSlotInfoList"] = dataSlotNos
        // The cabinet index comes from the config. When it is -1, the has-slot-info flag is left
        // unset.
        val cabinetIndex = protocolLogic.getCabinetConfig()?.cabinetIndex ?: -1
        if (cabinetIndex > -1) {
            //标记当前柜已有槽道信息
            protocolLogic.getDriverInfo()?.driverInfoBaseMap?.get(cabinetIndex)?.isHasSlotInfo =
                true
        }
        protocolLogic.getGlobalListener().sendMessage(mapHopperStatus)
        // The list is also returned so the caller's default branch can put it in the result.
        map["driverSlotInfoList"] = dataSlotNos
        return map
    }

    /**
     * 现金支付设备回码
     */
   fun OnHandleCash80(protocolLogic: IProtocolLogic, jsonObject: JsonObject): MutableMap<String, Any> {
        val map = mutableMapOf<String, Any>()
        val C = JsonUtils.getAsStringJsonObject(jsonObject, "C")
        val B = JsonUtils.getAsStringJsonObject(jsonObject, "B")
        if (C != null) {
            // While pre-storage is active, C goes to the coin pre-store and B to the paper
            // pre-store. Otherwise both are added to the pay balance, passed as the received
            // strings.
            if (protocolLogic.getPayDevice()?.getCashCardInfo()?.isPreStoraging() == true) {
                protocolLogic.getPayDevice()?.getCashCardInfo()?.setCoinPreStoragePlus(C)
            } else {
                protocolLogic.getPayDevice()?.getCashCardInfo()?.setPayBalancePlus(C)
            }
            map["C"] = C
        }
        if (B != null) {
            if (protocolLogic.getPayDevice()?.getCashCardInfo()?.isPreStoraging() == true) {
                protocolLogic.getPayDevice()?.getCashCardInfo()?.setPaperPreStoragePlus(B)
            } else {
                protocolLogic.getPayDevice()?.getCashCardInfo()?.setPayBalancePlus(B)
            }
            map["B"] = B
        }
        val CINTUBE = JsonUtils.getAsStringJsonObject(jsonObject, "CINTUBE")
        val TYINTUBE = JsonUtils.getAsStringJsonObject(jsonObject, "TYINTUBE")
        val BRECYCLE = JsonUtils.getAsStringJsonObject(jsonObject, "BRECYCLE")
        val TPRECYCLE = JsonUtils.getAsStringJsonObject(jsonObject, "TPRECYCLE")
        // The change available is tube coins plus recycler bills, and a missing part counts as
        // zero: CINTUBE "12.5" with no BRECYCLE gives 12.5. A non-numeric value throws outside the
        // try below.
        if (!CINTUBE.isNullOrEmpty() || !BRECYCLE.isNullOrEmpty()) {
            val BS_Coins = if (!CINTUBE.isNullOrEmpty()) CINTUBE.toBigDecimal() else BigDecimal(0)
            val BS_Paper = if (!BRECYCLE.isNullOrEmpty()) BRECYCLE.toBigDecimal() else BigDecimal(0)
            val allBS = BS_Coins + BS_Paper
            protocolLogic.getPayDevice()?.getCashCardInfo()?.setGiveBalance(allBS)
            // The recycler part is the bill change that can still be paid out.
            (protocolLogic.getPayDevice()?.getCashCardInfo() as? CashCardInfo)?.paperGiveBalance = BS_Paper
        }
        val BS = JsonUtils.getAsStringJsonObject(jsonObject, "BS")
        if (!BS.isNullOrEmpty()) {
            // A timestamp of -1 (initial) or 0 (after release) both mean no bill is held. Only the
            // first report with BS sets temporaryBs; later reports just echo BS into the map.
            if (m_lLastBillTemporaryStore <= 0) {
                m_lLastBillTemporaryStore = System.currentTimeMillis()
                map["BS"] = BS
                protocolLogic.getPayDevice()?.getCashCardInfo()?.temporaryBs = BS.toBigDecimal()
            } else {
                map["BS"] = BS
            }
        } else {
            // BS disappearing after it was seen releases the hold: the timestamp goes back to 0,
            // temporaryBs becomes 0, and "0" is sent once so listeners see the release.
            if (m_lLastBillTemporaryStore > 0) {
                m_lLastBillTemporaryStore = 0L
                protocolLogic.getPayDevice()?.getCashCardInfo()?.temporaryBs = "0".toBigDecimal()
                map["BS"] = "0"
            }
        }
        val MDBS = JsonUtils.getAsStringJsonObject(jsonObject, "MDBS")
        try
        {
            //硬币器 STA 255 为未接入
            val array = JsonUtils.getAsStringJsonArray(jsonObject, "COIN")
            // An empty or missing COIN array leaves the coin-device flag unchanged.
            if (array != null && array.size() > 0) {
                map["COIN"] = array
                val mapStatus = mutableMapOf<String, Any?>()
                for (jsonElement in array) {
                    // Each element is cast to JsonObject. A non-object element throws
                    // ClassCastException, which the catch below logs; the BILL and CASHLESS arrays
                    // are then skipped.
                    var iStatus = JsonUtils.getAsIntJsonObject(jsonElement as JsonObject, "STA", -1)
                    // STA 255 marks the device absent. Any other value, including a missing STA
                    // (-1), marks it present. Every element overwrites the flag, so the last one
                    // decides.
                    if (iStatus == 255) {
                        protocolLogic.getPayDevice()?.getCashCardInfo()?.isCoinDeviceExist = false
                    } else {
                        protocolLogic.getPayDevice()?.getCashCardInfo()?.isCoinDeviceExist = true
                    }
                    val SN = JsonUtils.getAsStringJsonObject(jsonElement, "SN")
                    val VER = JsonUtils.getAsStringJsonObject(jsonElement, "VER")
                    val TYPE = JsonUtils.getAsStringJsonObject(jsonElement, "TYPE")
                    val SCALE = JsonUtils.getAsIntJsonObject(jsonElement, "SCALE", -1)
                    val DECIMAL = JsonUtils.getAsIntJsonObject(jsonElement, "DECIMAL", -1)
                    val TYCREDIT = JsonUtils.getAsStringJsonObject(jsonElement, "TYCREDIT")
                    if (iStatus > -1) {
                        mapStatus["STA"] = iStatus
                    }
                    SN?.let {
                        mapStatus["SN"] = SN
                    }
                    VER?.let {
                        mapStatus["VER"] = VER
                    }
                    TYPE?.let {
                        mapStatus["TYPE"] = TYPE
                    }
                    mapStatus["SCALE"] = SCALE
                    mapStatus["DECIMAL"] = DECIMAL
                }
            }
            //纸币器 STA 255 为未接入
            val arrayBill = JsonUtils.getAsStringJsonArray(jsonObject, "BILL")
            // The bill array follows the same presence rule as coins, setting the bill-device flag
            // through setBillDeviceExist.
            if (arrayBill != null && arrayBill.size() > 0) {
                map["BILL"] = arrayBill
                val mapStatus = mutableMapOf<String, Any?>()
                for (jsonElement in arrayBill) {
                    var iStatus = JsonUtils.getAsIntJsonObject(jsonElement as JsonObject, "STA", -1)
                    if (iStatus == 255) {
                        protocolLogic.getPayDevice()?.getCashCardInfo()?.setBillDeviceExist(false)
                    } else {
                        protocolLogic.getPayDevice()?.getCashCardInfo()?.setBillDeviceExist(true)
                    }
                    val MODEL = JsonUtils.getAsStringJsonObject(jsonElement, "MODEL")
                    val SN = JsonUtils.getAsStringJsonObject(jsonElement, "SN")
                    val VER = JsonUtils.getAsStringJsonObject(jsonElement, "VER")
                    val TYPE = JsonUtils.getAsStringJsonObject(jsonElement, "TYPE")
                    val SCALE = JsonUtils.getAsIntJsonObject(jsonElement, "SCALE", -1)
                    val DECIMAL = JsonUtils.getAsIntJsonObject(jsonElement, "DECIMAL", -1)
                    val TYCREDIT = JsonUtils.getAsStringJsonObject(jsonElement, "TYCREDIT")
                    if (iStatus > -1) {
                        mapStatus["STA"] = iStatus
                    }
                    MODEL?.let {
                        mapStatus["MODEL"] = MODEL
                    }
                    SN?.let {
                        mapStatus["SN"] = SN
                    }
                    VER?.let {
                        mapStatus["VER"] = VER
                    }
                    TYPE?.let {
                        mapStatus["TYPE"] = TYPE
                    }
                    mapStatus["SCALE"] = SCALE
                    mapStatus["DECIMAL"] = DECIMAL
                }
            }
            //无现金支付设备 STA 255 为未接入
            val arrayCash = JsonUtils.getAsStringJsonArray(jsonObject, "CASHLESS")
            // The cashless array follows the same presence rule, setting isCashLessDeviceExist.
            if (arrayCash != null && arrayCash.size() > 0) {
                map["CASHLESS"] = arrayCash
                val mapStatus = mutableMapOf<String, Any?>()
                for (jsonElement in arrayCash) {
                    var iStatus = JsonUtils.getAsIntJsonObject(jsonElement as JsonObject, "STA", -1)
                    if (iStatus == 255) {
                        protocolLogic.getPayDevice()?.getCashCardInfo()?.isCashLessDeviceExist = false
                    } else {
                        protocolLogic.getPayDevice()?.getCashCardInfo()?.isCashLessDeviceExist = true
                    }
                    val MODEL = JsonUtils.getAsStringJsonObject(jsonElement, "MODEL")
                    val VER = JsonUtils.getAsStringJsonObject(jsonElement, "VER")
                    if (iStatus > -1) {
                        mapStatus["STA"] = iStatus
                    }
                    MODEL?.let {
                        mapStatus["MODEL"] = MODEL
                    }
                    VER?.let {
                        mapStatus["VER"] = VER
                    }
                }
            }
        } catch (e: Exception) {
            // After an exception, the map still holds the keys added before the failing array.
            YsLog.getInstance().e(TAG,"OnHandleCash80 e:${e}")
        }
        return map
    }

    /**
     * 刷卡情况
     */
    fun OnHandleCard80(protocolLogic: IProtocolLogic,
                               jsonObject: JsonObject): MutableMap<String, Any> {
        val map = mutableMapOf<String, Any>()
        //刷卡状态
        val CARD = JsonUtils.getAsIntJsonObject(jsonObject, "CARD", -1)
        // CARD updates the swipe status on the pay device and is not added to the returned map.
        if (CARD != -1) {
            protocolLogic.getPayDevice()?.getCashCardInfo()?.swipeCardStatus = CARD
        }
        val CPAY = JsonUtils.getAsIntJsonObject(jsonObject, "CPAY", -1)
        // CPAY is only forwarded to the caller and is not stored on the pay device.
        if (CPAY != -1) {
            //刷卡通知
            map["CPAY"] = CPAY
        }
        return map
    }

    /**
     * 年龄验证
     */
    fun OnHandleAgeVerify80(protocolLogic: IProtocolLogic,
                               jsonObject: JsonObject): MutableMap<String, Any> {
        val map = mutableMapOf<String, Any>()
        val AGEVSTA = JsonUtils.getAsIntJsonObject(jsonObject, "AGEVSTA", -1)
        val array = JsonUtils.getAsStringJsonArray(jsonObject, "AGEVERIFY")
        // A missing or empty AGEVERIFY array leaves the flag unchanged. There is no try here, so a
        // non-object element's ClassCastException propagates.
        if (array != null && array.size() > 0) {
            map["AGEVERIFY"] = array
            val mapStatus = mutableMapOf<String, Any?>()
            for (jsonElement in array) {
                var iStatus = JsonUtils.getAsIntJsonObject(jsonElement as JsonObject, "STA", -1)
                // STA 255 marks the age-verification device absent, and any other value marks it
                // present. The last element decides.
                if (iStatus == 255) {
                    protocolLogic.getPayDevice()?.getCashCardInfo()?.isAgeVerifyDeviceExist = false
                } else {
                    protocolLogic.getPayDevice()?.getCashCardInfo()?.isAgeVerifyDeviceExist = true
                }
                val MODEL = JsonUtils.getAsStringJsonObject(jsonElement, "MODEL")
                val VER = JsonUtils.getAsStringJsonObject(jsonElement, "VER")
                if (iStatus > -1) {
                    mapStatus["STA"] = iStatus
                }
                MODEL?.let {
                    mapStatus["MODEL"] = MODEL
                }
                VER?.let {
                    mapStatus["VER"] = VER
                }
            }
        }
        return map
    }

    /**
     * 按键情况
     */
    fun OnHandleKey80(protocolLogic: IProtocolLogic,
                              data: JsonObject): MutableMap<String, Any> {
        // Always returns an empty map, so the caller's key merge adds nothing.
        val map = mutableMapOf<String, Any>()
        return map
    }


    /**
     * 获取JSON JSON命令 （五寸机专用）
     */
    private fun getCmdJsonObject(datas: ByteArray?): JsonObject? {
        // Frames under 12 bytes carry no JSON body and yield null.
        if (datas == null || datas.size < 12) {
            return null
        }
        try {
            // Skips 7 header bytes and drops 3 trailing bytes: a 20-byte frame gives bytes 7..16
            // as the 10-byte JSON text.
            val buffer = ByteArray(datas.size - 10)
            System.arraycopy(datas, 7, buffer, 0, buffer.size)
            // The bytes are decoded with the platform default charset.
            val jsonString = String(buffer)
            // Text that is not a JSON object makes asJsonObject or the parser throw. The exception
            // is logged and null is returned.
            return JsonParser.parseString(jsonString).asJsonObject
        } catch (e: Exception) {
            YsLog.getInstance().e(TAG,"getCmdJsonObject e:${e}")
        }
        return null
    }

    /**
     * Resolves the current cabinet's DriverInfoBase from the configured index. It returns null
     * when the index is -1 or the map has no such entry, so every per-cabinet write above silently
     * skips in that case.
     */
    private fun getCabinetInfo(protocolLogic: IProtocolLogic): DriverInfoBase? {
        val cabinetIndex = protocolLogic.getCabinetConfig()?.cabinetIndex ?: -1
        if (cabinetIndex == -1) {
            return null
        }
        return protocolLogic.getDriverInfo()?.driverInfoBaseMap?.get(cabinetIndex)
    }
}
