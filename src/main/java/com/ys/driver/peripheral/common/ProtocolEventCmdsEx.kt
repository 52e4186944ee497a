/*
 * Turns driver requests into ordered lists of YsCommand frames for one peripheral board, encoding
 * each frame through YsProtoCrcCmd. Every builder first resolves iMsgType (the caller's value or a
 * per-request default). It then calls getCmdMap to wrap that type, the chosen shopping item, the
 * request data, the as-is map and the listener into one map shared by all commands of the list.
 * Multi-frame requests open with a getCmdData00 frame, add their working frames, and take each
 * next sequence number from getAddSn, which wraps within one byte. The class keeps no mutable
 * state: boardId and cabinetConfig are fixed at construction, and several methods return null for
 * any input.
 */
package com.ys.driver.peripheral.common

import com.ys.driver.common.cabinet.CabinetConfig
import com.ys.driver.common.protocol.IProtocolEventCmds
import com.ys.driver.common.protocol.YsProtoCrcCmd
import com.ys.logger.YsLog
import com.ys.seriport.YsCommand
import com.ys.service.IResultListener
import com.ys.service.pay.YsShoppingInfo
import com.ys.tools.utils.DataUtils

//实例化有效的YsCommand
open class ProtocolEventCmdsEx(boardId: Int, cabinetConfig: CabinetConfig) : IProtocolEventCmds {
    /**
     * Log tag passed to YsLog by the two shipping builders.
     */
    private val TAG = "ProtocolEventCmdsEx"
    /**
     * Board address used in the frames of the config, slot, shipping, clear-fault and action
     * builders; the info, status, parameter, temperature and update builders address their frames
     * with the id argument instead.
     */
    private val boardId = boardId
    /**
     * Read only to turn a shopping item's slotNo into the two-byte slot address in the shipping
     * builders.
     */
    private val cabinetConfig = cabinetConfig

    /**
     * 获取"查询信息"指令列表
     */
    override fun getReqDriverInfoCmdList(
        transId: String,
        sn: Int,
        id: Byte,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    ): MutableList<YsCommand> {
        val list = mutableListOf<YsCommand>()
        // A missing key, a non-Int value or any negative number falls back to the default type 2,
        // while 0 is kept; the same rule, with a different default, opens every builder.
        var iMsgType = map?.get("iMsgType") as? Int ?: -1
        if (iMsgType <= -1) {
            iMsgType = 2
        }
        // A value that is not a map becomes null, and getCmdMap then leaves the returnAsIsMap key
        // out; otherwise the same map object is stored, not a copy.
        val returnAsIsMap = map?.get("returnAsIsMap") as? MutableMap<String,Any>
        // Passing an empty input map means the command map always carries an inputParamsMap entry,
        // though it holds no request data here.
        val cmdMap= getCmdMap(iMsgType,null,LinkedHashMap<String,Any>(),returnAsIsMap,listener)

        // The frame is addressed with the id argument, and the sequence number is cut to one byte,
        // so sn 200 goes in as the byte 0xC8.
        val cmdDriverInfo = YsProtoCrcCmd.getCmdData09(id,sn.toByte())

        val cmd = YsCommand(
            false,
            0,
            sn,
            cmdData = cmdDriverInfo,
            transUniqFlag = transId,
            map = cmdMap
        )
        list.add(cmd)
        return list
    }

    /**
     * 获取"配置信息"指令列表
     */
    override fun getConfigInfoCmdList(
        transId: String,
        sn: Int,
        id: Byte,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    ): MutableList<YsCommand> {
        val list = mutableListOf<YsCommand>()
        var iMsgType = map?.get("iMsgType") as? Int ?: -1
        if (iMsgType <= -1) {
            iMsgType = 3
        }
        val returnAsIsMap = map?.get("returnAsIsMap") as? MutableMap<String,Any>
        // This one command map instance is shared by all three commands below, so a change made
        // through one is seen by all.
        val cmdMap= getCmdMap(iMsgType,null,LinkedHashMap<String,Any>(),returnAsIsMap,listener)
        // The first frame carries sn unchanged; the next two take the following sequence numbers.
        val cmd = YsCommand(
            false,
            0,
            sn,
            cmdData = YsProtoCrcCmd.getCmdData00(boardId.toByte(),sn.toByte(),null),
            transUniqFlag = transId,
            map = cmdMap
        )
        list.add(cmd)

        // Each further frame takes the next number from getAddSn, so sn 254 gives frames numbered
        // 254, 255 and 0.
        var newSn = getAddSn(sn)
        // getCmdData06 is built twice, with selector byte 2 first and 1 second, and the list keeps
        // that order.
        val cmd2 = YsCommand(
            false,
            0,
            newSn,
            cmdData = YsProtoCrcCmd.getCmdData06(boardId.toByte(),newSn.toByte(),2.toByte()),
            transUniqFlag = transId,
            map = cmdMap
        )
        list.add(cmd2)

        newSn = getAddSn(newSn)
        val cmd3 = YsCommand(
            false,
            0,
            newSn,
            cmdData = YsProtoCrcCmd.getCmdData06(boardId.toByte(),newSn.toByte(),1.toByte()),
            transUniqFlag = transId,
            map = cmdMap
        )
        list.add(cmd3)
        return list
    }

