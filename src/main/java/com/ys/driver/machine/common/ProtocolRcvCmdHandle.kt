/*
 * Turns each reply frame from the device into a result for the app and a decision on how the
 * command list goes on. Every onCommandXX handler takes the sent command at index and decodes
 * dataHex to bytes. It reads fields through protocolLogic's parser, packs them into a data map and
 * passes that through getResultMap to the command's listener, and often also to the global
 * listener. Its return value comes from getNextCmdInfo, while null leaves the caller with no next
 * step. Shipping and cancel replies branch on the key-node index of the list, and the export,
 * import and firmware upload flows rewrite every command's inputParamsMap and re-send the list
 * through sendCmdList.
 */
package com.ys.driver.machine.common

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
import com.ys.tools.utils.FileUtils
import com.ys.tools.utils.UsbUtils

/**
 * All handlers read and write through the one protocolLogic passed in. It supplies parsing, status
 * and error-code checks, cabinet config, driver info, listeners, sequence numbers and the
 * next-step decision. The class is open, so a subclass can override single handlers and keep the
 * rest.
 */
open class ProtocolRcvCmdHandle(private val protocolLogic: IProtocolLogic) : IProtocolRcvCmdHandle {
    private val TAG: String = ProtocolRcvCmdHandle::class.java.simpleName

    /**
     * Collects address-to-value pairs across the replies of one parameter export (iMsgType 15 in
     * onCommand83). It is cleared when a reply comes for slice index 0 or below, and it is written
     * to the USB file once the last slice arrives. It therefore relies on the replies of one
     * export reaching the same instance in slice order. Entries with the same address overwrite
     * each other.
     */
    protected val exportParamsMapWriteToFile = mutableMapOf<String, String>()

