/*
 * Turns each driver request for one board into an ordered list of YsCommand frames, whose bytes
 * are built by YsProtoCrcCmd and whose slot addresses come from CabinetConfig. Most builders first
 * pick a message type, which is the caller's iMsgType when it is an Int of zero or more and a
 * fixed default otherwise. They then bundle it through getCmdMap with the input params, the
 * caller's returnAsIsMap and the listener, and attach that one map to every frame they return.
 * Frames after the first in a request get sequence numbers from getAddSn, so they run on from the
 * caller's sn. Pay requests build no frames and answer the listener at once through notSupported.
 */
package com.ys.driver.common.protocol

import com.ys.driver.common.cabinet.CabinetConfig
import com.ys.logger.YsLog
import com.ys.seriport.YsCommand
import com.ys.service.IResultListener
import com.ys.service.pay.YsShoppingInfo
import com.ys.tools.utils.DataUtils

/**
 * Frames address the board in one of two ways. The config, slot-info, ship, clear-fault and action
 * builders use the constructor's boardId. The driver-info, query-status, params, temperature and
 * update builders use the id argument passed with each request. The class is open, so a subclass
 * can override single builders and keep the rest.
 */
open class ProtocolEventCmds(private val boardId: Int, private val cabinetConfig: CabinetConfig) :
    IProtocolEventCmds {
    private val TAG = "ProtocolEventCmds"

    /**
     * Gives the sequence number of the next frame in a request, and stays within one unsigned
     * byte. For example, 253 gives 254, 254 gives 255, and both 255 and any negative sn give 0.
     * Frames then carry the value through sn.toByte().
     */
    fun getAddSn(sn: Int): Int {
        return if (sn < 0) 0 else if (sn >= 255) 0 else sn + 1
    }

    override fun getReqDriverInfoCmdList(
        transId: String,
        sn: Int,
        id: Byte,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    ): MutableList<YsCommand> {
        val ysCommandList = mutableListOf<YsCommand>()

        // A value stored under iMsgType as anything but an Int, such as a Long or a String, fails
        // the safe cast and falls back to the default, just as a negative Int does.
        var msgType = map?.get("iMsgType") as? Int ?: -1
        if (msgType > -1) {
            // nothing
        } else {
            msgType = 2
        }
        // The caller's returnAsIsMap is not read here; it is only carried under the same key into
        // the map that every command holds.
        val returnAsIsMap =
            map?.get("returnAsIsMap") as? MutableMap<String, Any>

        // An empty input map is passed, so the command map holds an empty inputParamsMap and no
        // dataAny.
        val cmdMap = getCmdMap(msgType, null, mutableMapOf(), returnAsIsMap, listener)
        // The caller's sn is cut to a byte for the frame and kept whole on the command, so an sn
        // of 300 goes out as 44 in the frame while YsCommand.sn stays 300.
        val data09 = YsProtoCrcCmd.getCmdData09(id, sn.toByte())
        ysCommandList.add(
            YsCommand(
                cmdData = data09,
                transUniqFlag = transId,
                sn = sn,
                map = cmdMap
            )
        )

        return ysCommandList
    }

    override fun getConfigInfoCmdList(
        transId: String,
        sn: Int,
        id: Byte,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    ): MutableList<YsCommand> {
        val ysCommandList = mutableListOf<YsCommand>()

        var msgType = map?.get("iMsgType") as? Int ?: -1
        if (msgType > -1) {
            // nothing
        } else {
            msgType = 3
        }
        val returnAsIsMap =
            map?.get("returnAsIsMap") as? MutableMap<String, Any>

        val cmdMap = getCmdMap(msgType, null, mutableMapOf(), returnAsIsMap, listener)

        // Three frames go out with one transId and one cmdMap: frame 00 at sn, then frame 06 with
        // 0x02 at the next sn, then frame 06 with 0x01 after that. For sn 254, they are numbered
        // 254, 255 and 0.
        val data0000 = YsProtoCrcCmd.getCmdData00(boardId.toByte(), sn.toByte(), null)
        val cmd0 = YsCommand(cmdData = data0000, transUniqFlag = transId, sn = sn, map = cmdMap)
        ysCommandList.add(cmd0)

        var nowSn = this.getAddSn(sn)
        val data0602 = YsProtoCrcCmd.getCmdData06(boardId.toByte(), nowSn.toByte(), 0x02)
        val cmd1 = YsCommand(cmdData = data0602, transUniqFlag = transId, sn = nowSn, map = cmdMap)
        ysCommandList.add(cmd1)

        nowSn = this.getAddSn(nowSn)
        val data0601 = YsProtoCrcCmd.getCmdData06(boardId.toByte(), nowSn.toByte(), 0x01)
        val cmd2 = YsCommand(cmdData = data0601, transUniqFlag = transId, sn = nowSn, map = cmdMap)
        ysCommandList.add(cmd2)

        return ysCommandList
    }

    /**
     * Sends the same three frames in the same order as getConfigInfoCmdList; only the default
     * msgType differs (9 instead of 3). The two bodies are separate copies, so a change to one
     * does not reach the other.
     */
    override fun getReqSlotInfoCmdList(
        transId: String,
        sn: Int,
        id: Byte,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    ): MutableList<YsCommand> {
        val ysCommandList = mutableListOf<YsCommand>()

        var msgType = map?.get("iMsgType") as? Int ?: -1
        if (msgType > -1) {
            // nothing
        } else {
            msgType = 9
        }
        val returnAsIsMap =
            map?.get("returnAsIsMap") as? MutableMap<String, Any>
        val cmdMap = getCmdMap(msgType, null, mutableMapOf(), returnAsIsMap, listener)

        val data0000 = YsProtoCrcCmd.getCmdData00(boardId.toByte(), sn.toByte(), null)
        val cmd0 = YsCommand(cmdData = data0000, transUniqFlag = transId, sn = sn, map = cmdMap)
        ysCommandList.add(cmd0)

        var nowSn = this.getAddSn(sn)
        val data0602 = YsProtoCrcCmd.getCmdData06(boardId.toByte(), nowSn.toByte(), 0x02)
        val cmd1 = YsCommand(cmdData = data0602, transUniqFlag = transId, sn = nowSn, map = cmdMap)
        ysCommandList.add(cmd1)

        nowSn = this.getAddSn(nowSn)
        val data0601 = YsProtoCrcCmd.getCmdData06(boardId.toByte(), nowSn.toByte(), 0x01)
        val cmd2 = YsCommand(cmdData = data0601, transUniqFlag = transId, sn = nowSn, map = cmdMap)
        ysCommandList.add(cmd2)

        return ysCommandList
    }

    override fun getQueryStatusCmdList(
        transId: String,
        sn: Int,
        id: Byte,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    ): MutableList<YsCommand> {
        val ysCommandList = mutableListOf<YsCommand>()

        var msgType = map?.get("iMsgType") as? Int ?: -1
        if (msgType > -1) {
            // nothing
        } else {
            msgType = 1
        }
        val returnAsIsMap =
            map?.get("returnAsIsMap") as? MutableMap<String, Any>
        val cmdMap = getCmdMap(msgType, null, mutableMapOf(), returnAsIsMap, listener)

        // Addressed with the request's id, not boardId, and sends a single frame 00 with no
        // payload.
        val data00 = YsProtoCrcCmd.getCmdData00(id, sn.toByte(), null)
        ysCommandList.add(
            YsCommand(
                cmdData = data00,
                transUniqFlag = transId,
                sn = sn,
                map = cmdMap,
            )
        )

        return ysCommandList
    }

    override fun getQueryParamsCmdList(
        transId: String,
        sn: Int,
        id: Byte,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    ): MutableList<YsCommand> {
        val ysCommandList = mutableListOf<YsCommand>()

        var msgType = map?.get("iMsgType") as? Int ?: -1
        if (msgType > -1) {
            // nothing
        } else {
            msgType = 7
        }
        val returnAsIsMap =
            map?.get("returnAsIsMap") as? MutableMap<String, Any>

        // A new map is built here, so the caller's map is not changed; iSn and iGroupId record the
        // sn and id used.
        val inputParams = mutableMapOf<String, Any>()
        inputParams["iSn"] = sn
        inputParams["iGroupId"] = id.toInt()

        val iCurrentIndex = map?.get("iCurrentIndex") as? Int ?: 0
        inputParams["iCurrentIndex"] = iCurrentIndex
        val iTotalCount = map?.get("iTotalCount") as? Int ?: 1
        inputParams["iTotalCount"] = iTotalCount

        // When the map has no start address, addr is -1, and the count defaults to 1. Only the
        // address is copied into inputParams; the count is not.
        val addr = map?.get("iParamsAddr") as? Int ?: -1
        val size = map?.get("iParamsCount") as? Int ?: 1
        inputParams["iParamsAddr"] = addr

        val cmdMap = getCmdMap(msgType, null, inputParams, returnAsIsMap, listener)
        // Unlike the frame 00 and 06 builders, this call gets sn as a full Int rather than a byte.
        val data = YsProtoCrcCmd.getCmdQueryParams(id, sn, addr, size)
        ysCommandList.add(
            YsCommand(
                cmdData = data,
                transUniqFlag = transId,
                sn = sn,
                map = cmdMap,
            )
        )

        return ysCommandList
    }

    override fun getSetParamsCmdList(
        transId: String,
        sn: Int,
        id: Byte,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    ): MutableList<YsCommand>? {
        val ysCommandList = mutableListOf<YsCommand>()

        var msgType = map?.get("iMsgType") as? Int ?: -1
        if (msgType > -1) {
            // nothing
        } else {
            msgType = 8
        }
        val returnAsIsMap =
            map?.get("returnAsIsMap") as? MutableMap<String, Any>

        val inputParams = mutableMapOf<String, Any>()
        inputParams["iSn"] = sn
        inputParams["iGroupId"] = id.toInt()

        val iCurrentIndex = map?.get("iCurrentIndex") as? Int ?: 0
        inputParams["iCurrentIndex"] = iCurrentIndex
        val iTotalCount = map?.get("iTotalCount") as? Int ?: 1
        inputParams["iTotalCount"] = iTotalCount
        // The method returns null, and no frame is built, when DataHex is missing or not a String.
        // It also returns null at the next step when hexToByteArr gives null.
        val dataHex = map?.get("DataHex") as? String ?: return null
        inputParams["DataHex"] = dataHex
        // Here a missing start address defaults to 0, while getQueryParamsCmdList uses -1.
        val addr = map?.get("iParamsAddr") as? Int ?: 0
        inputParams["iParamsAddr"] = addr
        val size = map?.get("iParamsCount") as? Int ?: -1

        val data = DataUtils.hexToByteArr(dataHex) ?: return null
        // When iParamsCount is absent or negative, the count is derived from the data length as
        // two bytes per parameter. DataHex "00010002" decodes to 4 bytes, so the count is 2. An
        // odd 3-byte payload gives a count of 1.
        val count = if (size < 0) {
            data.size / 2
        } else {
            size
        }
        val cmdMap = getCmdMap(msgType, null, inputParams, returnAsIsMap, listener)
        val cmdData = YsProtoCrcCmd.getCmdSetParams(id, sn, addr, count, data)
        ysCommandList.add(
            YsCommand(
                cmdData = cmdData,
                transUniqFlag = transId,
                sn = sn,
                map = cmdMap,
            )
        )

        return ysCommandList
    }

    override fun getReqLoopRunCmdList(
        transId: String,
        sn: Int,
        id: Byte,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    ): MutableList<YsCommand> {
        val ysCommandList = mutableListOf<YsCommand>()

        var msgType = map?.get("iMsgType") as? Int ?: -1
        if (msgType > -1) {
            // nothing
        } else {
            msgType = 12
        }
        // Passes null as mapInput, so this command map has no inputParamsMap key at all.
        val cmdMap = getCmdMap(
            msgType,
            null,
            null,
            map?.get("returnAsIsMap") as? MutableMap<String, Any>,
            listener
        )

        val addr = map?.get("iParamsAddr") as? Int ?: 0
        val size = map?.get("iParamsCount") as? Int ?: 0

        // The loop-run request reuses the query-params frame, and both its address and its count
        // default to 0 when absent.
        val cmdData = YsProtoCrcCmd.getCmdQueryParams(id, sn, addr, size)
        ysCommandList.add(
            YsCommand(
                cmdData = cmdData,
                transUniqFlag = transId,
                sn = sn,
                map = cmdMap,
            )
        )

        return ysCommandList
    }

    override fun getShipCmdList(
        transId: String,
        sn: Int,
        id: Byte,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    ): MutableList<YsCommand>? {
        // When the caller passes a map, that same map object is used as inputParams. The writes
        // below (sTransId, iSn, iGroupId, inputParamsCallBack) therefore land in the caller's map,
        // and inputParamsMap then also carries the caller's own keys, such as shoppingInfoList. A
        // new map is used only when map is null.
        val inputParams = map ?: mutableMapOf()
        val ysCommandList = mutableListOf<YsCommand>()

        var msgType = map?.get("iMsgType") as? Int ?: -1
        if (msgType > -1) {
            // nothing
        } else {
            msgType = 4
        }
        val returnAsIsMap =
            map?.get("returnAsIsMap") as? MutableMap<String, Any>

        inputParams["sTransId"] = transId
        inputParams["iSn"] = sn
        inputParams["iGroupId"] = id.toInt()
        if (listener != null) {
            inputParams["inputParamsCallBack"] = listener
        }

        val shoppingInfoList =
            map?.get("shoppingInfoList") as? List<YsShoppingInfo>

        // Only the first item whose hasFinished is false is shipped, so one call covers one item.
        // A caller that wants the next item must call again once this item is marked finished.
        val shoppingInfo = shoppingInfoList?.find {
            !it.hasFinished
        }
        // A null list, an empty list or a list with every item finished all reach this branch: the
        // error is logged and null is returned, so nothing is sent.
        if (shoppingInfo == null) {
            YsLog.getInstance().e(TAG, "getShipCmdList shoppingInfo is null")
            return null
        }
        val cmdMap =
            getCmdMap(msgType, shoppingInfo, inputParams, returnAsIsMap, listener)

        // All three ship frames use an overMillsCache of 30 * 60 * 1000 = 1,800,000 ms, which is
        // thirty minutes.
        val data = YsProtoCrcCmd.getCmdData00(boardId.toByte(), sn.toByte(), null)
        val cmd1 = YsCommand(
            cmdData = data,
            transUniqFlag = transId,
            sn = sn,
            map = cmdMap,
            overMillsCache = 30 * 60 * 1000L,
        )

        val nowSn = this.getAddSn(sn)
        var cmd2: YsCommand? = null
        // The slot address is split into a high byte and a low byte, so only values up to 65535
        // fit. For example, address 300 becomes 1 and 44.
        val addr = cabinetConfig.getSlotAddr(shoppingInfo.slotNo)
        val addrHigh = addr / 256
        val addrLow = addr % 256
        // only type 1 is sent as 1, everything else as 0
        val shipType = if (shoppingInfo.detectShipType == 1) 1 else 0
        // The frame 01 payload is three bytes: address high, address low and the ship type flag.
        val byteData = byteArrayOf(addrHigh.toByte(), addrLow.toByte(), shipType.toByte())
        val shoppingCarMode = map?.get("shoppingCarMode") as? Int ?: 0
        // With shoppingCarMode 2, no frame 01 is built, but its sequence number is still used up.
        // For sn 10, the list then holds frames numbered 10 and 12.
        if (shoppingCarMode != 2) {
            // Of all the frames built here, only frame 01 is marked isKeyNodeCmd.
            val data01 = YsProtoCrcCmd.getCmdData01(boardId.toByte(), nowSn.toByte(), byteData)
            cmd2 = YsCommand(
                isKeyNodeCmd = true,
                cmdData = data01,
                transUniqFlag = transId,
                sn = nowSn,
                map = cmdMap,
                overMillsCache = 30 * 60 * 1000L,
            )
        }

        val nowSn1 = this.getAddSn(nowSn)
        val data00 = YsProtoCrcCmd.getCmdData00(boardId.toByte(), nowSn1.toByte(), null)
        // The closing frame 00 is the only frame in this request with cmdTypeStrategy 2. The same
        // is true of the closing frame in the test-ship and action builders.
        val cmd3 = YsCommand(
            cmdData = data00,
            transUniqFlag = transId,
            sn = nowSn1,
            map = cmdMap,
            cmdTypeStrategy = 2,
            overMillsCache = 30 * 60 * 1000L,
        )

        // The list is put together only at the end, in the order cmd1, optional cmd2, cmd3, so the
        // frame order follows the sequence numbers.
        ysCommandList.add(cmd1)
        if (cmd2 != null) {
            ysCommandList.add(cmd2)
        }
        ysCommandList.add(cmd3)
        return ysCommandList
    }

    /**
     * Builds the same frames as getShipCmdList, with a default msgType of 5. When no unfinished
     * item is found, it returns null without logging, and it logs the frame 01 bytes after
     * building them.
     */
    override fun getShipTestCmdList(
        transId: String,
        sn: Int,
        id: Byte,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    ): MutableList<YsCommand>? {
        // As in getShipCmdList, a non-null caller map is itself changed by the writes below.
        val inputParams = map ?: mutableMapOf()
        val ysCommandList = mutableListOf<YsCommand>()

        var msgType = map?.get("iMsgType") as? Int ?: -1
        if (msgType > -1) {
            // nothing
        } else {
            msgType = 5
        }
        val returnAsIsMap =
            map?.get("returnAsIsMap") as? MutableMap<String, Any>

        inputParams["sTransId"] = transId
        inputParams["iSn"] = sn
        inputParams["iGroupId"] = id.toInt()
        if (listener != null) {
            inputParams["inputParamsCallBack"] = listener
        }

        val shoppingInfoList =
            map?.get("shoppingInfoList") as? List<YsShoppingInfo>
        val shoppingInfo = shoppingInfoList?.find {
            !it.hasFinished
        } ?: return null
        val cmdMap =
            getCmdMap(msgType, shoppingInfo, inputParams, returnAsIsMap, listener)

        val data = YsProtoCrcCmd.getCmdData00(boardId.toByte(), sn.toByte(), null)
        val cmd1 = YsCommand(
            cmdData = data,
            transUniqFlag = transId,
            sn = sn,
            map = cmdMap,
            overMillsCache = 30 * 60 * 1000L,
        )

        val nowSn = this.getAddSn(sn)
        var cmd2: YsCommand? = null
        val addr = cabinetConfig.getSlotAddr(shoppingInfo.slotNo)
        val addrHigh = addr / 256
        val addrLow = addr % 256
        // only type 1 is sent as 1, everything else as 0
        val shipType = if (shoppingInfo.detectShipType == 1) 1 else 0
        val byteData = byteArrayOf(addrHigh.toByte(), addrLow.toByte(), shipType.toByte())
        val shoppingCarMode = map?.get("shoppingCarMode") as? Int ?: 0
        if (shoppingCarMode != 2) {
            val data01 = YsProtoCrcCmd.getCmdData01(boardId.toByte(), nowSn.toByte(), byteData)
            cmd2 = YsCommand(
                isKeyNodeCmd = true,
                cmdData = data01,
                transUniqFlag = transId,
                sn = nowSn,
                map = cmdMap,
                overMillsCache = 30L * 60 * 1000L,
            )
        }

        // Logged at error level on every call. When shoppingCarMode is 2, cmd2 is null and null is
        // passed to byteArrayToHexString.
        YsLog.getInstance()
            .e(TAG, "getShipTestCmdList cmd2=" + DataUtils.byteArrayToHexString(cmd2?.cmdData))

        val nowSn1 = this.getAddSn(nowSn)
        val data00 = YsProtoCrcCmd.getCmdData00(boardId.toByte(), nowSn1.toByte(), null)
        val cmd3 = YsCommand(
            cmdData = data00,
            transUniqFlag = transId,
            sn = nowSn1,
            map = cmdMap,
            cmdTypeStrategy = 2,
            overMillsCache = 30L * 60 * 1000L,
        )

        ysCommandList.add(cmd1)
        if (cmd2 != null) {
            ysCommandList.add(cmd2)
        }
        ysCommandList.add(cmd3)
        return ysCommandList
    }

    override fun getClearFaultCmdList(
        transId: String,
        sn: Int,
        id: Byte,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    ): MutableList<YsCommand> {
        val ysCommandList = mutableListOf<YsCommand>()

        var msgType = map?.get("iMsgType") as? Int ?: -1
        if (msgType > -1) {
            // nothing
        } else {
            msgType = 10
        }
        val returnAsIsMap =
            map?.get("returnAsIsMap") as? MutableMap<String, Any>

        // The caller's map, or an empty one, becomes inputParamsMap as it is, so all the request's
        // own keys reach the result handling.
        val cmdMap =
            getCmdMap(msgType, null, map ?: mutableMapOf(), returnAsIsMap, listener)

        // The clear-fault request is a single frame 02 with no payload, addressed with boardId.
        val data = YsProtoCrcCmd.getCmdData02(boardId.toByte(), sn.toByte(), null)
        ysCommandList.add(
            YsCommand(
                cmdData = data,
                transUniqFlag = transId,
                sn = sn,
                map = cmdMap,
            )
        )

        return ysCommandList
    }

    override fun getTempControlParamsCmdList(
        transId: String,
        sn: Int,
        id: Byte,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    ): MutableList<YsCommand> {
        val ysCommandList = mutableListOf<YsCommand>()

        var msgType = map?.get("iMsgType") as? Int ?: -1
        if (msgType > -1) {
            // nothing
        } else {
            msgType = 13
        }
        val returnAsIsMap =
            map?.get("returnAsIsMap") as? MutableMap<String, Any>
        val cmdMap = getCmdMap(msgType, null, mutableMapOf(), returnAsIsMap, listener)

        // A value of -1, whether stored or missing, means no address was given and is replaced by
        // the default start address.
        var addr = map?.get("iParamsAddr") as? Int ?: -1
        if (addr == -1) {
            addr = 1001 // 默认设置参数的起始地址
        }

        val v1 = map?.get("iTempMode") as? Int ?: -1
        val v2 = map?.get("iTargetTemp") as? Int ?: -1

        val strategyList =
            map?.get("timeWeekPeriodList") as? List<String>
                ?: mutableListOf()

        // Four bytes are written, two per parameter, to two consecutive addresses, which is why
        // the count passed below is 2. The mode goes high byte first. A missing mode is -1, which
        // gives bytes 0x00 and 0xFF, because Kotlin integer division and remainder keep the sign.
        val byteData1 = ByteArray(4)
        byteData1[0] = (v1 / 256).toByte()
        byteData1[1] = (v1 % 256).toByte()
        // A negative target temperature is written as 16-bit two's complement. For example, -5
        // becomes 65531, sent as 0xFF and 0xFB, and a missing value of -1 becomes 0xFF 0xFF. A
        // positive 25 is sent as 0x00 and 0x19.
        if (v2 < 0) {
            val v3 = 256 * 256 + v2
            byteData1[2] = (v3 / 256).toByte()
            byteData1[3] = (v3 % 256).toByte()
        } else {
            byteData1[2] = (v2 / 256).toByte()
            byteData1[3] = (v2 % 256).toByte()
        }
        val cmdData1 = YsProtoCrcCmd.getCmdSetParams(id, sn, addr, 2, byteData1)
        ysCommandList.add(
            YsCommand(
                cmdData = cmdData1,
                transUniqFlag = transId,
                sn = sn,
                map = cmdMap
            )
        )

        return ysCommandList
    }

    override fun getActionCmdList(
        transId: String,
        sn: Int,
        id: Byte,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    ): MutableList<YsCommand>? {
        val ysCommandList = mutableListOf<YsCommand>()

        var msgType = map?.get("iMsgType") as? Int ?: -1
        if (msgType > -1) {
            // nothing
        } else {
            msgType = 6
        }
        val returnAsIsMap =
            map?.get("returnAsIsMap") as? MutableMap<String, Any>
        val cmdMap =
            getCmdMap(msgType, null, map ?: mutableMapOf(), returnAsIsMap, listener)

        val cmdData00 = YsProtoCrcCmd.getCmdData00(boardId.toByte(), sn.toByte(), null)
        val cmd0 = YsCommand(
            cmdData = cmdData00,
            transUniqFlag = transId,
            sn = sn,
            map = cmdMap,
        )

        // The frame 00 above is built before the value is checked, but it is only returned when
        // the value decodes correctly.
        var nowSn = this.getAddSn(sn)
        val iType = map?.get("iType") as? Int ?: 0
        val iDataFormat = map?.get("iDataFormat") as? Int ?: 0
        var valueStr = ""
        val paramsList = map?.get("sParamsList") as? List<String>
            ?: emptyList()
        // Each supported layout makes four value bytes. Four params make one byte each, two params
        // make two bytes each, and one param is read as a Long and makes four bytes. Any other
        // list size, or any other iDataFormat, leaves valueStr as set before. The toInt and toLong
        // calls throw NumberFormatException for params that are not numbers.
        when (iDataFormat) {
            0 -> { // 普通指令
                if (paramsList.size == 4) {
                    valueStr += DataUtils.intTo1ByteHex(paramsList[0].toInt())
                    valueStr += DataUtils.intTo1ByteHex(paramsList[1].toInt())
                    valueStr += DataUtils.intTo1ByteHex(paramsList[2].toInt())
                    valueStr += DataUtils.intTo1ByteHex(paramsList[3].toInt())
                } else if (paramsList.size == 2) {
                    valueStr += DataUtils.intTo2ByteHex(paramsList[0].toInt())
                    valueStr += DataUtils.intTo2ByteHex(paramsList[1].toInt())
                } else if (paramsList.size == 1) {
                    valueStr = DataUtils.intTo4ByteHex(paramsList[0].toLong())
                }
            }
            1 -> { // 十六进制指令
                val dataHex = map?.get("DataHex") as? String
                if (dataHex != null) {
                    // The hex text is used exactly as given, so it must decode to exactly four
                    // bytes for the action to be sent.
                    valueStr = dataHex
                }
            }
        }
        val byteArr = DataUtils.hexToByteArr(valueStr)
        val byteData: ByteArray?
        if (byteArr != null && byteArr.size == 4) {
            // The frame 05 payload is the action type byte followed by the four value bytes.
            byteData = byteArrayOf(iType.toByte(), byteArr[0], byteArr[1], byteArr[2], byteArr[3])
            val cmdData05 = YsProtoCrcCmd.getCmdData05(boardId.toByte(), nowSn.toByte(), byteData)
            val cmd1 = YsCommand(
                isKeyNodeCmd = true,
                cmdData = cmdData05,
                transUniqFlag = transId,
                sn = nowSn,
                map = cmdMap,
            )

            // Three frames, numbered sn, sn + 1 and sn + 2: frame 00, then the key frame 05, then
            // a closing frame 00.
            nowSn = this.getAddSn(nowSn)
            val cmdData00New = YsProtoCrcCmd.getCmdData00(boardId.toByte(), nowSn.toByte(), null)
            val cmd2 = YsCommand(
                isKeyNodeCmd = false,
                cmdData = cmdData00New,
                transUniqFlag = transId,
                sn = nowSn,
                map = cmdMap,
                cmdTypeStrategy = 2,
            )

            ysCommandList.add(cmd0)
            ysCommandList.add(cmd1)
            ysCommandList.add(cmd2)
            return ysCommandList
        }

        return null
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
    ): MutableList<YsCommand> {
        val ysCommandList = mutableListOf<YsCommand>()

        var msgType = map?.get("iMsgType") as? Int ?: -1
        if (msgType > -1) {
            // nothing
        } else {
            msgType = 11
        }
        val returnAsIsMap =
            map?.get("returnAsIsMap") as? MutableMap<String, Any>
        // A non-null caller map is written into directly with the chunk position, so after the
        // call the caller's map holds iSn, iGroupId, iCurrentIndex and iTotalCount.
        val inputParams = map ?: mutableMapOf()
        inputParams["iSn"] = sn
        inputParams["iGroupId"] = id.toInt()
        inputParams["iCurrentIndex"] = currentIndex
        inputParams["iTotalCount"] = totalCount
        val cmdMap = getCmdMap(msgType, null, inputParams, returnAsIsMap, listener)

        // Each call sends one chunk as one frame. The caller walks currentIndex through totalCount
        // and passes the matching data slice each time.
        val cmdData = YsProtoCrcCmd.getCmdUpdate(
            id,
            sn.toByte(),
            currentIndex,
            totalCount,
            data
        )
        ysCommandList.add(
            YsCommand(
                cmdData = cmdData,
                transUniqFlag = transId,
                sn = sn,
                map = cmdMap,
            )
        )

        return ysCommandList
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
    ): MutableList<YsCommand> {
        val ysCommandList = mutableListOf<YsCommand>()

        var msgType = map?.get("iMsgType") as? Int ?: -1
        if (msgType > -1) {
            // nothing
        } else {
            msgType = 11
        }
        val returnAsIsMap =
            map?.get("returnAsIsMap") as? MutableMap<String, Any>

        // As in getUpdateCmdList, the caller's map receives the position keys and also
        // iSubGroupId.
        val inputParams = map ?: mutableMapOf()
        inputParams["iSn"] = sn
        inputParams["iGroupId"] = id.toInt()
        inputParams["iSubGroupId"] = idSub
        inputParams["iCurrentIndex"] = currentIndex
        inputParams["iTotalCount"] = totalCount
        // The sub-group id goes out as two bytes, high byte first. For example, 513 becomes 2 and
        // 1.
        val groupH = idSub / 256
        val groupL = idSub % 256
        val byteGroupIdData = byteArrayOf(groupH.toByte(), groupL.toByte())

        val cmdMap = getCmdMap(msgType, null, inputParams, returnAsIsMap, listener)

        val cmdData = YsProtoCrcCmd.getCmdSubUpdate(
            id,
            sn.toByte(),
            byteGroupIdData,
            currentIndex,
            totalCount,
            data
        )
        ysCommandList.add(
            YsCommand(
                cmdData = cmdData,
                transUniqFlag = transId,
                sn = sn,
                map = cmdMap
            )
        )

        return ysCommandList
    }

    override fun getDoSomethingCmdList(
        transId: String,
        sn: Int,
        id: Byte,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    ): MutableList<YsCommand> {
        // The bill escrow return (DriverBase.reqTemporaryBillOut) has no CRC frame either, as the pay
        // frames below: answered at once
        return notSupported(6, transId, map, listener)
    }

    /**
     * Always sets iMsgType. Each optional argument is added under its key only when it is
     * non-null, so readers must treat a missing key as null. The map itself is new on each call,
     * but mapInput and mapAsIsMap are stored by reference, so later changes to them show through.
     */
    override fun getCmdMap(
        msgType: Int,
        data: Any?,
        mapInput: Map<String, Any>?,
        mapAsIsMap: Map<String, Any>?,
        listener: IResultListener?
    ): Map<String, Any> {
        val map = mutableMapOf<String, Any>()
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
    ): MutableList<YsCommand> {
        // Default message type 50. Like the other pay builders, it only reports through
        // notSupported and returns an empty list.
        return notSupported(50, transId, map, listener)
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
    ): MutableList<YsCommand> {
        return notSupported(52, transId, map, listener)
    }

    override fun getReqPayCancelCmdList(
        transId: String,
        sn: Int,
        id: Byte,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    ): MutableList<YsCommand> {
        return notSupported(51, transId, map, listener)
    }

    override fun getReqRefundCmdList(
        transId: String,
        sn: Int,
        id: Byte,
        amount: String,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    ): MutableList<YsCommand> {
        return notSupported(53, transId, map, listener)
    }

    override fun getReqEnableBillAndCoinCmdList(
        transId: String,
        sn: Int,
        id: Byte,
        enable: Boolean,
        hexData: String,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    ): MutableList<YsCommand> {
        // A default of -1 means the listener gets iMsgType -1 unless the caller set an iMsgType of
        // zero or more.
        return notSupported(-1, transId, map, listener)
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
    ): MutableList<YsCommand> {
        return notSupported(-1, transId, map, listener)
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
    ): MutableList<YsCommand> {
        return notSupported(-1, transId, map, listener)
    }

    /**
     * The CRC boards have no pay frames (YsProtoCrcCmd builds none): nothing is sent, and the listener learns
     * it at once, as ProtocolLogicMdb5Inch answers a request its board lacks (iResultCode 1, S105).
     */
    private fun notSupported(msgType: Int, transId: String, map: MutableMap<String, Any>?, listener: IResultListener?): MutableList<YsCommand> {
        // The caller's iMsgType wins when it is an Int of zero or more. For example, 7 stays 7,
        // while a missing value or -2 gives the default passed in. The listener is called
        // synchronously before the empty list returns. When the listener is null, no result goes
        // anywhere. A missing returnAsIsMap is sent as an empty map rather than left out.
        listener?.onResult(mutableMapOf("iMsgType" to ((map?.get("iMsgType") as? Int)?.takeIf { it > -1 } ?: msgType),
            "sTransId" to transId, "iTransProgress" to 9, "sErrCode" to "S105", "sDesc" to "not supported",
            "dataMap" to mutableMapOf("iResultCode" to 1), "returnAsIsMap" to (map?.get("returnAsIsMap") ?: mutableMapOf<String, Any>())))
        return mutableListOf()
    }
}
