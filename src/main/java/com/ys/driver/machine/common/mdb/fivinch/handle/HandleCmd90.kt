/*
 * Processes the device's acknowledgement of one frame in a driver upgrade transfer (iMsgType 11).
 * The result code is byte 6 of the reply, and a packet number is read from the reply's hex text. A
 * non-zero result resends the same frame until the retry count exceeds 10. A zero result either
 * reports completion, when the packet number equals the frame count, or sends the next frame.
 * Before any resend or next frame, iSn and iCurrentIndex are rewritten in the inputParamsMap of
 * each command in cmdSendList, and then sendCmdList is called. Every outcome goes to the command's
 * result listener, and other message types return null.
 */
package com.ys.driver.machine.common.mdb.fivinch.handle

import com.ys.driver.common.protocol.IProtocolLogic
import com.ys.logger.YsLog
import com.ys.seriport.YsCmdResult
import com.ys.seriport.YsCommand
import com.ys.service.IResultListener
import com.ys.tools.utils.DataUtils

class HandleCmd90 {
     private val TAG = "HandleCmd90"

    /**
     * Reads byte 6 and hex characters 14 through 17, so a shorter reply throws.
     */
    fun OnHandleCmd90Json(protocolLogic: IProtocolLogic, bytesRcvCmd: ByteArray, sendHex: ByteArray?, index: Int, cmdSendList:List<YsCommand>?, onResult: IResultListener?): YsCmdResult?{
        val command  = cmdSendList?.get(index)
        var inputMap = protocolLogic.getInputMap(command)   // 入参
        var resultListener= protocolLogic.getResultListener(command)  // 获取回调监听
        // 响应命令
        val dataHex = DataUtils.byteArrayToHexString(bytesRcvCmd) ?: ""
        // A null hex conversion becomes an empty string here, which ends handling before any byte
        // is indexed.
        if (dataHex.isNullOrEmpty()){
            return null
        }
        // 转换成byte
        val  bytesRcvCmdNew = DataUtils.hexToByteArr(dataHex) ?: return null
        // 获取请求类型
        val iMsgType = command?.map?.get("iMsgType") as? Int ?: -1
        // 上一条命令的sn
        val iLastSn =  protocolLogic.getParseCmd()?.getCmdSn(bytesRcvCmdNew)
        // 获取请求结果
        val iResault = bytesRcvCmdNew[6].toInt() and(0xff)
        val returnAsIsMap: Map<String, Any> = protocolLogic.getReturnAsIsMap(command) ?: mutableMapOf()  // 透传入参
        // 当前帧
        val iPkgCurrentNo = dataHex.substring(14,18).toInt(16)

        // The packet number is 1-based: hex "0003" gives 3, so iCurrentIndex is 2, the zero-based
        // frame just acknowledged.
        val iCurrentIndex = iPkgCurrentNo - 1
        YsLog.getInstance().i(TAG, "OnHandleCmd90Json iMsgType:${iMsgType} index:${index} iPkgCurrentNo:${iPkgCurrentNo} iResault:${iResault} iCurrentIndex:${iCurrentIndex}");
        when(iMsgType){
            11 ->{  // 驱动升级
                val resultMap = mutableMapOf<String, Any?>()
                if (inputMap!=null) {
                    resultMap["inputParamsMap"] = inputMap
                }
                // Progress comes from the acknowledged frame's index, or -1 when there is no
                // upgrade object.
                resultMap["iPercentValue"] = protocolLogic.getDriveUpgrade()?. getPercentCount(iCurrentIndex) ?: -1
                YsLog.getInstance().i(TAG, "onCommand90 iResault:${iResault} iCurrentIndex:${iCurrentIndex} dataHex:${dataHex}");
                if (iResault != 0 ) {  // 传输出错
                    // The !! throws if getDriveUpgrade returns null. This handler only reads the
                    // retry count and never changes it.
                    if (protocolLogic.getDriveUpgrade()?.getContinuResendCount()!! <= 10) { // 续传 收到PKG 有误包要求重传10次
                        var data = protocolLogic.getDriveUpgrade()?.getFrameData(iCurrentIndex) ?: ""
                        // No data for the frame ends the upgrade as a failure instead of
                        // resending.
                        if(data.isNullOrEmpty()){ // 取不到帧
                            protocolLogic.getDriveUpgrade()?.setUpgrading(false)
                            resultMap["iResultCode"] = 1
                            val resultCmd = command?.transUniqFlag ?: ""
                            // 升级失败，iResultCode为1
                            var newmap= protocolLogic.getResultMap(iMsgType, resultCmd, 9, "0" , "", resultMap, returnAsIsMap) // 给页面的结果集
                            resultListener?.onResult(newmap?.toMutableMap())
                            // A failure finishes with status 1 and the sn from getSn(false). The
                            // resend and next-frame paths use status 0 and -1 instead.
                            return protocolLogic.getNextCmdInfo(1,protocolLogic.getSn(false),index, cmdSendList)
                        } else{
                            // 重发当前帧
                            cmdSendList?.forEach { cmd ->
                                val inputParamsMap = cmd.map?.get("inputParamsMap") as? MutableMap<String, Any>
                                if (inputParamsMap != null) {
                                    // getSn(true) is called once per command, not once per loop.
                                    inputParamsMap["iSn"] = protocolLogic.getSn(true)
                                    inputParamsMap["iCurrentIndex"] = iCurrentIndex
                                    val newMap = cmd.map?.toMutableMap()
                                    newMap?.put("inputParamsMap", inputParamsMap)
                                    // The command gets a new outer map copy holding the updated
                                    // inputParamsMap.
                                    cmd.map = newMap
                                }
                            }
                            // Resends the same frame's data with the rewritten commands.
                            protocolLogic.sendCmdList(index, cmdSendList, data, resultListener)
                            // Status 0 with sn -1 keeps the sequence going.
                            return protocolLogic.getNextCmdInfo(0, -1, index, cmdSendList)
                        }

                    } else { // 重传次数超限
                        // Reached once the retry count is above 10, so the upgrade stops with
                        // failure code 1.
                        protocolLogic.getDriveUpgrade()?.setUpgrading(false)
                        resultMap["iResultCode"] = 1
                        val resultCmd = command?.transUniqFlag ?: ""
                        // 升级失败，iResultCode为1
                        var newmap= protocolLogic.getResultMap(iMsgType, resultCmd, 9, "0" , "", resultMap, returnAsIsMap)
                        resultListener?.onResult(newmap?.toMutableMap())
                        return protocolLogic.getNextCmdInfo(1,protocolLogic.getSn(false),index, cmdSendList)
                    }
                } else {
                    // 文件传输完毕
                    if (iPkgCurrentNo == protocolLogic.getDriveUpgrade()?.getCountFrames()) {
                        // Success when the acknowledged packet number equals the total: with 20
                        // frames, an ack of packet 20 ends the upgrade.
                        protocolLogic.getDriveUpgrade()?.setUpgrading(false)
                        YsLog.getInstance().i(TAG, "onCommand90 \u66f4\u65b0\u6210\u529f");
                        resultMap["iResultCode"] = 0
                        val resultCmd = command?.transUniqFlag ?: ""
                        // 升级成功，iResultCode为0
                        var newmap= protocolLogic.getResultMap(iMsgType, resultCmd, 9, "0" , "", resultMap, returnAsIsMap)
                        resultListener?.onResult(newmap?.toMutableMap())
                        // 通知全局监听
                        resultMap["iMsgType"] = iMsgType
                        protocolLogic.getGlobalListener().sendMessage(resultMap as Map<String, Any>)

                    } else {
                        // This shadows the outer index. The 1-based packet number doubles as the
                        // zero-based index of the next frame: an ack of packet 3 sends frame index
                        // 3, the fourth frame.
                        val iCurrentIndex = iPkgCurrentNo   // 下发下一帧
                        val data = protocolLogic.getDriveUpgrade()?.getFrameData(iCurrentIndex) ?: ""
                        if(data.isNullOrEmpty()){ // 取不到帧
                            protocolLogic.getDriveUpgrade()?.setUpgrading(false)
                            resultMap["iResultCode"] = 1
                            val resultCmd = command?.transUniqFlag ?: ""
                            // 升级失败，iResultCode为1
                            var newmap= protocolLogic.getResultMap(iMsgType, resultCmd, 9, "0" , "", resultMap, returnAsIsMap) // 给页面的结果集
                            resultListener?.onResult(newmap?.toMutableMap())
                            return protocolLogic.getNextCmdInfo(1,protocolLogic.getSn(false),index, cmdSendList)
                        } else{
                            // 升级进行中，iResultCode为9
                            resultMap["iResultCode"] = 9
                            val resultCmd = command?.transUniqFlag ?: ""
                            // Status 1 marks an in-progress report carrying iResultCode 9 and the
                            // current percentage.
                            var newmap= protocolLogic.getResultMap(iMsgType, resultCmd, 1, "0" , "", resultMap, returnAsIsMap)
                            resultListener?.onResult(newmap?.toMutableMap())
                            cmdSendList?.forEach { cmd ->
                                val inputParamsMap = cmd.map?.get("inputParamsMap") as? MutableMap<String, Any>
                                if (inputParamsMap != null) {
                                    inputParamsMap["iSn"] = protocolLogic.getSn(true)
                                    inputParamsMap["iCurrentIndex"] = iCurrentIndex
                                    val newMap = cmd.map?.toMutableMap()
                                    newMap?.put("inputParamsMap", inputParamsMap)
                                    cmd.map = newMap
                                }
                            }
                            // Sends the next frame after each command's sn and index are updated.
                            protocolLogic.sendCmdList(index, cmdSendList, data, resultListener)
                            // Returns immediately after the send, so this path never falls through
                            // to the final null.
                            return protocolLogic.getNextCmdInfo(0, -1, index, cmdSendList)
                        }
                    }
                }
            }
        }
        // Reached for other message types and for paths that do not return.
        return null
    }

}