    //---------------------各个命令结果处理开始-----------------------------------------------------
    override fun onCommand80(dataHex: String?, sendHex: ByteArray?,index:Int,cmdSendList:List<YsCommand>?,onResult: IResultListener?): YsCmdResult? {
        // Handles the general reply frame. It reads sequence number, status, check and error code,
        // and stores the mapped status as the current cabinet's driverStatus. It then dispatches
        // on the iMsgType kept in the sent command's map: 1 and unknown types only report, 4 and 5
        // drive a shipment, and 6 drives a cancel. The listener comes from the command, so the
        // onResult argument is not used here. Returning null gives the caller no next command.
        YsLog.getInstance().i(TAG, "onCommand80 dataHex: $dataHex index: $index sendHex: ${DataUtils.byteArrayToHexString(sendHex)}  cmdSendList: ${cmdSendList?.joinToString("\n")}")

        // cmdSendList must hold an entry at index, since get throws otherwise. A null list gives a
        // null command; iMsgType then falls back to -1 and the else branch handles the reply.
        var command = cmdSendList?.get(index)

        var inputParamsMap = protocolLogic.getInputMap(command)
        var listener : IResultListener? = protocolLogic.getResultListener(command) // 优先用命令的的参数
        // A null dataHex, or one DataUtils cannot convert, ends the handling with null before any
        // field is read or any state is changed.
        var bytesRcvCmd : ByteArray? = dataHex?.let { DataUtils.hexToByteArr(it) }
        if(bytesRcvCmd == null){
            YsLog.getInstance().e(TAG, "onCommand80 bytesRcvCmd is null")
            return null
        }

        // A missing key and a non-Int value both give -1, which no numbered branch of the when
        // below matches, so such commands reach the plain report branch.
        val iMsgType = (command?.map?.get("iMsgType") as? Int) ?: -1
        var iSn = protocolLogic.getParseCmd()?.getCmdSn(bytesRcvCmd)
        var iStatus = protocolLogic.getParseCmd()?.getCmdStatus(bytesRcvCmd)
        // The raw status is mapped through the status helper. status stays null when either the
        // parser or the status helper is missing, and the cabinet's driverStatus is then left as
        // it was.
        var status = iStatus?.let { protocolLogic.getStatus()?.getStatus(it) }
        // 更新状态
        val cabinetIndex = protocolLogic.getCabinetConfig()?.cabinetIndex
        if (status != null && cabinetIndex != null) {
            protocolLogic.getDriverInfo()?.driverInfoBaseMap?.get(cabinetIndex)?.driverStatus = status
        }
        var check = protocolLogic.getParseCmd()?.getCmdCheck(bytesRcvCmd)
        var sErrCode = protocolLogic.getParseCmd()?.getErrcode(bytesRcvCmd)
        YsLog.getInstance().i(TAG, "onCommand80 sn: $iSn status: $iStatus check: $check errcode: $sErrCode")
        // 将返回参数转换为原数据
        val returnAsIsParamsMap = protocolLogic.getReturnAsIsMap(command) ?: mutableMapOf()
        // The -1 fallbacks let the Boolean checks below run even when the parser returned null.
        // The result maps still get sErrCode.toString(), which in Kotlin gives the text "null" for
        // a null code.
        val iStatusValue = iStatus ?: -1
        val sErrCodeValue = sErrCode ?: -1
        // The third getResultMap argument is 9 in most reports here. It is 1 only where a step is
        // accepted at index 0 and the list goes on, as in the cancel branch.
        when (iMsgType) {
            // Type 1 and the else branch build the same three fields and both advance with
            // getNextCmdInfo(0, -1, ...). They differ only in the order the keys go into the map.
            1 -> {
                val dataMap: MutableMap<String, Any?> = mutableMapOf()
                if (inputParamsMap != null) {
                    dataMap["inputParamsMap"] = inputParamsMap
                }
                dataMap["sDataOrigHex"] = dataHex
                // iStatusValue is the raw value, so a missing status maps -1 through getStatus,
                // and a missing status helper writes -1 directly.
                dataMap["iStatus"] = protocolLogic.getStatus()?.getStatus(iStatusValue) ?: -1
                //设置运行结果
                val result = protocolLogic.getResultMap(
                    iMsgType,
                    command?.transUniqFlag ?: "", 9,
                    sErrCode.toString(), "", dataMap, returnAsIsParamsMap)

                listener?.onResult(result?.toMutableMap())
                val ysCmdResult =  protocolLogic.getNextCmdInfo(0,-1, index, cmdSendList)
                return ysCmdResult
            }
            // Shipment. Replies at indexes before getKeyNodeCmdIndex(cmdSendList) decide whether
            // the shipment may start, and the reply at index 2 carries the outcome. A reply at any
            // other index at or after the key node returns null. The second handleShipResult
            // argument is the code reported: 1 when the pre-checks pass at index 0, and 2, 3, 4 or
            // 5 as traced below.
            4 -> {
                // 出货
                val shoppingCarMode = (inputParamsMap?.get("shoppingCarMode") as? Int) ?: 0
                // The cast throws ClassCastException if getDataAny returns something other than a
                // YsShoppingInfo or null.
                val shippingInfo : YsShoppingInfo? = protocolLogic.getDataAny(command) as YsShoppingInfo?
                val canShipStatus = protocolLogic.getStatus()?.isCanDoShipStatus(iStatusValue)
                val canShipCode = protocolLogic.getErrCode()?.isCanShipCode(sErrCodeValue)
                // For commands with cmdTypeStrategy 2 or 1, the only check is whether the device
                // is idle, and no shipment result is reported. An idle device advances with 0. A
                // busy device gets 3 for strategy 2 and 2 for strategy 1. Strategy 2 is tested
                // first, so a command never takes both paths.
                if (index < protocolLogic.getKeyNodeCmdIndex(cmdSendList)) {
                    if (command != null && command.cmdTypeStrategy == 2) {
                        if (protocolLogic.getStatus()?.isStatusIdle(iStatusValue) == true) {
                            return protocolLogic.getNextCmdInfo(0, -1, index, cmdSendList)
                        }
                        return protocolLogic.getNextCmdInfo(3, -1, index, cmdSendList)
                    }
                    if (command != null && command.cmdTypeStrategy == 1) {
                        if (protocolLogic.getStatus()?.isStatusIdle(iStatusValue) == true) {
                            return protocolLogic.getNextCmdInfo(0, -1, index, cmdSendList)
                        }
                        return protocolLogic.getNextCmdInfo(2, -1, index, cmdSendList)
                    }
                    // Both checks must return true. A missing status or error-code helper gives
                    // null, which counts as not allowed. Only the reply at index 0 reports code 1,
                    // so a later pre-check reply that passes just advances with a sequence number
                    // from getSn(true).
                    if (canShipStatus == true && canShipCode == true) {
                        //可以出货，继续发送下一条指令
                        if (index == 0) {
                            protocolLogic.handleShipResult(4, 1, true, shippingInfo, command?.transUniqFlag ?: "", 1, sErrCode.toString(), "", inputParamsMap?.toMutableMap(), returnAsIsParamsMap.toMutableMap(), listener)
                        }
                        val sn = protocolLogic.getSn(true)
                        return protocolLogic.getNextCmdInfo(0, sn, index, cmdSendList)
                    }
                    //不可以出货，流程结束
                    protocolLogic.handleShipResult(4, 3, false, shippingInfo, command?.transUniqFlag ?: "", 9, sErrCode.toString(), "", inputParamsMap?.toMutableMap(), returnAsIsParamsMap.toMutableMap(), listener)
                    // Together with the code-3 call just above, a refused pre-check reports code 3
                    // and then code 4, both with false. It then returns step 1 with the sequence
                    // number from getSn(false). Example: canShipStatus true but canShipCode false
                    // at index 0 gives these two calls and no code 1.
                    protocolLogic.handleShipResult(4, 4, false, shippingInfo, command?.transUniqFlag ?: "", 9, sErrCode.toString(), "", inputParamsMap?.toMutableMap(), returnAsIsParamsMap.toMutableMap(), listener)
                    val sn = protocolLogic.getSn(false)
                    return protocolLogic.getNextCmdInfo(1, sn, index, cmdSendList)
                }
                // When shoppingCarMode is 2, this reply is not evaluated at all and null is
                // returned, so no code 2 to 5 is reported from this frame.
                if (index == 2) {
                    if (shoppingCarMode == 2) {
                        return null
                    }
                    YsLog.getInstance().i("出货结果", "出货结果 出货状态=" + protocolLogic.getStatus() + "  错误码=" + protocolLogic.getErrCode())
                    // Code 2 or 3 is sent only while protocolLogic reports a shipment in progress.
                    // The condition reads as (success status and success code) or waiting for
                    // pickup, because && binds tighter than ||, so a waiting-for-pickup status
                    // alone counts as a success here.
                    if (protocolLogic.isShipping()) {
                        val shipSuccessStatus = protocolLogic.getStatus()?.isShipResultSuccessStatus(iStatusValue)
                        val shipSuccessCode = protocolLogic.getErrCode()?.isShipResultSuccessCode(sErrCodeValue)
                        val waitingForPickup = protocolLogic.getStatus()?.isWaitingForPickup(iStatusValue)
                        if (shipSuccessStatus == true && shipSuccessCode == true || waitingForPickup == true) {
                            protocolLogic.handleShipResult(4, 2, true, shippingInfo, command?.transUniqFlag ?: "", 9, sErrCode.toString(), "", inputParamsMap?.toMutableMap(), returnAsIsParamsMap.toMutableMap(), listener)
                        } else if (protocolLogic.getStatus()?.isStatusIdle(iStatusValue) == true) {
                            protocolLogic.handleShipResult(4, 3, false, shippingInfo, command?.transUniqFlag ?: "", 9, sErrCode.toString(), "", inputParamsMap?.toMutableMap(), returnAsIsParamsMap.toMutableMap(), listener)
                        }
                    }
                    // After the outcome, an idle status reports code 4, with the third argument
                    // taken from isCanShipCode, and lets the list go on with 0. Waiting for pickup
                    // reports code 5 and returns 3, and any other status returns 3 without a
                    // report. Example: shipping, idle, no success: code 3, then code 4, then step
                    // 0.
                    if (protocolLogic.getStatus()?.isStatusIdle(iStatusValue) == true) {
                        val canShipAgain = protocolLogic.getErrCode()?.isCanShipCode(sErrCodeValue) ?: false
                        protocolLogic.handleShipResult(4, 4, canShipAgain, shippingInfo, command?.transUniqFlag ?: "", 9, sErrCode.toString(), "", inputParamsMap?.toMutableMap(), returnAsIsParamsMap.toMutableMap(), listener)
                        return protocolLogic.getNextCmdInfo(0, -1, index, cmdSendList)
                    }
                    if (protocolLogic.getStatus()?.isWaitingForPickup(iStatusValue) == true) {
                        protocolLogic.handleShipResult(4, 5, false, shippingInfo, command?.transUniqFlag ?: "", 9, sErrCode.toString(), "", inputParamsMap?.toMutableMap(), returnAsIsParamsMap.toMutableMap(), listener)
                        return protocolLogic.getNextCmdInfo(3, -1, index, cmdSendList)
                    }
                    return protocolLogic.getNextCmdInfo(3, -1, index, cmdSendList)
                }
                return null
            }
            // Follows the same flow as type 4, with 5 as the first handleShipResult argument and
            // the same codes and return values. The one difference is that code 2 is sent with
            // false as its third argument.
            5 -> {
                val shoppingCarMode = (inputParamsMap?.get("shoppingCarMode") as? Int) ?: 0
                val shippingInfo : YsShoppingInfo? = protocolLogic.getDataAny(command) as YsShoppingInfo?
                val canShipStatus = protocolLogic.getStatus()?.isCanDoShipStatus(iStatusValue)
                val canShipCode = protocolLogic.getErrCode()?.isCanShipCode(sErrCodeValue)
                if (index < protocolLogic.getKeyNodeCmdIndex(cmdSendList)) {
                    if (command != null && command.cmdTypeStrategy == 2) {
                        if (protocolLogic.getStatus()?.isStatusIdle(iStatusValue) == true) {
                            return protocolLogic.getNextCmdInfo(0, -1, index, cmdSendList)
                        }
                        return protocolLogic.getNextCmdInfo(3, -1, index, cmdSendList)
                    }
                    if (command != null && command.cmdTypeStrategy == 1) {
                        if (protocolLogic.getStatus()?.isStatusIdle(iStatusValue) == true) {
                            return protocolLogic.getNextCmdInfo(0, -1, index, cmdSendList)
                        }
                        return protocolLogic.getNextCmdInfo(2, -1, index, cmdSendList)
                    }
                    if (canShipStatus == true && canShipCode == true) {
                        if (index == 0) {
                            protocolLogic.handleShipResult(5, 1, true, shippingInfo, command?.transUniqFlag ?: "", 1, sErrCode.toString(), "", inputParamsMap?.toMutableMap(), returnAsIsParamsMap.toMutableMap(), listener)
                        }
                        val sn = protocolLogic.getSn(true)
                        return protocolLogic.getNextCmdInfo(0, sn, index, cmdSendList)
                    }
                    protocolLogic.handleShipResult(5, 3, false, shippingInfo, command?.transUniqFlag ?: "", 9, sErrCode.toString(), "", inputParamsMap?.toMutableMap(), returnAsIsParamsMap.toMutableMap(), listener)
                    protocolLogic.handleShipResult(5, 4, false, shippingInfo, command?.transUniqFlag ?: "", 9, sErrCode.toString(), "", inputParamsMap?.toMutableMap(), returnAsIsParamsMap.toMutableMap(), listener)
                    val sn = protocolLogic.getSn(false)
                    return protocolLogic.getNextCmdInfo(1, sn, index, cmdSendList)
                }
                if (index == 2) {
                    if (shoppingCarMode == 2) {
                        return null
                    }
                    YsLog.getInstance().i("测试出货结果", "出货结果 出货状态=" + protocolLogic.getStatus() + "  错误码=" + protocolLogic.getErrCode())
                    if (protocolLogic.isShipping()) {
                        val shipSuccessStatus = protocolLogic.getStatus()?.isShipResultSuccessStatus(iStatusValue)
                        val shipSuccessCode = protocolLogic.getErrCode()?.isShipResultSuccessCode(sErrCodeValue)
                        val waitingForPickup = protocolLogic.getStatus()?.isWaitingForPickup(iStatusValue)
                        if (shipSuccessStatus == true && shipSuccessCode == true || waitingForPickup == true) {
                            protocolLogic.handleShipResult(5, 2, false, shippingInfo, command?.transUniqFlag ?: "", 9, sErrCode.toString(), "", inputParamsMap?.toMutableMap(), returnAsIsParamsMap.toMutableMap(), listener)
                        } else if (protocolLogic.getStatus()?.isStatusIdle(iStatusValue) == true) {
                            protocolLogic.handleShipResult(5, 3, false, shippingInfo, command?.transUniqFlag ?: "", 9, sErrCode.toString(), "", inputParamsMap?.toMutableMap(), returnAsIsParamsMap.toMutableMap(), listener)
                        }
                    }
                    if (protocolLogic.getStatus()?.isStatusIdle(iStatusValue) == true) {
                        val canShipAgain = protocolLogic.getErrCode()?.isCanShipCode(sErrCodeValue) ?: false
                        protocolLogic.handleShipResult(5, 4, canShipAgain, shippingInfo, command?.transUniqFlag ?: "", 9, sErrCode.toString(), "", inputParamsMap?.toMutableMap(), returnAsIsParamsMap.toMutableMap(), listener)
                        return protocolLogic.getNextCmdInfo(0, -1, index, cmdSendList)
                    }
                    if (protocolLogic.getStatus()?.isWaitingForPickup(iStatusValue) == true) {
                        protocolLogic.handleShipResult(5, 5, false, shippingInfo, command?.transUniqFlag ?: "", 9, sErrCode.toString(), "", inputParamsMap?.toMutableMap(), returnAsIsParamsMap.toMutableMap(), listener)
                        return protocolLogic.getNextCmdInfo(3, -1, index, cmdSendList)
                    }
                    return protocolLogic.getNextCmdInfo(3, -1, index, cmdSendList)
                }
                return null
            }
            // Cancel. Before the key node, the same cmdTypeStrategy idle checks apply; otherwise
            // the listener gets a result map directly instead of handleShipResult. An allowed
            // reply at index 0 reports iResultCode 9 with third argument 1, and every allowed
            // reply then advances with step 0 and getSn(true). A refused reply reports iResultCode
            // 1 with third argument 9 and returns step 1 with getSn(false).
            6 -> {
                //取消出货
                val canDoActionStatus = protocolLogic.getStatus()?.isCanDoActionStatus(iStatusValue)
                val canActionCode = protocolLogic.getErrCode()?.isCanActionCode(sErrCodeValue)
                if (index < protocolLogic.getKeyNodeCmdIndex(cmdSendList)) {
                    if (command != null && command.cmdTypeStrategy == 2) {
                        if (protocolLogic.getStatus()?.isStatusIdle(iStatusValue) == true) {
                            return protocolLogic.getNextCmdInfo(0, -1, index, cmdSendList)
                        }
                        return protocolLogic.getNextCmdInfo(3, -1, index, cmdSendList)
                    }
                    if (command != null && command.cmdTypeStrategy == 1) {
                        if (protocolLogic.getStatus()?.isStatusIdle(iStatusValue) == true) {
                            return protocolLogic.getNextCmdInfo(0, -1, index, cmdSendList)
                        }
                        return protocolLogic.getNextCmdInfo(2, -1, index, cmdSendList)
                    }
                    val dataMap: MutableMap<String, Any?> = mutableMapOf()
                    if (inputParamsMap != null) {
                        dataMap["inputParamsMap"] = inputParamsMap
                    }
                    dataMap["sDataOrigHex"] = dataHex
                    if (canDoActionStatus == true && canActionCode == true) {
                        //可以取消出货，继续发送下一条指令
                        if(index == 0){
                            dataMap["iResultCode"] = 9
                            val result = protocolLogic.getResultMap(
                                iMsgType,
                                command?.transUniqFlag ?: "", 1,
                                sErrCode.toString(), "", dataMap, returnAsIsParamsMap)
                            listener?.onResult(result?.toMutableMap())
                        }
                        val sn = protocolLogic.getSn(true)
                        return protocolLogic.getNextCmdInfo(0, sn, index, cmdSendList)
                    }
                    //不可以取消出货，流程结束
                    dataMap["iResultCode"] = 1
                    val result = protocolLogic.getResultMap(
                        iMsgType,
                        command?.transUniqFlag ?: "", 9,
                        sErrCode.toString(), "", dataMap, returnAsIsParamsMap)
                    listener?.onResult(result?.toMutableMap())
                    val sn = protocolLogic.getSn(false)
                    return protocolLogic.getNextCmdInfo(1, sn, index, cmdSendList)
                }
                // At index 2, a success status together with a success code reports iResultCode 0.
                // The return value depends only on the status: idle gives step 0 and anything else
                // gives step 3, so a success with a busy status is reported and then answered with
                // 3.
                if (index == 2) {
                    val actionSuccessStatus = protocolLogic.getStatus()?.isActionResultSuccessStatus(iStatusValue)
                    val actionSuccessCode = protocolLogic.getErrCode()?.isActionResultSuccessCode(sErrCodeValue)
                    val dataMap: MutableMap<String, Any?> = mutableMapOf()
                    if (inputParamsMap != null) {
                        dataMap["inputParamsMap"] = inputParamsMap
                    }
                    dataMap["sDataOrigHex"] = dataHex
                    if (actionSuccessStatus == true && actionSuccessCode == true) {
                        dataMap["iResultCode"] = 0
                        val result = protocolLogic.getResultMap(
                            iMsgType,
                            command?.transUniqFlag ?: "", 9,
                            sErrCode.toString(), "", dataMap, returnAsIsParamsMap)
                        listener?.onResult(result?.toMutableMap())
                        protocolLogic.getNextCmdInfo(0, -1, index, cmdSendList)
                    }
                    if (protocolLogic.getStatus()?.isStatusIdle(iStatusValue) == true) {
                        return protocolLogic.getNextCmdInfo(0, -1, index, cmdSendList)
                    }
                    return protocolLogic.getNextCmdInfo(3, -1, index, cmdSendList)
                }
                return null
            }
            else -> {
                val dataMap: MutableMap<String, Any?> = mutableMapOf()
                dataMap["iStatus"] = protocolLogic.getStatus()?.getStatus(iStatusValue) ?: -1
                if (inputParamsMap != null) {
                    dataMap["inputParamsMap"] = inputParamsMap
                }
                dataMap["sDataOrigHex"] = dataHex
                val result = protocolLogic.getResultMap(
                    iMsgType,
                    command?.transUniqFlag ?: "", 9,
                    sErrCode.toString(), "", dataMap, returnAsIsParamsMap)

                listener?.onResult(result?.toMutableMap())
                val ysCmdResult =  protocolLogic.getNextCmdInfo(0,-1, index, cmdSendList)
                return ysCmdResult
            }
        }
    }

