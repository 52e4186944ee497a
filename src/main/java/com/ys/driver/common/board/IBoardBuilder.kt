/*
 * Declares a fluent builder for IBoard: each with-method sets one value and returns the builder
 * for chaining, functionalities are added or removed separately, and build produces the board.
 */
package com.ys.driver.common.board

import com.ys.driver.common.protocol.IProtocolLogic
import com.ys.interf.ICommu

interface IBoardBuilder {

    fun addFunctionality(functionality: Any)

    fun removeFunctionality(functionality: Any)

    fun withCabinetIndex(index: Int): IBoardBuilder

    fun withBoardIndexInCabinet(index: Int): IBoardBuilder

    fun withDriverType(driverType: Int): IBoardBuilder

    fun withBoardId(id: Int): IBoardBuilder

    fun withProtocolLogic(protocolLogic: IProtocolLogic?): IBoardBuilder

    fun withSerialPort(serialPort: ICommu?): IBoardBuilder

    /**
     * BoardBuilder's build requires a protocol logic to have been set.
     */
    fun build(): IBoard
}