    /**
     * 获取"请求货道信息"指令列表
     */
    override fun getReqSlotInfoCmdList(
        transId: String,
        sn: Int,
        id: Byte,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    ): MutableList<YsCommand> {
        val list = mutableListOf<YsCommand>()
        var iMsgType = map?.get("iMsgType") as? Int ?: -1
        if (iMsgType <= -1) {
            iMsgType = 9
        }
        val returnAsIsMap = map?.get("returnAsIsMap") as? MutableMap<String,Any>
        val cmdMap= getCmdMap(iMsgType,null,LinkedHashMap<String,Any>(),returnAsIsMap,listener)
        // Builds the same three frames as getConfigInfoCmdList; the default message type 9 is the
        // only thing that separates the two in the command map.
        val cmd = YsCommand(
            false,
            0,
            sn,
            cmdData = YsProtoCrcCmd.getCmdData00(boardId.toByte(),sn.toByte(),null),
            transUniqFlag = transId,
            map = cmdMap
        )
        list.add(cmd)

        var newSn = getAddSn(sn)
        val cmd2 = YsCommand(
            false,
            0,
            newSn,
            cmdData = YsProtoCrcCmd.getCmdData06(boardId.toByte(),newSn.toByte(),2.toByte()),
            transUniqFlag = transId,
            map = cmdMap
        )
        list.add(cmd2)

        newSn = getAddSn(newSn)
        val cmd3 = YsCommand(
            false,
            0,
            newSn,
            cmdData = YsProtoCrcCmd.getCmdData06(boardId.toByte(),newSn.toByte(),1.toByte()),
            transUniqFlag = transId,
            map = cmdMap
        )
        list.add(cmd3)
        return list
    }

    /**
     * 获取"查询查询状态"指令列表
     */
    override fun getQueryStatusCmdList(
        transId: String,
        sn: Int,
        id: Byte,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    ): MutableList<YsCommand> {
        val list = mutableListOf<YsCommand>()
        var iMsgType = map?.get("iMsgType") as? Int ?: -1
        if (iMsgType <= -1) {
            iMsgType = 1
        }
        val returnAsIsMap = map?.get("returnAsIsMap") as? MutableMap<String,Any>
        val cmdMap= getCmdMap(iMsgType,null,LinkedHashMap<String,Any>(),returnAsIsMap,listener)
        // A single status frame addressed with the id argument and an empty payload.
        val cmd = YsCommand(
            false,
            0,
            sn,
            cmdData = YsProtoCrcCmd.getCmdData00(id,sn.toByte(),null),
            transUniqFlag = transId,
            map = cmdMap
        )
        list.add(cmd)
        return list
    }

    /**
     * 获取"查询参数"指令列表
     */
    override fun getQueryParamsCmdList(
        transId: String,
        sn: Int,
        id: Byte,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    ): MutableList<YsCommand> {
        val list = mutableListOf<YsCommand>()
        var iMsgType = map?.get("iMsgType") as? Int ?: -1
        if (iMsgType <= -1) {
            iMsgType = 7
        }
        val returnAsIsMap = map?.get("returnAsIsMap") as? MutableMap<String,Any>
        // The request data is recorded for the command map: sn, the group id taken from id, and
        // paging values defaulting to index 0 of a total of 1.
        val map2 = LinkedHashMap<String,Any>()
        map2["iSn"] = sn
        map2["iGroupId"] = id.toInt()
        map2["iCurrentIndex"] = map?.get("iCurrentIndex") as? Int ?: 0
        map2["iTotalCount"] = map?.get("iTotalCount") as? Int ?: 1
        // A missing address stays -1 and is passed to the frame builder as it is; the address is
        // stored in map2, but the count is not.
        var iParamsAddr = map?.get("iParamsAddr") as? Int ?: -1
        var iParamsCount = map?.get("iParamsCount") as? Int ?: 1
        map2["iParamsAddr"] = iParamsAddr
        val cmdMap= getCmdMap(iMsgType,null,map2,returnAsIsMap,listener)
        // getCmdQueryParams receives the full Int sn, whereas the 00, 06 and 09 builders get
        // sn.toByte().
        val cmd = YsCommand(
            false,
            0,
            sn,
            cmdData = YsProtoCrcCmd.getCmdQueryParams(id,sn,iParamsAddr,iParamsCount),
            transUniqFlag = transId,
            map = cmdMap
        )
        list.add(cmd)
        return list
    }

