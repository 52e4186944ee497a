/*
 * Parses hex reply frames for commands already sent and turns each into result maps, ship-result
 * calls and a next-command decision. Each implemented handler follows the same path. It looks up
 * the sent command at index in cmdSendList and takes that command's input map, listener and
 * pass-through map from protocolLogic. It then decodes the reply with the parser protocolLogic
 * supplies and delivers a result map to the command's listener, in most branches also to the
 * global listener. Apart from the early null returns, each implemented handler ends by returning
 * protocolLogic.getNextCmdInfo, so the caller's command queue moves on from what these handlers
 * return. State kept between calls is querySlotList, filled reply by reply during a full slot
 * scan, plus the version name and driver type cached from the 0xE7 reply.
 */
package com.ys.driver.machine.common.spring00ff

import com.ys.driver.common.protocol.IProtocolLogic
import com.ys.driver.common.protocol.IProtocolRcvCmdHandle
import com.ys.logger.YsLog
import com.ys.seriport.YsCmdResult
import com.ys.seriport.YsCommand
import com.ys.service.IResultListener
import com.ys.service.common.YsParamsKeyValue
import com.ys.service.driver.DriverSlotNo
import com.ys.service.pay.YsShoppingInfo
import com.ys.tools.utils.DataUtils

/**
 * Takes protocolLogic as the single source of parser, cabinet config, error-code holder, driver
 * info, status and listeners; the class is open so handlers can be overridden, and its mutable
 * state lives in iDriverType, sVersionName and querySlotList for the life of the instance.
 */
open class RcvCmdHandleSpring00ff(private val protocolLogic: IProtocolLogic) : IProtocolRcvCmdHandle {
    private val TAG = RcvCmdHandleSpring00ff::class.java.simpleName

    /**
     * Stays -1 until a 0xE7 reply sets it to 5; it is reported as iDriverDeviceType in that
     * reply's result.
     */
    private var iDriverType = -1
    /**
     * Empty until a 0xE7 reply decodes the version bytes; it is kept between calls, and a later
     * reply whose bytes fail to decode resets it to an empty string.
     */
    private var sVersionName = ""

