/*
 * Handles one reply frame in a numbered command sequence by reading the status byte at offset 6
 * and a JSON payload that follows the 7-byte header. For message type 53, it turns these into
 * result callbacks, card-balance deductions and cash-box reports. OnHandleCmd82Json first takes
 * the command's input map, listener and pass-through map from IProtocolLogic. It reads the payload
 * fields only when CMDSON is 0, then branches on the step index. Every path ends with
 * protocolLogic.getNextCmdInfo, which picks the next command; its first argument is 1 only when
 * step 1 reports a status other than 0 or 5.
 */
package com.ys.driver.machine.common.mdb.fivinch.handle

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.ys.driver.common.protocol.IProtocolLogic
import com.ys.logger.YsLog
import com.ys.seriport.YsCmdResult
import com.ys.seriport.YsCommand
import com.ys.service.IResultListener
import com.ys.service.config.YsDataManager
import com.ys.service.driver.DriverInfoBase
import com.ys.tools.bean.MoneyBean
import com.ys.tools.utils.CoinsManagement
import com.ys.tools.utils.DataUtils
import com.ys.tools.utils.JsonUtils

import java.math.BigDecimal

/**
 * Has no state besides TAG, so all shared state such as the pay device, the balance and the
 * listeners is reached through the IProtocolLogic argument.
 */
class HandleCmd82 {
    private val TAG = "HandleCmd82"