    /**
     * 获取"设置参数"指令列表
     *
     * map参数说明：
     * 1.map["iParamsAddr"]: 设置参数地址
     * 2.map["iParamsCount"]: 设置参数个数
     * 3.map["DataHex"]: 设置参数值(Hex串), 须与iParamsAddr和iParamsCount匹配
     */
    override fun getSetParamsCmdList(
        transId: String,
        sn: Int,
        id: Byte,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    ): MutableList<YsCommand>? {
        val list = mutableListOf<YsCommand>()
        var iMsgType = map?.get("iMsgType") as? Int ?: -1
        if (iMsgType <= -1) {
            iMsgType = 8
        }
        val returnAsIsMap = map?.get("returnAsIsMap") as? MutableMap<String,Any>
        var map3 = LinkedHashMap<String, Any>()
        map3["iSn"] = sn
        map3["iGroupId"] = id.toInt()
        map3["iCurrentIndex"] = map?.get("iCurrentIndex") as? Int ?: 0
        map3["iTotalCount"] = map?.get("iTotalCount") as? Int ?: 1
        // A missing or non-String DataHex ends the method with null before any command is built.
        var DataHex = map?.get("DataHex") as? String ?: return null
        map3["DataHex"] = DataHex
        // Unlike the query builder, a missing address defaults to 0, not -1.
        var iParamsAddr = map?.get("iParamsAddr") as? Int ?: 0
        map3["iParamsAddr"] = iParamsAddr
        // -1 means no count was given, and the count is then derived from the payload below.
        var iParamsCount = map?.get("iParamsCount") as? Int ?: -1
        //DataHex无法转换时返回null
        val byteArrParam = DataUtils.hexToByteArr(DataHex)?: return null //将DataHex转为BYTE数组
        // Each parameter is taken as two bytes, so DataHex "00010002" gives 4 bytes and a count of
        // 2; an odd byte count is truncated, so 5 bytes also give 2.
        if(iParamsCount < 0){
            iParamsCount = byteArrParam.size/2
        }
        // The command map is built only after both null exits above, so a failed request leaves no
        // trace in it.
        val cmdMap= getCmdMap(iMsgType,null,map3,returnAsIsMap,listener)
        val cmd = YsCommand(
            false,
            0,
            sn,
            cmdData = YsProtoCrcCmd.getCmdSetParams(id,sn,iParamsAddr,iParamsCount,byteArrParam),
            transUniqFlag = transId,
            map = cmdMap
        )
        list.add(cmd)
        return list
    }

    /**
     * 获取"查询循环运行"指令列表
     */
    override fun getReqLoopRunCmdList(
        transId: String,
        sn: Int,
        id: Byte,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    ): MutableList<YsCommand> {
        val list = mutableListOf<YsCommand>()
        var iMsgType = map?.get("iMsgType") as? Int ?: -1
        if (iMsgType <= -1) {
            iMsgType = 12
        }
        val returnAsIsMap = map?.get("returnAsIsMap") as? MutableMap<String,Any>
        // The input map is null, so this command map has no inputParamsMap entry.
        val cmdMap= getCmdMap(iMsgType,null,null,returnAsIsMap,listener)
        // Reuses the parameter-query frame; with neither key given it asks for address 0 and count
        // 0.
        var iParamsAddr = map?.get("iParamsAddr") as? Int ?: 0
        var iParamsCount = map?.get("iParamsCount") as? Int ?: 0
        val cmd = YsCommand(
            false,
            0,
            sn,
            cmdData = YsProtoCrcCmd.getCmdQueryParams(id,sn,iParamsAddr,iParamsCount),
            transUniqFlag = transId,
            map = cmdMap
        )
        list.add(cmd)
        return list
    }