    //所有货道
    val querySlotList = mutableListOf<DriverSlotNo>()
    /**
     * 解析80 命令
     */
    override fun onCommand80(dataHex: String?, sendHex: ByteArray?, index: Int, cmdSendList: List<YsCommand>?, onResult: IResultListener?): YsCmdResult? {
        // Handles replies for the 80 handler; the command number comes from the sent bytes, not
        // the reply, and decides between per-slot handling for 0x79..0xC8 and single-command
        // handling for every other number.
        YsLog.getInstance()
            .i(
                TAG,
                "onCommand80 dataHex: $dataHex index: $index sendHex: ${DataUtils.byteArrayToHexString(sendHex)}  cmdSendList: ${cmdSendList?.joinToString("\n")}"
            )
        // Without the sent bytes the command number cannot be read, so the handler returns null
        // before touching listeners or the error-code holder.
        if (sendHex == null) {
            YsLog.getInstance().e(TAG, "onCommand80 sendHex is null")
            return null
        }
        // A missing parser also ends with null; both early returns skip getNextCmdInfo, so the
        // queue gets no next-command info from this call.
        val parseCmdIns = protocolLogic.getParseCmd() ?: return null
        val iCmdNo = parseCmdIns.getCmdNo(sendHex)
        // A null cmdSendList gives a null cmdSend, and later lookups then fall back to -1, empty
        // maps or an empty trade number; an index past the end of the list throws instead.
        val cmdSend = cmdSendList?.get(index)
        val inputMap = protocolLogic.getInputMap(cmdSend)
        val resultListener = protocolLogic.getResultListener(cmdSend)
        // hexToByteArr runs only when dataHex is non-null, so once the byte array passes the null
        // check the later dataHex!! cannot throw.
        val bytesRcvCmd = dataHex?.let { DataUtils.hexToByteArr(it) }
        if (bytesRcvCmd == null) {
            YsLog.getInstance().e(TAG, "onCommand80 bytesRcvCmd is null")
            return null
        }
        // iMsgType comes from the sent command's map, not from the reply; a missing key or a
        // non-Int value gives -1, which the per-slot branch sends to its else case.
        val iMsgType = cmdSend?.map?.get("iMsgType") as? Int ?: -1
        // iStatus is nullable and is used only by the slot-scan branch and the log line.
        val iStatus = protocolLogic.getParseCmd()?.getCmdStatus(bytesRcvCmd)
        // Zero when no error code can be read; it is stored in the shared error-code holder before
        // any branch runs, so the holder is set even in branches that report "0" in their own
        // result map.
        val iErrCode = protocolLogic.getParseCmd()?.getErrcode(bytesRcvCmd)?:0 //获取错误码
        protocolLogic.getErrCode()?.setErrCode( iErrCode.toString())
        YsLog.getInstance().i(TAG, "onCommand80 status: $iStatus errcode: $iErrCode")

        // Pass-through map attached unchanged to each result; an empty map is used when the
        // command carries none.
        var returnAsIsParams = protocolLogic.getReturnAsIsMap(cmdSend) ?: mutableMapOf<String, Any>()
        // -1 when no cabinet config exists, which also makes the 0xDF branch skip its work.
        val cabinetIndex = protocolLogic.getCabinetConfig()?.cabinetIndex ?: -1
        val dataMap = mutableMapOf<String, Any>()
        if (inputMap != null) {
            dataMap["inputParamsMap"] = inputMap
        }
        // The raw reply hex rides along in every result built from dataMap; the temperature and
        // door branches build their own map without it.
        dataMap["sDataOrigHex"] = dataHex!!
        //组建返回结果
        if (iCmdNo in 0x79..0xC8) { //出货
            // Command numbers 0x79..0xC8 each address one slot, 80 slots in all; missing config
            // values count as 0.
            val iSlotBaseValue = protocolLogic.getCabinetConfig()?.slotBaseValue ?: 0
            val iSlotNoMaxEnable = protocolLogic.getCabinetConfig()?.slotNoMaxEnable ?: 0
            val iSlotMaxCountPerLayer = protocolLogic.getCabinetConfig()?.maxEnableCountPerLayer ?: 0
            val iTotalLayer = protocolLogic.getCabinetConfig()?.totalLayer ?: 0
            val iTotalSlotCount = iSlotMaxCountPerLayer * iTotalLayer
            // The last slot number is the smaller of physical count and enabled count, plus the
            // base: 10 per layer, 6 layers, 80 enabled and base 0 give 60. With no config
            // everything is 0, so the maximum is 0 and the first reply already ends the scan.
            val iSlotNoMax = if (iTotalSlotCount < iSlotNoMaxEnable) {
                iTotalSlotCount + iSlotBaseValue
            } else {
                iSlotNoMaxEnable + iSlotBaseValue
            }
            // Offsets from 0x78 so 0x79 is the first slot: with base 0, 0x79 gives 1 and 0xC8
            // gives 80; base 10 moves them to 11 and 90.
            val iSlotNo = iCmdNo - 0x78 + iSlotBaseValue
            YsLog.getInstance()
                .i(
                    TAG,
                    "onCommand80 slotNoBase:$iSlotBaseValue slotNoMaxEnable:$iSlotNoMaxEnable slotMaxCountPerLayer:$iSlotMaxCountPerLayer totalLayer:$iTotalLayer slotNo:$iSlotNo"
                )
            // The sent command's iMsgType gives a per-slot reply its meaning: 9 collects a full
            // scan, while 5 and 4 report a ship attempt.
            when (iMsgType) {
                9 -> {//所有货道状态
                    // Only a reply for 0x79 resets the shared list, so a scan whose first reply is
                    // for a later slot appends to whatever the previous scan left.
                    if (iCmdNo == 0x79) {
                        querySlotList.clear()
                    }
                    var slotInfo = DriverSlotNo(iSlotNo, -1, -1)
                    // A null iStatus fails this test, so a missing parser status marks the slot
                    // 0xff like any other non-0x5D status.
                    if( iStatus == 0x5D){ 
                       slotInfo.slotStatus=0 
                    }else{
                        slotInfo.slotStatus=0xff
                    }
                    querySlotList.add(slotInfo)

                    // onResult is the caller's callback for this handler, separate from
                    // resultListener; it sees each slot as it is read and can end the scan early
                    // by returning true.
                    val onResultParamsMap = mutableMapOf<Any, Any>()
                    onResultParamsMap["iType"] = 1  //0=单个货道信息 1=所有货道信息 
                    onResultParamsMap["iSlotNo"] = iSlotNo
                    //最后一个货道，或回调返回true表示已经处理
                    if (iCmdNo == 0xC8 || iSlotNo >= iSlotNoMax || onResult?.onResult(onResultParamsMap) == true) {
                        // Reached on the 0xC8 reply, once the slot reaches iSlotNoMax, or when
                        // onResult returns true; the condition short-circuits, so onResult is not
                        // called for the final slot. Example: base 0 and maximum 60 finish at
                        // 0xB4, slot 60.
                        dataMap["iMsgType"] = iMsgType
                        dataMap["iType"] = 1 //0=单个货道信息 1=所有货道信息
                        // The value is a copy of the items in querySlotList, so a later scan that
                        // clears the shared list does not change what the receiver sees.
                        dataMap["driverSlotInfoList"] = querySlotList.toMutableList()
                        // The sent command's transUniqFlag is echoed as the trade number; an
                        // absent command gives an empty string.
                        val outTradeNo = cmdSend?.transUniqFlag ?: ""
                        //回复结果
                        val resultMap = protocolLogic.getResultMap(
                            iMsgType, outTradeNo, 9, iErrCode.toString(), "", dataMap,
                            returnAsIsParams
                        )
                        // resultListener belongs to the sent command and receives a copy made by
                        // toMutableMap, while the global listener further down receives dataMap
                        // itself.
                        resultListener?.onResult(resultMap?.toMutableMap())
                        //已经获取货道信息
                        protocolLogic.getDriverInfo()?.driverInfoBaseMap?.get(cabinetIndex)
                            ?.let { driverInfoBase ->
                                driverInfoBase.isHasSlotInfo = true
                            }
                        // The cabinet's driver info has just been flagged as holding slot data, a
                        // step skipped when there is no entry for cabinetIndex; the global
                        // listener then gets the same dataMap the result was built from.
                        protocolLogic.getGlobalListener().sendMessage(
                            dataMap
                        )
                    }
                }

                // Ship reply for iMsgType 5: success depends only on reply byte 1, not on iStatus,
                // so the reply needs at least two bytes or the index throws.
                5 -> {
                    // The cast throws ClassCastException if the command data is another non-null
                    // type; null stays null.
                    val cmdShopParams = protocolLogic.getDataAny(cmdSend) as YsShoppingInfo?
                    if (bytesRcvCmd[1] == 0x5D.toByte()) {
                        val outTradeNo = cmdSend?.transUniqFlag ?: ""
                        // On 0x5D one handleShipResult call goes out with second argument 1 and
                        // success true, followed by getNextCmdInfo with first argument 0.
                        protocolLogic.handleShipResult(
                            5, 1, true, cmdShopParams, outTradeNo,
                            1, iErrCode.toString(), "", inputMap?.toMutableMap(), returnAsIsParams.toMutableMap(), resultListener
                        )
                        return protocolLogic.getNextCmdInfo(0, -1, index, cmdSendList)
                    }
                    val outTradeNo = cmdSend?.transUniqFlag ?: ""
                    // Any other byte makes two failure calls in order, second argument 3 then 4,
                    // and the handler returns getNextCmdInfo with first argument 1 instead of 0.
                    protocolLogic.handleShipResult(
                        5, 3, false, cmdShopParams, outTradeNo,
                        9, iErrCode.toString(), "", inputMap?.toMutableMap(), returnAsIsParams.toMutableMap(), resultListener
                    )
                    val outTradeNoNext = cmdSend?.transUniqFlag ?: ""
                    protocolLogic.handleShipResult(
                        5, 4, false, cmdShopParams, outTradeNoNext,
                        9, iErrCode.toString(), "", inputMap?.toMutableMap(), returnAsIsParams.toMutableMap(), resultListener
                    )
                    return protocolLogic.getNextCmdInfo(1, -1, index, cmdSendList)
                }

                // Same steps as the iMsgType 5 branch, with 4 passed as the first handleShipResult
                // argument; a change to one branch needs the same change here.
                4 -> {
                    val cmdShopParams = protocolLogic.getDataAny(cmdSend) as YsShoppingInfo?
                    if (bytesRcvCmd[1] == 0x5D.toByte()) {
                        val outTradeNo = cmdSend?.transUniqFlag ?: ""
                        protocolLogic.handleShipResult(
                            4, 1, true, cmdShopParams, outTradeNo,
                            1, iErrCode.toString(), "", inputMap?.toMutableMap(), returnAsIsParams.toMutableMap(), resultListener
                        )
                        return protocolLogic.getNextCmdInfo(0, -1, index, cmdSendList)
                    }
                    val outTradeNo = cmdSend?.transUniqFlag ?: ""
                    protocolLogic.handleShipResult(
                        4, 3, false, cmdShopParams, outTradeNo,
                        9, iErrCode.toString(), "", inputMap?.toMutableMap(), returnAsIsParams.toMutableMap(), resultListener
                    )
                    val outTradeNoNext = cmdSend?.transUniqFlag ?: ""
                    protocolLogic.handleShipResult(
                        4, 4, false, cmdShopParams, outTradeNoNext,
                        9, iErrCode.toString(), "", inputMap?.toMutableMap(), returnAsIsParams.toMutableMap(), resultListener
                    )
                    return protocolLogic.getNextCmdInfo(1, -1, index, cmdSendList)
                }

                else -> {
                    // An unknown iMsgType in the slot range only logs and advances; no listener
                    // receives a result.
                    YsLog.getInstance().e(TAG, "onCommand80 else iMsgType:$iMsgType")
                    return protocolLogic.getNextCmdInfo(0, -1, index, cmdSendList)
                }
            }

        } else {
            // Command numbers below 0x79 or above 0xC8 land here, including 0x64 and 0xDC through
            // 0xED.
            when (iCmdNo) {
                // Reply byte 1 equal to 0x5D gives iResultCode 0 and any other value gives 1; the
                // result map carries "0" as error text even when iErrCode is non-zero.
                0x64 -> { //查询货道存在
                    val bStatus = bytesRcvCmd[1]
                    if (bStatus == 0x5D.toByte()) {
                        //有货
                        dataMap["iResultCode"] = 0
                    } else {
                        //无货
                        dataMap["iResultCode"] = 1
                    }
                    val outTradeNo = cmdSend?.transUniqFlag ?: ""
                    //回复结果
                    val resultMap = protocolLogic.getResultMap(
                        iMsgType, outTradeNo, 9, "0", "", dataMap,
                        returnAsIsParams
                    )
                    resultListener?.onResult(resultMap?.toMutableMap())
                    protocolLogic.getGlobalListener().sendMessage(
                        dataMap
                    )
                }

                0xDC -> { //读取温度
                    // Builds a separate map without inputParamsMap or sDataOrigHex; the
                    // temperature is the third reply byte, read from hex characters 4 and 5, so
                    // dataHex must hold at least six characters.
                    val dataMapTmp = mutableMapOf<String, Any>()
                    dataMapTmp["iMsgType"] = iMsgType
                    dataMapTmp["iCabinetIndex"] = cabinetIndex
                    val sResultCodeHex = dataHex.substring(4, 6)
                    val iRealValue = DataUtils.hex1ByteToDecimal(sResultCodeHex)
                    dataMapTmp["iTemp"] = iRealValue
                    val outTradeNo = cmdSend?.transUniqFlag ?: ""
                    //回复结果
                    val resultMap = protocolLogic.getResultMap(
                        iMsgType, outTradeNo, 9, "0", "", dataMapTmp,
                        returnAsIsParams
                    )
                    resultListener?.onResult(resultMap?.toMutableMap())
                    protocolLogic.getGlobalListener().sendMessage(
                        dataMapTmp
                    )
                }

                0xDF -> { //读取门锁状态
                    // Only cabinet 0 reports the door; any other index, including -1 from missing
                    // config, advances without a result.
                    if (cabinetIndex != 0) {
                        return protocolLogic.getNextCmdInfo(0, -1, index, cmdSendList)
                    }
                    val dataMapTmp = mutableMapOf<String, Any>()
                    dataMapTmp["iMsgType"] = iMsgType
                    dataMapTmp["iCabinetIndex"] = cabinetIndex
                        // Reply byte 2 decides: any non-zero value gives iDoorStatus 0 and zero
                        // gives 1. The same value is stored under key 0 of the cabinet's
                        // doorStatusMap when that map exists.
                        val bDoorStatus = bytesRcvCmd[2]
                    if (bDoorStatus != 0x00.toByte()) {
                        dataMapTmp["iDoorStatus"] = 0
                        val doorStatusMap = protocolLogic.getDriverInfo()?.driverInfoBaseMap?.get(cabinetIndex)?.doorStatusMap
                        doorStatusMap?.put(0, 0) //开门中
                        } else if (bDoorStatus == 0x00.toByte()) { //关门中
                            dataMapTmp["iDoorStatus"] = 1
                        val doorStatusMap = protocolLogic.getDriverInfo()?.driverInfoBaseMap?.get(cabinetIndex)?.doorStatusMap
                            doorStatusMap?.put(0, 1) //关门中
                    }
                    val outTradeNo = cmdSend?.transUniqFlag ?: ""
                    //回复结果
                    val resultMap = protocolLogic.getResultMap(
                        iMsgType, outTradeNo, 9, "0", "", dataMapTmp,
                        returnAsIsParams
                    )
                    resultListener?.onResult(resultMap?.toMutableMap())
                    protocolLogic.getGlobalListener().sendMessage(
                        dataMapTmp
                    )
                }

                0xE7 -> { //回复读取版本号
                    // Hex characters 2 to 7 are the three bytes after the first; String(bytes)
                    // decodes them as UTF-8, so three ASCII bytes give a three-character name.
                    val sVersion = dataHex.substring(2, 8)
                    val bts = DataUtils.hexToByteArr(sVersion)
                    sVersionName = if (bts != null) {
                        String(bts)
                    } else {
                        ""
                    }
                    // Setting the fields here keeps the version and type in this instance after
                    // the reply is handled.
                    iDriverType = 5
                    dataMap["iMsgType"] = iMsgType
                    // This status comes from protocolLogic's status holder, -1 when absent, not
                    // from this reply.
                    dataMap["iStatus"] =
                        protocolLogic.getStatus()?.getStatus() ?: -1
                    dataMap["sVersionName"] = sVersionName
                    dataMap["iDriverDeviceType"] = iDriverType
                    val outTradeNo = cmdSend?.transUniqFlag ?: ""
                    //回复结果
                    val resultMap = protocolLogic.getResultMap(
                        iMsgType, outTradeNo, 9, "0", "", dataMap, returnAsIsParams
                    )
                    YsLog.getInstance().i(TAG, "读取版本号 resultMap=$resultMap")
                    resultListener?.onResult(resultMap?.toMutableMap())
                    protocolLogic.getGlobalListener().sendMessage(
                        dataMap
                    )
                }

                0xE8 -> { //光检检测货物查询结果
                    // iResultCode is 0 for every reply; only iResultCodeHaveGoods, 1 when byte 1
                    // is 0x5D and 0 otherwise, carries the reply's content.
                    dataMap["iResultCode"] = 0
                    if(bytesRcvCmd[1] == 0X5D.toByte()) {
                        dataMap["iResultCodeHaveGoods"] = 1  //有货
                    }else{
                        dataMap["iResultCodeHaveGoods"] = 0    //没有货
                    }

                    val outTradeNo = cmdSend?.transUniqFlag ?: ""
                    //回复结果
                    val resultMap = protocolLogic.getResultMap(
                        iMsgType, outTradeNo, 9, "0", "", dataMap,
                        returnAsIsParams
                    )
                    YsLog.getInstance().i(TAG, "光检检测货物查询结果 resultMap=$resultMap")
                    resultListener?.onResult(resultMap?.toMutableMap())
                    protocolLogic.getGlobalListener().sendMessage(
                        dataMap
                    )
                }

                // Delivers a result holding only the input map and raw hex, then returns the same
                // next-command info as the shared exit below.
                0xED -> {
                    val bStatus = bytesRcvCmd[1]
                    val outTradeNo = cmdSend?.transUniqFlag ?: ""
                    //回复结果
                    val resultMap = protocolLogic.getResultMap(
                        iMsgType, outTradeNo, 9, "0", "", dataMap,
                        returnAsIsParams
                    )
                    resultListener?.onResult(resultMap?.toMutableMap())
                    protocolLogic.getGlobalListener().sendMessage(
                        dataMap
                    )
                    return protocolLogic.getNextCmdInfo(0, -1, index, cmdSendList)
                }

                else -> {
                    // Any other command number still answers both listeners with the input map and
                    // raw hex.
                    val outTradeNo = cmdSend?.transUniqFlag ?: ""
                    //回复结果
                    val resultMap = protocolLogic.getResultMap(
                        iMsgType, outTradeNo, 9, "0", "", dataMap,
                        returnAsIsParams
                    )
                    resultListener?.onResult(resultMap?.toMutableMap())
                    protocolLogic.getGlobalListener().sendMessage(
                        dataMap
                    )
                }
            }
        }

        // Shared exit for branches that do not return early: getNextCmdInfo with first argument 0.
        return protocolLogic.getNextCmdInfo(0, -1, index, cmdSendList)
    }

