/*
 * Collects cabinet parts through chained with* calls and assembles them into a YsCabinet in build.
 * Boards added through withBoard and withBoardList pile up in call order, and the first one added
 * becomes the cabinet's main board. A config that was never set is replaced by a default
 * CabinetConfig. The pay device and spring aisle stay null unless they are set.
 */
package com.ys.driver.common.cabinet

import com.ys.driver.cabinet.YsCabinet
import com.ys.driver.common.board.IBoard
import com.ys.driver.common.board.pay.IPayDevice

class CabinetBuilder : ICabinetBuilder {
    private var cabinetIndex: Int = 0
    private var payDevice: IPayDevice? = null
    private var cabinetConfig: ICabinetConfig? = null
    private var springAisle: ICabSpringAisle? = null
    private val functionalities: MutableList<Any> = mutableListOf()
    private val boardList: MutableList<IBoard> = ArrayList()

    override fun addFunctionality(functionality: Any) {
        functionalities.add(functionality)
    }

    override fun removeFunctionality(functionality: Any) {
        functionalities.remove(functionality)
    }

    override fun withCabinetIndex(index: Int): ICabinetBuilder {
        cabinetIndex = index
        return this
    }

    override fun withSpringAisle(springAisle: ICabSpringAisle?): ICabinetBuilder {
        this.springAisle = springAisle
        return this
    }

    override fun withBoard(board: IBoard): ICabinetBuilder {
        boardList.add(board)
        return this
    }

    /**
     * This appends instead of replacing, so calling it twice keeps the boards from both lists.
     */
    override fun withBoardList(boardList: List<IBoard>): ICabinetBuilder {
        this.boardList.addAll(boardList)
        return this
    }
    /**
     * Passing null clears any device set earlier.
     */
    override fun withPayDevice(payDevice: IPayDevice?): ICabinetBuilder {
        this.payDevice = payDevice
        return this
    }

    override fun withCabinetConfig(config: ICabinetConfig?): ICabinetBuilder {
        this.cabinetConfig = config
        return this
    }

    /**
     * The cabinet takes the cabinet index, boards, pay device, config and spring aisle exactly as
     * they stand at this call.
     */
    override fun build(): ICabinet {
        val cabinet = YsCabinet(
            cabinetIndex,
            boardList,
            payDevice,
            cabinetConfig ?: CabinetConfig(),
            springAisle
        )
        return cabinet
    }
}