    override fun onCommand81(dataHex: String?, sendHex: ByteArray?,index:Int,cmdSendList:List<YsCommand>?,onResult: IResultListener?): YsCmdResult? {
        // Handles the shipment status report. A check value of 0 counts as passed; null or any
        // other value counts as failed. On a pass, every branch reports code 1 and advances with
        // getSn(true) and step 0. On a fail, it reports code 3 and then code 4 and returns step 1
        // with getSn(false). Unlike onCommand80, no status or cabinet state is stored and the
        // index is not consulted.
        YsLog.getInstance().i(TAG, "onCommand81 dataHex: $dataHex index: $index sendHex: ${DataUtils.byteArrayToHexString(sendHex)}  cmdSendList: ${cmdSendList?.joinToString("\n")}")
        //上报 出货状态

        var command = cmdSendList?.get(index)

        var inputParamsMap = protocolLogic.getInputMap(command)
        var listener : IResultListener? = protocolLogic.getResultListener(command) // 优先用命令的的参数
        var bytesRcvCmd : ByteArray? = dataHex?.let { DataUtils.hexToByteArr(it) }
        if(bytesRcvCmd == null){
            return null
        }

        val iMsgType = (command?.map?.get("iMsgType") as? Int) ?: -1
        var iSn = protocolLogic.getParseCmd()?.getCmdSn(bytesRcvCmd)
        var check = protocolLogic.getParseCmd()?.getCmdCheck(bytesRcvCmd)
        var iStatus = protocolLogic.getParseCmd()?.getCmdStatus(bytesRcvCmd)
        var sErrCode = protocolLogic.getParseCmd()?.getErrcode(bytesRcvCmd)
        // 将返回参数转换为原数据
        val returnAsIsParamsMap = protocolLogic.getReturnAsIsMap(command) ?: mutableMapOf()
        when (iMsgType) {
            4 -> {
                var shoppingCarMode = (inputParamsMap?.get("shoppingCarMode") as? Int) ?: 0
                var shippingInfo : YsShoppingInfo? = protocolLogic.getDataAny(command) as YsShoppingInfo?
                if (check == null || check != 0) {
                    // For types 4 and 5, the third argument of the code-3 report is false only
                    // when shoppingCarMode is 2 and true otherwise. The code-4 report that follows
                    // always passes false.
                    if (shoppingCarMode == 2) {
                        protocolLogic.handleShipResult(4, 3, false, shippingInfo, command?.transUniqFlag ?: "", 9, sErrCode.toString(), "", inputParamsMap?.toMutableMap(), returnAsIsParamsMap.toMutableMap(), listener)
                    } else {
                        protocolLogic.handleShipResult(4, 3, true, shippingInfo, command?.transUniqFlag ?: "", 9, sErrCode.toString(), "", inputParamsMap?.toMutableMap(), returnAsIsParamsMap.toMutableMap(), listener)
                    }
                    protocolLogic.handleShipResult(4, 4, false, shippingInfo, command?.transUniqFlag ?: "", 9, sErrCode.toString(), "", inputParamsMap?.toMutableMap(), returnAsIsParamsMap.toMutableMap(), listener)
                    val sn = protocolLogic.getSn(false)
                    //发送下一条指令
                    return protocolLogic.getNextCmdInfo(1, sn, index, cmdSendList)
                }
                protocolLogic.handleShipResult(4, 1, true, shippingInfo, command?.transUniqFlag ?: "", 1, sErrCode.toString(), "", inputParamsMap?.toMutableMap(), returnAsIsParamsMap.toMutableMap(), listener)
                val sn = protocolLogic.getSn(true)
                //发送下一条指令
                val ysCmdResult =  protocolLogic.getNextCmdInfo(0, sn, index, cmdSendList)
                return ysCmdResult
            }
            5 -> {
                var shoppingCarMode = (inputParamsMap?.get("shoppingCarMode") as? Int) ?: 0
                var shippingInfo : YsShoppingInfo? = protocolLogic.getDataAny(command) as YsShoppingInfo?
                if (check == null || check != 0) {
                    if (shoppingCarMode == 2) {
                        protocolLogic.handleShipResult(5, 3, false, shippingInfo, command?.transUniqFlag ?: "", 9, sErrCode.toString(), "", inputParamsMap?.toMutableMap(), returnAsIsParamsMap.toMutableMap(), listener)
                    } else {
                        protocolLogic.handleShipResult(5, 3, true, shippingInfo, command?.transUniqFlag ?: "", 9, sErrCode.toString(), "", inputParamsMap?.toMutableMap(), returnAsIsParamsMap.toMutableMap(), listener)
                    }
                    protocolLogic.handleShipResult(5, 4, false, shippingInfo, command?.transUniqFlag ?: "", 9, sErrCode.toString(), "", inputParamsMap?.toMutableMap(), returnAsIsParamsMap.toMutableMap(), listener)
                    val sn = protocolLogic.getSn(false)
                    //发送下一条指令
                    return protocolLogic.getNextCmdInfo(1, sn, index, cmdSendList)
                }
                protocolLogic.handleShipResult(5, 1, true, shippingInfo, command?.transUniqFlag ?: "", 1, sErrCode.toString(), "", inputParamsMap?.toMutableMap(), returnAsIsParamsMap.toMutableMap(), listener)
                val sn = protocolLogic.getSn(true)
                //发送下一条指令
                val ysCmdResult =  protocolLogic.getNextCmdInfo(0, sn, index, cmdSendList)
                return ysCmdResult
            }
            else -> {
                // Any other iMsgType is passed on as the first handleShipResult argument,
                // including -1 when the command has none. The code-3 report here always passes
                // true.
                var shippingInfo : YsShoppingInfo? = protocolLogic.getDataAny(command) as YsShoppingInfo?
                if (check != null && check == 0) {
                    protocolLogic.handleShipResult(iMsgType, 1, true, shippingInfo, command?.transUniqFlag ?: "", 1, sErrCode.toString(), "", inputParamsMap?.toMutableMap(), returnAsIsParamsMap.toMutableMap(), listener)
                    val sn = protocolLogic.getSn(true)
                    //发送下一条指令
                    return protocolLogic.getNextCmdInfo(0, sn, index, cmdSendList)
                }
                protocolLogic.handleShipResult(iMsgType, 3, true, shippingInfo, command?.transUniqFlag ?: "", 9, sErrCode.toString(), "", inputParamsMap?.toMutableMap(), returnAsIsParamsMap.toMutableMap(), listener)
                protocolLogic.handleShipResult(iMsgType, 4, false, shippingInfo, command?.transUniqFlag ?: "", 9, sErrCode.toString(), "", inputParamsMap?.toMutableMap(), returnAsIsParamsMap.toMutableMap(), listener)
                val sn = protocolLogic.getSn(false)
                //发送下一条指令
                return protocolLogic.getNextCmdInfo(1, sn, index, cmdSendList)
            }
        }
    }

    /**
     * Handles the active or fault report. Every reply goes to the command's listener with
     * iResultCode 0 and to the global listener with the same data map. The list then advances with
     * step 0 and no new sequence number. The status and sequence number read below are not put
     * into the map.
     */
    override fun onCommand82(dataHex: String?, sendHex: ByteArray?,index:Int,cmdSendList:List<YsCommand>?,onResult: IResultListener?): YsCmdResult? {
        YsLog.getInstance().i(TAG, "onCommand82 dataHex: $dataHex index: $index sendHex: ${DataUtils.byteArrayToHexString(sendHex)}  cmdSendList: ${cmdSendList?.joinToString("\n")}")
        var command = cmdSendList?.get(index)

        var inputParamsMap = protocolLogic.getInputMap(command)
        var listener : IResultListener? = protocolLogic.getResultListener(command) // 优先用命令的的参数
        var bytesRcvCmd : ByteArray? = dataHex?.let { DataUtils.hexToByteArr(it) }
        if(bytesRcvCmd == null){
            return null
        }
        // 从对象command中读取数据
        val iMsgType = (command?.map?.get("iMsgType") as? Int) ?: -1
        var iSn = protocolLogic.getParseCmd()?.getCmdSn(bytesRcvCmd)
        var iStatus = protocolLogic.getParseCmd()?.getCmdStatus(bytesRcvCmd)
        // Direct indexing needs at least 9 bytes, or it throws ArrayIndexOutOfBoundsException.
        // Byte 7 is shifted into the high byte and ORed with byte 8, but the final and 0xFF keeps
        // only the low eight bits, so sErrCode is byte 8 as 0..255. Example: bytes 0x12 and 0x34
        // give 0x1234 and then 0x34, which is 52.
        var iActionType = (bytesRcvCmd[7].toInt() and 0xFF) shl 8
        var sErrCode = ((bytesRcvCmd[8].toInt() and 0xFF) or (iActionType)) and 0xFF
        // 将返回参数转换为原数据
        val returnAsIsParamsMap = protocolLogic.getReturnAsIsMap(command) ?: mutableMapOf()
        // map
        var dataMap : MutableMap<String, Any?> = mutableMapOf()
        if (inputParamsMap != null) {
            dataMap["inputParamsMap"] = inputParamsMap
        }
        dataMap["sDataOrigHex"] = dataHex
        dataMap["iMsgType"] = iMsgType
        dataMap["iResultCode"] = 0
        dataMap["sErrCode"] = sErrCode.toString()
        val result = protocolLogic.getResultMap(
            iMsgType,
            command?.transUniqFlag ?: "", 9,
            sErrCode.toString(), "", dataMap, returnAsIsParamsMap)

        listener?.onResult(result?.toMutableMap())
        //设置上报（主动上报/异常上报）
        protocolLogic.getGlobalListener().sendMessage(dataMap as Map<String, Any>)
        val ysCmdResult =  protocolLogic.getNextCmdInfo(0,-1, index, cmdSendList)
        return ysCmdResult
    }