    /**
     * Turns two hex byte strings into an integer error code. A null input, or a status of "5D" in
     * either letter case, gives 0 before the code is looked at. Every listed entry except "00"
     * yields what toInt(16) would, e.g. "5A" gives 90, while "00" gives 255. Unlisted strings such
     * as "1A" give 26 through the fallback, and non-hex text throws NumberFormatException.
     */
    private fun getErr(errHexCode: String?,status: String?): Int {
        if (errHexCode == null ||status == null|| status.equals("5D",true)) return 0
        return when (errHexCode) {
            "00" -> 255
            "01" -> 1
            "02" -> 2
            "03" -> 3
            "04" -> 4
            "10" -> 16
            "11" -> 17
            "12" -> 18
            "13" -> 19
            "20" -> 32
            "21" -> 33
            "22" -> 34
            "23" -> 35
            "30" -> 48
            "31" -> 49
            "32" -> 50
            "33" -> 51
            "40" -> 64
            "41" -> 65
            "42" -> 66
            "43" -> 67
            "50" -> 80
            "51" -> 81
            "52" -> 82
            "53" -> 83
            "54" -> 84
            "56" -> 86
            "57" -> 87
            "5A" -> 90
            "5B" -> 91
            else -> {
               return  errHexCode.toInt(16)
            }
        }
    }
    /**
     * 解析 81 命令
     */
    override fun onCommand81(dataHex: String?, sendHex: ByteArray?, index: Int, cmdSendList: List<YsCommand>?, onResult: IResultListener?): YsCmdResult? {
        // Handles the 81 reply for ship commands. It repeats the 80 handler's lookup steps, then
        // reads a fixed layout from the first four reply bytes, so dataHex needs eight characters
        // and the byte array four entries or the substring and index calls throw.
        YsLog.getInstance()
            .i(
                TAG,
                "onCommand81 dataHex: $dataHex index: $index sendHex: ${DataUtils.byteArrayToHexString(sendHex)}  cmdSendList: ${cmdSendList?.joinToString("\n")}"
            )
        if (sendHex == null) {
            YsLog.getInstance().e(TAG, "onCommand81 sendHex is null")
            return null
        }
        val parseCmdIns = protocolLogic.getParseCmd() ?: return null
        val iCmdNo = parseCmdIns.getCmdNo(sendHex)
        val cmdSend = cmdSendList?.get(index)
        val inputMap = protocolLogic.getInputMap(cmdSend)
        val resultListener = protocolLogic.getResultListener(cmdSend)
        val bytesRcvCmd = dataHex?.let { DataUtils.hexToByteArr(it) }
        if (bytesRcvCmd == null) {
            YsLog.getInstance().e(TAG, "onCommand81 bytesRcvCmd is null")
            return null
        }
        val iMsgType = cmdSend?.map?.get("iMsgType") as? Int ?: -1
        val iStatus = protocolLogic.getParseCmd()?.getCmdStatus(bytesRcvCmd)
        val returnAsIsParams = protocolLogic.getReturnAsIsMap(cmdSend) ?: mutableMapOf<String, Any>()
        val cabinetIndex = protocolLogic.getCabinetConfig()?.cabinetIndex ?: -1
        val dataMap = mutableMapOf<String, Any>()
        if (inputMap != null) {
            dataMap["inputParamsMap"] = inputMap
        }
        dataMap["sDataOrigHex"] = dataHex!!

        // Logs the status and error-code holders themselves, before this reply updates the error
        // code.
        YsLog.getInstance().i("出货结果", "出货结果 出货状态=${protocolLogic.getStatus()}  错误码=${protocolLogic.getErrCode()}")
        // bStatus is the fourth reply byte; the error code is built from the third byte with the
        // second byte as its status, so a second byte of 5D forces 0.
        val bStatus = bytesRcvCmd[3]
        val sStatus = dataHex.substring(0, 2)
        val sStatusErr = dataHex.substring(2, 4)
        val sErrorHex = dataHex.substring(4, 6)
        val sResultFlag = dataHex.substring(6, 8)
        // Stored in the holder at once; the ship branch below may change the local value to 4, 0
        // or 77 without storing it again, so the holder and the reported code can differ.
        var iErrCode = getErr(sErrorHex,sStatusErr) //获取错误码
        protocolLogic.getErrCode()?.setErrCode(iErrCode.toString())
        YsLog.getInstance().i(TAG, "onCommand81 status: $iStatus iErrCode: $iErrCode")
        // Only iMsgType 4 and 5 produce ship results; any other type just advances.
        if (iMsgType == 4 || iMsgType == 5) {
            val cmdShopParams = protocolLogic.getDataAny(cmdSend) as YsShoppingInfo?
            var bIsOpenSuccess=true
            // With detectShipType 1, statuses 0xAA and 0xCC keep success and the getErr code, and
            // other statuses are checked in order below. With no shopping info or another
            // detectShipType, only 0x77 fails, and it sets the code to decimal 77.
            if (cmdShopParams != null && cmdShopParams.detectShipType == 1) {
                if (bStatus != 0xAA.toByte() && bStatus != 0xCC.toByte()) {
                    // 0x33 fails with code 4 unless getErr gave a non-zero one, and tells the
                    // caller's onResult callback with iType 1 before any ship result is sent.
                    if (bStatus == 0x33.toByte()) {
                        //没有错误码时默认为 4
                        iErrCode = if (iErrCode != 0) iErrCode else 4
                        val onResultParamsMap = mutableMapOf<Any, Any>()
                        onResultParamsMap["iType"] = 1
                        onResult?.onResult(onResultParamsMap)
                        bIsOpenSuccess = false
                    } else if (bStatus == 0x77.toByte()) {
                        // 0x77 fails but keeps the getErr code, which can be 0.
                        bIsOpenSuccess = false
                    } else if (dataHex == "0000000000") {
                        // Only this exact ten-character reply counts as success with code 0; a
                        // reply with the same digits but another length takes the failure branch
                        // below.
                        iErrCode = 0
                    } else {
                        //没有错误码时默认为 4
                        iErrCode = if (iErrCode != 0) iErrCode else 4
                        bIsOpenSuccess = false
                    }
                }
            } else if (bStatus == 0x77.toByte()) {
                iErrCode = 77
                bIsOpenSuccess = false
            }

            // Exactly one of two calls goes out first: second argument 2 with success true, or 3
            // with success false.
            if( bIsOpenSuccess  ){
                val outTradeNo = cmdSend?.transUniqFlag ?: ""
                protocolLogic.handleShipResult(
                    iMsgType, 2, true, cmdShopParams, outTradeNo,
                    9, iErrCode.toString(), "", inputMap?.toMutableMap(), returnAsIsParams.toMutableMap(), resultListener
                )
            }else{
                val outTradeNo = cmdSend?.transUniqFlag ?: ""
                protocolLogic.handleShipResult(
                    iMsgType, 3, false, cmdShopParams, outTradeNo,
                    9, iErrCode.toString(), "", inputMap?.toMutableMap(), returnAsIsParams.toMutableMap(), resultListener
                )
            }
            // A call with second argument 4 always follows; its success flag is isCanShipCode
            // applied to the local code, false when no error-code holder exists.
            val bCanShip = protocolLogic.getErrCode()?.isCanShipCode(iErrCode) ?: false
            val outTradeNo = cmdSend?.transUniqFlag ?: ""
            protocolLogic.handleShipResult(
                iMsgType, 4, bCanShip, cmdShopParams, outTradeNo,
                9, iErrCode.toString(), "", inputMap?.toMutableMap(), returnAsIsParams.toMutableMap(), resultListener
            )
        }
        // Replies outside iMsgType 4 and 5 reach here with no ship result and advance with first
        // argument 0.
        return protocolLogic.getNextCmdInfo(0, -1, index, cmdSendList)
    }

