/*
 * Declares builders that turn one request into a list of YsCommand objects, one builder per
 * request kind. The kinds run from shipping and test shipping through parameter, status, upgrade,
 * card pay, refund and upload requests. Every builder takes a transId string, an sn Int, an id
 * Byte, an optional mutable map and an optional IResultListener, and it may return null instead of
 * a list. getCmdMap is the exception: it returns a map built from a msgType, a data value and two
 * read-only maps.
 */
package com.ys.driver.common.protocol

import com.ys.seriport.YsCommand
import com.ys.service.IResultListener

/**
 * The lists built here have the List<YsCommand> type that IProtocolLogic.sendCmdList,
 * getKeyNodeCmdIndex and the send and receive callbacks take as cmdSendList, together with an
 * index into it. IProtocolLogic.getProtocolEventCmds returns an instance of this interface, or
 * null.
 */
interface IProtocolEventCmds {

    /**
     * Shipping has no slot or amount parameters, so such inputs can reach this builder only
     * through map. The upgrade builders take currentIndex, totalCount and a data ByteArray
     * instead, and the sub-upgrade builder also takes idSub. The age-verify, card-pay, refund and
     * upload builders pass amounts as String. Because map is a nullable MutableMap, each
     * implementation must handle null and may write into the caller's map.
     */
    fun getShipCmdList(
            transId: String,
            sn: Int,
            id:Byte,
            map: MutableMap<String, Any>?,
            listener: IResultListener?
    ): List<YsCommand>?

    fun getShipTestCmdList(
            transId: String,
            sn: Int,
            id:Byte,
            map: MutableMap<String, Any>?,
            listener: IResultListener?
    ): List<YsCommand>?

    fun getDoSomethingCmdList(
            transId: String,
            sn: Int,
            id:Byte,
            map: MutableMap<String, Any>?,
            listener: IResultListener?
    ): List<YsCommand>?

    fun getClearFaultCmdList(
            transId: String,
            sn: Int,
            id:Byte,
            map: MutableMap<String, Any>?,
            listener: IResultListener?
    ): List<YsCommand>?

    fun getSetParamsCmdList(
            transId: String,
            sn: Int,
            id:Byte,
            map: MutableMap<String, Any>?,
            listener: IResultListener?
    ): List<YsCommand>?

    fun getQueryParamsCmdList(
            transId: String,
            sn: Int,
            id:Byte,
            map: MutableMap<String, Any>?,
            listener: IResultListener?
    ): List<YsCommand>?

    fun getConfigInfoCmdList(
            transId: String,
            sn: Int,
            id:Byte,
            map: MutableMap<String, Any>?,
            listener: IResultListener?
    ): List<YsCommand>?

    fun getTempControlParamsCmdList(
            transId: String,
            sn: Int,
            id:Byte,
            map: MutableMap<String, Any>?,
            listener: IResultListener?
    ): List<YsCommand>?

    fun getQueryStatusCmdList(
            transId: String,
            sn: Int,
            id:Byte,
            map: MutableMap<String, Any>?,
            listener: IResultListener?
    ): List<YsCommand>?

    fun getUpdateCmdList(
            transId: String,
            sn: Int,
            id: Byte,
            currentIndex: Int,
            totalCount: Int,
            data: ByteArray,
            map: MutableMap<String, Any>?,
            listener: IResultListener?
    ): List<YsCommand>?

    fun getSubUpdateCmdList(
            transId: String,
            sn: Int,
            id: Byte,
            idSub: Int,
            currentIndex: Int,
            totalCount: Int,
            data: ByteArray,
            map: MutableMap<String, Any>?,
            listener: IResultListener?
    ): List<YsCommand>?

    fun getActionCmdList(
            transId: String,
            sn: Int,
            id:Byte,
            map: MutableMap<String, Any>?,
            listener: IResultListener?
    ): List<YsCommand>?

    fun getReqSlotInfoCmdList(
            transId: String,
            sn: Int,
            id:Byte,
            map: MutableMap<String, Any>?,
            listener: IResultListener?
    ): List<YsCommand>?

    fun getReqDriverInfoCmdList(
            transId: String,
            sn: Int,
            id:Byte,
            map: MutableMap<String, Any>?,
            listener: IResultListener?
    ): List<YsCommand>?

    fun getReqAgeVerifyCmdList(
            transId: String,
            sn: Int,
            id:Byte,
            age: Int,
            slotNo: Int,
            payTime: Int,
            amount: String,
            map: MutableMap<String, Any>?,
            listener: IResultListener?
    ): List<YsCommand>?

    fun getReqCardPayCmdList(
            transId: String,
            sn: Int,
            id:Byte,
            slotNo: Int,
            payTime: Int,
            amount: String,
            map: MutableMap<String, Any>?,
            listener: IResultListener?
    ): List<YsCommand>?

    fun getReqPayCancelCmdList(
            transId: String,
            sn: Int,
            id:Byte,
            map: MutableMap<String, Any>?,
            listener: IResultListener?
    ): List<YsCommand>?

    fun getReqEnableBillAndCoinCmdList(
            transId: String,
            sn: Int,
            id:Byte,
            enable: Boolean,
            hexData: String,
            map: MutableMap<String, Any>?,
            listener: IResultListener?
    ): List<YsCommand>?

    fun getReqLoopRunCmdList(
            transId: String,
            sn: Int,
            id:Byte,
            map: MutableMap<String, Any>?,
            listener: IResultListener?
    ): List<YsCommand>?

    fun getReqRefundCmdList(
            transId: String,
            sn: Int,
            id:Byte,
            amount: String,
            map: MutableMap<String, Any>?,
            listener: IResultListener?
    ): List<YsCommand>?

    fun getReqUploadPayCashCmdList(
            transId: String,
            sn: Int,
            id:Byte,
            isSuccess: Boolean,
            slotNo: Int,
            amount: String,
            map: MutableMap<String, Any>?,
            listener: IResultListener?
    ): List<YsCommand>?

    fun getReqUploadPayCardCmdList(
            transId: String,
            sn: Int,
            id:Byte,
            isSuccess: Boolean,
            slotNo: Int,
            amount: String,
            map: MutableMap<String, Any>?,
            listener: IResultListener?
    ): List<YsCommand>?

    fun getCmdMap(msgType: Int, data: Any?, mapInput: Map<String, Any>?, mapAsIsMap: Map<String, Any>?, listener: IResultListener?): Map<String, Any>?
}