    /**
     * Handles replies to parameter reads. A reply carries a start address, a count, and that many
     * two-byte values. Type 12 at address 501 reads temperature and door state. Other types list
     * the values, and type 15 adds a paged export that ends in a USB file. The onResult argument
     * is only handed on to sendCmdList when an export re-sends the list.
     */
    override fun onCommand83(dataHex: String?, sendHex: ByteArray?,index:Int,cmdSendList:List<YsCommand>?,onResult: IResultListener?): YsCmdResult? {
        var command = cmdSendList?.get(index)
        var inputParamsMap = protocolLogic.getInputMap(command)
        var listener : IResultListener? = protocolLogic.getResultListener(command)
        var bytesRcvCmd : ByteArray? = dataHex?.let { DataUtils.hexToByteArr(it) }
        if(bytesRcvCmd == null){
            return null
        }
        // 从对象command中读取数据
        val iMsgType = (command?.map?.get("iMsgType") as? Int) ?: -1
        var iSn = protocolLogic.getParseCmd()?.getCmdSn(bytesRcvCmd)
        // addr参数起始地址
        val iParamsAddr = protocolLogic.getParseCmd()?.getCmdParamsAddr(bytesRcvCmd) ?: -1
        // count参数个数
        val iParamsCount = protocolLogic.getParseCmd()?.getCmdParamsCount(bytesRcvCmd) ?: -1
        // 参数值数据
        val sParamsValueHex = protocolLogic.getParseCmd()?.getCmdParamsValue(bytesRcvCmd)
        // 将返回参数转换为原数据
        val returnAsIsParamsMap = protocolLogic.getReturnAsIsMap(command) ?: mutableMapOf()
        // A null value block, a count or address of 0 or below, or an empty block returns null
        // without any report, so such a reply stops the list.
        if(sParamsValueHex == null || iParamsCount <= 0 || iParamsAddr <= 0){
            return null
        }
        if(sParamsValueHex.isEmpty())
            return null
        // Without a cabinet config the index is -1. It is still put into the map, but the cabinet
        // temperature and door maps below are then left untouched.
        val cabinetIndex = protocolLogic.getCabinetConfig()?.cabinetIndex ?:-1
        val dataMap : MutableMap<String, Any?> = mutableMapOf()
        if (inputParamsMap != null) {
            dataMap["inputParamsMap"] = inputParamsMap
        }
        dataMap["iMsgType"] = iMsgType
        dataMap["iCabinetIndex"] = cabinetIndex
        // For type 12, only address 501 is handled; any other address sends nothing and falls
        // through to step 0 at the end. The result and global reports are sent inside the loop,
        // once per value. So with count 2 the listener is called twice: first with iTemp only,
        // then with iTemp and iDoorStatus.
        if (iMsgType == 12) {
            if (iParamsAddr == 501) {
                for (i in 0 until iParamsCount) {
                    // Values are two bytes each, with value i at bytes 2i and 2i+1. The block must
                    // hold 2 × count bytes, or copyOfRange throws. Example: count 3 reads bytes
                    // 0-1, 2-3 and 4-5.
                    val itemHex = sParamsValueHex.copyOfRange(2 * i, 2 * i + 2)
                    val itemDec = DataUtils.hex2ByteToDecimal(itemHex)
                    if (i == 0) {
                        dataMap["iTemp"] = itemDec
                        if(cabinetIndex > -1){
                            // The temperature is stored as text under key 0. A second value other
                            // than 0 or 1 leaves iDoorStatus unset and the door map unchanged.
                            protocolLogic.getDriverInfo()?.driverInfoBaseMap?.get(cabinetIndex)?.tempMap?.put(0,itemDec.toString())
                        }
                    } else if (i == 1) {
                        if (itemDec.toInt() == 0) {
                            dataMap["iDoorStatus"] = 0
                            if(cabinetIndex > -1){
                                protocolLogic.getDriverInfo()?.driverInfoBaseMap?.get(cabinetIndex)?.doorStatusMap?.put(0,0)
                            }
                        } else if (itemDec.toInt() == 1) {
                            dataMap["iDoorStatus"] = 1
                            if(cabinetIndex > -1){
                                protocolLogic.getDriverInfo()?.driverInfoBaseMap?.get(cabinetIndex)?.doorStatusMap?.put(0,1)
                            }
                        }
                    }
                    val result = protocolLogic.getResultMap(
                        iMsgType,
                        command?.transUniqFlag ?: "", 9,
                        "0", "", dataMap, returnAsIsParamsMap)

                    listener?.onResult(result?.toMutableMap())
                    //设置上报（主动上报/异常上报）
                    protocolLogic.getGlobalListener().sendMessage(dataMap as Map<String, Any>)
                }
            }
        } else {
            var parmList : MutableList<YsParamsKeyValue> = mutableListOf()
            for (i in 0 until iParamsCount) {
                val itemHex = sParamsValueHex.copyOfRange(2 * i, 2 * i + 2)
                val itemDec = DataUtils.hex2ByteToDecimal(itemHex)
                // Each pair uses the start address as its key, not the address of the single
                // value. Example: address 300 with count 3 gives three pairs, all keyed "300".
                parmList.add(YsParamsKeyValue(iParamsAddr.toString(), itemDec.toString()))
            }
            dataMap.put("sDataOrigHex", dataHex)
            dataMap.put("paramsKVListInt", parmList)
            val result = protocolLogic.getResultMap(
                iMsgType,
                command?.transUniqFlag ?: "", 9,
                "0", "", dataMap, returnAsIsParamsMap)

            // This report and the global one go out before the export fields below are added. For
            // type 15, the listener therefore gets one map without iTotalCount, iCurrentIndex,
            // iParamsAddr and iParamsValue, and later one with them.
            listener?.onResult(result?.toMutableMap())
            //设置上报（主动上报/异常上报）
            protocolLogic.getGlobalListener().sendMessage(dataMap as Map<String, Any>)

            // Export paging. The sent command's inputParamsMap carries the slice index, total
            // count and address of the request. A reply is accepted only if its address equals the
            // requested one; otherwise it reports iResultCode 1 and returns step 1 with
            // getSn(false). Example: with a total of 3, slice 0 clears the map and is stored,
            // slices 1 and 2 are stored, and after slice 2 the next index 3 equals the total, so
            // the file is written.
            if(iMsgType == 15){
                // 导出参数的时候
                val iLastSliceIndex : Int = ((inputParamsMap?.get("iCurrentIndex") as? Int) ?: -1)
                val iLastTotalCount : Int = ((inputParamsMap?.get("iTotalCount") as Int?) ?: -1)
                val iLastParamsAddr : Int = ((inputParamsMap?.get("iParamsAddr") as? Int) ?:-1)
                // The stored value is taken from the first two bytes of the value block only,
                // whatever the count.
                val iCurAddrStr = DataUtils.byteArrayToHexString(sParamsValueHex.copyOfRange(0,2))
                var iCurAddrInt = DataUtils.hex2ByteToDecimal(iCurAddrStr)
                if(iParamsAddr == iLastParamsAddr){
                    //如果iParamsAddr与发送的不相同，说明可能是上一次查询的回复
                    if(iLastSliceIndex <= 0){
                        exportParamsMapWriteToFile.clear()
                    }
                    exportParamsMapWriteToFile.put(iLastParamsAddr.toString(), iCurAddrInt.toString())
                    dataMap["iTotalCount"] = iLastTotalCount
                    dataMap["iCurrentIndex"] = iLastSliceIndex
                    dataMap["iParamsAddr"] = iLastParamsAddr
                    dataMap["iParamsValue"] = iCurAddrInt
                    val iNextSliceIndex = iLastSliceIndex + 1
                    // On the last slice, the collected map is written to YS_DriverParams_ plus the
                    // driver type plus .txt under the USB path, one line per entry: key, "~{}~",
                    // value, "~". Without a USB path, the listener gets iResultCode 1 with sErrMsg
                    // and the method returns null. The write callback can set sErrMsg before
                    // iResultCode 0 or 1 follows the write result.
                    if(iNextSliceIndex == iLastTotalCount){
                        // 写入文件
                        val usbPath = UsbUtils.getUsbPath(protocolLogic.getContext())
                        if(usbPath.isNullOrEmpty()){
                            // 结果返回
                            dataMap["iResultCode"] = 1
                            dataMap["sErrMsg"]= "usbPath is null"
                            val result = protocolLogic.getResultMap(
                                iMsgType,
                                command?.transUniqFlag ?: "", 9,
                                "0", "", dataMap, returnAsIsParamsMap
                            )
                            listener?.onResult(result?.toMutableMap())
                            return null
                        }
                        var fileName = usbPath + "/YS_DriverParams_" + protocolLogic.getDriverType() + ".txt"
                        var strBuilder = StringBuilder()
                        for ((key, value) in exportParamsMapWriteToFile) {
                            strBuilder.append(key+"~{}~"+value+"~\n")
                        }
                        dataMap["sErrMsg"] = ""
                        val bWrite = FileUtils.writeByLine(false, fileName, strBuilder.toString()) { errMsg ->
                            YsLog.getInstance().i(
                                TAG,
                                "onCommand83 writeByLine msg: $errMsg"
                            )
                            dataMap["sErrMsg"] = errMsg.toString()
                        }
                        // 写成功
                        if (bWrite) {
                            // 结果返回
                            dataMap["iResultCode"] = 0
                        }else{
                            dataMap["iResultCode"] = 1
                        }
                        // 读写完成
                        val result = protocolLogic.getResultMap(
                            iMsgType,
                            command?.transUniqFlag ?: "", 9,
                            "0", "", dataMap, returnAsIsParamsMap
                        )

                        listener?.onResult(result?.toMutableMap())
                    }else{ // 还有后续参数，继续查询
                        // 结果返回
                        dataMap["iResultCode"] = 0
                        // Not on the last slice: a report with third argument 1 goes out. Then
                        // every command that has an inputParamsMap gets the requested address,
                        // this slice's value, a fresh getSn(true), the next slice index and the
                        // total. The list is re-sent from index through sendCmdList with no extra
                        // data, and the method still returns step 0 at its end.
                        val result = protocolLogic.getResultMap(
                            iMsgType,
                            command?.transUniqFlag ?: "", 1,
                            "0", "", dataMap, returnAsIsParamsMap
                        )

                        listener?.onResult(result?.toMutableMap())
                        //exportStatusParams 继续绑定下一个addr到队列，重发发送的队列
                        //发送下一条下载指令83，更新sn，更新查询flag位置，
                        if(cmdSendList != null){
                            for (cmdItem in cmdSendList){
                                // The inner map is changed in place, and cmdItem.map is then
                                // replaced with a new mutable copy that holds it, so the update
                                // sticks even when the command's own map is read-only. Commands
                                // without an inputParamsMap are left as they are. getSn(true) is
                                // called once for each command that is updated.
                                val inputParamsMap  = cmdItem.map?.get("inputParamsMap") as? MutableMap<String, Any?>
                                if(inputParamsMap != null){
                                    inputParamsMap.put("iParamsAddr", iLastParamsAddr) // 更新当前的查询addr
                                    inputParamsMap.put("iParamsValue", iCurAddrInt)// 更新当前的addr的值
                                    inputParamsMap.put("iSn", protocolLogic.getSn(true)) // 更新sn
                                    inputParamsMap.put("iCurrentIndex", iNextSliceIndex) // 当前序号
                                    inputParamsMap.put("iTotalCount", iLastTotalCount)
                                    val cmdMap = cmdItem.map?.toMutableMap()
                                    cmdMap?.put("inputParamsMap", inputParamsMap)
                                    cmdItem.map = cmdMap
                                }
                            }
                        }
                        protocolLogic.sendCmdList(index,cmdSendList,"",onResult)
                    }
                    protocolLogic.getNextCmdInfo(0,-1, index, cmdSendList)
                }else{
                    dataMap["iResultCode"] = 1
                    val result = protocolLogic.getResultMap(
                        iMsgType,
                        command?.transUniqFlag ?: "", 9,
                        "0", "", dataMap, returnAsIsParamsMap)

                    listener?.onResult(result?.toMutableMap())

                    val sn = protocolLogic.getSn(false)
                    //发送下一条指令
                    return protocolLogic.getNextCmdInfo(1, sn, index, cmdSendList)
                }
            }
        }
        // Type-12 replies, types other than 15, and accepted export slices that did not return
        // early all end here with step 0 and no new sequence number.
        val ysCmdResult =  protocolLogic.getNextCmdInfo(0,-1, index, cmdSendList)
        return ysCmdResult
    }