    override fun onCommand82(dataHex: String?, sendHex: ByteArray?, index: Int, cmdSendList: List<YsCommand>?, onResult: IResultListener?): YsCmdResult? {
        TODO("Not yet implemented")
    }

    /**
     * Reports a parameter read. The key-value pair echoes iParamsAddr and iDecimal from the sent
     * command's input map, -1 when missing, rather than decoding the reply bytes, and the result
     * always carries error text "0".
     */
    override fun onCommand83(dataHex: String?, sendHex: ByteArray?, index: Int, cmdSendList: List<YsCommand>?, onResult: IResultListener?): YsCmdResult? {
        YsLog.getInstance()
            .i(
                TAG,
                "onCommand83 dataHex: $dataHex index: $index sendHex: ${DataUtils.byteArrayToHexString(sendHex)}  cmdSendList: ${cmdSendList?.joinToString("\n")}"
            )
        if (sendHex == null) {
            YsLog.getInstance().e(TAG, "onCommand83 sendHex is null")
            return null
        }
        val parseCmdIns = protocolLogic.getParseCmd() ?: return null
        val iCmdNo = parseCmdIns.getCmdNo(sendHex)
        val cmdSend = cmdSendList?.get(index)
        val inputMap = protocolLogic.getInputMap(cmdSend)
        val resultListener = protocolLogic.getResultListener(cmdSend)
        val bytesRcvCmd = dataHex?.let { DataUtils.hexToByteArr(it) }
        // Unlike the other handlers, a failed hex decode here returns null without logging.
        if (bytesRcvCmd == null) {
            return null
        }
        val iMsgType = cmdSend?.map?.get("iMsgType") as? Int ?: -1
        val iParamsAddr = inputMap?.get("iParamsAddr") as? Int ?: -1
        val iDecimal = inputMap?.get("iDecimal") as? Int ?: -1
        val returnAsIsParams = protocolLogic.getReturnAsIsMap(cmdSend) ?: mutableMapOf<String, Any>()
        val iCabinetIndex = protocolLogic.getCabinetConfig()?.cabinetIndex ?: -1
        val dataMap = mutableMapOf<String, Any>()
        if (inputMap != null) {
            dataMap["inputParamsMap"] = inputMap
        }
        dataMap["sDataOrigHex"] = dataHex!!
        //组建返回结果
        dataMap["iMsgType"] = iMsgType
        dataMap["iCabinetIndex"] = iCabinetIndex
        // A one-entry list keyed by the address string: address 3 with value 25 gives the pair "3"
        // and "25".
        val map = mutableListOf<YsParamsKeyValue>()
        map.add(YsParamsKeyValue(iParamsAddr.toString(), iDecimal.toString()))
        dataMap["sDataOrigHex"] = dataHex
        dataMap["paramsKVListInt"] = map
        val outTradeNo = cmdSend?.transUniqFlag ?: ""
        //回复结果
        val resultMap = protocolLogic.getResultMap(
            iMsgType, outTradeNo, 9, "0", "", dataMap,
            returnAsIsParams
        )
        resultListener?.onResult(resultMap?.toMutableMap())
        protocolLogic.getGlobalListener().sendMessage(
            dataMap
        )

        return protocolLogic.getNextCmdInfo(0, -1, index, cmdSendList)
    }

