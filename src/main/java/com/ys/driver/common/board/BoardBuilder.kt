/*
 * Collects the settings for one board through chained with-calls and turns them into a Board in
 * build. Each with-method overwrites its field and returns the same builder, so a later call wins
 * over an earlier one. build reads the cabinet index, index in cabinet, driver type, id and
 * protocol logic as they stand at that moment.
 */
package com.ys.driver.common.board

import com.ys.driver.common.protocol.IProtocolLogic
import com.ys.interf.ICommu

class BoardBuilder : IBoardBuilder {

    // 存储多种功能
    private val functionalities = ArrayList<Any>()

    /**
     * -1 marks driverType and boardId as unset; build does not check them, and a boardId of -1
     * becomes byte -1.
     */
    private var driverType = -1
    private var boardId = -1

    private var protocolLogic: IProtocolLogic? = null

    private var serialPort: ICommu? = null

    private var cabinetIndex = 0

    private var boardIndexInCabinet = 0

    override fun addFunctionality(functionality: Any) {
        // Functionalities keep their insertion order and duplicates are allowed; remove drops only
        // the first equal entry.
        functionalities.add(functionality)
    }

    override fun removeFunctionality(functionality: Any) {
        functionalities.remove(functionality)
    }

    override fun withCabinetIndex(index: Int): IBoardBuilder {
        cabinetIndex = index
        return this
    }

    override fun withBoardIndexInCabinet(index: Int): IBoardBuilder {
        boardIndexInCabinet = index
        return this
    }

    override fun withDriverType(driverType: Int): IBoardBuilder {
        this.driverType = driverType
        return this
    }

    override fun withBoardId(id: Int): IBoardBuilder {
        this.boardId = id
        return this
    }

    override fun withProtocolLogic(protocolLogic: IProtocolLogic?): IBoardBuilder {
        this.protocolLogic = protocolLogic
        return this
    }

    override fun withSerialPort(serialPort: ICommu?): IBoardBuilder {
        this.serialPort = serialPort
        return this
    }

    /**
     * protocolLogic must have been set, or !! throws NullPointerException; toByte keeps only the
     * low eight bits, so id 300 becomes 44.
     */
    override fun build(): IBoard {
        return Board(cabinetIndex, boardIndexInCabinet,
            driverType, boardId.toByte(), protocolLogic!!)
    }
}
