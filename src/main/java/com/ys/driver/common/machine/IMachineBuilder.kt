package com.ys.driver.common.machine

import com.ys.driver.common.board.pay.IPayDevice
import com.ys.driver.common.cabinet.ICabinet

/**
 * 构建机器接口。
 */
interface IMachineBuilder {
    /**
     * 添加功能。
     * @param functionality 要添加的功能对象。
     */
    fun addFunctionality(functionality: Any)

    /**
     * 构建IMachine对象。
     * @return 返回构建的IMachine对象。
     */
    fun build(): IMachine

   /**
    * 删除功能。
    * @param functionality 要删除的功能对象。
    */
    fun removeFunctionality(functionality: Any)

    /**
     *  添加弹簧出货能力接口对象
     * @param springAisle 要添加的弹簧货道对象
     */
    fun withSpringAisle(springAisle: IMachineSpringAisle?): IMachineBuilder

    /**
     * 添加机器柜体对象
     * @param cabinet 要添加的柜体对象
     */
    fun withCabinet(cabinet: ICabinet): IMachineBuilder

    /**
     * 设置机器柜体对象列表
     * @param cabinetList 要添加的柜体对象列表
     */
    fun withCabinetList(cabinetList: List<ICabinet>):IMachineBuilder

    /**
     * 设置支付设备对象
     * @param payDevice 要添加的支付设备对象
     */
    fun withPayDevice(payDevice: IPayDevice?): IMachineBuilder

    /**
     * 应用机器配置。
     */
    fun withMachineConfig(config: IMachineConfig?): IMachineBuilder
}