    /**
     * Reports a parameter write. Reply byte 1 equal to 0x5D gives iResultCode 0 plus the
     * address/value pair taken from the input map; any other byte gives 1 with no pair.
     */
    override fun onCommand84(dataHex: String?, sendHex: ByteArray?, index: Int, cmdSendList: List<YsCommand>?, onResult: IResultListener?): YsCmdResult? {
        YsLog.getInstance()
            .i(
                TAG,
                "onCommand84 dataHex: $dataHex index: $index sendHex: ${DataUtils.byteArrayToHexString(sendHex)}  cmdSendList: ${cmdSendList?.joinToString("\n")}"
            )
        if (sendHex == null) {
            YsLog.getInstance().e(TAG, "onCommand84 sendHex is null")
            return null
        }
        val parseCmdIns = protocolLogic.getParseCmd() ?: return null
        val iCmdNo = parseCmdIns.getCmdNo(sendHex)
        val cmdSend = cmdSendList?.get(index)
        val inputMap = protocolLogic.getInputMap(cmdSend)
        val resultListener = protocolLogic.getResultListener(cmdSend)
        val bytesRcvCmd = dataHex?.let { DataUtils.hexToByteArr(it) }
        if (bytesRcvCmd == null) {
            return null
        }

        // The pair echoes the request, not the reply: a missing address or value shows up as "-1".
        val iMsgType = cmdSend?.map?.get("iMsgType") as? Int ?: -1
        val iParamsAddr = inputMap?.get("iParamsAddr") as? Int ?: -1   //地址码
        val iDecimal = inputMap?.get("iDecimal") as? Int ?: -1  //真实值
        val returnAsIsParams = protocolLogic.getReturnAsIsMap(cmdSend) ?: mutableMapOf<String, Any>()
        val iCabinetIndex = protocolLogic.getCabinetConfig()?.cabinetIndex ?: -1
        val dataMap = mutableMapOf<String, Any>()
        if (inputMap != null) {
            dataMap["inputParamsMap"] = inputMap
        }
        dataMap["sDataOrigHex"] = dataHex!!
        //组建返回结果
        dataMap["iMsgType"] = iMsgType
        dataMap["iCabinetIndex"] = iCabinetIndex

        if( bytesRcvCmd[1] == 0X5D.toByte() ){ //成功
            dataMap["iResultCode"] = 0
            val paramsKVListInt= mutableListOf<YsParamsKeyValue>()
            paramsKVListInt.add(YsParamsKeyValue(iParamsAddr.toString(), iDecimal.toString()))
            dataMap["paramsKVListInt"]=paramsKVListInt
        }else{ //其余的默认失败
            dataMap["iResultCode"] = 1
        }
        val outTradeNo = cmdSend?.transUniqFlag ?: ""
        //回复结果
        val resultMap = protocolLogic.getResultMap(
            iMsgType, outTradeNo, 9, "0", "", dataMap,
            returnAsIsParams
        )
        resultListener?.onResult(resultMap?.toMutableMap())
        protocolLogic.getGlobalListener().sendMessage(
            dataMap
        )
        return protocolLogic.getNextCmdInfo(0, -1, index, cmdSendList)
    }

