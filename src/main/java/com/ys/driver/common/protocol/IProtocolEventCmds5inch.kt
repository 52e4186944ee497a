/*
 * Declares a smaller set of YsCommand list builders than IProtocolEventCmds: shipping, fault
 * clearing, parameters, config, status, upgrade, action, slot and driver info, loop run, plus
 * getCmdMap. Apart from getShipCmdList, each method has the same name and parameters as its
 * counterpart in IProtocolEventCmds. Every builder may return null.
 */
package com.ys.driver.common.protocol

import com.ys.seriport.YsCommand
import com.ys.service.IResultListener

/**
 * This is not a subtype of IProtocolEventCmds. An implementation of one cannot be passed where the
 * other is expected, even though most signatures match.
 */
interface IProtocolEventCmds5inch {

    /**
     * Unlike the other ship builder, this one takes order, slotNo, lightInspection, payMethod and
     * payAmount as parameters ahead of sn and id. payAmount is a String, while slotNo and
     * payMethod are Int.
     */
    fun getShipCmdList(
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
    ): List<YsCommand>?

    fun getClearFaultCmdList(
        transId: String,
        sn: Int,
        id: Byte,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    ): List<YsCommand>?

    fun getSetParamsCmdList(
        transId: String,
        sn: Int,
        id: Byte,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    ): List<YsCommand>?

    fun getQueryParamsCmdList(
        transId: String,
        sn: Int,
        id: Byte,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    ): List<YsCommand>?

    fun getConfigInfoCmdList(
        transId: String,
        sn: Int,
        id: Byte,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    ): List<YsCommand>?

    fun getQueryStatusCmdList(
        transId: String,
        sn: Int,
        id: Byte,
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
        id: Byte,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    ): List<YsCommand>?

    fun getReqSlotInfoCmdList(
        transId: String,
        sn: Int,
        id: Byte,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    ): List<YsCommand>?

    fun getReqDriverInfoCmdList(
        transId: String,
        sn: Int,
        id: Byte,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    ): List<YsCommand>?


    fun getReqLoopRunCmdList(
        transId: String,
        sn: Int,
        id: Byte,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    ): List<YsCommand>?


    fun getCmdMap(
        msgType: Int,
        data: Any?,
        mapInput: Map<String, Any>?,
        mapAsIsMap: Map<String, Any>?,
        listener: IResultListener?
    ): Map<String, Any>?
}
