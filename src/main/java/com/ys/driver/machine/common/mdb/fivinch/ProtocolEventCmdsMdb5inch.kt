/*
 * Turns driver requests for a 5-inch MDB board into lists of YsCommand frames, with the frame
 * bytes built by YsProto5InchCmd. Each request method takes a transaction id, a sequence number, a
 * board id, an optional parameter map and a listener. It wraps the bytes with a routing map from
 * getCmdMap, whose iMsgType picks the answer's handler and which carries the input map, the
 * returnAsIsMap and the listener along with the frame. Requests of several frames, such as the
 * slot read and the ship sequences, number their frames by stepping sn through getAddSn, so each
 * frame gets the next wrapping number.
 */
package com.ys.driver.machine.common.mdb.fivinch

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.ys.constant.fiveinch.Ys5inchParameterAddress
import com.ys.driver.common.cabinet.CabinetConfig
import com.ys.driver.common.protocol.IProtocolEventCmds
import com.ys.driver.common.protocol.YsProto5InchCmd
import com.ys.logger.YsLog
import com.ys.seriport.YsCommand
import com.ys.service.IResultListener
import com.ys.service.pay.YsShoppingInfo

/**
 * boardId addresses the frames of the slot read, ship and fault-clear sequences in place of the id
 * argument; cabinetConfig turns a slot number into the board address put in ship frames.
 */