    /**
     * Handles command numbers 0x65 and 0xF1 the same way: iResultCode comes from reply byte 1 and
     * the error code from getErr over the second and third bytes. The third getResultMap argument
     * is 1 instead of the 9 used elsewhere, and neither branch notifies the global listener.
     */
    override fun onCommand85(dataHex: String?, sendHex: ByteArray?, index: Int, cmdSendList: List<YsCommand>?, onResult: IResultListener?): YsCmdResult? {
        YsLog.getInstance()
            .i(
                TAG,
                "onCommand85 dataHex: $dataHex index: $index sendHex: ${DataUtils.byteArrayToHexString(sendHex)}  cmdSendList: ${cmdSendList?.joinToString("\n")}"
            )
        if (sendHex == null) {
            YsLog.getInstance().e(TAG, "onCommand85 sendHex is null")
            return null
        }
        val parseCmdIns = protocolLogic.getParseCmd() ?: return null
        val iCmdNo = parseCmdIns.getCmdNo(sendHex)
        val cmdSend = cmdSendList?.get(index)
        val inputMap = protocolLogic.getInputMap(cmdSend)
        val resultListener = protocolLogic.getResultListener(cmdSend)
        val bytesRcvCmd = dataHex?.let { DataUtils.hexToByteArr(it) }
        if (bytesRcvCmd == null) {
            YsLog.getInstance().e(TAG, "onCommand85 bytesRcvCmd is null")
            return null
        }
        val iMsgType = cmdSend?.map?.get("iMsgType") as? Int ?: -1
        val iStatus = protocolLogic.getParseCmd()?.getCmdStatus(bytesRcvCmd)
        val returnAsIsParams = protocolLogic.getReturnAsIsMap(cmdSend) ?: mutableMapOf<String, Any>()
        val cabinetIndex = protocolLogic.getCabinetConfig()?.cabinetIndex ?: -1
        val dataMap = mutableMapOf<String, Any>()
        if (inputMap != null) {
            dataMap["inputParamsMap"] = inputMap
        }
        dataMap["sDataOrigHex"] = dataHex!!
        //组建返回结果
        val sStatus = dataHex.substring(0, 2)
        // The substring calls need at least eight hex characters; the error code goes to the
        // holder before the command number is checked, so other command numbers update it too.
        val sStatusErr = dataHex.substring(2, 4)
        val sErrHex = dataHex.substring(4, 6)
        val sResultCodeHex = dataHex.substring(6, 8)
        var iErrCode = getErr(sErrHex,sStatusErr) //获取错误码
        protocolLogic.getErrCode()?.setErrCode(iErrCode.toString())
        YsLog.getInstance().i(TAG, "onCommand85 status: $iStatus iErrCode: $iErrCode")
        when (iCmdNo) {
            0x65 -> {
                if( bytesRcvCmd[1] == 0X5D.toByte() ){ //成功
                    dataMap["iResultCode"] = 0
                }else{ //其余的默认失败
                    dataMap["iResultCode"] = 1
                }
                val outTradeNo = cmdSend?.transUniqFlag ?: ""
                //回复结果
                val resultMap = protocolLogic.getResultMap(
                    iMsgType, outTradeNo, 1, iErrCode.toString(), "", dataMap,
                    returnAsIsParams
                )
                resultListener?.onResult(resultMap?.toMutableMap())
                return protocolLogic.getNextCmdInfo(0, -1, index, cmdSendList)
            }
            0xF1 -> {
                if( bytesRcvCmd[1] == 0X5D.toByte() ){ //成功
                    dataMap["iResultCode"] = 0
                }else{ //其余的默认失败
                    dataMap["iResultCode"] = 1
                }
                val outTradeNo = cmdSend?.transUniqFlag ?: ""
                //回复结果
                val resultMap = protocolLogic.getResultMap(
                    iMsgType, outTradeNo, 1, iErrCode.toString(), "", dataMap,
                    returnAsIsParams
                )
                resultListener?.onResult(resultMap?.toMutableMap())
                return protocolLogic.getNextCmdInfo(0, -1, index, cmdSendList)
            }
        }
        // Other command numbers deliver no result and only advance the queue.
        return protocolLogic.getNextCmdInfo(0, -1, index, cmdSendList)
    }