    /**
     * Returns whatever getNextCmdInfo yields for this step, and may fire callbacks on the way. The
     * frame must hold at least 7 bytes, because byte 6 is read without a length check.
     */
    fun OnHandleCmd82Json(protocolLogic: IProtocolLogic, bytesRcvCmd: ByteArray, sendHex: ByteArray?, index: Int
                          , cmdSendList: List<YsCommand>?, onResult: IResultListener?): YsCmdResult? {
        // A null list gives a null command, so every lookup below works on null, while an index
        // outside the list throws.
        val ysCommand = cmdSendList?.get(index)

        /** 获取命令请求参数输入 */
        val inputMap = protocolLogic.getInputMap(ysCommand)


        /** 获取结果监听对象 */
        val resultListener = protocolLogic.getResultListener(ysCommand)


        /** 获取原样返回的参数 */
        val resultMapTemp = protocolLogic.getReturnAsIsMap(ysCommand)
        // Falls back to an empty mutable map, so getResultMap always gets a non-null pass-through
        // map.
        val resultMap = when (resultMapTemp) {
            null -> {
                mutableMapOf<String, Any>()
            }

            else -> {
                resultMapTemp
            }
        }

        /** 获取消息类型 */
        val iMsgType = when (val iMsgTypeTemp = ysCommand?.map?.get("iMsgType")) {//82退币命令
            is Int -> {
                // Any value in the command map that is not an Int, including a missing one,
                // becomes -1, which sends control straight to the default next-command path.
                iMsgTypeTemp
            }

            else -> {
                -1
            }
        }
        /** 获取执行状态 */
        val status = bytesRcvCmd[6].toInt() and 0xFF
        // Returns null for short or unparsable frames, and then cmdSon below stays -1 and no
        // payload field is read.
        val cmdJsonObject = getCmdJsonObject(bytesRcvCmd)

        // This log line runs for every reply, before any branching, so each frame leaves a trace
        // even when it is ignored.
        YsLog.getInstance().i(TAG, "OnHandleCmd82Json iMsgType:" + iMsgType + " index:" + index + " jsonObject:" + cmdJsonObject);

        // Collects the callback parameters. It is shared by the result callback and the global
        // listener, so keys added later also appear in earlier-built references to it.
        val dataMap = mutableMapOf<String, Any>()

        if (inputMap != null) {
            dataMap.put("inputParamsMap", inputMap)
        }
        // A missing CMDSON key gives -1, and a non-numeric value throws here, since this read has
        // no try block.
        val cmdSon = if (cmdJsonObject != null && cmdJsonObject.has("CMDSON")) {
            cmdJsonObject.get("CMDSON").asInt
        } else {
            -1
        }

        // These values are amount strings from the payload. Each one stays null unless CMDSON is 0
        // and its key exists, and a failed read also leaves it null after the stack trace is
        // printed.
        var order: String? = null
        var chamt: String? = null
        var refundCoin: String? = null
        var refundBill: String? = null
        var remain: String? = null
        var prechamt: String? = null

        // Only sub-command 0 carries the amount fields, so any other CMDSON leaves every amount
        // null and step 3 skips its settlement.
        if (cmdSon == 0) {
            if (JsonUtils.isJsonObjectHasKey(cmdJsonObject, "ORDER")) {
                order = cmdJsonObject!!.get("ORDER").asString
            }
            if (JsonUtils.isJsonObjectHasKey(cmdJsonObject, "CHAMT")) {
                try {
                    chamt = cmdJsonObject!!.get("CHAMT").asString
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            //硬币
            if (JsonUtils.isJsonObjectHasKey(cmdJsonObject, "CHCOIN")) {
                try {
                    refundCoin = cmdJsonObject!!.get("CHCOIN").asString
                    YsLog.getInstance().i(TAG, "OnHandleCmd82Json  2 refundCoin:" + refundCoin);
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            //纸币
            if (JsonUtils.isJsonObjectHasKey(cmdJsonObject, "CHBILL")) {
                try {
                    refundBill = cmdJsonObject!!.get("CHBILL").asString

                    YsLog.getInstance().i(TAG, "OnHandleCmd82Json  2 refundBill:" + refundBill);
                    // A null or non-numeric CHBILL throws here and is caught below, which skips
                    // the cash-box bill update for this reply.
                    val big = BigDecimal(
                        refundBill
                    )
                    // Zero or negative bill amounts leave the denomination record untouched, so
                    // the bill counts change only when bills actually went out.
                    if (big > BigDecimal("0")) {
                        //退币了，获取资产信息
                        var denominationBean = CoinsManagement.getInstance().denominationBean
                        YsLog.getInstance().i(TAG, "退币前数据 denominationBean " + denominationBean);
                        // Loads the denomination record from the configured bill and coin types
                        // when CoinsManagement has none cached yet.
                        if (denominationBean == null) {
                            denominationBean = CoinsManagement.getInstance()
                                .readCoinsInfo(YsDataManager.getBillTypes(), YsDataManager.getCoinTypes())
                        }
                        // The updated record from changeBillInfo goes into this local variable,
                        // and in this method it is only logged.
                        denominationBean = CoinsManagement.getInstance().changeBillInfo(
                            YsDataManager.getBillRefundAmount(),
                            BigDecimal(refundBill), false, denominationBean!!, YsDataManager.getBillTypes()
                        )
                        YsLog.getInstance().i(TAG, "退币后数据 denominationBean " + denominationBean);
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            //剩余未退金额
            if (JsonUtils.isJsonObjectHasKey(cmdJsonObject, "REMAIN")) {
                try {
                    remain = cmdJsonObject!!.get("REMAIN").asString
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            //大于0时驱动板可能断电过
            if (JsonUtils.isJsonObjectHasKey(cmdJsonObject, "PRECHAMT")) {
                try {
                    prechamt = cmdJsonObject!!.get("PRECHAMT").asString
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        // Every branch below assigns this, so the value returned is always the next-command result
        // of the branch taken.
        var cmdResultTemp: YsCmdResult?
        if (iMsgType == 53) {
            when (index) {
                // Step 1 reports the device's first status to the caller. Status 0 gives callback
                // type 0, status 5 gives type 1, both with iResultCode 9, and any other status
                // ends the refunding flag.
                1 -> {
                    val sn = protocolLogic.getSn(false)
                    //回调类型
                    var cmdType = 9

                    when (status) {
                        0 -> {
                            cmdType = 0
                            dataMap.put("iResultCode", 9)
                        }

                        5 -> {
                            cmdType = 1
                            dataMap.put("iResultCode", 9)
                        }

                        // For status 251 no iResultCode is put in dataMap, so the callback carries
                        // only the input parameters.
                        251 -> {
                            cmdType = -1
                        }

                        else -> {
                            dataMap.put("iResultCode", 1)
                            //是否退款中
                            protocolLogic.getPayDevice()?.isRefunding = false
                        }
                    }
                    // A missing transUniqFlag is sent as an empty string, so getResultMap always
                    // receives a non-null identifier.
                    val uniqFlag = when (val uniqFlagTemp = ysCommand?.transUniqFlag) {
                        null -> {
                            ""
                        }

                        else -> {
                            uniqFlagTemp
                        }

                    }
                    //上报回调结果
                    val sRealCmdReturnTemp = protocolLogic.getResultMap(
                        iMsgType, //命令类型
                        uniqFlag, //唯一标识
                        cmdType, //回调类型
                        "0", //错误码
                        "",//错误描述
                        dataMap,//回调参数
                        resultMap

                    )
                    // The callback goes out before the next command is chosen, so listeners see
                    // the status before the sequence moves on.
                    resultListener?.onResult(sRealCmdReturnTemp?.toMutableMap())
                    // Status 251 also takes the else branch, so it resets the timestamp and passes
                    // 1 to getNextCmdInfo, like any failure status.
                    if (status == 0 || status == 5) {
                        cmdResultTemp =
                            protocolLogic.getNextCmdInfo(
                                0,
                                sn,
                                index,
                                cmdSendList
                            )
                    } else {
                        // Resets the last-activity time to -1 before the failure path hands the
                        // flag 1 to getNextCmdInfo.
                        protocolLogic.setLastTimespDoSomething(-1)
                        cmdResultTemp =
                            protocolLogic.getNextCmdInfo(
                                1,
                                sn,
                                index,
                                cmdSendList
                            )
                    }

                }
                // Step 3 settles the refund. It clears the refunding flag and the timestamp
                // whenever CMDSON is 0, but changes balances only for status 0 with a numeric
                // CHAMT.
                3 -> {
                    if (cmdSon == 0) {
                        protocolLogic.getPayDevice()?.isRefunding = false
                        protocolLogic.setLastTimespDoSomething(-1)
                        if (status == 0 && DataUtils.isContainDeciPointOrIsDigital(chamt)) {
                            //先拿到原有的余额
                            val dPayBalanceTemp = protocolLogic.getPayDevice()?.getCashCardInfo()?.payBalanceTemp ?: BigDecimal(0)
                            protocolLogic.getPayDevice()?.getCashCardInfo()?.payBalance = dPayBalanceTemp

                            YsLog.getInstance()
                                .i(TAG, "DRIVER_REFUND_AMOUNT 退币之前余额 dPayBalanceTemp:" + dPayBalanceTemp);

                            val dChamt = BigDecimal(chamt)
                            // A positive PRECHAMT takes this path, and here the whole CHAMT is
                            // deducted without checking REMAIN. For example, CHAMT 10 and PRECHAMT
                            // 10 remove 10 from the balance.
                            if (DataUtils.isContainDeciPointOrIsDigital(prechamt) && BigDecimal(prechamt).compareTo(BigDecimal.ZERO) > 0) {//驱动板可能断电过
                                //扣减余额
                                protocolLogic.getPayDevice()?.getCashCardInfo()?.setPayBalanceMinus(dChamt.toString())
                                val dPayBalance = protocolLogic.getPayDevice()?.getCashCardInfo()?.payBalance ?: BigDecimal(0)

                                YsLog.getInstance()
                                    .i(
                                        TAG,
                                        "OnHandleCmd82Json 驱动板可能断电过了 status:" + status + " order:" + order + " preChamt:" + prechamt + " dPayBalance:" + dPayBalance
                                    );

                                // dRemainToRefunded is always zero because it subtracts CHAMT from
                                // itself.
                                val dRemainToRefunded = dChamt.subtract(dChamt)
                                dataMap.put("iResultCode", 0)
                                dataMap.put("sShouldBeRefundAmount", dChamt.toString())
                                dataMap.put("sRemainUnrefundAmount", dRemainToRefunded.toString())
                                dataMap.put("sRefundCoinAmount", refundCoin.toString())
                                dataMap.put("sRefundBillAmount", refundBill.toString())
                                //上报业务应用
                                val uniqFlag = when (val uniqFlagTemp = ysCommand?.transUniqFlag) {
                                    null -> {
                                        ""
                                    }

                                    else -> {
                                        uniqFlagTemp
                                    }

                                }
                                val sRealCmdReturnTemp = protocolLogic.getResultMap(
                                    iMsgType, //命令类型
                                    uniqFlag, //唯一标识
                                    9, //回调类型
                                    "0", //错误码
                                    "",//错误描述
                                    dataMap,//回调参数
                                    resultMap
                                )
                                // On this path three messages go out in order: the per-command
                                // callback, the raw dataMap to the global listener, and a type-74
                                // message with the new balance.
                                resultListener?.onResult(sRealCmdReturnTemp?.toMutableMap())
                                //上报结果数据
                                protocolLogic.getGlobalListener().sendMessage(dataMap)
                                //回调刷新页面支付余额
                                val map = mutableMapOf<String, Any>()
                                map.put("iMsgType", 74)
                                map["sPayBalance"] = dPayBalance.toString()
                                protocolLogic.getGlobalListener().sendMessage(map)
                            } else {
                                // A missing or non-numeric REMAIN counts as "0", which means the
                                // full CHAMT is treated as refunded.
                                val dRemain = if (DataUtils.isContainDeciPointOrIsDigital(remain)) {
                                    remain
                                } else {
                                    "0"
                                }
                                val dRemain1 = BigDecimal(dRemain)
                                // When REMAIN is greater than CHAMT, nothing is deducted and
                                // nothing is reported for this reply. For example, CHAMT 10 with
                                // REMAIN 3 deducts 7, and CHAMT 5 with REMAIN 5 deducts 0.
                                if (dChamt.compareTo(dRemain1) >= 0) {
                                    val dRefund = dChamt.subtract(dRemain1)
                                    //扣减余额
                                    protocolLogic.getPayDevice()?.getCashCardInfo()?.setPayBalanceMinus(dRefund.toString())
                                    val dPayBalance = protocolLogic.getPayDevice()?.getCashCardInfo()?.payBalance ?: BigDecimal(0)
                                    YsLog.getInstance()
                                        .i(
                                            TAG,
                                            "OnHandleCmd82Json status:" + status + " order:" + order + " chamtBig:" + dChamt + " refundBig:" + dRefund + " remainBig:" + dRemain1
                                                    + " dPayBalance:" + dPayBalance
                                        );
                                    // A refund of exactly zero reports iResultCode 1, and any
                                    // positive refund reports 0. compareTo is used so that values
                                    // like 0.00 also count as zero.
                                    if (dRefund.compareTo(BigDecimal("0")) == 0) {
                                        dataMap.put("iResultCode", 1)
                                    } else {
                                        dataMap.put("iResultCode", 0)
                                    }

                                    //需要退款的金额
                                    dataMap.put("sShouldBeRefundAmount", dChamt.toString())
                                    //实际退款
                                    dataMap.put("sActualRefundAmount", dRefund.toString())
                                    //需要退币/未退的金额
                                    dataMap.put("sRemainUnrefundAmount", dRemain1.toString())
                                    //上报硬币，金额
                                    dataMap.put("sRefundCoinAmount", refundCoin.toString())
                                    //上报纸币，金额
                                    dataMap.put("sRefundBillAmount", refundBill.toString())
                                    //上报业务应用
                                    val uniqFlag = when (val uniqFlagTemp = ysCommand?.transUniqFlag) {
                                        null -> {
                                            ""
                                        }

                                        else -> {
                                            uniqFlagTemp
                                        }

                                    }
                                    val sRealCmdReturnTemp = protocolLogic.getResultMap(
                                        iMsgType, //命令类型
                                        uniqFlag, //唯一标识
                                        9, //回调类型
                                        "0", //错误码
                                        "",//错误描述
                                        dataMap,//回调参数
                                        resultMap
                                    )

                                    resultListener?.onResult(sRealCmdReturnTemp?.toMutableMap())

                                    //回调，刷新上层金额
                                    var map = mutableMapOf<String, Any>()
                                    // The type-75 message wraps dataMap in a new map, and the
                                    // type-74 message after it carries only the balance string.
                                    map["dataMap"] = dataMap//本次退币结果
                                    map["iMsgType"] = 75

                                    protocolLogic.getGlobalListener().sendMessage(map)
                                    //回调刷新页面支付余额
                                    map = mutableMapOf()
                                    map["iMsgType"] = 74
                                    map["sPayBalance"] = dPayBalance.toString()
                                    protocolLogic.getGlobalListener().sendMessage(map)
                                }
                            }
                            // The cash-box report runs after either settlement path, including
                            // when REMAIN exceeds CHAMT. It uses the cached denomination record,
                            // or reads it again when none is cached.
                            var denominationBean = CoinsManagement.getInstance().denominationBean
                            if (denominationBean == null) {
                                denominationBean = CoinsManagement.getInstance()
                                    .readCoinsInfo(YsDataManager.getBillTypes(), YsDataManager.getCoinTypes())
                            }
                            //上报钱箱现款
                            val moneyBean = MoneyBean(
                                denominationBean?.coinInfo?.coinsList!!,
                                denominationBean.coinInfo.amount,
                                denominationBean.billInfo.coinsList,
                                denominationBean.billInfo.amount
                            )
                            YsLog.getInstance().i(TAG, "上报钱箱数据 moneyBean = " + moneyBean);


                            // Sends the coin and bill totals as a type-76 message, after the
                            // balance messages above.
                            val map = mutableMapOf<String, Any>()
                            map["iMsgType"] = 76
                            map["dataMap"] = moneyBean//钱箱金额
                            protocolLogic.getGlobalListener().sendMessage(map)
                        }
                    }
                    //执行下一条命令
                    cmdResultTemp =
                        protocolLogic.getNextCmdInfo(
                            0,
                            protocolLogic.getSn(false),
                            index,
                            cmdSendList
                        )
                }

                else -> {
                    // Step indexes other than 1 and 3 only move the sequence forward, with the
                    // flag set to 0.
                    cmdResultTemp =
                        protocolLogic.getNextCmdInfo(
                            0,
                            protocolLogic.getSn(false),
                            index,
                            cmdSendList
                        )
                }
            }
        } else {
            // Replies with any message type other than 53 send no callbacks and simply move on to
            // the next command.
            cmdResultTemp =
                protocolLogic.getNextCmdInfo(
                    0,
                    protocolLogic.getSn(false),
                    index,
                    cmdSendList
                )
        }
        return cmdResultTemp
    }

    /**
     * Returns the payload as a JsonObject, or null for a null frame, a frame under 12 bytes, bad
     * JSON or JSON that is not an object. Errors are logged and never thrown.
     */
    private fun getCmdJsonObject(datas: ByteArray?): JsonObject? {
        if (datas == null || datas.size < 12) {
            return null
        }
        var cmdJsonObject: JsonObject? = null
        try {
            // The payload starts after the 7 header bytes, and the last 3 bytes are left out. For
            // example, a 20-byte frame gives realLen 10, covering indexes 7 to 16, and a 12-byte
            // frame gives 2 bytes.
            val realLen = datas.size - 2 - 7 - 1
            val realBytes = ByteArray( realLen)
            System.arraycopy(datas, 7, realBytes, 0, realLen);
            // Kotlin's String(ByteArray) decodes as UTF-8.
            val jsonStr = String(realBytes)
            val  jsonParser = JsonParser.parseString(jsonStr);
            cmdJsonObject = jsonParser.asJsonObject

        } catch (e: Exception) {
            YsLog.getInstance().e(TAG, "getCmdJsonObject e:" + e)
        }

        return cmdJsonObject;
    }

    /**
     * 获取货柜信息
     *
     * @return DriverInfoBase 底层货柜信息
     */
    private fun getCabinetInfo(protocolLogic: IProtocolLogic): DriverInfoBase? {
        // Reads the configured cabinet index and returns that cabinet's entry from
        // driverInfoBaseMap. It gives null when there is no config, when the index is -1, or when
        // the map has no entry for that index.
        val carbinetIndex = protocolLogic?.getCabinetConfig()?.cabinetIndex
        carbinetIndex?.let {
            if (carbinetIndex == -1) {
                return null
            }

            return protocolLogic?.getDriverInfo()?.driverInfoBaseMap?.get(carbinetIndex)


        }
        return null
    }
}
