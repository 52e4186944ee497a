/*
 * Builds the command lists that a 5-inch board driver sends. Each public get*CmdList method picks
 * a message type: the caller's "iMsgType" if it is a non-negative Int, or else a default for that
 * method. It then gathers metadata through getCmdMap, encodes the frame bytes with YsProtoCrcCmd,
 * and returns the YsCommand objects in the order they are to be sent. Methods that emit several
 * frames give each frame its own sequence number by chaining getAddSn. Several methods write keys
 * into the caller's own map instead of a copy, so the caller sees those changes.
 */
package com.ys.driver.stand5inch

import com.google.gson.JsonObject
import com.ys.driver.common.cabinet.CabinetConfig
import com.ys.driver.common.protocol.IProtocolEventCmds5inch
import com.ys.driver.common.protocol.YsProtoCrcCmd
import com.ys.logger.YsLog
import com.ys.seriport.YsCommand
import com.ys.service.IResultListener
import com.ys.service.pay.YsShoppingInfo
import com.ys.tools.utils.DataUtils

/**
 * Most frames are addressed to boardId. The driver-info, status, params, loop-run and update
 * frames use the per-call id argument instead.
 */
class ProtocolEventCmds5inch(private val boardId: Int, private val cabinetConfig:CabinetConfig) :
    IProtocolEventCmds5inch{

    /**
     * Log tag, used when a ship request finds no unfinished shopping item.
     */
    private val TAG = "ProtocolEventCmds5inch"

    /**
     * Returns a single 09 frame addressed to id, with default message type 2 and an empty input
     * map.
     */
    override fun getReqDriverInfoCmdList(
        transId: String,
        sn: Int,
        id: Byte,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    ): List<YsCommand> {
        val cmds: MutableList<YsCommand> = ArrayList()
        // The safe cast treats a missing key, or a non-Int value such as a Long or a String, as
        // -1, which selects the default. For example, iMsgType 5 gives 5, 0 stays 0, and -1 or an
        // absent key gives 2.
        val iType = map?.get("iMsgType") as? Int ?: -1
        val qType = if(iType <= -1) 2 else iType

        // If the value is absent or is not a Map, the result is null, and getCmdMap then leaves
        // out the returnAsIsMap key.
        val mapBack = map?.get("returnAsIsMap") as? MutableMap<String, Any>

        // A fresh LinkedHashMap is passed, so nothing the caller supplied ends up under
        // inputParamsMap.
        val mapCmd = getCmdMap(qType, null, LinkedHashMap(), mapBack, listener)
        val byteCmd = YsProtoCrcCmd.getCmdData09(id, sn.toByte())
        // The Int sn is stored next to the frame. The frame itself carries only sn.toByte(), the
        // low eight bits.
        val c = YsCommand(false, 0, sn, cmdData = byteCmd, transUniqFlag = transId, map = mapCmd)
        cmds.add(c)
        return cmds
    }

    /**
     * Sends three frames to boardId in this order: a 00 frame, a 06 frame with argument 0x02, and
     * a 06 frame with argument 0x01. All three share the same mapCmd instance. The default message
     * type is 3.
     */
    override fun getConfigInfoCmdList(
        transId: String,
        sn: Int,
        id: Byte,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    ): List<YsCommand> {
        val cmds: MutableList<YsCommand> = ArrayList()
        val iType = map?.get("iMsgType") as? Int ?: -1
        val qType = if(iType <= -1) 3 else iType

        val mapBack = map?.get("returnAsIsMap") as? MutableMap<String, Any>

        val mapCmd = getCmdMap(qType, null, LinkedHashMap(), mapBack, listener)
        val byteCmd1 = YsProtoCrcCmd.getCmdData00(boardId.toByte(), sn.toByte(), null)
        val c1 = YsCommand(false, 0, sn, cmdData = byteCmd1, transUniqFlag = transId, map = mapCmd)

        // Each following frame takes the next number from getAddSn. For example, sn 5 gives 5, 6,
        // 7, while sn 254 gives 254, 255, 0 because the counter wraps after 255.
        val snRea = getAddSn(sn)
        val byteCmd2 = YsProtoCrcCmd.getCmdData06(boardId.toByte(), snRea.toByte(), 0x02.toByte())
        val c2 = YsCommand(false, 0, snRea, cmdData = byteCmd2, transUniqFlag = transId, map = mapCmd)

        val snRea2 = getAddSn(snRea)
        val byteCmd3 = YsProtoCrcCmd.getCmdData06(boardId.toByte(), snRea2.toByte(), 0x01.toByte())
        val c3 = YsCommand(false, 0, snRea2, cmdData = byteCmd3, transUniqFlag = transId, map = mapCmd)

        cmds.add(c1)
        cmds.add(c2)
        cmds.add(c3)
        return cmds
    }

    /**
     * Produces the same three frames as getConfigInfoCmdList. Only the default message type
     * differs, 9 here instead of 3.
     */
    override fun getReqSlotInfoCmdList(
        transId: String,
        sn: Int,
        id: Byte,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    ): List<YsCommand> {
        val cmds: MutableList<YsCommand> = ArrayList()
        val iType = map?.get("iMsgType") as? Int ?: -1
        val qType = if(iType <= -1) 9 else iType

        val mapBack = map?.get("returnAsIsMap") as? MutableMap<String, Any>

        val mapCmd = getCmdMap(qType, null, LinkedHashMap(), mapBack, listener)
        val byteCmd1 = YsProtoCrcCmd.getCmdData00(boardId.toByte(), sn.toByte(), null)
        val c1 = YsCommand(false, 0, sn, cmdData = byteCmd1, transUniqFlag = transId, map = mapCmd)

        val snRea = getAddSn(sn)
        val byteCmd2 = YsProtoCrcCmd.getCmdData06(boardId.toByte(), snRea.toByte(), 0x02.toByte())
        val c2 = YsCommand(false, 0, snRea, cmdData = byteCmd2, transUniqFlag = transId, map = mapCmd)

        val snRea2 = getAddSn(snRea)
        val byteCmd3 = YsProtoCrcCmd.getCmdData06(boardId.toByte(), snRea2.toByte(), 0x01.toByte())
        val c3 = YsCommand(false, 0, snRea2, cmdData = byteCmd3, transUniqFlag = transId, map = mapCmd)

        cmds.add(c1)
        cmds.add(c2)
        cmds.add(c3)
        return cmds
    }

    /**
     * Returns a single 00 frame addressed to id rather than boardId, with default message type 1.
     */
    override fun getQueryStatusCmdList(
        transId: String,
        sn: Int,
        id: Byte,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    ): List<YsCommand> {
        val cmds: MutableList<YsCommand> = ArrayList()
        val iType = map?.get("iMsgType") as? Int ?: -1
        val qType = if(iType <= -1) 1 else iType

        val mapBack = map?.get("returnAsIsMap") as? MutableMap<String, Any>

        val mapCmd = getCmdMap(qType, null, LinkedHashMap(), mapBack, listener)
        val byteCmd = YsProtoCrcCmd.getCmdData00(id, sn.toByte(), null)
        val c = YsCommand(false, 0, sn, cmdData = byteCmd, transUniqFlag = transId, map = mapCmd)
        cmds.add(c)
        return cmds
    }

    /**
     * Returns a single query-params frame with default message type 7. The input map records sn,
     * group id, the paging fields and the start address so the reply can be matched to them. The
     * count is not recorded.
     */
    override fun getQueryParamsCmdList(
        transId: String,
        sn: Int,
        id: Byte,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    ): List<YsCommand> {
        val cmds: MutableList<YsCommand> = ArrayList()
        val iType = map?.get("iMsgType") as? Int ?: -1
        val qType = if(iType <= -1) 7 else iType

        val mapBack = map?.get("returnAsIsMap") as? MutableMap<String, Any>

        val mapInputParams: MutableMap<String, Any> = mutableMapOf()
        mapInputParams["iSn"] = sn
        mapInputParams["iGroupId"] = id.toInt()
        // iCurrentIndex and iTotalCount are only echoed into the input map for paging. They do not
        // affect the frame bytes.
        val addrStart = map?.get("iCurrentIndex") as? Int ?: 0
        mapInputParams["iCurrentIndex"] = addrStart

        val total = map?.get("iTotalCount") as? Int ?: 1
        mapInputParams["iTotalCount"] = total

        // When no address is given, -1 is passed on to getCmdQueryParams as is, and the count
        // defaults to 1.
        val addr = map?.get("iParamsAddr") as? Int ?: -1
        val count = map?.get("iParamsCount") as? Int ?: 1
        mapInputParams["iParamsAddr"] = addr

        val mapCmd = getCmdMap(qType, null, mapInputParams, mapBack, listener)
        val byteCmd = YsProtoCrcCmd.getCmdQueryParams(id, sn, addr, count)
        val c = YsCommand(false, 0, sn, cmdData = byteCmd, transUniqFlag = transId, map = mapCmd)
        cmds.add(c)
        return cmds
    }

    /**
     * Returns null, with no command, when DataHex is missing or not a String, or when hexToByteArr
     * returns null for it. Otherwise it returns one set-params frame with default message type 8.
     */
    override fun getSetParamsCmdList(
        transId: String,
        sn: Int,
        id: Byte,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    ): List<YsCommand>? {
        val cmds: MutableList<YsCommand> = ArrayList()
        val iType = map?.get("iMsgType") as? Int ?: -1
        val qType = if(iType <= -1) 8 else iType

        val mapBack = map?.get("returnAsIsMap") as? MutableMap<String, Any>

        val mapInputParams: MutableMap<String, Any> = mutableMapOf()
        mapInputParams["iSn"] = sn
        mapInputParams["iGroupId"] = id.toInt()
        val addrStart = map?.get("iCurrentIndex") as? Int ?: 0
        mapInputParams["iCurrentIndex"] = addrStart

        val total = map?.get("iTotalCount") as? Int ?: 1
        mapInputParams["iTotalCount"] = total

        val dataHex = map?.get("DataHex") as? String ?: return null
        mapInputParams["DataHex"] = dataHex

        // Unlike the query method, a missing address defaults to 0. A missing count defaults to
        // -1, so it is then derived from the data length.
        val addr = map?.get("iParamsAddr") as? Int ?: 0
        val count = map?.get("iParamsCount") as? Int ?: -1
        mapInputParams["iParamsAddr"] = addr

        val dataBytes = DataUtils.hexToByteArr(dataHex)
            ?:return null

        // A negative count means each parameter takes two bytes of data. For example, "00010002"
        // decodes to 4 bytes, which gives 2 parameters, and 5 bytes would give 2, since integer
        // division drops the odd byte.
        val paramsCount = if(count < 0) dataBytes.size / 2 else count
        val mapCmd = getCmdMap(qType, null, mapInputParams, mapBack, listener)
        val byteCmd = YsProtoCrcCmd.getCmdSetParams(id, sn, addr, paramsCount, dataBytes)
        val c = YsCommand(false, 0, sn, cmdData = byteCmd, transUniqFlag = transId, map = mapCmd)
        cmds.add(c)
        return cmds
    }

    /**
     * Reuses the query-params frame with address and count both defaulting to 0, and default
     * message type 12. It passes no input map, so the command map has no inputParamsMap key.
     */
    override fun getReqLoopRunCmdList(
        transId: String,
        sn: Int,
        id: Byte,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    ): List<YsCommand> {
        val cmds: MutableList<YsCommand> = ArrayList()
        val iType = map?.get("iMsgType") as? Int ?: -1
        val qType = if(iType <= -1) 12 else iType

        val mapBack = map?.get("returnAsIsMap") as? MutableMap<String, Any>

        val mapCmd = getCmdMap(qType, null, null, mapBack, listener)
        val addr = map?.get("iParamsAddr") as? Int ?: 0
        val count = map?.get("iParamsCount") as? Int ?: 0
        val byteCmd = YsProtoCrcCmd.getCmdQueryParams(id, sn, addr, count)
        val c = YsCommand(false, 0, sn, cmdData = byteCmd, transUniqFlag = transId, map = mapCmd)
        cmds.add(c)
        return cmds
    }

    /**
     * Builds one ship frame to boardId, with default message type 4. It returns null when the map
     * holds no shopping item whose hasFinished is false, which covers a null map, a missing list,
     * an empty list and a list where every item is finished.
     */
    override fun getShipCmdList(
        transId: String,
        order: String,
        slotNo: Int,
        lightInspection: Int,
        payMethod: Int,
        payAmount: String,
        sn: Int,
        id: Byte,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    ): List<YsCommand>? {
        val cmds: MutableList<YsCommand> = ArrayList()
        val iType = map?.get("iMsgType") as? Int ?: -1
        val qType = if(iType <= -1) 4 else iType

        val mapBack = map?.get("returnAsIsMap") as? MutableMap<String, Any>

        // When map is not null, the caller's own map is used and changed. The keys added here
        // therefore stay in it even if the method later returns null. The same map also becomes
        // inputParamsMap, so it holds shoppingInfoList as well.
        val mapInputParams: MutableMap<String, Any> = map
            ?: LinkedHashMap<String, Any>()
        mapInputParams.put("sTransId", transId)
        mapInputParams.put("iSn", sn)
        mapInputParams["iGroupId"] = id.toInt()
        if (listener != null) {
            mapInputParams["inputParamsCallBack"] = listener
        }

        // The cast to List<YsShoppingInfo> is unchecked. Only the first unfinished item is shipped
        // and attached as dataAny, and later items are left for later calls.
        val list: List<YsShoppingInfo>? = map?.get("shoppingInfoList") as? List<YsShoppingInfo>
        val info: YsShoppingInfo? = list?.firstOrNull{!it.hasFinished}
        if(info == null){
            YsLog.getInstance().e(TAG, "getShipCmdList shoppingInfo is null")
            return null
        }
        val mapCmd = getCmdMap(qType, info, mapInputParams, mapBack, listener)

        // The payload is a JSON object with fixed keys. CMDSON is always 1 and PRECHECK is always
        // 0. The other values come straight from the arguments, with payAmount kept as a string.
        val jsonObject = JsonObject()
        jsonObject.addProperty("ORDER",  order)
        jsonObject.addProperty("CMDSON",  1)
        jsonObject.addProperty("SLNUM", slotNo)
        jsonObject.addProperty("WRL",  lightInspection)
        jsonObject.addProperty("PAIDT", payMethod)
        jsonObject.addProperty("PAIDV", payAmount)
        jsonObject.addProperty("PRECHECK",  0)
        println("jsonObject: $jsonObject")


        val jsonStr = jsonObject.toString()
        // Kotlin's toByteArray encodes in UTF-8. The JSON text goes into the 01 frame as raw
        // bytes.
        val data = jsonStr.toByteArray()
        val byteCmd = YsProtoCrcCmd.getCmdData01(boardId.toByte(), sn.toByte(), data)
        // Sets overMillsCache to 30*60*1000, which is 1,800,000 ms, or 30 minutes. The other
        // single-frame methods leave it at its default.
        val c = YsCommand(false, 0, sn, overMillsCache = 30*60*1000, cmdData = byteCmd, transUniqFlag = transId, map = mapCmd)
        cmds.add(c)

        return cmds
    }

    /**
     * Returns one 02 frame to boardId with default message type 10. The caller's map, if there is
     * one, becomes inputParamsMap by reference and is not copied.
     */
    override fun getClearFaultCmdList(
        transId: String,
        sn: Int,
        id: Byte,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    ): List<YsCommand> {
        val cmds: MutableList<YsCommand> = ArrayList()
        val iType = map?.get("iMsgType") as? Int ?: -1
        val qType = if(iType <= -1) 10 else iType

        val mapBack = map?.get("returnAsIsMap") as? MutableMap<String, Any>

        val mapCmd = getCmdMap(qType, null, map?:LinkedHashMap(), mapBack, listener)
        val byteCmd = YsProtoCrcCmd.getCmdData02(boardId.toByte(), sn.toByte(), null)
        val c = YsCommand(false, 0, sn, cmdData = byteCmd, transUniqFlag = transId, map = mapCmd)
        cmds.add(c)
        return cmds
    }

    /**
     * Sends three frames to boardId: a 00 status frame, then a 05 action frame with a 5-byte
     * payload, then another 00 frame. It returns null unless the action data decodes to exactly 4
     * bytes.
     */
    override fun getActionCmdList(
        transId: String,
        sn: Int,
        id: Byte,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    ): List<YsCommand>? {
        val cmds: MutableList<YsCommand> = ArrayList()
        val iType = map?.get("iMsgType") as? Int ?: -1
        val qType = if(iType <= -1) 6 else iType

        val mapBack = map?.get("returnAsIsMap") as? MutableMap<String, Any>

        val mapCmd = getCmdMap(qType, null, map?:LinkedHashMap(), mapBack, listener)
        val byteCmd1 = YsProtoCrcCmd.getCmdData00(boardId.toByte(), sn.toByte(), null)
        val c1 = YsCommand(false, 0, sn, cmdData = byteCmd1, transUniqFlag = transId, map = mapCmd)

        val snRea = getAddSn(sn)
        // iType is separate from iMsgType. It becomes the first payload byte and defaults to 0.
        val itype = map?.get("iType") as? Int ?: 0
        val dataFormat = map?.get("iDataFormat") as? Int ?: 0

        // With format 0, sParamsList is packed into 4 bytes by element count. Four elements become
        // four 1-byte values, two elements become two 2-byte values, and one element becomes one
        // 4-byte value, parsed with toLong. Any other count gives an empty string. An element that
        // is not numeric makes toInt or toLong throw NumberFormatException, which propagates out
        // of this method.
        val dataHex19 = if(dataFormat == 0){
            val listP = map?.get("sParamsList") as? List<String> ?: listOf()
            if(listP.size == 4){
                val a = DataUtils.intTo1ByteHex(listP[0].toInt()) + DataUtils.intTo1ByteHex(listP[1].toInt()) + DataUtils.intTo1ByteHex(listP[2].toInt()) + DataUtils.intTo1ByteHex(listP[3].toInt())
                a
            }else if(listP.size == 2){
                val a = DataUtils.intTo2ByteHex(listP[0].toInt()) + DataUtils.intTo2ByteHex(listP[1].toInt())
                a
            }else if(listP.size == 1){
                DataUtils.intTo4ByteHex(listP[0].toLong())
            }else{
                ""
            }
        }else if(dataFormat == 1){
            map?.get("DataHex") as? String ?: ""
        }else{
            ""
        }
        val data19 = DataUtils.hexToByteArr(dataHex19)
        if(data19 == null || data19.size != 4){
            return null
        }
        // The payload is iType followed by the 4 data bytes, in order.
        val dataR = ByteArray(5)
        dataR[0] = itype.toByte()
        dataR[1] = data19[0]
        dataR[2] = data19[1]
        dataR[3] = data19[2]
        dataR[4] = data19[3]

        //动作控制
        val byteCmd2 = YsProtoCrcCmd.getCmdData05(boardId.toByte(), snRea.toByte(), dataR)
        // The action frame is the only one built with true as the first YsCommand argument. The
        // trailing 00 frame below is the only one built with 2 as the second argument.
        val c2 = YsCommand(true, 0, snRea, cmdData = byteCmd2, transUniqFlag = transId, map = mapCmd)

        val snRea2 = getAddSn(snRea)
        val byteCmd3 = YsProtoCrcCmd.getCmdData00(boardId.toByte(), snRea2.toByte(), null)
        val c3 = YsCommand(false, 2, snRea2, cmdData = byteCmd3, transUniqFlag = transId, map = mapCmd)

        cmds.add(c1)
        cmds.add(c2)
        cmds.add(c3)
        return cmds
    }

    /**
     * Returns one update frame to id, with default message type 11, carrying the data chunk at
     * currentIndex out of totalCount. The caller's map is changed in place when it is not null.
     */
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
        val cmds: MutableList<YsCommand> = ArrayList()
        val iType = map?.get("iMsgType") as? Int ?: -1
        val qType = if(iType <= -1) 11 else iType

        val mapBack = map?.get("returnAsIsMap") as? MutableMap<String, Any>

        val mapInputParams: MutableMap<String, Any> = map
            ?: LinkedHashMap<String, Any>()
        mapInputParams["iSn"] = sn
        mapInputParams["iGroupId"] = id.toInt()
        mapInputParams["iCurrentIndex"] = currentIndex
        mapInputParams["iTotalCount"] = totalCount

        val mapCmd = getCmdMap(qType, null, mapInputParams, mapBack, listener)
        val byteCmd = YsProtoCrcCmd.getCmdUpdate(id, sn.toByte(), currentIndex, totalCount, data)
        val c = YsCommand(false, 0, sn, cmdData = byteCmd, transUniqFlag = transId, map = mapCmd)
        cmds.add(c)
        return cmds
    }

    /**
     * Works like getUpdateCmdList, with the same default message type 11, but also carries a
     * 2-byte sub-group id and records it under iSubGroupId.
     */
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
        val cmds: MutableList<YsCommand> = ArrayList()
        val iType = map?.get("iMsgType") as? Int ?: -1
        val qType = if(iType <= -1) 11 else iType

        val mapBack = map?.get("returnAsIsMap") as? MutableMap<String, Any>

        val mapInputParams: MutableMap<String, Any> = map
            ?: LinkedHashMap<String, Any>()
        mapInputParams["iSn"] = sn
        mapInputParams["iGroupId"] = id.toInt()
        mapInputParams["iSubGroupId"] = idSub
        mapInputParams["iCurrentIndex"] = currentIndex
        mapInputParams["iTotalCount"] = totalCount


        // Splits idSub into a high byte followed by a low byte. For example, 300 gives 300/256 = 1
        // and 300%256 = 44, so the bytes are [0x01, 0x2C]. Values above 65535 are cut down by
        // toByte: 70000/256 = 273 becomes 17.
        val bIdSub = byteArrayOf((idSub/256).toByte(), (idSub%256).toByte())

        val mapCmd = getCmdMap(qType, null, mapInputParams, mapBack, listener)
        val byteCmd = YsProtoCrcCmd.getCmdSubUpdate(id, sn.toByte(), bIdSub, currentIndex, totalCount, data)
        val c = YsCommand(false, 0, sn, cmdData = byteCmd, transUniqFlag = transId, map = mapCmd)
        cmds.add(c)
        return cmds
    }

    /**
     * Always returns a new map with iMsgType set. The other four keys are added only when their
     * argument is not null. mapInput and mapAsIsMap are stored by reference, so later changes to
     * them show through the returned map.
     */
    override fun getCmdMap(
        msgType: Int,
        data: Any?,
        mapInput: Map<String, Any>?,
        mapAsIsMap: Map<String, Any>?,
        listener: IResultListener?
    ): Map<String, Any> {
        val map: MutableMap<String, Any> = mutableMapOf()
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


    /**
     * Returns the sequence number that follows sn, kept within 0..255 so that it fits the one-byte
     * sn field. For example, 0 gives 1, 254 gives 255, and 255, any larger value, or any negative
     * value gives 0.
     */
    fun getAddSn(sn: Int): Int{
        if(sn < 0){
            return 0
        }else if(sn >= 0xff){
            return 0
        }else{
            return sn + 1
        }
    }
}