    /**
     * Handles replies to parameter writes, with the same layout and early returns as onCommand83.
     * Type 13 at address 1001 reads iTempMode and iTargetTemp and reports once after the loop.
     * Type 16 checks a paged import slice by slice. Here sDataOrigHex goes into the map for every
     * type.
     */
    override fun onCommand84(dataHex: String?, sendHex: ByteArray?,index:Int,cmdSendList:List<YsCommand>?,onResult: IResultListener?): YsCmdResult? {
        YsLog.getInstance().i(TAG, "onCommand84 dataHex: $dataHex index: $index sendHex: ${DataUtils.byteArrayToHexString(sendHex)}  cmdSendList: ${cmdSendList?.joinToString("\n")}")
        var command = cmdSendList?.get(index)
        var inputParamsMap = protocolLogic.getInputMap(command)
        var listener : IResultListener? = protocolLogic.getResultListener(command)
        var bytesRcvCmd : ByteArray? = dataHex?.let { DataUtils.hexToByteArr(it) }
        if(bytesRcvCmd == null){
            return null
        }
        // 从对象command中读取数据
        val iMsgType = (command?.map?.get("iMsgType") as? Int) ?: -1
        var iSn = protocolLogic.getParseCmd()?.getCmdSn(bytesRcvCmd)
        // addr参数起始地址
        val iParamsAddr = protocolLogic.getParseCmd()?.getCmdParamsAddr(bytesRcvCmd) ?: -1
        // count参数个数
        val iParamsCount = protocolLogic.getParseCmd()?.getCmdParamsCount(bytesRcvCmd) ?: -1
        // 参数值数据
        val sParamsValueHex = protocolLogic.getParseCmd()?.getCmdParamsValue(bytesRcvCmd)
        // 将返回参数转换为原数据
        val returnAsIsParamsMap = protocolLogic.getReturnAsIsMap(command) ?: mutableMapOf()
        if(sParamsValueHex == null || iParamsCount <= 0 || iParamsAddr <= 0){
            return null
        }

        if(sParamsValueHex.isEmpty())
            return null

        val cabinetIndex = protocolLogic.getCabinetConfig()?.cabinetIndex ?:-1
        var dataMap : MutableMap<String, Any?> = mutableMapOf()
        if (inputParamsMap != null) {
            dataMap["inputParamsMap"] = inputParamsMap
        }
        dataMap.put("sDataOrigHex", dataHex)
        dataMap["iMsgType"] = iMsgType
        dataMap["iCabinetIndex"] = cabinetIndex
        if (iMsgType == 13) {
            // For type 13, any other address sends no report and advances with step 0. A count
            // above 2 reads further values but does not store them.
            if (iParamsAddr == 1001) {
                for (i in 0 until iParamsCount) {
                    val itemHex = sParamsValueHex.copyOfRange(2 * i, 2 * i + 2)
                    val itemDec = DataUtils.hex2ByteToDecimal(itemHex)
                    if (i == 0) {
                        dataMap["iTempMode"] = itemDec
                    } else if (i == 1) {
                        dataMap["iTargetTemp"] = itemDec
                    }
                }
                val result = protocolLogic.getResultMap(
                    iMsgType,
                    command?.transUniqFlag ?: "", 9,
                    "0", "", dataMap, returnAsIsParamsMap)

                listener?.onResult(result?.toMutableMap())
                //设置上报（主动上报/异常上报）
                protocolLogic.getGlobalListener().sendMessage(dataMap as Map<String, Any>)
            }
        } else {
            var parmList : MutableList<YsParamsKeyValue> = mutableListOf()
            for (i in 0 until iParamsCount) {
                val itemHex = sParamsValueHex.copyOfRange(2 * i, 2 * i + 2)
                val itemDec = DataUtils.hex2ByteToDecimal(itemHex)
                parmList.add(YsParamsKeyValue(iParamsAddr.toString(), itemDec.toString()))
            }
            dataMap.put("paramsKVListInt", parmList)
            val result = protocolLogic.getResultMap(
                iMsgType,
                command?.transUniqFlag ?: "", 9,
                "0", "", dataMap, returnAsIsParamsMap)

            listener?.onResult(result?.toMutableMap())
            //设置上报（主动上报/异常上报）
            protocolLogic.getGlobalListener().sendMessage(dataMap as Map<String, Any>)
            // Import paging. A reply is accepted only when its address equals the requested
            // iParamsAddr and the hex of its first two value bytes equals the request's DataHex,
            // ignoring letter case; for example, "00ff" matches bytes 0x00 0xFF. A match on the
            // last slice reports iResultCode 0 with third argument 9. An earlier slice reports
            // with third argument 1 and re-sends the list. A mismatch reports iResultCode 1 and
            // returns step 1 with getSn(false).
            if(iMsgType == 16){
                val iLastSliceIndex : Int = ((inputParamsMap?.get("iCurrentIndex") as? Int) ?: -1)
                val iLastTotalCount : Int = ((inputParamsMap?.get("iTotalCount") as Int?) ?: -1)
                val iLastParamsAddr : Int = ((inputParamsMap?.get("iParamsAddr") as? Int) ?:-1)
                val sLastParamsValue : String = ((inputParamsMap?.get("DataHex") as String?) ?:"")
                val iCurAddrStr = DataUtils.byteArrayToHexString(sParamsValueHex.copyOfRange(0,2))
                if(iParamsAddr == iLastParamsAddr && sLastParamsValue.equals(iCurAddrStr, ignoreCase = true)){
                    //如果iParamsAddr与发送的不相同，说明可能是上一次设置的回复

                    dataMap["iTotalCount"] = iLastTotalCount
                    dataMap["iCurrentIndex"] = iLastSliceIndex
                    dataMap["iParamsAddr"] = iLastParamsAddr
                    val iNextSliceIndex = iLastSliceIndex + 1
                    // 是否是最后一页
                    if(iNextSliceIndex == iLastTotalCount){
                        dataMap["iResultCode"] = 0
                        val result = protocolLogic.getResultMap(
                            iMsgType,
                            command?.transUniqFlag ?: "", 9,
                            "0", "", dataMap, returnAsIsParamsMap
                        )

                        listener?.onResult(result?.toMutableMap())

                    }else{ // 还有后续参数，继续设置
                        // 结果返回
                        dataMap["iResultCode"] = 0
                        val result = protocolLogic.getResultMap(
                            iMsgType,
                            command?.transUniqFlag ?: "", 1,
                            "0", "", dataMap, returnAsIsParamsMap
                        )

                        listener?.onResult(result?.toMutableMap())
                        //更新sn，更新序号，重发发送的队列
                        if(cmdSendList != null){
                            // Unlike the export loop, this loop leaves iParamsAddr and DataHex
                            // untouched, so each command keeps whatever address and data its map
                            // already holds. Only iSn, iCurrentIndex and iTotalCount change.
                            for (cmdItem in cmdSendList){
                                val inputParamsMap  = cmdItem.map?.get("inputParamsMap") as? MutableMap<String, Any?>
                                if(inputParamsMap != null){
                                    inputParamsMap.put("iSn", protocolLogic.getSn(true)) // 更新sn
                                    inputParamsMap.put("iCurrentIndex", iNextSliceIndex) // 当前序号
                                    inputParamsMap.put("iTotalCount", iLastTotalCount)
                                    val cmdMap = cmdItem.map?.toMutableMap()
                                    cmdMap?.put("inputParamsMap", inputParamsMap)
                                    cmdItem.map = cmdMap
                                }
                            }
                        }
                        protocolLogic.sendCmdList(index,cmdSendList,"",onResult)
                    }
                    protocolLogic.getNextCmdInfo(0,-1, index, cmdSendList)
                }else{
                    dataMap["iResultCode"] = 1
                    val result = protocolLogic.getResultMap(
                        iMsgType,
                        command?.transUniqFlag ?: "", 9,
                        "0", "", dataMap, returnAsIsParamsMap)

                    listener?.onResult(result?.toMutableMap())

                    val sn = protocolLogic.getSn(false)
                    //发送下一条指令
                    return protocolLogic.getNextCmdInfo(1, sn, index, cmdSendList)
                }
            }
        }
        val ysCmdResult =  protocolLogic.getNextCmdInfo(0,-1, index, cmdSendList)
        return ysCmdResult
    }

    /**
     * Handles a reply judged by its state byte. State 0 reports iResultCode 9 with third argument
     * 1 and advances with step 0. Any other state reports iResultCode 1 with third argument 9 and
     * returns step 1. For type 6 the sequence number is always -1; other types take getSn(true) on
     * state 0 and getSn(false) otherwise.
     */
    override fun onCommand85(dataHex: String?, sendHex: ByteArray?,index:Int,cmdSendList:List<YsCommand>?,onResult: IResultListener?): YsCmdResult? {
        YsLog.getInstance().i(TAG, "onCommand85 dataHex: $dataHex index: $index sendHex: ${DataUtils.byteArrayToHexString(sendHex)}  cmdSendList: ${cmdSendList?.joinToString("\n")}")
        var command = cmdSendList?.get(index)
        var inputParamsMap = protocolLogic.getInputMap(command)
        var listener : IResultListener? = protocolLogic.getResultListener(command)
        var bytesRcvCmd : ByteArray? = dataHex?.let { DataUtils.hexToByteArr(it) }
        if(bytesRcvCmd == null){
            return null
        }
        // 从对象command中读取数据
        val iMsgType = (command?.map?.get("iMsgType") as? Int) ?: -1
        var iSn = protocolLogic.getParseCmd()?.getCmdSn(bytesRcvCmd)
        var iActionType = protocolLogic.getParseCmd()?.getCmdActionType(bytesRcvCmd)
        // 处理数据
        val iState = bytesRcvCmd[8].toInt() and 0xFF
        // 砍掉了两个高位出来
        var iActionType1 = (bytesRcvCmd[8].toInt() and 0xFF) shl 8
        // The reply needs at least 10 bytes. As in onCommand82, byte 8 is shifted above bit 7 and
        // then cleared again by and 0xFF, so errCode is byte 9 alone, from 0 to 255. The parser's
        // iActionType is not used below.
        var errCode = ((bytesRcvCmd[9].toInt() and 0xFF) or (iActionType1)) and 0xFF
        // 将返回参数转换为原数据
        val returnAsIsParamsMap = protocolLogic.getReturnAsIsMap(command) ?: mutableMapOf()
        if(iMsgType == 6){
            // 构建返回数据
            val dataMap: MutableMap<String, Any?> = mutableMapOf()
            if (inputParamsMap != null) {
                dataMap["inputParamsMap"] = inputParamsMap
            }
            dataMap["sDataOrigHex"] = dataHex
            if (iState == 0x00) {
                dataMap["iResultCode"] = 9
                val result = protocolLogic.getResultMap(
                    iMsgType,
                    command?.transUniqFlag ?: "", 1,
                    errCode.toString(), "", dataMap, returnAsIsParamsMap)

                listener?.onResult(result?.toMutableMap())
                return protocolLogic.getNextCmdInfo(0, -1, index, cmdSendList)
            } else {
                dataMap["iResultCode"] = 1
                val result = protocolLogic.getResultMap(
                    iMsgType,
                    command?.transUniqFlag ?: "", 9,
                    errCode.toString(), "", dataMap, returnAsIsParamsMap)

                listener?.onResult(result?.toMutableMap())
                return protocolLogic.getNextCmdInfo(1, -1, index, cmdSendList)
            }
        }
        // 构建返回数据
        val dataMap: MutableMap<String, Any?> = mutableMapOf()
        if (inputParamsMap != null) {
            dataMap["inputParamsMap"] = inputParamsMap
        }
        dataMap["sDataOrigHex"] = dataHex
        if (iState == 0x00) {
            dataMap["iResultCode"] = 9
            val result = protocolLogic.getResultMap(
                iMsgType,
                command?.transUniqFlag ?: "", 1,
                errCode.toString(), "", dataMap, returnAsIsParamsMap)

            listener?.onResult(result?.toMutableMap())
            val sn = protocolLogic.getSn(true)
            return protocolLogic.getNextCmdInfo(0, sn, index, cmdSendList)
        } else {
            dataMap["iResultCode"] = 1
            val result = protocolLogic.getResultMap(
                iMsgType,
                command?.transUniqFlag ?: "", 9,
                errCode.toString(), "", dataMap, returnAsIsParamsMap)

            listener?.onResult(result?.toMutableMap())
            val sn = protocolLogic.getSn(false)
            return protocolLogic.getNextCmdInfo(1, sn, index, cmdSendList)
        }
    }