    /**
     * 获取"出货"指令列表
     */
    override fun getShipCmdList(
        transId: String,
        sn: Int,
        id: Byte,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    ): MutableList<YsCommand>? {
        // When the caller passes a map, map2 is that same object, so the keys written below also
        // appear in the caller's map. A null map gives an empty one, which then fails the
        // shopping-list check.
        val map2 = map ?: LinkedHashMap<String,Any>()
        val list = mutableListOf<YsCommand>()
        var iMsgType = map?.get("iMsgType") as? Int ?: -1
        if (iMsgType <= -1) {
            iMsgType = 4
        }
        val returnAsIsMap = map?.get("returnAsIsMap") as? MutableMap<String,Any>

        map2["sTransId"] = transId
        map2["iSn"] = sn
        map2["iGroupId"] = id.toInt()
        if(listener != null){
            map2["inputParamsCallBack"] = listener
        }
        // The list is copied into map2 only when the cast succeeds; the cast checks only that the
        // value is a List, and each element's type is checked only when it is used.
        val shoppingInfoList = (map?.get("shoppingInfoList") as? List<YsShoppingInfo>)?.also {
            map2["shoppingInfoList"] = it
        }
        // Takes the first item whose hasFinished is false, so calling again with the same list
        // after an item is marked finished moves on to the next one; if no such item is left, it
        // logs and returns null.
        val shoppingInfo = shoppingInfoList?.firstOrNull { !it.hasFinished } ?: run{
            YsLog.getInstance().e(TAG,"getShipCmdList shoppingInfo is null")
            return null
        }

        // The chosen item goes into dataAny, and the whole map2, which may be the caller's own
        // map, goes into inputParamsMap.
        val cmdMap= getCmdMap(iMsgType,shoppingInfo,map2,returnAsIsMap,listener)
        // All three frames carry overMillsCache 1,800,000 ms (30 minutes); only the middle frame
        // has true as its first argument, and only the last has 2 as its second.
        val cmd = YsCommand(
            false,
            0,
            sn,
            overMillsCache = 1800000L,
            cmdData = YsProtoCrcCmd.getCmdData00(boardId.toByte(),sn.toByte(),null),
            transUniqFlag = transId,
            map = cmdMap
        )
        list.add(cmd)

        var newSn = getAddSn(sn)
        // The slot address is split big-endian below, so 300 gives 0x01, 0x2C; the third byte is 1
        // only when detectShipType is 1.
        val addr = cabinetConfig.getSlotAddr(shoppingInfo.slotNo)
        val cmd2:YsCommand?
        val byteArr = byteArrayOf(((addr / 256).toByte()), (addr % 256).toByte(), (if (shoppingInfo.detectShipType == 1) 1 else 0).toByte())
        // The dispense frame is built unless shoppingCarMode is exactly the Int 2; a missing or
        // non-Int value counts as not 2.
        if(map?.get("shoppingCarMode") as? Int != 2){
            cmd2 = YsCommand(
                true,
                0,
                newSn,
                overMillsCache = 1800000L,
                cmdData = YsProtoCrcCmd.getCmdData01(boardId.toByte(),newSn.toByte(),byteArr),
                transUniqFlag = transId,
                map = cmdMap
            )
            list.add(cmd2)
        }else{
            cmd2 = null
        }

        // newSn advances even when the dispense frame was skipped, so with sn 5 and
        // shoppingCarMode 2 the list holds frames numbered 5 and 7.
        newSn = getAddSn(newSn)
        val cmd3 = YsCommand(
            false,
            2,
            newSn,
            overMillsCache = 1800000L,
            cmdData = YsProtoCrcCmd.getCmdData00(boardId.toByte(),newSn.toByte(),null),
            transUniqFlag = transId,
            map = cmdMap
        )
        list.add(cmd3)
        return list
    }