    override fun onCommand86(dataHex: String?, sendHex: ByteArray?, index: Int, cmdSendList: List<YsCommand>?, onResult: IResultListener?): YsCmdResult? {
        TODO("Not yet implemented")
    }

    fun onCommand87(
        dataHex: String?,
        sendHex: ByteArray?,
        index: Int,
        cmdSendList: MutableList<YsCommand>?,
        onResult: IResultListener?
    ): YsCmdResult? {
        TODO("Not yet implemented")
    }

    override fun onCommand89(dataHex: String?, sendHex: ByteArray?, index: Int, cmdSendList: List<YsCommand>?, onResult: IResultListener?): YsCmdResult? {
        TODO("Not yet implemented")
    }

    override fun onCommand90(dataHex: String?, sendHex: ByteArray?, index: Int, cmdSendList: List<YsCommand>?, onResult: IResultListener?): YsCmdResult? {
        TODO("Not yet implemented")
    }

    override fun onCommand91(dataHex: String?, sendHex: ByteArray?, index: Int, cmdSendList: List<YsCommand>?, onResult: IResultListener?): YsCmdResult? {
        TODO("Not yet implemented")
    }

    override fun onCommandA0(dataHex: String?, sendHex: ByteArray?, index: Int, cmdSendList: List<YsCommand>?, onResult: IResultListener?): YsCmdResult? {
        TODO("Not yet implemented")
    }

