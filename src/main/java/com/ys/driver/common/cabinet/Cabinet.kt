/*
 * Groups the boards of one cabinet and its optional payment device behind ICabinet, and routes
 * each call to a board by its board index. init, deInit and parameter import and export go to
 * every board in list order. Slot info, ship, temperature-control and update requests go only to
 * the main board, which is the first element of the list. The request methods that take a
 * boardIndex put the transaction id into the map under "sTransId", then send to the first board
 * with a matching index, or to all boards when the index is negative. Lookups give false, an empty
 * map or null when no board matches.
 */
package com.ys.driver.common.cabinet

import android.content.Context
import com.ys.driver.common.board.IBoard
import com.ys.driver.common.board.pay.IPayDevice
import com.ys.service.IResultListener
import com.ys.service.driver.DriverInfo
import com.ys.service.driver.IDriveParams

/**
 * The class is open so the builder can return the YsCabinet subclass. The order of the boards list
 * matters because its first element is treated as the main board.
 */
open class Cabinet(
    override val cabinetIndex: Int,
    private val boards: List<IBoard>,
    override val payDevice: IPayDevice?,
    override val cabinetConfig: ICabinetConfig,
    private val springAisle: ICabSpringAisle?
) : ICabinet {
    override fun init(context: Context) {
        // 初始化硬件信息
        boards.forEach { board ->
            board.init(context)
        }
    }

    /**
     * Boards are torn down first, then the payment device; a null payDevice is skipped.
     */
    override fun deInit() {
        // 反初始化硬件信息
        boards.forEach { board ->
            board.deInit()
        }
        payDevice?.deInitPayDevice()
    }


    override val driverType: Int get() {
        return mainBoard?.getDriverType() ?: -1
    }

    override val protoType: Int get() {
        return mainBoard?.getProtoType() ?: -1
    }

    /**
     * Applies the map to the first board with a matching index and returns that board's result. It
     * returns false when no board matches, so the caller sees a missing index and a rejected set
     * the same way.
     */
    override fun set(boardIndex: Int, map: MutableMap<String, Any>): Boolean {
        boards.forEach { board ->
            if (board.getBoardIndex() == boardIndex) {
                // forEach is inline, so this return leaves set itself and stops at the first
                // match.
                return board.set(map)
            }
        }
        return false
    }

    override fun get(boardIndex: Int, map: MutableMap<String, Any>?): Map<String, Any> {
        boards.forEach { board ->
            if (board.getBoardIndex() == boardIndex) {
                // The board's map is copied into a new mutable map, so the caller can change the
                // result without touching the board's own map.
                return board.get(map).toMutableMap()
            }
        }
        return mutableMapOf()
    }

    /**
     * Every board gets the same file path, map and listener, so one listener can receive a result
     * from each board.
     */
    override fun importParams(filePath: String?, map: MutableMap<String, Any>?, listener: IResultListener?) {
        boards.forEach { board ->
            board.importParams(filePath, map, listener)
        }
    }

    override fun exportParams(map: MutableMap<String, Any>?, listener: IResultListener?) {
        boards.forEach { board ->
            board.exportParams(map, listener)
        }
    }

    /**
     * Returns null when no board reports this index.
     */
    override fun getDriveParams(boardIndex: Int): IDriveParams? {
        boards.forEach { board ->
            if (board.getBoardIndex() == boardIndex) {
                return board.getDriveParams()
            }
        }
        return null
    }

    override val boardList: List<IBoard> get() {
        return boards
    }

    override fun getBoard(boardIndex: Int): IBoard? {
        boards.forEach { board ->
            if (board.getBoardIndex() == boardIndex) {
                return board
            }
        }
        return null
    }

    /**
     * The main board is the first list element whatever its getBoardIndex value is. boardMainId,
     * by contrast, searches for the board whose index is 0.
     */
    override val mainBoard: IBoard? get() {
        return boards[0]
    }

    /**
     * This gives the same value as driverType, read straight from the first board.
     */
    override val cabinetType: Int get() {
        return boards[0].getDriverType()
    }

    /**
     * Returns -1 as a Byte when no board reports index 0.
     */
    override val boardMainId: Byte get() {
        boards.forEach { board ->
            if (board.getBoardIndex() == 0) {
                return board.getBoardId()
            }
        }
        return -1
    }

    override fun getTemp(): Map<Int, Any> {
        TODO("Not yet implemented")
    }

    override fun getDoorStatus(): Map<Int, Any?> {
        TODO("Not yet implemented")
    }

    override fun turnOnLed(id: Byte, transId: String): Map<Int, Any> {
        TODO("Not yet implemented")
    }

    override fun turnOffLed(id: Byte, transId: String): Map<Int, Any> {
        TODO("Not yet implemented")
    }

    override fun turnOnGlassHeat(id: Byte, transId: String): Int {
        TODO("Not yet implemented")
    }

    override fun turnOffGlassHeat(id: Byte, transId: String): Int {
        TODO("Not yet implemented")
    }

    /**
     * Unlike the boardIndex-routed requests, the transId is passed as its own argument here and is
     * not written into the map.
     */
    override fun reqSlotInfo(transId: String, map: MutableMap<String, Any>?, listener: IResultListener?) {
        mainBoard?.reqSlotInfo(transId, map, listener)
    }

    /**
     * Shipping and test shipping go only to the main board, and the map is passed on unchanged.
     */
    override fun ship(map: MutableMap<String, Any>, listener: IResultListener?) {
        mainBoard?.ship(map, listener)
    }

    override fun shipTest(map: MutableMap<String, Any>, listener: IResultListener?) {
        mainBoard?.shipTest(map, listener)
    }

    /**
     * Example: boardIndex 1 reaches only the first board reporting index 1, while boardIndex -1
     * reaches every board in list order. With a null map, no transaction id is recorded and each
     * board receives null.
     */
    override fun reqDriverInfo(transId: String, boardIndex: Int, map: MutableMap<String, Any>?, listener: IResultListener?) {
        map?.put("sTransId", transId)
        if (boardIndex > -1) {
            boards.forEach { board ->
                if (board.getBoardIndex() == boardIndex) {
                    board.reqDriverInfo(map, listener)
                    // This is a non-local return from the inline forEach, so only the first
                    // matching board is asked. An index that no board has sends nothing, and the
                    // listener is never called from here.
                    return
                }
            }
        } else {
            boards.forEach { board ->
                board.reqDriverInfo(map, listener)
            }
        }
    }

    /**
     * Routed the same way as reqDriverInfo: a non-negative index reaches one board, and a negative
     * index reaches all boards.
     */
    override fun reqClearFaultInfo(transId: String, boardIndex: Int, map: MutableMap<String, Any>?, listener: IResultListener?) {
        map?.put("sTransId", transId)
        if (boardIndex > -1) {
            boards.forEach { board ->
                if (board.getBoardIndex() == boardIndex) {
                    board.reqClearFaultInfo(map, listener)
                    return
                }
            }
        } else {
            boards.forEach { board ->
                board.reqClearFaultInfo(map, listener)
            }
        }
    }

    /**
     * Routed the same way as reqDriverInfo, with the transaction id put into the map first.
     */
    override fun reqQueryStatus(transId: String, boardIndex: Int, map: MutableMap<String, Any>?, listener: IResultListener?) {
        map?.put("sTransId", transId)
        if (boardIndex > -1) {
            boards.forEach { board ->
                if (board.getBoardIndex() == boardIndex) {
                    board.reqQueryStatus(map, listener)
                    return
                }
            }
        } else {
            boards.forEach { board ->
                board.reqQueryStatus(map, listener)
            }
        }
    }

    /**
     * Routed the same way as reqDriverInfo, with the transaction id put into the map first.
     */
    override fun reqQueryParams(transId: String, boardIndex: Int, map: MutableMap<String, Any>?, listener: IResultListener?) {
        map?.put("sTransId", transId)
        if (boardIndex > -1) {
            boards.forEach { board ->
                if (board.getBoardIndex() == boardIndex) {
                    board.reqQueryParams(map, listener)
                    return
                }
            }
        } else {
            boards.forEach { board ->
                board.reqQueryParams(map, listener)
            }
        }
    }

    /**
     * Routed the same way as reqDriverInfo, so a negative index applies the same parameters to
     * every board.
     */
    override fun reqSetParams(transId: String, boardIndex: Int, map: MutableMap<String, Any>?, listener: IResultListener?) {
        map?.put("sTransId", transId)
        if (boardIndex > -1) {
            boards.forEach { board ->
                if (board.getBoardIndex() == boardIndex) {
                    board.reqSetParams(map, listener)
                    return
                }
            }
        } else {
            boards.forEach { board ->
                board.reqSetParams(map, listener)
            }
        }
    }

    /**
     * Routed the same way as reqDriverInfo, with the transaction id put into the map first.
     */
    override fun reqAction(transId: String, boardIndex: Int, map: MutableMap<String, Any>?, listener: IResultListener?) {
        map?.put("sTransId", transId)
        if (boardIndex > -1) {
            boards.forEach { board ->
                if (board.getBoardIndex() == boardIndex) {
                    board.reqAction(map, listener)
                    return
                }
            }
        } else {
            boards.forEach { board ->
                board.reqAction(map, listener)
            }
        }
    }

    override fun queryDoorStatus(transId: String): Map<Int, Any> {
        TODO("Not yet implemented")
    }

    override fun queryTemperature(transId: String): Map<Int, Any> {
        TODO("Not yet implemented")
    }

    /**
     * The transaction id is put into the map before the request goes only to the main board.
     */
    override fun reqSetTempControlInfo(
        transId: String,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    ) {
        map?.put("sTransId", transId)
        mainBoard?.reqSetTempControlInfo(map, listener)
    }

    /**
     * The transaction id is put into the map before the update request goes only to the main
     * board.
     */
    override fun reqDriverUpdate(
        transId: String,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    ) {
        map?.put("sTransId", transId)
        mainBoard?.reqDriverUpdate(map, listener)
    }

    override val tempControlMode: Int get() {
        TODO("Not yet implemented")
    }

    override val targetTemp: Int get() {
        TODO("Not yet implemented")
    }

    /**
     * Unlike the other routed requests, the map is non-null here, so sTransId is always recorded.
     */
    override fun reqDoSomething(
        transId: String,
        boardIndex: Int,
        map: MutableMap<String, Any>,
        listener: IResultListener?
    ) {
        map.put("sTransId", transId)
        if (boardIndex > -1) {
            boards.forEach { board ->
                if (board.getBoardIndex() == boardIndex) {
                    board.reqDoSomething(map, listener)
                    return
                }
            }
        } else {
            boards.forEach { board ->
                board.reqDoSomething(map, listener)
            }
        }
    }

    /**
     * A negative or unknown index gives false instead of asking every board.
     */
    override fun isUpgrading(boardIndex: Int): Boolean {
        if (boardIndex > -1) {
            boards.forEach { board ->
                if (board.getBoardIndex() == boardIndex) {
                    return board.isUpgrading()
                }
            }
        }
        return false
    }

    /**
     * Returns null for a negative index or one that no board reports.
     */
    override fun getDriverInfo(boardIndex: Int): DriverInfo? {
        if (boardIndex > -1) {
            boards.forEach { board ->
                if (board.getBoardIndex() == boardIndex) {
                    return board.getDriverInfo()
                }
            }
        }
        return null
    }

}