    /**
     * 获取"测试出货"指令列表
     */
    override fun getShipTestCmdList(
        transId: String,
        sn: Int,
        id: Byte,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    ): MutableList<YsCommand>? {
        // Follows the same flow as getShipCmdList with default type 5; it differs only in
        // returning null without logging when no unfinished item exists, and in logging the
        // dispense frame's bytes.
        val map2 = map ?: LinkedHashMap<String,Any>()
        val list = mutableListOf<YsCommand>()
        var iMsgType = map?.get("iMsgType") as? Int ?: -1
        if (iMsgType <= -1) {
            iMsgType = 5
        }
        val returnAsIsMap = map?.get("returnAsIsMap") as? MutableMap<String,Any>

        map2["sTransId"] = transId
        map2["iSn"] = sn
        map2["iGroupId"] = id.toInt()
        if(listener != null){
            map2["inputParamsCallBack"] = listener
        }
        val shoppingInfoList = (map?.get("shoppingInfoList") as? List<YsShoppingInfo>)?.also {
            map2["shoppingInfoList"] = it
        }
        val shoppingInfo = shoppingInfoList?.firstOrNull { !it.hasFinished } ?: return null

        val cmdMap= getCmdMap(iMsgType,shoppingInfo,map2,returnAsIsMap,listener)
        val cmd = YsCommand(
            false,
            0,
            sn,
            overMillsCache = 1800000L,
            cmdData = YsProtoCrcCmd.getCmdData00(boardId.toByte(),sn.toByte(),null),
            transUniqFlag = transId,
            map = cmdMap
        )
        list.add(cmd)

        var newSn = getAddSn(sn)
        val addr = cabinetConfig.getSlotAddr(shoppingInfo.slotNo)
        val cmd2:YsCommand?
        val byteArr = byteArrayOf(((addr / 256).toByte()), (addr % 256).toByte(), (if (shoppingInfo.detectShipType == 1) 1 else 0).toByte())
        if(map?.get("shoppingCarMode") as? Int != 2){
            cmd2 = YsCommand(
                true,
                0,
                newSn,
                overMillsCache = 1800000L,
                cmdData = YsProtoCrcCmd.getCmdData01(boardId.toByte(),newSn.toByte(),byteArr),
                transUniqFlag = transId,
                map = cmdMap
            )
            list.add(cmd2)
        }else{
            cmd2 = null
        }

        // Logs at error level; cmd2 is null in shopping-car mode 2, so null is what gets passed to
        // byteArrayToHexString.
        YsLog.getInstance().e(TAG,"getShipTestCmdList cmd2=${DataUtils.byteArrayToHexString(cmd2?.cmdData)}")
        // The sequence number advances whether or not cmd2 was built, as in getShipCmdList.
        newSn = getAddSn(newSn)
        val cmd3 = YsCommand(
            false,
            2,
            newSn,
            overMillsCache = 1800000L,
            cmdData = YsProtoCrcCmd.getCmdData00(boardId.toByte(),newSn.toByte(),null),
            transUniqFlag = transId,
            map = cmdMap
        )
        list.add(cmd3)
        return list
    }

    /**
     * 获取"清除故障"指令列表
     */
    override fun getClearFaultCmdList(
        transId: String,
        sn: Int,
        id: Byte,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    ): MutableList<YsCommand> {
        val list = mutableListOf<YsCommand>()
        var iMsgType = map?.get("iMsgType") as? Int ?: -1
        if (iMsgType <= -1) {
            iMsgType = 10
        }
        val returnAsIsMap = map?.get("returnAsIsMap") as? MutableMap<String,Any>
        // The caller's own map, not a copy, becomes inputParamsMap, so every caller key, iMsgType
        // included, is visible in the command map.
        val cmdMap= getCmdMap(iMsgType,null,map ?: LinkedHashMap<String,Any>(),returnAsIsMap,listener)
        // A single frame built with getCmdData02 and no payload.
        val cmd = YsCommand(
            false,
            0,
            sn,
            cmdData = YsProtoCrcCmd.getCmdData02(boardId.toByte(),sn.toByte(),null),
            transUniqFlag = transId,
            map = cmdMap
        )
        list.add(cmd)
        return list
    }