    /**
     * Handles configuration-query replies, with iConfigType choosing the layout. Type 1 uses one
     * byte per slot, type 2 uses two bits per slot, type 3 holds a version text, and type 200
     * holds a device type and a version text. Each of these reports to both listeners and advances
     * with step 0. Any other type, or a null one, advances with step 0 without a report.
     */
    override fun onCommand86(dataHex: String?, sendHex: ByteArray?,index:Int,cmdSendList:List<YsCommand>?,onResult: IResultListener?): YsCmdResult? {
        YsLog.getInstance().i(TAG, "onCommand86 dataHex: $dataHex index: $index sendHex: ${DataUtils.byteArrayToHexString(sendHex)}  cmdSendList: ${cmdSendList?.joinToString("\n")}")
        var command = cmdSendList?.get(index)
        var inputParamsMap = protocolLogic.getInputMap(command)
        var listener : IResultListener? = protocolLogic.getResultListener(command)
        var bytesRcvCmd : ByteArray? = dataHex?.let { DataUtils.hexToByteArr(it) }
        if(bytesRcvCmd == null){
            return null
        }
        // 从对象command中读取数据
        val iMsgType = (command?.map?.get("iMsgType") as? Int) ?: -1
        var iSn = protocolLogic.getParseCmd()?.getCmdSn(bytesRcvCmd)
        var check = protocolLogic.getParseCmd()?.getCmdCheck(bytesRcvCmd)
        var iStatus = protocolLogic.getParseCmd()?.getCmdStatus(bytesRcvCmd)
        var sErrCode = protocolLogic.getParseCmd()?.getErrcode(bytesRcvCmd)
        var iConfigType = protocolLogic.getParseCmd()?.getCmdConfigType(bytesRcvCmd)
        // 将返回参数转换为原数据
        val returnAsIsParamsMap = protocolLogic.getReturnAsIsMap(command) ?: mutableMapOf()
        // dataHex cannot be null here, because bytesRcvCmd was built from it. At least 28 hex
        // characters, which is 14 bytes, are needed for the substring below.
        if(dataHex!!.length < 28){
            return null
        }
        val cabinetIndex = protocolLogic.getCabinetConfig()?.cabinetIndex
        // map
        val dataMap : MutableMap<String, Any?> = mutableMapOf()
        if (inputParamsMap != null) {
            dataMap["inputParamsMap"] = inputParamsMap
        }
        dataMap["sDataOrigHex"] = dataHex
        // The payload skips the first 22 hex characters (11 bytes) and the last 6 (3 bytes).
        // Example: a 40-character frame gives characters 22 to 33, which is 6 payload bytes.
        var statusHex = dataHex.substring(22, dataHex.length - 6)
        if(iConfigType == 1){
            val bytesCount = statusHex.length/2
            var slotBase = protocolLogic.getCabinetConfig()?.slotBaseValue ?: 0
            var slotNoMaxEnable = protocolLogic.getCabinetConfig()?.slotNoMaxEnable ?: 0

            var slotMaxCountPerLayer = protocolLogic.getCabinetConfig()?.maxEnableCountPerLayer ?: 0 //有效每层货道数
            var totalLayer = protocolLogic.getCabinetConfig()?.totalLayer ?: 0
            var totalCountCalculate = slotMaxCountPerLayer * totalLayer

            // maxSlotNo is the smaller of layers × slots per layer and slotNoMaxEnable, plus
            // slotBase. Example: 6 layers of 10 slots, slotNoMaxEnable 50 and base 100 give 150,
            // because 60 is not below 50. With all config missing it is 0, so the first slot
            // already ends the list.
            var maxSlotNo = if (totalCountCalculate < slotNoMaxEnable) (totalCountCalculate + slotBase) else (slotNoMaxEnable + slotBase)
            YsLog.getInstance().i(TAG, "onCommand86 type 1 slotNoBase:"+slotBase+" slotNoMaxEnable:"+slotNoMaxEnable+" slotMaxCountPerLayer:"+slotMaxCountPerLayer
                    + " totalLayer:"+totalLayer)
            var cmdIndex = 0
            var slotArray = mutableListOf<DriverSlotNo>()
            // Slot numbers run from slotBase + 1, one per payload byte. The slot that reaches
            // maxSlotNo is still added and ends the loop. So the list holds at most maxSlotNo −
            // slotBase entries, and fewer if the payload is shorter.
            while (cmdIndex < bytesCount){
                var itemIndex = cmdIndex+1
                var slotNoCalculate = itemIndex + slotBase // 再加一个偏移，客户可以从0开始，也可以从101开始
                var statusItem = statusHex.substring(cmdIndex * 2, cmdIndex *2 + 2)
                var numStatus = Integer.parseInt(statusItem, 16)
                // Bit 0 set gives slotStatus 0, and bit 0 clear gives 255. After the shift,
                // layerStatus is bits 1-2 of the original byte and colStatus is bits 3-6. Example:
                // 0x35 has bit 0 set and becomes 0x6A. 0x6A and 0xF is 0xA, shifted right by 2
                // gives layer 2, and 0x60 shifted right by 4 gives column 6.
                var slotStatus = DataUtils.isNBitOne(numStatus, 0)
                numStatus = numStatus shl 1
                var layerStatus  = (numStatus and 0x0000000F) shr 2
                var colStatus = (numStatus and 0x000000F0) shr 4 and 0x0F

                if(slotNoCalculate >= maxSlotNo){
                    //最后一个有效点位
                    val driverSlotNo = DriverSlotNo(slotNoCalculate,colStatus,layerStatus)
                    if(slotStatus){
                        driverSlotNo.slotStatus = 0
                    }else{
                        driverSlotNo.slotStatus = 255
                    }
                    slotArray.add(driverSlotNo)
                    break
                }
                // 货道点位信息
                val driverSlotNo = DriverSlotNo(slotNoCalculate,colStatus,layerStatus)
                if(slotStatus){
                    driverSlotNo.slotStatus = 0
                }else{
                    driverSlotNo.slotStatus = 255
                }
                slotArray.add(driverSlotNo)
                if(slotNoCalculate >= maxSlotNo){
                    break
                }
                cmdIndex += 1
            }
            dataMap["iMsgType"] = iMsgType
            dataMap["iType"] = 1 // 单个点位是否存在
            dataMap["driverSlotInfoList"] = slotArray
            val result = protocolLogic.getResultMap(
                iMsgType,
                command?.transUniqFlag ?: "", 9,
                sErrCode.toString(), "", dataMap, returnAsIsParamsMap)

            listener?.onResult(result?.toMutableMap())
            // Only the slot-list replies of types 1 and 2 set isHasSlotInfo on the current
            // cabinet. Types 3 and 200 leave the flag as it is.
            cabinetIndex?.let {
                protocolLogic.getDriverInfo()?.driverInfoBaseMap?.get(it)?.isHasSlotInfo = true
            }
            //设置上报（主动上报/异常上报）
            protocolLogic.getGlobalListener().sendMessage(dataMap as Map<String, Any>)
            return protocolLogic.getNextCmdInfo(0,-1, index, cmdSendList)
        }else if(iConfigType == 2){
            val bytesCount = statusHex.length/2
            var slotBase = protocolLogic.getCabinetConfig()?.slotBaseValue ?: 0
            var slotNoMaxEnable = protocolLogic.getCabinetConfig()?.slotNoMaxEnable ?: 0

            var slotMaxCountPerLayer = protocolLogic.getCabinetConfig()?.maxEnableCountPerLayer ?: 0 //有效每层货道数
            var totalLayer = protocolLogic.getCabinetConfig()?.totalLayer ?: 0
            var totalCountCalculate = slotMaxCountPerLayer * totalLayer

            var maxSlotNo = if (totalCountCalculate < slotNoMaxEnable) (totalCountCalculate + slotBase) else (slotNoMaxEnable + slotBase)
            YsLog.getInstance().i(TAG, "onCommand86 type 2 maxSlotNo:" + maxSlotNo)
            YsLog.getInstance().i(TAG, "onCommand86 type 2 slotNoBase:"+slotBase+" slotNoMaxEnable:"+slotNoMaxEnable+" slotMaxCountPerLayer:"+slotMaxCountPerLayer
                    + " totalLayer:"+totalLayer)

            var slotNoHigh = -1
            var slotArray = mutableListOf<DriverSlotNo>()
            // Each payload byte holds four slots of two bits each. Pair j (0, 2, 4 or 6) belongs
            // to slot i×4 + j/2 + 1, plus slotBase; for example, byte 1 with j 4 gives slot 7
            // before the base. getNBitTwo value 0 gives slotStatus 255 and 1 gives 0. Values 2 and
            // 3 leave slotStatus as DriverSlotNo sets it.
            for(i in 0 until bytesCount){
                var statusItem = statusHex.substring(i * 2, i *2 + 2)
                var numStatus = Integer.parseInt(statusItem, 16)
                // 每个字节4个点位，每个点位占两位
                for(j in 0 until 8 step 2){
                    var itemIndex = i * 4+j/2+1
                    slotNoHigh = itemIndex + slotBase // 再加一个偏移，客户可以从0开始，也可以从101开始

                    // 判断一个点位有没有货
                    var bStatus = DataUtils.getNBitTwo(numStatus, j)

                    // Slots below maxSlotNo are added and the loop goes on. The slot that reaches
                    // maxSlotNo is added too, and it ends both loops through the check after the
                    // inner loop. Example: base 0 and maxSlotNo 10 read bytes 0 and 1 fully and
                    // then slots 9 and 10 of byte 2, giving 10 entries.
                    if(slotNoHigh < maxSlotNo){ //过滤外部多余的点位
                        YsLog.getInstance().i(TAG, "onCommand86 slotNo:" + slotNoHigh + " isSlotNoIsExist:" + bStatus)
                        val driverSlotNo = DriverSlotNo(slotNoHigh)
                        when (bStatus) {
                            0 -> {
                                driverSlotNo.slotStatus = 255
                            }
                            1 -> {
                                driverSlotNo.slotStatus = 0
                            }
                        }
                        // 货道点位信息
                        slotArray.add(driverSlotNo)
                        continue
                    }else{
                        YsLog.getInstance().i(TAG, "onCommand86 slotNo:" + slotNoHigh + " isSlotNoIsExist:" + bStatus)
                        val driverSlotNo = DriverSlotNo(slotNoHigh)
                        when (bStatus) {
                            0 -> {
                                driverSlotNo.slotStatus = 255
                            }
                            1 -> {
                                driverSlotNo.slotStatus = 0
                            }
                        }
                        // 货道点位信息
                        slotArray.add(driverSlotNo)
                        break // 退出这个内层循环
                    }
                }
                if(slotNoHigh >= maxSlotNo)
                    break
            }
            dataMap["iMsgType"] = iMsgType
            dataMap["iType"] = 2 // 所有点位是否存在
            dataMap["driverSlotInfoList"] = slotArray
            val result = protocolLogic.getResultMap(
                iMsgType,
                command?.transUniqFlag ?: "", 9,
                sErrCode.toString(), "", dataMap, returnAsIsParamsMap)

            listener?.onResult(result?.toMutableMap())
            cabinetIndex?.let {
                protocolLogic.getDriverInfo()?.driverInfoBaseMap?.get(it)?.isHasSlotInfo = true
            }
            //设置上报（主动上报/异常上报）
            protocolLogic.getGlobalListener().sendMessage(dataMap as Map<String, Any>)
            return protocolLogic.getNextCmdInfo(0,-1, index, cmdSendList)
        }else if(iConfigType == 3){
            dataMap["iMsgType"] = iMsgType
            dataMap["iType"] = 3 // 驱动版本名称
            // Type 3: the first 40 hex characters (20 bytes) become text through Kotlin's
            // String(ByteArray), which decodes UTF-8. The payload must hold those 20 bytes, or
            // substring throws.
            var verName =  DataUtils.hexToByteArr(statusHex.substring(0,40))
            dataMap["sVersionName"] = if (verName != null) String(verName) else ""
            val result = protocolLogic.getResultMap(
                iMsgType,
                command?.transUniqFlag ?: "", 9,
                sErrCode.toString(), "", dataMap, returnAsIsParamsMap)

            listener?.onResult(result?.toMutableMap())
            //设置上报（主动上报/异常上报）
            protocolLogic.getGlobalListener().sendMessage(dataMap as Map<String, Any>)
            return protocolLogic.getNextCmdInfo(0,-1, index, cmdSendList)
        }else if(iConfigType == 200){
            // Type 200: payload bytes 0-1 give iDriverDeviceType. The 22 bytes starting at payload
            // byte 7 (characters 14 to 57) give sVersionName, so the payload must hold at least 29
            // bytes.
            var driverDeviceType = DataUtils.hexStringToDecimal(statusHex.substring(0,4))
            dataMap["iMsgType"] = iMsgType
            dataMap["iType"] = 200
            dataMap["iDriverDeviceType"] = driverDeviceType
            var verName =  DataUtils.hexToByteArr(statusHex.substring(14,(14+22*2)))
            dataMap["sVersionName"] = if (verName != null) String(verName) else ""
            val result = protocolLogic.getResultMap(
                iMsgType,
                command?.transUniqFlag ?: "", 9,
                sErrCode.toString(), "", dataMap, returnAsIsParamsMap)

            listener?.onResult(result?.toMutableMap())
            //设置上报（主动上报/异常上报）
            protocolLogic.getGlobalListener().sendMessage(dataMap as Map<String, Any>)
            return protocolLogic.getNextCmdInfo(0,-1, index, cmdSendList)
        }
        return protocolLogic.getNextCmdInfo(0,-1, index, cmdSendList)
    }