open class ProtocolEventCmdsMdb5inch(private val boardId: Int, private val cabinetConfig: CabinetConfig) :
    IProtocolEventCmds {
    private val TAG = "ProtocolEventCmdsMdb5inch"

    override fun getReqDriverInfoCmdList(
        transId: String,
        sn: Int,
        id: Byte,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    ): List<YsCommand>? {
        // The machine model query (0x00, check item 0x1B): its answer (0x80) carries HVER and SVER,
        // which HandleCmd80 keeps as the board's type and version, and ERRCODE
        return getJsonCmdList(2, transId, sn, map, listener, YsProto5InchCmd.getCmdDataQuery(id, sn.toByte(), 0x1B))
    }

    override fun getConfigInfoCmdList(
        transId: String,
        sn: Int,
        id: Byte,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    ): List<YsCommand>? {
        TODO("Not yet implemented")
    }

    override fun getReqSlotInfoCmdList(
        transId: String,
        sn: Int,
        id: Byte,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    ): List<YsCommand>? {
        // As the other boards' slot read: a status query, then the fault status (check item 0x0A) and the
        // goods status (0x0B), each with the next sn; the last answer's SLIS is the slot list
        val sn2 = getAddSn(sn)
        // Each step wraps through getAddSn: sn 254 gives sn2 255 and sn3 0.
        val sn3 = getAddSn(sn2)
        // Each pair yields a one-frame list, so flatMap gives three frames in the order status,
        // fault, goods; all take message type 9 unless the map holds a non-negative iMsgType,
        // which then applies to all three.
        return listOf(0 to sn, 0x0A to sn2, 0x0B to sn3).flatMap { (ck, cmdSn) ->
            getJsonCmdList(9, transId, cmdSn, map, listener, YsProto5InchCmd.getCmdDataQuery(boardId.toByte(), cmdSn.toByte(), ck.toByte()))
        }
    }

    override fun getQueryStatusCmdList(
        transId: String,
        sn: Int,
        id: Byte,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    ): List<YsCommand>? {
        // The status query of the heartbeat (0x00), answered by 0x80 with status and JSON.
        return getJsonCmdList(1, transId, sn, map, listener, YsProto5InchCmd.getCmdDataQuery(id, sn.toByte(), 0.toByte()))
    }

    override fun getQueryParamsCmdList(
        transId: String,
        sn: Int,
        id: Byte,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    ): List<YsCommand>? {
        // The request object from sDataJsonStr is sent as a parameter query; the answer is routed
        // as message type 7.
        return getJsonCmdList(7, transId, sn, map, listener, YsProto5InchCmd.getCmdParamsQueryCmd(id, sn.toByte(), getDataJson(map)))
    }

    override fun getSetParamsCmdList(
        transId: String,
        sn: Int,
        id: Byte,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    ): List<YsCommand>? {
        // Same as the query above but as a parameter set, routed as message type 8.
        return getJsonCmdList(8, transId, sn, map, listener, YsProto5InchCmd.getCmdParamsSetCmd(id, sn.toByte(), getDataJson(map)))
    }

    override fun getReqLoopRunCmdList(
        transId: String,
        sn: Int,
        id: Byte,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    ): List<YsCommand>? {
        val cmdList: MutableList<YsCommand> = ArrayList()
        // A missing key or a non-Int value gives -1, so any negative or absent type falls back to
        // 12.
        var cmdType = map?.get("iMsgType") as? Int ?: -1
        if (cmdType <= -1) {
            cmdType = 12
        }
        // as? only checks at runtime that the value is a MutableMap, since the key and value types
        // are erased.
        val mapAsIs = map?.get("returnAsIsMap") as? MutableMap<String, Any>
        // Unlike getJsonCmdList, no inputParamsMap is passed, so the answer's handler gets only
        // the message type, the returned-as-is map and the listener.
        val cmdMap = getCmdMap(cmdType, null, null, mapAsIs, listener)
        var cmdData = YsProto5InchCmd.getCmdDataQuery(id, sn.toByte(), 0.toByte())
        // If the builder yields no frame, no command list is returned at all.
        if (cmdData == null) {
            return null
        }
        var cmd = YsCommand(
            false, 0, sn,
            cmdData = cmdData, transUniqFlag = transId, map = cmdMap
        )
        cmdList.add(cmd)
        return cmdList
    }

    override fun getShipCmdList(
        transId: String,
        sn: Int,
        id: Byte,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    ): List<YsCommand>? {
        val cmdList: MutableList<YsCommand> = ArrayList()
        // Ship defaults to message type 4 when no non-negative iMsgType is given.
        var cmdType = map?.get("iMsgType") as? Int ?: -1
        if (cmdType <= -1) {
            cmdType = 4
        }
        val mapAsIs = map?.get("returnAsIsMap") as? MutableMap<String, Any>
        // apply works on the caller's own map when one is given, so that map itself gains
        // sTransId, iSn, iGroupId and, if present, the listener; a null map is replaced by a fresh
        // one.
        val mapInput = (map ?: mutableMapOf()).apply {
            put("sTransId", transId)
            put("iSn", sn)
            put("iGroupId", id.toInt())
            listener?.let { put("inputParamsCallBack", listener) }
        }
        // The first entry not yet finished is the one shipped; a missing list, a value of another
        // type, or a list where every entry has finished logs an error and yields no commands.
        val shoppingInfo =
            (map?.get("shoppingInfoList") as? List<YsShoppingInfo>)?.find { !it.hasFinished }
        if (shoppingInfo == null) {
            YsLog.getInstance().e(TAG, "getShipCmdList shoppingInfo is null")
            return null
        }
        // Sequence: status query, ship, status query, ship result query
        var cmdMap = getCmdMap(cmdType, shoppingInfo, mapInput, mapAsIs, listener)
        // This leading status query goes to the constructor's boardId, not to the id argument, as
        // do all frames of this sequence.
        var cmdData = YsProto5InchCmd.getCmdDataQuery(boardId.toByte(), sn.toByte(), 0.toByte())
        // Every frame here carries overMillsCache of 1,800,000 ms, which is thirty minutes, and
        // all four share the same cmdMap object.
        var cmd = YsCommand(
            false, 0, sn, overMillsCache = 1800000L,
            cmdData = cmdData, transUniqFlag = transId, map = cmdMap
        )
        cmdList.add(cmd)

        // Frames are numbered sn, sn+1, sn+2, sn+3 with wrapping; from sn 255 they get 255, 0, 1,
        // 2.
        var cmdNoNew = getAddSn(sn)
        // The slot number from the shopping entry is mapped by the cabinet config to the address
        // the ship frame carries.
        val addr = cabinetConfig.getSlotAddr(shoppingInfo.slotNo)
        // A detectShipType of 1 gives open mode 1; every other value gives 0.
        var openMode = if (shoppingInfo.detectShipType == 1) 1 else 0
        cmdData = YsProto5InchCmd.getCmdDataShip(
            boardId.toByte(), cmdNoNew.toByte(), addr, openMode, false,
            "256", shoppingInfo.price, shoppingInfo.deliveryId
        )
        // Only the ship frame is built with true as its first argument; the status queries and the
        // result query pass false.
        cmd = YsCommand(
            true, 0, cmdNoNew, overMillsCache = 1800000L,
            cmdData = cmdData, transUniqFlag = transId, map = cmdMap
        )
        cmdList.add(cmd)

        cmdNoNew = getAddSn(cmdNoNew)
        // The status query after the ship is the only frame built with 2 as its second argument.
        cmdData = YsProto5InchCmd.getCmdDataQuery(boardId.toByte(), cmdNoNew.toByte(), 0.toByte())
        cmd = YsCommand(
            false, 2, cmdNoNew, overMillsCache = 1800000L,
            cmdData = cmdData, transUniqFlag = transId, map = cmdMap
        )
        cmdList.add(cmd)

        cmdNoNew = getAddSn(cmdNoNew)
        // The ship result query repeats the ship frame's deliveryId, so the answer refers to the
        // same delivery.
        cmdData = YsProto5InchCmd.getCmdDataShipQuery(
            boardId.toByte(),
            cmdNoNew.toByte(),
            shoppingInfo.deliveryId
        )
        cmd = YsCommand(
            false, 0, cmdNoNew, overMillsCache = 1800000L,
            cmdData = cmdData, transUniqFlag = transId, map = cmdMap
        )
        cmdList.add(cmd)
        return cmdList
    }

    override fun getShipTestCmdList(
        transId: String,
        sn: Int,
        id: Byte,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    ): List<YsCommand>? {
        // Same preparation as getShipCmdList, but the sequence drops the leading status query:
        // ship, status query, ship result query, numbered sn, sn+1, sn+2.
        val cmdList: MutableList<YsCommand> = ArrayList()
        var cmdType = map?.get("iMsgType") as? Int ?: -1
        if (cmdType <= -1) {
            cmdType = 4
        }
        val mapAsIs = map?.get("returnAsIsMap") as? MutableMap<String, Any>
        // As in getShipCmdList, the caller's map, when given, is changed in place and then goes
        // out as the input map.
        val mapInput = (map ?: mutableMapOf()).apply {
            put("sTransId", transId)
            put("iSn", sn)
            put("iGroupId", id.toInt())
            listener?.let { put("inputParamsCallBack", listener) }
        }
        val shoppingInfo =
            (map?.get("shoppingInfoList") as? List<YsShoppingInfo>)?.find { !it.hasFinished }
        if (shoppingInfo == null) {
            YsLog.getInstance().e(TAG, "getShipTestCmdList shoppingInfo is null")
            return null
        }
        var cmdMap = getCmdMap(cmdType, shoppingInfo, mapInput, mapAsIs, listener)
        val addr = cabinetConfig.getSlotAddr(shoppingInfo.slotNo)
        var openMode = if (shoppingInfo.detectShipType == 1) 1 else 0
        // The ship frame takes sn itself here, since no status query precedes it.
        var cmdData = YsProto5InchCmd.getCmdDataShip(
            boardId.toByte(), sn.toByte(), addr, openMode, false,
            "256", shoppingInfo.price, shoppingInfo.deliveryId
        )
        var cmd = YsCommand(
            true, 0, sn, overMillsCache = 1800000L,
            cmdData = cmdData, transUniqFlag = transId, map = cmdMap
        )
        cmdList.add(cmd)

        var cmdNoNew = getAddSn(sn)
        // Built with 2 as its second argument, as is the status query that follows the ship in
        // getShipCmdList.
        cmdData = YsProto5InchCmd.getCmdDataQuery(boardId.toByte(), cmdNoNew.toByte(), 0.toByte())
        cmd = YsCommand(
            false, 2, cmdNoNew, overMillsCache = 1800000L,
            cmdData = cmdData, transUniqFlag = transId, map = cmdMap
        )
        cmdList.add(cmd)

        cmdNoNew = getAddSn(cmdNoNew)
        cmdData = YsProto5InchCmd.getCmdDataShipQuery(
            boardId.toByte(),
            cmdNoNew.toByte(),
            shoppingInfo.deliveryId
        )
        cmd = YsCommand(
            false, 0, cmdNoNew, overMillsCache = 1800000L,
            cmdData = cmdData, transUniqFlag = transId, map = cmdMap
        )
        cmdList.add(cmd)
        return cmdList
    }

    override fun getClearFaultCmdList(
        transId: String,
        sn: Int,
        id: Byte,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    ): List<YsCommand>? {
        // This board clears its faults itself: its protocol holds no clear command (nor does the fault screen
        // send one to board type 256). A clear asks the fault status (check item 0x0A) and succeeds when the
        // answer's ERRCODE is 0
        return getJsonCmdList(10, transId, sn, map, listener, YsProto5InchCmd.getCmdDataQuery(boardId.toByte(), sn.toByte(), 0x0A))
    }

    override fun getTempControlParamsCmdList(
        transId: String,
        sn: Int,
        id: Byte,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    ): List<YsCommand>? {
        // The temperature parameters by name (0x04): control mode and target, as ProtocolEventCmds sets them
        // by address
        val json = JsonObject().apply {
            (map?.get("iTempMode") as? Int)?.let { addProperty(Ys5inchParameterAddress.TMODE, it) }
            (map?.get("iTargetTemp") as? Int)?.let { addProperty(Ys5inchParameterAddress.TARGET, it) }
        }
        // Only the keys present as Int are added, so with neither key the frame carries an empty
        // JSON object; the answer is routed as message type 13.
        return getJsonCmdList(13, transId, sn, map, listener, YsProto5InchCmd.getCmdParamsSetCmd(id, sn.toByte(), json))
    }

    override fun getActionCmdList(
        transId: String,
        sn: Int,
        id: Byte,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    ): List<YsCommand>? {
        // The JSON object is sent as its compact text, encoded by toByteArray as UTF-8, inside a
        // 05 frame routed as message type 6.
        return getJsonCmdList(6, transId, sn, map, listener, YsProto5InchCmd.getCmdData05(id, sn.toByte(), getDataJson(map).toString().toByteArray()))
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
    ): List<YsCommand>? {
        // One 256-byte firmware frame (0x10); the frame's place goes into the caller's map, where HandleCmd90
        // and sendCmdList read it back
        val mapInput = (map ?: mutableMapOf()).apply {
            // Since apply changes the caller's map when one is given, these entries stay in that
            // map, which getJsonCmdList then passes on whole as inputParamsMap; the answer is
            // routed as message type 11.
            put("iSn", sn)
            put("iGroupId", id.toInt())
            put("iCurrentIndex", currentIndex)
            put("iTotalCount", totalCount)
        }
        return getJsonCmdList(11, transId, sn, mapInput, listener, YsProto5InchCmd.getCmdUpdate(id, sn.toByte(), currentIndex, totalCount, data))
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
    ): List<YsCommand>? {
        // This protocol has no sub-board update frame (YsProto5InchCmd builds none)
        return null
    }

    override fun getDoSomethingCmdList(
        transId: String,
        sn: Int,
        id: Byte,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    ): List<YsCommand>? {
        // The one thing asked for (DriverBase.reqTemporaryBillOut): give back the bill held in escrow, a 05
        // frame (OPT 8 / OPTTYPE 0) answered by 0x85 as the other 05 actions (message type 6). Else no frame.
        if (map?.get("sDoType") != "TemporaryBillOut") {
            // A null map or any other sDoType, including a missing one, gives no frame.
            return null
        }
        return getJsonCmdList(6, transId, sn, map, listener, YsProto5InchCmd.getCmdTemporaryBillOut(id, sn.toByte()))
    }

    override fun getCmdMap(
        msgType: Int,
        data: Any?,
        mapInput: Map<String, Any>?,
        mapAsIsMap: Map<String, Any>?,
        listener: IResultListener?
    ): MutableMap<String, Any> {
        // Same routing envelope as the other command sets: iMsgType always, the rest when given.
        val map = LinkedHashMap<String, Any>()
        // LinkedHashMap keeps the keys in the order they are put.
        map["iMsgType"] = msgType
        if (data != null) {
            map["dataAny"] = data
        }
        if (mapInput != null) {
            map["inputParamsMap"] = mapInput
        }
        if (mapAsIsMap != null) {
            map["returnAsIsMap"] = mapAsIsMap
        }
        if (listener != null) {
            map["inputParamsCallBack"] = listener
        }
        return map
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
    ): List<YsCommand>? {
        // Card consumption (05, OPT 4): HandleCmd85 answers it as message type 50 (DRIVER_REQ_CARD_PAY)
        return getJsonCmdList(50, transId, sn, map, listener, YsProto5InchCmd.getCmdReqCardConsum(id, sn.toByte(), slotNo, payTime, amount))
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
    ): List<YsCommand>? {
        // Age check (05, OPT 5): HandleCmd85 answers it as message type 52 (DRIVER_REQ_VERIFY_AGE)
        return getJsonCmdList(52, transId, sn, map, listener, YsProto5InchCmd.getCmdCardAgeVerify(id, sn.toByte(), age, slotNo, payTime, amount))
    }

    override fun getReqPayCancelCmdList(
        transId: String,
        sn: Int,
        id: Byte,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    ): List<YsCommand>? {
        // Card cancel (05, OPT 4 / OPTTYPE 3): message type 51, as PayDevice reports a cancel and HandleCmd85 answers it
        return getJsonCmdList(51, transId, sn, map, listener, YsProto5InchCmd.getCmdCardCancel(id, sn.toByte()))
    }

    override fun getReqRefundCmdList(
        transId: String,
        sn: Int,
        id: Byte,
        amount: String,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    ): List<YsCommand>? {
        TODO("Not yet implemented")
    }

    override fun getReqEnableBillAndCoinCmdList(
        transId: String,
        sn: Int,
        id: Byte,
        enable: Boolean,
        hexData: String,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    ): List<YsCommand>? {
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
    ): List<YsCommand>? {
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
    ): List<YsCommand>? {
        TODO("Not yet implemented")
    }

    // The caller's request object, sent as JSON text under sDataJsonStr (iDataFormat 2); none gives {}
    private fun getDataJson(map: MutableMap<String, Any>?): JsonObject =
        JsonParser.parseString(map?.get("sDataJsonStr") as? String ?: "{}").asJsonObject

    // One frame, its iMsgType from the map or msgType when absent or negative; the answer's handler
    // reads the input map, the map returned as is and the listener from it.
    private fun getJsonCmdList(msgType: Int, transId: String, sn: Int, map: MutableMap<String, Any>?,
                               listener: IResultListener?, cmdData: ByteArray): List<YsCommand> {
        // takeIf keeps 0 and any positive type from the map; a missing key, a non-Int value or a
        // negative number falls back to msgType, so -1 in the map with msgType 7 gives 7.
        val cmdType = (map?.get("iMsgType") as? Int)?.takeIf { it > -1 } ?: msgType
        // The caller's whole map goes in as inputParamsMap, and its own returnAsIsMap entry, if it
        // is a MutableMap, is lifted out beside it.
        val cmdMap = getCmdMap(cmdType, null, map, map?.get("returnAsIsMap") as? MutableMap<String, Any>, listener)
        // The frame is built with false and 0 and no overMillsCache, unlike the ship frames.
        return listOf(YsCommand(false, 0, sn, cmdData = cmdData, transUniqFlag = transId, map = cmdMap))
    }

    // Next frame sequence number; wraps to 0 after 255 or for negative input
    fun getAddSn(sn: Int): Int {
        // A negative sn restarts numbering at 0 instead of counting up from it.
        if (sn < 0) {
            return 0
        }
        // Results stay within 0..255, so toByte keeps every value: 254 gives 255, and 255, or
        // anything larger such as 300, gives 0.
        return if (sn >= 255) {
            0
        } else sn + 1
    }

}