    /**
     * 获取"温度运行控制参数"指令列表
     *
     * map参数说明：
     * map["iParamsAddr"]: 参数地址, 默认1001
     * map["iTempMode"]: 温度模式
     * map["iTargetTemp"]: 目标温度
     */
    override fun getTempControlParamsCmdList(
        transId: String,
        sn: Int,
        id: Byte,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    ): MutableList<YsCommand> {
        val list = mutableListOf<YsCommand>()
        var iMsgType = map?.get("iMsgType") as? Int ?: -1
        if (iMsgType <= -1) {
            iMsgType = 13
        }
        val returnAsIsMap = map?.get("returnAsIsMap") as? MutableMap<String,Any>
        // The command map keeps an empty input map, so the mode and the target temperature are not
        // recorded in it.
        val cmdMap= getCmdMap(iMsgType,null,LinkedHashMap<String,Any>(),returnAsIsMap,listener)
        val iParamsAddr = map?.get("iParamsAddr") as? Int ?: -1
        // -1, which also stands for a missing or non-Int value, selects the default address 1001;
        // any other value, including 0, is used as given.
        val iParamsAddr2 = if(iParamsAddr == -1) 1001 else iParamsAddr
        val iTempMode = map?.get("iTempMode") as? Int ?: -1
        val iTargetTemp = map?.get("iTargetTemp") as? Int ?: -1
        val listTimeWeekPeriod = map?.get("timeWeekPeriodList") as? List<Any> ?: arrayListOf()
        val DataHex: ByteArray?
        val byteArr = ByteArray(4)
        // The mode is split into two bytes without any range check; the default -1 yields 0x00,
        // 0xFF, because -1/256 is 0 and -1%256 is -1.
        byteArr[0] = (iTempMode / 256).toByte()
        byteArr[1] = (iTempMode % 256).toByte()
        // Negative targets are sent as 16-bit two's complement, so -5 becomes 65531, giving 0xFF,
        // 0xFB; values above 65535 lose their high bits in toByte.
        if(iTargetTemp < 0){
            val newTemp = iTargetTemp + 65536
            byteArr[2] = (newTemp / 256).toByte()
            byteArr[3] = (newTemp % 256).toByte()
        }else{
            byteArr[2] = (iTargetTemp / 256).toByte()
            byteArr[3] = (iTargetTemp % 256).toByte()
        }
        DataHex = byteArr

        // The count is fixed at 2 for the four payload bytes, which matches the
        // two-bytes-per-parameter rule of getSetParamsCmdList.
        val cmd = YsCommand(
            false,
            0,
            sn,
            cmdData = YsProtoCrcCmd.getCmdSetParams(id,sn,iParamsAddr2,2,DataHex),
            transUniqFlag = transId,
            map = cmdMap
        )
        list.add(cmd)
        return list
    }

    /**
     * 获取"动作指令"指令列表
     */
    override fun getActionCmdList(
        transId: String,
        sn: Int,
        id: Byte,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    ): MutableList<YsCommand>? {
        val list = mutableListOf<YsCommand>()
        var iMsgType = map?.get("iMsgType") as? Int ?: -1
        if (iMsgType <= -1) {
            iMsgType = 6
        }
        val returnAsIsMap = map?.get("returnAsIsMap") as? MutableMap<String,Any>
        // As in getClearFaultCmdList, the caller's map is stored directly as inputParamsMap.
        val cmdMap= getCmdMap(iMsgType,null,map ?: LinkedHashMap<String,Any>(),returnAsIsMap,listener)
        //初始指令
        val cmd = YsCommand(
            false,
            0,
            sn,
            cmdData = YsProtoCrcCmd.getCmdData00(boardId.toByte(),sn.toByte(),null),
            transUniqFlag = transId,
            map = cmdMap
        )
        list.add(cmd)

        //操作指令
        var newSn = getAddSn(sn)
        // The action code becomes the first payload byte; values above 127 wrap to negative bytes
        // with the same bit pattern.
        val iType = map?.get("iType") as? Int ?: 0
        val iDataFormat = map?.get("iDataFormat") as? Int ?: 0
        // Format 0 builds hex from sParamsList, where four values take one byte each, two take two
        // bytes each and one takes four bytes, and any other size gives an empty string. Format 1
        // takes DataHex as given, and any other format gives an empty string.
        val hexData = when(iDataFormat){
            0-> (map?.get("sParamsList") as? List<String> ?: listOf<String>()).run {
                if(size == 4){
                    // String.toInt throws NumberFormatException on a non-numeric entry, and
                    // nothing in this method catches it.
                    DataUtils.intTo1ByteHex(get(0).toInt()) +
                            DataUtils.intTo1ByteHex(get(1).toInt()) +
                            DataUtils.intTo1ByteHex(get(2).toInt()) +
                            DataUtils.intTo1ByteHex(get(3).toInt())
                }else if(size == 2){
                    DataUtils.intTo2ByteHex(get(0).toInt()) +
                            DataUtils.intTo2ByteHex(get(1).toInt())
                }else if(size == 1){
                    DataUtils.intTo4ByteHex(get(0).toLong())
                }else{
                    ""
                }
            }
            1->{
                (map?.get("DataHex") as? String) ?: ""
            }
            else-> ""
        }
        // An empty or undecodable hex string ends in null either here or at the size check, and
        // the opening frame already in the list is dropped with it.
        val byteArrData = DataUtils.hexToByteArr(hexData) ?: return null
        if(byteArrData.size != 4) return null
        // The five-byte payload for getCmdData05 is the action code followed by the four data
        // bytes.
        val cmdData = byteArrayOf(iType.toByte(),byteArrData[0],byteArrData[1],byteArrData[2],byteArrData[3])
        val cmd2 = YsCommand(
            true,
            0,
            newSn,
            cmdData = YsProtoCrcCmd.getCmdData05(boardId.toByte(),newSn.toByte(),cmdData),
            transUniqFlag = transId,
            map = cmdMap
        )
        list.add(cmd2)

        //等待指令
        newSn = getAddSn(newSn)
        // As in the shipping builders, the closing frame carries 2 as its second argument and
        // takes the sequence number after the action frame.
        val cmd3 = YsCommand(
            false,
            2,
            newSn,
            cmdData = YsProtoCrcCmd.getCmdData00(boardId.toByte(),newSn.toByte(),null),
            transUniqFlag = transId,
            map = cmdMap
        )
        list.add(cmd3)
        return list
    }