    /**
     * Handles the device-info reply. It needs at least 70 hex characters (35 bytes). The 22 bytes
     * from byte 13 (characters 26 to 69) become sVersionName. The parser's info type becomes
     * iDriverDeviceType, or -1 when missing. A configured cabinet stores both values as
     * versionMap[0] and driverType. Both listeners then get the reports and the list advances with
     * step 0.
     */
    override fun onCommand89(dataHex: String?, sendHex: ByteArray?,index:Int,cmdSendList:List<YsCommand>?,onResult: IResultListener?): YsCmdResult? {
        var command = cmdSendList?.get(index)
        var inputParamsMap = protocolLogic.getInputMap(command)
        var listener : IResultListener? = protocolLogic.getResultListener(command)
        var bytesRcvCmd : ByteArray? = dataHex?.let { DataUtils.hexToByteArr(it) }
        if(bytesRcvCmd == null){
            return null
        }
        // 从对象command中读取数据
        val iMsgType = (command?.map?.get("iMsgType") as? Int) ?: -1
        var iSn = protocolLogic.getParseCmd()?.getCmdSn(bytesRcvCmd)
        var iDriverDeviceType = protocolLogic.getParseCmd()?.getCmdInfoType(bytesRcvCmd)
        // 将返回参数转换为原数据
        val returnAsIsParamsMap = protocolLogic.getReturnAsIsMap(command) ?: mutableMapOf()

        if(dataHex!!.length < 70){
            return null
        }
        // map
        val dataMap : MutableMap<String, Any?> = mutableMapOf()
        if (inputParamsMap != null) {
            dataMap["inputParamsMap"] = inputParamsMap
        }
        dataMap.put("iMsgType", iMsgType)
        dataMap["iDriverDeviceType"] = iDriverDeviceType ?:-1
        var statusHex = dataHex.substring(16,26)
        var statusHexLogDate = dataHex.substring(26,70)
        var logDate : ByteArray? = DataUtils.hexToByteArr(statusHexLogDate)
        var logDateStr = if (logDate != null) String(logDate) else ""
        // 更新当前机柜的软件信息
        var cabinetIndex = protocolLogic.getCabinetConfig()?.cabinetIndex
        if (cabinetIndex != null) {
            // versionMap is replaced by a new copy with key 0 set. Other keys are kept, and an
            // absent map starts empty.
            var versionMapTemp = protocolLogic.getDriverInfo()?.driverInfoBaseMap?.get(cabinetIndex)?.versionMap?: mutableMapOf<Int,String>()
            protocolLogic.getDriverInfo()?.driverInfoBaseMap?.get(cabinetIndex)?.versionMap = versionMapTemp.toMutableMap().also { it.put(0,logDateStr) }
            protocolLogic.getDriverInfo()?.driverInfoBaseMap?.get(cabinetIndex)?.driverType = (iDriverDeviceType ?:-1)
        }
        dataMap["sVersionName"] = logDateStr
        YsLog.getInstance().i(TAG, "onCommand89 dataMap:"+dataMap)
        val result = protocolLogic.getResultMap(
            iMsgType,
            command?.transUniqFlag ?: "", 9,
            "0", "", dataMap, returnAsIsParamsMap)

        listener?.onResult(result?.toMutableMap())
        //设置上报（主动上报/异常上报）
        protocolLogic.getGlobalListener().sendMessage(dataMap as Map<String, Any>)
        return protocolLogic.getNextCmdInfo(0,-1, index, cmdSendList)
    }

    /**
     * Handles firmware upload acknowledgements for iMsgType 11; any other type returns null. The
     * frame address is in bytes 6-7 (characters 12-15) and the result is in byte 8. dataHex needs
     * at least 18 characters of valid hex, or substring and toInt throw. Result 0 sends frame addr
     * next, and any other result resends frame addr − 1. Example: address 5 with result 0 sends
     * frame 5; with result 3 it resends frame 4.
     */
    override fun onCommand90(dataHex: String?, sendHex: ByteArray?,index:Int,cmdSendList:List<YsCommand>?,onResult: IResultListener?): YsCmdResult? {
        var command = cmdSendList?.get(index)
        var inputParamsMap = protocolLogic.getInputMap(command)
        var listener : IResultListener? = protocolLogic.getResultListener(command)
        var bytesRcvCmd : ByteArray? = dataHex?.let { DataUtils.hexToByteArr(it) }
        if(bytesRcvCmd == null){
            return null
        }
        // 从对象command中读取数据
        val iMsgType = (command?.map?.get("iMsgType") as? Int) ?: -1
        var iSn = protocolLogic.getParseCmd()?.getCmdSn(bytesRcvCmd)
        // 将返回参数转换为原数据
        val returnAsIsParamsMap = protocolLogic.getReturnAsIsMap(command) ?: mutableMapOf()
        var iStartAddr = dataHex!!.substring(12,16)
        var iStartAddrInt = iStartAddr.toInt(16)
        var iResaultHex = dataHex.substring(16,18)
        var iResault = iResaultHex.toInt(16)
        // The same index addr − 1 drives iPercentValue through getPercentCount, which gives -1
        // when there is no upgrade object.
        var iPresetModule = iStartAddrInt - 1
        if(iMsgType == 11){
            val dataMap : MutableMap<String, Any?> = mutableMapOf()
            if (inputParamsMap != null) {
                dataMap["inputParamsMap"] = inputParamsMap
            }
            //驱动更新--查询进度表
            dataMap["iPercentValue"] = protocolLogic.getDriveUpgrade()?.getPercentCount(iPresetModule)?: -1

            YsLog.getInstance().i(TAG, "onCommand90 iResault:" + iResault + " iCurrentIndex:" + iPresetModule + " dataHex:" + dataHex)
            if (iResault == 0 ) {
                // 上一包发送成功,发送下一包
                val driveUpgrade = protocolLogic.getDriveUpgrade()
                // When addr equals getCountFrames, the upload ends: upgrading is cleared,
                // iResultCode 0 is reported, and null is returned. Example: with 20 frames, an
                // acknowledgement with address 20 and result 0 ends it.
                if( driveUpgrade != null && iStartAddrInt == driveUpgrade.getCountFrames()){
                    // 传输整个文件结束
                    protocolLogic.getDriveUpgrade()?.setUpgrading(false)
                    YsLog.getInstance().i(TAG, "onCommand90 更新成功")
                    dataMap["iResultCode"]  = 0 // 更新完成
                    val result = protocolLogic.getResultMap(
                        iMsgType,
                        command?.transUniqFlag ?: "", 9,
                        "0", "", dataMap, returnAsIsParamsMap)

                    listener?.onResult(result?.toMutableMap())
                    return null
                }
                var sResendPackDataHex = protocolLogic.getDriveUpgrade()?.getFrameData(iStartAddrInt) ?: "" //新数据
                // Missing frame data, or no upgrade object, clears upgrading, reports iResultCode
                // 1 and returns step 1 with getSn(false).
                if (sResendPackDataHex.isEmpty()) {
                    protocolLogic.getDriveUpgrade()?.setUpgrading(false)
                    dataMap["iResultCode"]  = 1 // 更新失败
                    val result = protocolLogic.getResultMap(
                        iMsgType,
                        command?.transUniqFlag ?: "", 9,
                        "0", "", dataMap, returnAsIsParamsMap)

                    listener?.onResult(result?.toMutableMap())
                    val sn = protocolLogic.getSn(false)
                    return protocolLogic.getNextCmdInfo(1, sn, index, cmdSendList)
                } else {
                    dataMap["iResultCode"]  = 9 // 发送下一包
                    val result = protocolLogic.getResultMap(
                        iMsgType,
                        command?.transUniqFlag ?: "", 1,
                        "0", "", dataMap, returnAsIsParamsMap)

                    listener?.onResult(result?.toMutableMap())
                    // Every command with an inputParamsMap gets a fresh getSn(true) and
                    // iCurrentIndex set to the frame address. The list is then re-sent from index
                    // with the frame hex as extra data, after a report with third argument 1.
                    if(cmdSendList != null){
                        for (cmdItem in cmdSendList){
                            val inputParamsMap  = cmdItem.map?.get("inputParamsMap") as? MutableMap<String, Any?>
                            if(inputParamsMap != null){
                                inputParamsMap.put("iSn", protocolLogic.getSn(true))
                                inputParamsMap.put("iCurrentIndex", iStartAddrInt) // 当前序号
                                val cmdMap = cmdItem.map?.toMutableMap()
                                cmdMap?.put("inputParamsMap", inputParamsMap)
                                cmdItem.map = cmdMap
                            }
                        }
                    }
                    protocolLogic.sendCmdList(index,cmdSendList,sResendPackDataHex,onResult)
                    return protocolLogic.getNextCmdInfo(0,-1, index, cmdSendList)
                }
            } else {
                // 上包传输数据出错,重传
                val continuResendCount  = protocolLogic.getDriveUpgrade()?.getContinuResendCount()
                // More than 10 continuous resends fail the upload with iResultCode 1. The !!
                // throws NullPointerException when no upgrade object is set. The failure and
                // resend paths both return null at the end of this branch.
                if( continuResendCount!! > 10){
                    protocolLogic.getDriveUpgrade()?.setUpgrading(false)
                    dataMap["iResultCode"]  = 1 // 更新失败
                    val result = protocolLogic.getResultMap(
                        iMsgType,
                        command?.transUniqFlag ?: "", 9,
                        "0", "", dataMap, returnAsIsParamsMap)

                    listener?.onResult(result?.toMutableMap())
                    val sn = protocolLogic.getSn(false)
                    protocolLogic.getNextCmdInfo(1, sn, index, cmdSendList)
                } else {
                    var sResendPackDataHex = protocolLogic.getDriveUpgrade()?.getFrameData(iPresetModule) ?: "" //新数据
                    if (sResendPackDataHex.isEmpty()) {
                        protocolLogic.getDriveUpgrade()?.setUpgrading(false)
                        dataMap["iResultCode"]  = 1 // 更新失败
                        val result = protocolLogic.getResultMap(
                            iMsgType,
                            command?.transUniqFlag ?: "", 9,
                            "0", "", dataMap, returnAsIsParamsMap)

                        listener?.onResult(result?.toMutableMap())
                        val sn = protocolLogic.getSn(false)
                        protocolLogic.getNextCmdInfo(1, sn, index, cmdSendList)
                    } else {
                        if(cmdSendList != null){
                            for (cmdItem in cmdSendList){
                                val inputParamsMap  = cmdItem.map?.get("inputParamsMap") as? MutableMap<String, Any?>
                                if(inputParamsMap != null){
                                    inputParamsMap.put("iSn", protocolLogic.getSn(true))
                                    inputParamsMap.put("iCurrentIndex", iPresetModule) // 当前序号
                                    val cmdMap = cmdItem.map?.toMutableMap()
                                    cmdMap?.put("inputParamsMap", inputParamsMap)
                                    cmdItem.map = cmdMap
                                }
                            }
                        }
                        protocolLogic.sendCmdList(index,cmdSendList,sResendPackDataHex,onResult)
                        protocolLogic.getNextCmdInfo(0,-1, index, cmdSendList)
                    }
                }
                return null
            }
        }
        return null
    }

