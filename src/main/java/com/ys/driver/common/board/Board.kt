/*
 * Implements IBoard as a thin adapter over one IProtocolLogic. Almost every call is forwarded to
 * it, with this board's id added as the first argument wherever the protocol method takes one. The
 * board itself only holds identity values: cabinet index, index in the cabinet, driver type and
 * id. Device state and I/O stay in the protocol logic, and init and deInit are passed straight
 * through to it. Requests report through their IResultListener, while set, get and the state
 * getters return their answers directly.
 */
package com.ys.driver.common.board

import android.content.Context

import com.ys.driver.common.protocol.IProtocolLogic
import com.ys.service.IResultListener

/**
 * Constructor values are stored once and never change; boardId is the byte handed to every
 * protocol call that takes one.
 */
open class Board constructor(
    cabIndex: Int,
    boardIndexInCab: Int,
    driverType: Int,
    boardId: Byte,
    protocolLogic: IProtocolLogic
): IBoard {
    private val cabinetIndex = cabIndex
    private val boardIndexInCabinet = boardIndexInCab
    private val driverType = driverType
    private val boardId = boardId

    private val protocolLogic = protocolLogic
    /**
     * Returns the board's index within its cabinet, not the cabinet index.
     */
    override fun getBoardIndex() = boardIndexInCabinet
    override fun getDriverType() = driverType
    override fun getBoardId() = boardId

    override fun init(context: Context) = protocolLogic.init(context)

    override fun deInit() = protocolLogic.deInit()

    override fun importParams(
        filePath: String?,
        map: Map<String, Any>?,
        listener: IResultListener?
    ) = protocolLogic.importParams(boardId, filePath, map, listener)

    override fun exportParams(map: Map<String, Any>?, listener: IResultListener?) =
        protocolLogic.exportParams(boardId, map, listener)

    /**
     * Protocol type, drive params, error code and status are requested from the protocol logic
     * without a board id.
     */
    override fun getProtoType() = protocolLogic.getProtoType()

    override fun set(map: Map<String, Any>) = protocolLogic.set(boardId, map)

    /**
     * A null map from the protocol logic becomes an empty HashMap, so callers never receive null;
     * the cast is unchecked.
     */
    override fun get(map: Map<String, Any>?): Map<String, Any> {
        var result =  protocolLogic.get(boardId, map)
        if (null == result) {
            result = HashMap()
        }
        return result as Map<String, Any>
    }

    /**
     * Only boardId, map and listener are handed to the protocol logic.
     */
    override fun reqSlotInfo(
        transId: String,
        map: Map<String, Any>?,
        listener: IResultListener?
    ) = protocolLogic.reqSlotInfo(boardId, map, listener)

    override fun ship(map: Map<String, Any>, listener: IResultListener?) =
        protocolLogic.ship(boardId, map, listener)
    override fun shipTest(map: Map<String, Any>, listener: IResultListener?) =
        protocolLogic.shipTest(boardId, map, listener)
    override fun reqDriverInfo(map: Map<String, Any>?, listener: IResultListener?) =
        protocolLogic.reqDriverInfo(boardId, map, listener)
    override fun reqClearFaultInfo(map: Map<String, Any>?, listener: IResultListener?) =
        protocolLogic.reqClearFaultInfo(boardId, map, listener)
    override fun reqQueryStatus(map: Map<String, Any>?, listener: IResultListener?) =
        protocolLogic.reqQueryStatus(boardId, map, listener)
    override fun reqQueryParams(map: Map<String, Any>?, listener: IResultListener?) =
        protocolLogic.reqQueryParams(boardId, map, listener)
    override fun reqSetParams(map: Map<String, Any>?, listener: IResultListener?) =
        protocolLogic.reqSetParams(boardId, map, listener)
    override fun reqAction(map: Map<String, Any>?, listener: IResultListener?) =
        protocolLogic.reqAction(boardId, map, listener)
    override fun reqDeviceInfo(map: Map<String, Any>?, listener: IResultListener?) =
        protocolLogic.reqAction(boardId, map, listener)
    override fun reqSetTempControlInfo(map: Map<String, Any>?, listener: IResultListener?) =
        protocolLogic.reqSetTempControlInfo(boardId, map, listener)
    override fun reqDriverUpdate(map: Map<String, Any>?, listener: IResultListener?) =
        protocolLogic.reqDriverUpdate(boardId, map, listener)
    override fun reqDoSomething(map: Map<String, Any>, listener: IResultListener?) =
        protocolLogic.reqDoSomething(boardId, map, listener)
    override fun getDriveParams() = protocolLogic.getDriveParams()
    override fun getErrCode() = protocolLogic.getErrCode()
    override fun getStatus() = protocolLogic.getStatus()
    /**
     * Reports false when the protocol logic has no upgrade object; otherwise that object decides.
     */
    override fun isUpgrading(): Boolean {
        val driveUpgrade = protocolLogic.getDriveUpgrade()

        return driveUpgrade?.isUpgrading() ?: false
    }

    override fun getDriverInfo() = protocolLogic.getDriverInfo()
}
