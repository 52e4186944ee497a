package com.ys.driver.common.cabinet

import com.ys.driver.common.board.IBoard
import com.ys.driver.common.board.pay.IPayDevice

/**
 * 构建柜体接口
 */
interface ICabinetBuilder {
    /**
     * 添加功能。
     * @param functionality 要添加的功能对象。
     */
    fun addFunctionality(functionality: Any)

    /**
     * 构建ICabinet对象。
     * @return 返回构建的ICabinet对象。
     */
    fun build(): ICabinet

   /**
    * 删除功能。
    * @param functionality 要删除的功能对象。
    */
    fun removeFunctionality(functionality: Any)

    /**
     * 添加弹簧出货能力接口对象
     * @param springAisle 要添加的弹簧货道对象
     */
    fun withSpringAisle(springAisle: ICabSpringAisle?): ICabinetBuilder

    /**
     * 设置主板对象
     * @param board 要设置的主板对象
     */
    fun withBoard(board:IBoard):ICabinetBuilder

    /**
     * 设置主板对象列表
     * @param boardList 要设置的主板对象列表
     */
    fun withBoardList(boardList:List<IBoard>):ICabinetBuilder

    /**
     * 设置柜体配置
     * @param config 要设置的柜体配置
     */
    fun withCabinetConfig(config:ICabinetConfig?):ICabinetBuilder

    /**
     * 设置柜体索引
     * @param index 柜体索引
     */
    fun withCabinetIndex(index:Int):ICabinetBuilder

    /**
     * 设置支付设备对象
     * @param payDevice 要设置的支付设备对象
     */
    fun withPayDevice(payDevice: IPayDevice?):ICabinetBuilder
}