    /**
     * Follows the same upload flow as onCommand90, with a different frame layout: the address is
     * in characters 16-19 (bytes 8-9) and the result in characters 20-21 (byte 10). dataHex
     * therefore needs at least 22 hex characters.
     */
    override fun onCommand91(dataHex: String?, sendHex: ByteArray?,index:Int,cmdSendList:List<YsCommand>?,onResult: IResultListener?): YsCmdResult? {
        var command = cmdSendList?.get(index)

        var inputParamsMap = protocolLogic.getInputMap(command)
        var listener : IResultListener? = protocolLogic.getResultListener(command)
        var bytesRcvCmd : ByteArray? = dataHex?.let { DataUtils.hexToByteArr(it) }
        if(bytesRcvCmd == null){
            return null
        }
        // 从对象command中读取数据
        val iMsgType = (command?.map?.get("iMsgType") as? Int) ?: -1
        var iSn = protocolLogic.getParseCmd()?.getCmdSn(bytesRcvCmd)
        // 将返回参数转换为原数据
        val returnAsIsParamsMap = protocolLogic.getReturnAsIsMap(command) ?: mutableMapOf()
        var iStartAddr = dataHex!!.substring(16,20)
        var iStartAddrInt = iStartAddr.toInt(16)
        var iResaultHex = dataHex.substring(20,22)
        var iResault = iResaultHex.toInt(16)
        var iPresetModule = iStartAddrInt - 1
        if(iMsgType == 11){
            val dataMap : MutableMap<String, Any?> = mutableMapOf()
            if (inputParamsMap != null) {
                dataMap["inputParamsMap"] = inputParamsMap
            }
            //驱动更新--查询进度表
            dataMap["iPercentValue"] = protocolLogic.getDriveUpgrade()?.getPercentCount(iPresetModule)?: -1

            YsLog.getInstance().i(TAG, "onCommand90 iResault:" + iResault + " iCurrentIndex:" + iPresetModule + " dataHex:" + dataHex)
            if (iResault == 0 ) {
                // 上一包发送成功,发送下一包
                val driveUpgrade = protocolLogic.getDriveUpgrade()
                if( driveUpgrade != null && iStartAddrInt == driveUpgrade.getCountFrames()){
                    // 传输整个文件结束
                    protocolLogic.getDriveUpgrade()?.setUpgrading(false)
                    YsLog.getInstance().i(TAG, "onCommand90 更新成功")
                    dataMap["iResultCode"]  = 0 // 更新完成
                    val result = protocolLogic.getResultMap(
                        iMsgType,
                        command?.transUniqFlag ?: "", 9,
                        "0", "", dataMap, returnAsIsParamsMap)

                    listener?.onResult(result?.toMutableMap())
                    return null
                }
                var sResendPackDataHex = protocolLogic.getDriveUpgrade()?.getFrameData(iStartAddrInt) ?: "" //新数据
                if (sResendPackDataHex.isEmpty()) {
                    protocolLogic.getDriveUpgrade()?.setUpgrading(false)
                    dataMap["iResultCode"]  = 1 // 更新失败
                    val result = protocolLogic.getResultMap(
                        iMsgType,
                        command?.transUniqFlag ?: "", 9,
                        "0", "", dataMap, returnAsIsParamsMap)

                    listener?.onResult(result?.toMutableMap())
                    val sn = protocolLogic.getSn(false)
                    return protocolLogic.getNextCmdInfo(1, sn, index, cmdSendList)
                } else {
                    dataMap["iResultCode"]  = 9 // 发送下一包
                    val result = protocolLogic.getResultMap(
                        iMsgType,
                        command?.transUniqFlag ?: "", 1,
                        "0", "", dataMap, returnAsIsParamsMap)

                    listener?.onResult(result?.toMutableMap())
                    if(cmdSendList != null){
                        for (cmdItem in cmdSendList){
                            val inputParamsMap  = cmdItem.map?.get("inputParamsMap") as? MutableMap<String, Any?>
                            if(inputParamsMap != null){
                                inputParamsMap.put("iSn", protocolLogic.getSn(true))
                                inputParamsMap.put("iCurrentIndex", iStartAddrInt) // 当前序号
                                val cmdMap = cmdItem.map?.toMutableMap()
                                cmdMap?.put("inputParamsMap", inputParamsMap)
                                cmdItem.map = cmdMap
                            }
                        }
                    }
                    protocolLogic.sendCmdList(index,cmdSendList,sResendPackDataHex,onResult)
                    return protocolLogic.getNextCmdInfo(0,-1, index, cmdSendList)
                }
            } else {
                // 上包传输数据出错,重传
                val continuResendCount  = protocolLogic.getDriveUpgrade()?.getContinuResendCount()
                if( continuResendCount!! > 10){
                    protocolLogic.getDriveUpgrade()?.setUpgrading(false)
                    dataMap["iResultCode"]  = 1 // 更新失败
                    val result = protocolLogic.getResultMap(
                        iMsgType,
                        command?.transUniqFlag ?: "", 9,
                        "0", "", dataMap, returnAsIsParamsMap)

                    listener?.onResult(result?.toMutableMap())
                    val sn = protocolLogic.getSn(false)
                    protocolLogic.getNextCmdInfo(1, sn, index, cmdSendList)
                } else {
                    var sResendPackDataHex = protocolLogic.getDriveUpgrade()?.getFrameData(iPresetModule) ?: "" //新数据
                    if (sResendPackDataHex.isEmpty()) {
                        protocolLogic.getDriveUpgrade()?.setUpgrading(false)
                        dataMap["iResultCode"]  = 1 // 更新失败
                        val result = protocolLogic.getResultMap(
                            iMsgType,
                            command?.transUniqFlag ?: "", 9,
                            "0", "", dataMap, returnAsIsParamsMap)

                        listener?.onResult(result?.toMutableMap())
                        val sn = protocolLogic.getSn(false)
                        protocolLogic.getNextCmdInfo(1, sn, index, cmdSendList)
                    } else {
                        if(cmdSendList != null){
                            for (cmdItem in cmdSendList){
                                val inputParamsMap  = cmdItem.map?.get("inputParamsMap") as? MutableMap<String, Any?>
                                if(inputParamsMap != null){
                                    inputParamsMap.put("iSn", protocolLogic.getSn(true))
                                    inputParamsMap.put("iCurrentIndex", iPresetModule) // 当前序号
                                    val cmdMap = cmdItem.map?.toMutableMap()
                                    cmdMap?.put("inputParamsMap", inputParamsMap)
                                    cmdItem.map = cmdMap
                                }
                            }
                        }
                        protocolLogic.sendCmdList(index,cmdSendList,sResendPackDataHex,onResult)
                        protocolLogic.getNextCmdInfo(0,-1, index, cmdSendList)
                    }
                }
                return null
            }
        }
        return null
    }

    /**
     * No request of these boards is answered by A0-A6 or any other number: such a frame is dropped (null ends
     * the list it came in), as ProtocolRcvCmdHandleMdb5Inch does.
     */
    override fun onCommandA0(dataHex: String?, sendHex: ByteArray?,index:Int,cmdSendList:List<YsCommand>?,onResult: IResultListener?): YsCmdResult? {
        return null
    }

    /**
     * A1 to A6 answer every frame with null, so the reply gets no report and no next step, as with
     * A0.
     */
    override fun onCommandA1(dataHex: String?, sendHex: ByteArray?,index:Int,cmdSendList:List<YsCommand>?,onResult: IResultListener?): YsCmdResult? {
        return null
    }

    override fun onCommandA2(dataHex: String?, sendHex: ByteArray?,index:Int,cmdSendList:List<YsCommand>?,onResult: IResultListener?): YsCmdResult? {
        return null
    }

    override fun onCommandA3(dataHex: String?, sendHex: ByteArray?,index:Int,cmdSendList:List<YsCommand>?,onResult: IResultListener?): YsCmdResult? {
        return null
    }

    override fun onCommandA4(dataHex: String?, sendHex: ByteArray?,index:Int,cmdSendList:List<YsCommand>?,onResult: IResultListener?): YsCmdResult? {
        return null
    }

    override fun onCommandA5(dataHex: String?, sendHex: ByteArray?,index:Int,cmdSendList:List<YsCommand>?,onResult: IResultListener?): YsCmdResult? {
        return null
    }

    override fun onCommandA6(dataHex: String?, sendHex: ByteArray?,index:Int,cmdSendList:List<YsCommand>?,onResult: IResultListener?): YsCmdResult? {
        return null
    }

    /**
     * Any command id that has no handler of its own comes here, whatever cmdIdHex holds. It is
     * answered with null, so no report is sent and no next step is returned.
     */
    override fun onCommandOther(cmdIdHex: String, dataHex: String?, sendHex: ByteArray?,index:Int,cmdSendList:List<YsCommand>?,onResult: IResultListener?): YsCmdResult? {
        return null
    }
}