    /**
     * 获取"更新"指令列表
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
    ): MutableList<YsCommand> {
        val list = mutableListOf<YsCommand>()
        var iMsgType = map?.get("iMsgType") as? Int ?: -1
        if (iMsgType <= -1) {
            iMsgType = 11
        }
        val returnAsIsMap = map?.get("returnAsIsMap") as? MutableMap<String,Any>
        // A given map is written into directly, so the caller sees iSn, iGroupId and the paging
        // values added to it.
        val map2 = map ?: LinkedHashMap<String,Any>()
        map2["iSn"] = sn
        map2["iGroupId"] = id.toInt()
        map2["iCurrentIndex"] = currentIndex
        map2["iTotalCount"] = totalCount
        val cmdMap= getCmdMap(iMsgType,null,map2,returnAsIsMap,listener)
        // The frame carries one chunk with its index and total; the returned list never holds more
        // than this one command.
        val cmd = YsCommand(
            false,
            0,
            sn,
            cmdData = YsProtoCrcCmd.getCmdUpdate(id,sn.toByte(),currentIndex,totalCount,data),
            transUniqFlag = transId,
            map = cmdMap
        )
        list.add(cmd)
        return list
    }

    /**
     * 获取"通用子参数更新"指令列表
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
    ): MutableList<YsCommand> {
        val list = mutableListOf<YsCommand>()
        var iMsgType = map?.get("iMsgType") as? Int ?: -1
        if (iMsgType <= -1) {
            // Uses the same default, 11, as getUpdateCmdList; here the input map also gets
            // iSubGroupId.
            iMsgType = 11
        }
        val returnAsIsMap = map?.get("returnAsIsMap") as? MutableMap<String,Any>
        val map2 = map ?: LinkedHashMap<String,Any>()
        map2["iSn"] = sn
        map2["iGroupId"] = id.toInt()
        map2["iSubGroupId"] = idSub
        map2["iCurrentIndex"] = currentIndex
        map2["iTotalCount"] = totalCount
        // The sub id is sent as two big-endian bytes, so 258 gives 0x01, 0x02; values above 65535
        // lose their high bits.
        val byteArrSubId = byteArrayOf((idSub/256).toByte(),(idSub%256).toByte())
        val cmdMap= getCmdMap(iMsgType,null,map2,returnAsIsMap,listener)
        val cmd = YsCommand(
            false,
            0,
            sn,
            cmdData = YsProtoCrcCmd.getCmdSubUpdate(id,sn.toByte(),byteArrSubId,currentIndex,totalCount,data),
            transUniqFlag = transId,
            map = cmdMap
        )
        list.add(cmd)
        return list
    }

    /**
     * Every builder funnels through here; the result is a fresh LinkedHashMap that always holds
     * iMsgType and holds each other entry only when its argument is non-null. The input and as-is
     * maps are stored by reference, so later changes to them show through.
     */
    override fun getCmdMap(
        msgType: Int,
        data: Any?,
        mapInput: Map<String,Any>?,
        mapAsIsMap: Map<String,Any>?,
        listener: IResultListener?
    ): MutableMap<String,Any>{
        val map =  LinkedHashMap<String,Any>()
        map["iMsgType"] = msgType
        if(data != null){
            map["dataAny"] = data
        }
        if(mapInput != null){
            map["inputParamsMap"] = mapInput
        }
        if(mapAsIsMap != null){
            map["returnAsIsMap"] = mapAsIsMap
        }
        if(listener != null){
            map["inputParamsCallBack"] = listener
        }
        return map
    }


