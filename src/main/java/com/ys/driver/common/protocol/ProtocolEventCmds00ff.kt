/*
 * Turns high-level driver requests into lists of serial commands for one board protocol. Each
 * get...CmdList method reads typed options from an optional input map, such as "iMsgType",
 * "iQueryType", "iParamsAddr", "iDecimal", "iSlotNo" and "shoppingInfoList". It picks a frame
 * builder from YsProto00ffCmd and wraps the bytes in YsCommand objects tagged with the transaction
 * id and serial number. Each built command's metadata map comes from getCmdMap, which bundles the
 * message type, an optional payload, the input parameters, the caller's returnAsIsMap and the
 * listener. Slot numbers become board addresses through the shared CabinetConfig, and several
 * frames address the constructor's boardId instead of the per-call id.
 */
package com.ys.driver.common.protocol

import com.ys.driver.common.cabinet.CabinetConfig
import com.ys.logger.YsLog
import com.ys.seriport.YsCommand
import com.ys.service.IResultListener
import com.ys.service.pay.YsShoppingInfo

/**
 * Both constructor values are read-only, so every command list built by one instance uses the same
 * board id and the same slot-to-address mapping.
 */
class ProtocolEventCmds00ff(
    private val boardId: Int,
    private val cabinetConfig: CabinetConfig
) : IProtocolEventCmds {
    /**
     * Log tag, used when a ship request has no unfinished shopping item.
     */
    private val TAG = "ProtocolEventCmds00ff"
    /**
     * Returns one version-query command. iMsgType falls back to 2 when it is absent or negative:
     * for example, -1 gives 2 and 7 stays 7. Because the read uses as? Int, a missing key, a null
     * map or a value of another type, such as Long, all count as absent.
     */
    override fun getReqDriverInfoCmdList(
        transId: String,
        sn: Int,
        id: Byte,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    ): List<YsCommand> {
        val result: MutableList<YsCommand> = ArrayList()
        val imsgType = map?.get("iMsgType") as? Int
        val defaultMsgType = if (imsgType == null || imsgType.toInt() <= -1) 2 else imsgType
        // An empty LinkedHashMap is passed as the input parameters, so the metadata still carries
        // an "inputParamsMap" key, just with no entries.
        result.add(
            YsCommand(
                true, 0, sn,
                cmdData = YsProto00ffCmd.getCmdQueryVersion(id),
                transUniqFlag = transId, map = getCmdMap(defaultMsgType,null,  LinkedHashMap<String, Any>(), map?.get("returnAsIsMap") as? MutableMap<String, Any> ,listener)
            ) )
        return result
    }

    fun getReqDriverSubInfoCmdList(
        transId: String,
        sn: Int,
        id: Byte,
        subId: Int,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    ): List<YsCommand> {
        TODO("Not yet implemented")
    }

    override fun getConfigInfoCmdList(
        transId: String,
        sn: Int,
        id: Byte,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    ): List<YsCommand> {
        TODO("Not yet implemented")
    }

    /**
     * Returns one slot-query command addressed to boardId rather than id. iSlotNo defaults to slot
     * 1 when it is absent or not an Int, and is translated to a board address by
     * cabinetConfig.getSlotAddr. The message type defaults to 9.
     */
    override fun getReqSlotInfoCmdList(
        transId: String,
        sn: Int,
        id: Byte,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    ): List<YsCommand> {
        val result: MutableList<YsCommand> = ArrayList()
        val rawIsMsgType = map?.get("iMsgType") as? Int
        val defaultMsgType = if (rawIsMsgType == null || rawIsMsgType.toInt() <= -1) 9 else rawIsMsgType
        val command = YsCommand(
            false, 0, sn,
            cmdData = YsProto00ffCmd.getCmdQuerySlot(boardId.toByte(),cabinetConfig.getSlotAddr(
                map?.get("iSlotNo") as? Int ?: 1
            )),
            transUniqFlag = transId, map = getCmdMap(defaultMsgType,null, LinkedHashMap<String, Any>() , map?.get("returnAsIsMap") as? MutableMap<String, Any> ,listener)
        )
        result.add(command)
        return result
    }

    /**
     * Picks one query frame by iQueryType: 120 slot, 220 temperature, 223 door, 231 version, 232
     * ship-goods check, 100 self check and 237 slot type. Any other or missing type yields null
     * rather than an empty list. The message type defaults to 1.
     */
    override fun getQueryStatusCmdList(
        transId: String,
        sn: Int,
        id: Byte,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    ): List<YsCommand>? {
        val result: MutableList<YsCommand> = ArrayList()
        val imsgType: Int? = map?.get("iMsgType") as? Int
        val defaultMsgType = if (imsgType == null || imsgType <= -1) 1 else imsgType
        var resultArr: ByteArray? = null
        val queryType = map?.get("iQueryType") as? Int
        val decimal = map?.get("iDecimal") as? Int
        // Only the query type and decimal that were actually supplied are echoed into the
        // metadata, so absent options leave no keys behind.
        val inputParamsMap2: MutableMap<String, Any> = LinkedHashMap()
        if (queryType != null) {
            inputParamsMap2["iQueryType"] = queryType
        }
        if (decimal != null) {
            inputParamsMap2["iDecimal"] = decimal
        }
        // For the slot-addressed types 120 and 237, iDecimal is the slot number. When it is
        // missing, the elvis return exits the whole method with null before any frame is built.
        if (queryType != null && queryType == 120) {
            resultArr = YsProto00ffCmd.getCmdQuerySlot(
                id,
                cabinetConfig.getSlotAddr(decimal ?: return null)
            )
        } else if (queryType != null && queryType == 220) {
            resultArr = YsProto00ffCmd.getCmdReadTemperature(id)
        } else if (queryType != null && queryType == 223) {
            resultArr = YsProto00ffCmd.getCmdDoorStatus(id)
        } else if (queryType != null && queryType == 231) {
            resultArr = YsProto00ffCmd.getCmdQueryVersion(id)
        } else if (queryType != null && queryType == 232) {
            resultArr = YsProto00ffCmd.getCmdShipGoodsCheck(id)
        } else if (queryType != null && queryType == 100) {
            // The self-check flag is true only for iDecimal == 1. Zero, other numbers and null all
            // give false.
            resultArr = YsProto00ffCmd.getCmdSelfCheck(id, decimal == 1)
        } else if (queryType != null && queryType == 237) {
            resultArr = YsProto00ffCmd.getCmdQuerySlotType(
                id,
                cabinetConfig.getSlotAddr(decimal ?: return null)
            )
        }
        // Reached with null when no branch matched, and also when 205-style options left no frame.
        // Callers must handle a null list, not just an empty one.
        if (resultArr == null) {
            return null
        }
        result.add(
            YsCommand(
                false, 0, sn, cmdData = resultArr,
                transUniqFlag = transId, map = getCmdMap(defaultMsgType,null,  inputParamsMap2 , map?.get("returnAsIsMap") as? MutableMap<String, Any> , listener )
            )
        )
        return result
    }

    override fun getQueryParamsCmdList(
        transId: String,
        sn: Int,
        id: Byte,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    ): List<YsCommand> {
        TODO("Not yet implemented")
    }

    fun getQuerySubParamsCmdList(
        transId: String,
        sn: Int,
        id: Byte,
        subId: String,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    ): List<YsCommand> {
        TODO("Not yet implemented")
    }

    /**
     * Builds one parameter-setting frame chosen by iParamsAddr, with iDecimal as the value. If
     * iParamsAddr is missing it defaults to 0, which matches no branch, so the method returns
     * null. The message type defaults to 8. The metadata records iSn, iGroupId, iParamsAddr and,
     * when given, iDecimal.
     */
    override fun getSetParamsCmdList(
        transId: String,
        sn: Int,
        id: Byte,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    ): List<YsCommand>? {
        val result: MutableList<YsCommand> = ArrayList<YsCommand>()
        val imsgType = map?.get("iMsgType") as? Int
        val defaultMsgType = if (imsgType == null || imsgType <= -1) 8 else imsgType
        var resultArr: ByteArray? = null
        val inputParamsMap2 = LinkedHashMap<String, Any>()
        inputParamsMap2["iSn"] = sn
        inputParamsMap2["iGroupId"] = id.toInt()
        val iParamsAddr = map?.get("iParamsAddr") as? Int ?: 0
        val decimal = map?.get("iDecimal") as? Int
        if (decimal != null) {
            decimal.toInt()
            inputParamsMap2.put("iDecimal", decimal)
        }
        inputParamsMap2.put("iParamsAddr", iParamsAddr)
        // The on/off addresses 242, 221, 204 and 212 treat only iDecimal == 1 as on. For example,
        // 242 with iDecimal 0 or with no iDecimal builds the auto-light command with false.
        when (iParamsAddr) {
            242 -> {
            resultArr = YsProto00ffCmd.getCmdLightAutoMode(id, decimal != null && decimal == 1)
            }
            221 -> {
            resultArr = YsProto00ffCmd.getCmdLightControl(id, decimal != null && decimal == 1)
            }
            // Addresses 116, 104, 201 and 202 treat iDecimal as a slot number and map it through
            // cabinetConfig.getSlotAddr. A missing iDecimal returns null from the method.
            116 -> {
            resultArr = cabinetConfig.getSlotAddr(decimal ?: return null)
                    .let { YsProto00ffCmd.getCmdSetModeSpring(id, it) }
                }
            117 -> {
            resultArr = YsProto00ffCmd.getCmdSetModeSpringAll(id)
            }
            118 -> {
            resultArr = YsProto00ffCmd.getCmdSetModeBeltAll(id)
            }
            104 -> {
            resultArr = cabinetConfig.getSlotAddr(decimal ?: return null)
                    .let { YsProto00ffCmd.getCmdSetModeBelt(id, it) }
            }
            201 -> {
            resultArr = cabinetConfig.getSlotAddr(decimal ?: return null)
                    .let { YsProto00ffCmd.getCmdSlotSingle(id, it) }
            }
            202 -> {
            resultArr = cabinetConfig.getSlotAddr(decimal ?: return null)
                    .let { YsProto00ffCmd.getCmdSlotComb(id, it) }
            }
            203 -> {
            resultArr = YsProto00ffCmd.getCmdSlotSingleAll(id)
            }
            204 -> {
            resultArr =
                    YsProto00ffCmd.getCmdTemperatureControl(id, decimal != null && decimal == 1)
            }
            205 -> {
            // Address 205 picks the temperature mode: 1 means refrigerate and 0 means heat. Any
            // other value leaves resultArr null, so the method returns null.
            if (decimal != null && decimal == 1) {
                resultArr = YsProto00ffCmd.getCmdTemperatureModeRefrig(id)
            } else if (decimal != null && decimal == 0) {
                resultArr = YsProto00ffCmd.getCmdTemperatureModeHeat(id)
            }
            }
            // Addresses 206 to 211 pass iDecimal straight through as the numeric parameter, with
            // no range check here. A missing value returns null.
            206 -> {
            resultArr = YsProto00ffCmd.getCmdTemperatureTarget(
                id,
                decimal ?: return null
            )
            }
            207 -> {
            resultArr =
                    YsProto00ffCmd.getCmdTemperatureDiff(id, decimal ?: return null)
            }
            208 -> {
            resultArr = YsProto00ffCmd.getCmdTemperatureCompensation(
                id,
                decimal ?: return null
            )
            }
            209 -> {
            resultArr =
                    YsProto00ffCmd.getCmdCompressorDefroTime(id, decimal ?: return null)
            }
            210 -> {
            resultArr =
                    YsProto00ffCmd.getCmdCompressorWorkTime(id, decimal ?: return null)
            }
            211 -> {
            resultArr = YsProto00ffCmd.getCmdCompressorStopWorkTimeToStopFan(
                id,
                decimal ?: return null
            )
            }
            212 -> {
            resultArr =
                    YsProto00ffCmd.getCmdGlassHeat(id, decimal != null && decimal == 1)
            }
           else -> {
                // The remaining addresses are matched in a second when. Addresses 230, 239, 240
                // and 233 need iDecimal and return null without it.
                when (iParamsAddr) {
                    230->{
                        resultArr = YsProto00ffCmd.getCmdDropShake(id, decimal ?: return null)
                    }
                    239->{
                        resultArr = YsProto00ffCmd.getCmdSetSlotMinTime(id, decimal ?: return null)
                    }
                    240->{
                        resultArr = YsProto00ffCmd.getCmdSetSlotTimeOut(id, decimal ?: return null)
                    }
                    233->{
                        resultArr = YsProto00ffCmd.getCmdDropWaitTime(id, decimal ?: return null)
                    }
                    234->{
                        // Mode 234 accepts only 10 or 12. For example, iDecimal 11 builds nothing
                        // and the method returns null.
                        if (decimal != null && (decimal == 10 || decimal == 12)) {
                            resultArr = YsProto00ffCmd.getCmdSetMode10Or12(id, decimal)
                        }
                    }
                    235->{
                        // Levels for 235 and 236 must fit 0..255, the range of one unsigned byte.
                        // A value of 256 or -1 builds nothing and gives null.
                        if (decimal != null && decimal in 0..255) {
                            resultArr = YsProto00ffCmd.getCmdGlassHeatLevel(id, decimal)
                        }
                    }
                    236->{
                        if (decimal != null && decimal in 0..255) {
                            resultArr = YsProto00ffCmd.getCmdLightLevel(id, decimal)
                        }
                    }
                }
            }
        }
        inputParamsMap2.put("iParamsAddr", iParamsAddr)
        if (resultArr == null) {
            return null
        }

        result.add(
            YsCommand(
                false, 0, sn, cmdData = resultArr,
                transUniqFlag = transId, map = getCmdMap(defaultMsgType,null,  inputParamsMap2 , map?.get("returnAsIsMap") as? MutableMap<String, Any> , listener )
            )
        )
        return result
    }

    fun getSetSubParamsCmdList(
        transId: String,
        sn: Int,
        id: Byte,
        subId: String,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    ): List<YsCommand> {
        TODO("Not yet implemented")
    }

    /**
     * Queues the periodic door-status and temperature reads. The message type defaults to 12, and
     * an absent iQueryType is treated as -1.
     */
    override fun getReqLoopRunCmdList(
        transId: String,
        sn: Int,
        id: Byte,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    ): List<YsCommand> {
        val result: MutableList<YsCommand> = ArrayList()
        val imsgType = map?.get("iMsgType") as? Int
        val defaultMsgType = if (imsgType == null || imsgType.toInt() <= -1) 12 else imsgType
        val queryType = map?.get("iQueryType") as? Int
        val defaultQueryType = queryType ?: -1
        // Built once with no input map, so the metadata has no "inputParamsMap" key. Both commands
        // share this same map instance.
        val cmdMap: Map<String, Any>? =
            getCmdMap(defaultMsgType, null, null, map?.get("returnAsIsMap") as? MutableMap<String, Any> , listener)
        // Query type -1 (absent) or 2 enables both blocks, so a door-status command and a
        // temperature reading are queued.
        // Type 0 or 1 queues one. Any other value returns an empty list.
        if(defaultQueryType == -1 || defaultQueryType == 0 || defaultQueryType == 2) {
            result.add(
                YsCommand(
                    false, 0, sn, cmdData = YsProto00ffCmd.getCmdDoorStatus(id),
                    transUniqFlag = transId, map = cmdMap
                )
            )
        }
        if(defaultQueryType == -1 || defaultQueryType == 1 || defaultQueryType == 2) {
            result.add(
                YsCommand(
                    false, 0, sn, cmdData = YsProto00ffCmd.getCmdReadTemperature(id),
                    transUniqFlag = transId, map = cmdMap
                )
            )
        }
        return result
    }

    /**
     * Builds the vend sequence for the first unfinished shopping item. The message type defaults
     * to 4.
     */
    override fun getShipCmdList(
        transId: String,
        sn: Int,
        id: Byte,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    ): List<YsCommand>? {
        val result: MutableList<YsCommand> = ArrayList<YsCommand>()

        val defaultMsgType = (map?.get("iMsgType") as? Int)
            .let { if (it == null || it <= -1) 4 else it }
        // When the caller passed a map, this is that same object, so sTransId, iSn, iGroupId and
        // the callback are written into the caller's own map. A fresh map is used only when the
        // input is null.
        val inputParamsMapOut: MutableMap<String, Any> = map ?: LinkedHashMap<String, Any>()
        inputParamsMapOut.put("sTransId", transId)
        inputParamsMapOut.put("iSn", sn)
        inputParamsMapOut.put("iGroupId", id.toInt())
        listener?.let { inputParamsMapOut.put("inputParamsCallBack", it) }
        val shoppingInfoList = map?.get("shoppingInfoList") as? List<YsShoppingInfo>
        shoppingInfoList?.let { inputParamsMapOut.put("shoppingInfoList", it) }
        // Picks the first entry whose hasFinished is false. For example, [finished, A, B] gives A.
        // A null list, an empty list or an all-finished list logs an error and returns null.
        val ysShoppingInfo:YsShoppingInfo? = shoppingInfoList?.firstOrNull() {!it.hasFinished}
        if( ysShoppingInfo == null) {
            YsLog.getInstance().e(TAG,"getShipCmdList shoppingInfo is null")
            return null
        }
        // The chosen item travels as "dataAny", while inputParamsMapOut, which also holds the
        // whole shoppingInfoList, becomes "inputParamsMap".
        val cmdMap =getCmdMap(  defaultMsgType,ysShoppingInfo,inputParamsMapOut,map?.get("returnAsIsMap")as? MutableMap<String, Any>, listener)
        var slotAddr = cabinetConfig.getSlotAddr(ysShoppingInfo.slotNo)
        // Only detectShipType == 1 turns on ship detection in the ship frame. Any other value
        // sends false.
        var detectShip = ysShoppingInfo.detectShipType == 1
        // Two commands are queued in a fixed order: the slot query, then the ship command. Both
        // use boardId, share one cmdMap and set overMillsCache to 1000 * 60 * 30 = 1,800,000 ms,
        // which is 30 minutes. Only the ship command is built with true as its first argument.
        result.add(
            YsCommand(
                false, 0, sn, overMillsCache = 1000L * 60 * 30,
                cmdData = YsProto00ffCmd.getCmdQuerySlot(boardId.toByte(), slotAddr),
                transUniqFlag = transId, map = cmdMap
            ))
        result.add(
            YsCommand(
                true, 0, sn, overMillsCache = 1000L * 60 * 30,
                cmdData = YsProto00ffCmd.getCmdShip(boardId.toByte(), slotAddr, detectShip),
                transUniqFlag = transId, map = cmdMap
            ))
        return result
    }

    /**
     * Builds the same query-then-ship pair as getShipCmdList, but the message type defaults to 5.
     * As there, a non-null caller map is itself updated with the transaction fields.
     */
    override fun getShipTestCmdList(
        transId: String,
        sn: Int,
        id: Byte,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    ): List<YsCommand>? {
        val list: MutableList<YsCommand> = ArrayList()
        val map2: MutableMap<String, Any> = map
            ?: LinkedHashMap<String, Any>()
        val imsgType = map?.get("iMsgType") as? Int
        val imsgType2 = if (imsgType == null || imsgType.toInt() <= -1) 5 else imsgType
        map2["sTransId"] = transId
        map2["iSn"] = sn
        map2["iGroupId"] = id.toInt()
        if (listener != null) {
            map2["inputParamsCallBack"] = listener
        }
        val shoppingInfoList: List<YsShoppingInfo>? =
            map?.get("shoppingInfoList") as? List<YsShoppingInfo>
        if (shoppingInfoList != null) {
            map2["shoppingInfoList"] = shoppingInfoList
        }
        var shoppingInfo: YsShoppingInfo? = null
        val it: Iterator<YsShoppingInfo>? =
            shoppingInfoList?.iterator()
        // Scans for the first unfinished item. A null iterator, from a null list, makes hasNext()
        // == true false, so the loop ends at once with no item and the method returns null.
        while (true) {
            if (it?.hasNext() == true) {
                val next: YsShoppingInfo = it.next()
                if (!next.hasFinished) {
                    shoppingInfo = next
                    break
                }
            } else {
                shoppingInfo = null
                break
            }
        }
        if (shoppingInfo == null) {
            return null
        }
        val map2cmd =
            getCmdMap(imsgType2, shoppingInfo, map2, map?.get("returnAsIsMap") as? MutableMap<String, Any>, listener)

        // From here the pair is built exactly as in getShipCmdList: the slot address comes from
        // slotNo, detection is on only for detectShipType 1, and both commands have the 30-minute
        // cache and share map2cmd.
        val slotAddr = cabinetConfig.getSlotAddr(shoppingInfo.slotNo)
        val detectShip = shoppingInfo.detectShipType == 1
        val queryCmd = YsCommand(
        false,
            0,
            sn,
            overMillsCache = 1000L * 60 * 30,
            cmdData = YsProto00ffCmd.getCmdQuerySlot(boardId.toByte(), slotAddr),
            transUniqFlag = transId,
            map = map2cmd
        )
        val shipCmd = YsCommand(
        true,
            0,
            sn,
            overMillsCache = 1000L * 60 * 30,
            cmdData = YsProto00ffCmd.getCmdShip(boardId.toByte(), slotAddr, detectShip),
            transUniqFlag = transId,
            map = map2cmd
        )
        list.add(queryCmd)
        list.add(shipCmd)
        return list
    }

    override fun getClearFaultCmdList(
        transId: String,
        sn: Int,
        id: Byte,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    ): List<YsCommand> {
        TODO("Not yet implemented")
    }

    /**
     * Returns one to three temperature commands in this order: control on or off, then mode, then
     * target. For example, iTempMode 1 with iTargetTemp 5 gives three commands: on, heat and
     * target 5. iTempMode 2 without a target gives only "on". A missing iTempMode gives only
     * "off". The message type defaults to 13.
     */
    override fun getTempControlParamsCmdList(
        transId: String,
        sn: Int,
        id: Byte,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    ): List<YsCommand> {
        val result: MutableList<YsCommand> =
            ArrayList<YsCommand>()

        val imsgType = (map?.get("iMsgType") as? Int)
                    .let { if( it == null || it <= -1 ) 13 else it }
        val cmdMap =getCmdMap(  imsgType,null , LinkedHashMap<String, Any>(), map?.get("returnAsIsMap") as? MutableMap<String, Any> , listener)

                val iTempMode = map?.get("iTempMode") as? Int
                val iTargetTemp = map?.get("iTargetTemp") as? Int
                val list = map?.get("timeWeekPeriodList") as? List<Any> ?: ArrayList<Any>()
                // Control is switched on only when iTempMode is 0, 1 or 2. Any other value,
                // including null, sends the off form.
                val cmd1 = YsProto00ffCmd.getCmdTemperatureControl(id,   iTempMode == 0||iTempMode==1|| iTempMode == 2)
                var cmd5 :ByteArray? = null;
                // Here 0 selects refrigeration and 1 selects heating, which is the reverse of the
                // iDecimal mapping for address 205 in getSetParamsCmdList. Mode 2 adds no mode
                // frame.
                when (iTempMode) {
                    0 -> {
                        cmd5 = YsProto00ffCmd.getCmdTemperatureModeRefrig(id)
                    }
                    1 -> {
                        cmd5 = YsProto00ffCmd.getCmdTemperatureModeHeat(id)
                    }
                }
                var cmd6 :ByteArray? = null;
                // The target temperature frame is added only when iTargetTemp is present. Its
                // value is passed without a range check.
                if(iTargetTemp != null)
                    cmd6 = YsProto00ffCmd.getCmdTemperatureTarget(id,iTargetTemp)
                result.add(
                    YsCommand(
                        false, 0, sn,
                        cmdData = cmd1, transUniqFlag = transId, map = cmdMap
                    )
                )
                if(cmd5 != null){
                    result.add(
                        YsCommand(
                            false, 0, sn,
                            cmdData = cmd5, transUniqFlag = transId, map = cmdMap
                        )
                    )
                }
                if(cmd6 != null){
                    result.add(
                        YsCommand(
                            false, 0, sn,
                            cmdData = cmd6, transUniqFlag = transId, map = cmdMap
                        )
                    )
                }


        return result
    }

    /**
     * Runs one board action chosen by iType: 241 shakes a slot and 101 resets the board, both
     * addressed to boardId. Any other or missing iType returns an empty list. The message type
     * defaults to 6.
     */
    override fun getActionCmdList(
        transId: String,
        sn: Int,
        id: Byte,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    ): List<YsCommand> {
        val result: MutableList<YsCommand> =
            ArrayList<YsCommand>()
        val imsgType = map?.get("iMsgType") as? Int
        val defaultMsgType = if (imsgType == null || imsgType.toInt() <= -1) 6 else imsgType
        val iType = map?.get("iType") as? Int
        val defaultType = iType ?: -1
            // The caller's own map, not a copy, becomes "inputParamsMap", so it still holds every
            // key the caller passed, including its own returnAsIsMap.
            val cmdMap = getCmdMap(  defaultMsgType,null , map ?:  LinkedHashMap<String, Any>(), map?.get("returnAsIsMap") as? MutableMap<String, Any> , listener)
        var data: ByteArray? = null
        when (defaultType) {
            241 -> {
                // The slot comes from iSlotNo through getSlotAddr. When iSlotNo is absent or not
                // an Int, -1 is passed on as the slot number.
                data =  YsProto00ffCmd.getCmdSlotShake(boardId.toByte(),  cabinetConfig.getSlotAddr(map?.get("iSlotNo") as? Int ?: -1))

                result.add(
                    YsCommand(
                        false, 0, sn,
                        cmdData = data, transUniqFlag = transId, map = cmdMap
                    )
                )
            }

            101 -> {
                result.add(
                    YsCommand(
                        false, 0, sn,
                        cmdData = YsProto00ffCmd.getCmdReset(boardId.toByte()), transUniqFlag = transId, map = cmdMap
                    )
                )
            }
        }
        return result
    }

    override fun getUpdateCmdList(
        transId: String,
        sn: Int,
        id: Byte,
        currentIndex: Int,
        totalCount: Int,
        data: ByteArray,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    ): List<YsCommand> {
        TODO("Not yet implemented")
    }

    fun getLiftSubUpdateCmdList(
        transId: String,
        sn: Int,
        id: Byte,
        subId: Int,
        currentIndex: Int,
        totalCount: Int,
        data: ByteArray,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    ): List<YsCommand> {
        TODO("Not yet implemented")
    }

    override fun getSubUpdateCmdList(
        transId: String,
        sn: Int,
        id: Byte,
        idSub: Int,
        currentIndex: Int,
        totalCount: Int,
        data: ByteArray,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    ): List<YsCommand> {
        TODO("Not yet implemented")
    }

    override fun getDoSomethingCmdList(
        transId: String,
        sn: Int,
        id: Byte,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    ): List<YsCommand> {
        TODO("Not yet implemented")
    }

    /**
     * Builds a fresh LinkedHashMap for each call. "iMsgType" is always set, while "dataAny",
     * "inputParamsMap", "returnAsIsMap" and "inputParamsCallBack" are added only when non-null, in
     * that insertion order. The given maps and listener are stored by reference, so later changes
     * to them show through in the metadata. Commands from one builder call share the result only
     * when the caller reuses it, as the loop-run, ship and temperature methods do.
     */
    override fun getCmdMap(
        msgType: Int,
        data: Any?,
        mapInput: Map<String, Any>?,
        mapAsIsMap: Map<String, Any>?,
        listener: IResultListener?
    ): Map<String, Any>? {
        val map2: MutableMap<String, Any> = LinkedHashMap<String, Any>()
        map2["iMsgType"] = msgType
        if (data != null) {
            map2.put("dataAny", data)
        }
        if (mapInput != null) {
            map2.put("inputParamsMap", mapInput)
        }
        if (mapAsIsMap != null) {
            map2.put("returnAsIsMap", mapAsIsMap)
        }
        if (listener != null) {
            map2.put("inputParamsCallBack", listener)
        }
        return map2
    }

    override fun getReqCardPayCmdList(
        transId: String,
        sn: Int,
        id: Byte,
        slotNo: Int,
        payTime: Int,
        amount: String,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    ): List<YsCommand> {
        TODO("Not yet implemented")
    }

    override fun getReqAgeVerifyCmdList(
        transId: String,
        sn: Int,
        id: Byte,
        age: Int,
        slotNo: Int,
        payTime: Int,
        amount: String,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    ): List<YsCommand> {
        TODO("Not yet implemented")
    }

    override fun getReqPayCancelCmdList(
        transId: String,
        sn: Int,
        id: Byte,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    ): List<YsCommand> {
        TODO("Not yet implemented")
    }

    override fun getReqRefundCmdList(
        transId: String,
        sn: Int,
        id: Byte,
        amount: String,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    ): List<YsCommand> {
        TODO("Not yet implemented")
    }

    fun getTemporaryBillIn(
        transId: String,
        sn: Int,
        id: Byte,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    ): List<YsCommand> {
        TODO("Not yet implemented")
    }

    fun getTemporaryBillOut(
        transId: String,
        sn: Int,
        id: Byte,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    ): List<YsCommand> {
        TODO("Not yet implemented")
    }

    /**
     * The one-switch form of the interface: bill and coin are turned on or off together, both
     * with hexData as payload.
     */
    override fun getReqEnableBillAndCoinCmdList(
        transId: String,
        sn: Int,
        id: Byte,
        enable: Boolean,
        hexData: String,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    ): List<YsCommand>? = getReqEnableBillAndCoinCmdList(transId, sn, id, enable, enable, hexData, hexData, map, listener)

    fun getReqEnableBillAndCoinCmdList(
        transId: String,
        sn: Int,
        id: Byte,
        enableBill: Boolean,
        enableCoin: Boolean,
        hexDataBill: String,
        hexDataCoin: String,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    ): List<YsCommand> {
        TODO("Not yet implemented")
    }

    override fun getReqUploadPayCashCmdList(
        transId: String,
        sn: Int,
        id: Byte,
        isSuccess: Boolean,
        slotNo: Int,
        amount: String,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    ): List<YsCommand> {
        TODO("Not yet implemented")
    }

    override fun getReqUploadPayCardCmdList(
        transId: String,
        sn: Int,
        id: Byte,
        isSuccess: Boolean,
        slotNo: Int,
        amount: String,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    ): List<YsCommand> {
        TODO("Not yet implemented")
    }

    fun getShowTitleContentMenuCmdList(
        transId: String,
        sn: Int,
        id: Byte,
        signal: Int,
        machineId: String,
        strTemp: String,
        payBalance: String,
        adText: String,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    ): List<YsCommand> {
        TODO("Not yet implemented")
    }

    fun getShowMainMenuCmdList(
        transId: String,
        sn: Int,
        id: Byte,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    ): List<YsCommand> {
        TODO("Not yet implemented")
    }

    fun getShowKeyEventMenuCmdList(
        transId: String,
        sn: Int,
        id: Byte,
        sKeyValues: String,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    ): List<YsCommand> {
        TODO("Not yet implemented")
    }

    fun getShowPayMenuCmdList(
        transId: String,
        sn: Int,
        id: Byte,
        slotName: String,
        sAmount: String,
        sPayBalance: String,
        sQrCode: String,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    ): List<YsCommand> {
        TODO("Not yet implemented")
    }
}