    override fun onCommandA1(dataHex: String?, sendHex: ByteArray?, index: Int, cmdSendList: List<YsCommand>?, onResult: IResultListener?): YsCmdResult? {
        TODO("Not yet implemented")
    }

    override fun onCommandA2(dataHex: String?, sendHex: ByteArray?, index: Int, cmdSendList: List<YsCommand>?, onResult: IResultListener?): YsCmdResult? {
        TODO("Not yet implemented")
    }

    override fun onCommandA3(dataHex: String?, sendHex: ByteArray?, index: Int, cmdSendList: List<YsCommand>?, onResult: IResultListener?): YsCmdResult? {
        TODO("Not yet implemented")
    }

    override fun onCommandA4(dataHex: String?, sendHex: ByteArray?, index: Int, cmdSendList: List<YsCommand>?, onResult: IResultListener?): YsCmdResult? {
        TODO("Not yet implemented")
    }

    override fun onCommandA5(dataHex: String?, sendHex: ByteArray?, index: Int, cmdSendList: List<YsCommand>?, onResult: IResultListener?): YsCmdResult? {
        TODO("Not yet implemented")
    }

    override fun onCommandA6(dataHex: String?, sendHex: ByteArray?, index: Int, cmdSendList: List<YsCommand>?, onResult: IResultListener?): YsCmdResult? {
        TODO("Not yet implemented")
    }

    override fun onCommandOther(cmdIdHex: String, dataHex: String?, sendHex: ByteArray?, index: Int, cmdSendList: List<YsCommand>?, onResult: IResultListener?): YsCmdResult? {
        TODO("Not yet implemented")
    }
}