    /**
     * Gives the next one-byte sequence number: 0 to 254 step up by one, 255 wraps to 0, and any
     * negative or larger input restarts at 0, so 300 gives 0.
     */
    fun getAddSn(sn: Int): Int {
        if (sn < 0) return 0
        if (sn >= 255) return 0
        return sn + 1
    }

    /**
     * Returns null for every input, so no command list is built for this request.
     */
    fun getTemporaryBillIn(
        transId: String,
        sn: Int,
        id: Byte,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    ): MutableList<YsCommand>? {
        return null
    }

    /**
     * Returns null for every input, like getTemporaryBillIn.
     */
    fun getTemporaryBillOut(
        transId: String,
        sn: Int,
        id: Byte,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    ): MutableList<YsCommand>? {
        return null
    }

    /**
     * Refund requests yield no command list; the amount and map are not read.
     */
    override fun getReqRefundCmdList(
        transId: String,
        sn: Int,
        id: Byte,
        amount: String,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    ): MutableList<YsCommand>? {
        return null
    }

    /**
     * Card payment requests return null whatever the slot, time or amount.
     */
    override fun getReqCardPayCmdList(
        transId: String,
        sn: Int,
        id: Byte,
        slotNo: Int,
        payTime: Int,
        amount: String,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    ): MutableList<YsCommand>? {
        return null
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
    ): MutableList<YsCommand>? {
        return null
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
    ): MutableList<YsCommand>? {
        return null
    }

    /**
     * Age verification also returns null; none of its arguments are read.
     */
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
    ): MutableList<YsCommand>? {
        return null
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
    ): MutableList<YsCommand>? = getReqEnableBillAndCoinCmdList(transId, sn, id, enable, enable, hexData, hexData, map, listener)

    /**
     * This overload is the target of the single-switch override above, which passes enable and
     * hexData for both bill and coin; it returns null for any input, so both forms yield no
     * commands.
     */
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
    ): MutableList<YsCommand>? {
        return null
    }

    /**
     * Pay-cancel requests yield null and build no frames.
     */
    override fun getReqPayCancelCmdList(
        transId: String,
        sn: Int,
        id: Byte,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    ): MutableList<YsCommand>? {
        return null
    }

    /**
     * Sub-parameter setting returns null for any subId.
     */
    fun getSetSubParamsCmdList(
        transId: String,
        sn: Int,
        id: Byte,
        subId: String,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    ): MutableList<YsCommand>? {
        return null
    }

    fun getQuerySubParamsCmdList(
        transId: String,
        sn: Int,
        id: Byte,
        subId: String,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    ): MutableList<YsCommand>? {
        return null
    }

    /**
     * Lift sub-updates return null, unlike getSubUpdateCmdList, which builds a frame.
     */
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
    ): MutableList<YsCommand>? {
        return null
    }

    /**
     * Returns null for every input.
     */
    override fun getDoSomethingCmdList(
        transId: String,
        sn: Int,
        id: Byte,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    ): MutableList<YsCommand>? {
        return null
    }

    fun getShowMainMenuCmdList(
        transId: String,
        sn: Int,
        id: Byte,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    ): MutableList<YsCommand>? {
        return null
    }

    /**
     * The menu display builders here all return null and read none of their text arguments.
     */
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
    ): MutableList<YsCommand>? {
        return null
    }

    fun getShowKeyEventMenuCmdList(
        transId: String,
        sn: Int,
        id: Byte,
        sKeyValues: String,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    ): MutableList<YsCommand>? {
        return null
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
    ): MutableList<YsCommand>? {
        return null
    }

    /**
     * Sub-driver info requests return null, unlike getReqDriverInfoCmdList, which builds a
     * getCmdData09 frame.
     */
    fun getReqDriverSubInfoCmdList(
        transId: String,
        sn: Int,
        id: Byte,
        subId: Int,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    ): MutableList<YsCommand>? {
        return null
    }
}
