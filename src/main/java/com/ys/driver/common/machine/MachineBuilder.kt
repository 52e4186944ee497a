/*
 * Collects cabinets, a spring-aisle handler, pay device, machine config and extra functionality
 * objects through chained calls, then passes them all to a new YsMachine on build.
 */
package com.ys.driver.common.machine

import com.ys.driver.common.board.pay.IPayDevice
import com.ys.driver.common.cabinet.ICabinet
import com.ys.driver.machine.YsMachine

/**
 * 机器构建器。
 */
class MachineBuilder : IMachineBuilder {
    private val functionalities: MutableList<Any> = ArrayList()
    /**
     * Both withCabinet and withCabinetList append here, so cabinets keep call order and repeated
     * calls add more rather than replace.
     */
    private val cabinetList: MutableList<ICabinet> = ArrayList()
    private var payDevice: IPayDevice? = null
    private var springAisle: IMachineSpringAisle? = null
    private var machineConfig: IMachineConfig? = null
    override fun addFunctionality(functionality: Any) {
        functionalities.add(functionality)
    }

    override fun removeFunctionality(functionality: Any) {
        // Removes only the first equal entry and does nothing if none matches.
        functionalities.remove(functionality)
    }

    override fun withSpringAisle(springAisle: IMachineSpringAisle?): IMachineBuilder {
        this.springAisle = springAisle
        return this
    }

    override fun withCabinet(cabinet: ICabinet): IMachineBuilder {
        cabinetList.add(cabinet)
        return this
    }

    override fun withCabinetList(cabinetList: List<ICabinet>): IMachineBuilder {
        this.cabinetList.addAll(cabinetList)
        return this
    }

    override fun withPayDevice(payDevice: IPayDevice?): IMachineBuilder {
        this.payDevice = payDevice
        return this
    }

    override fun withMachineConfig(config: IMachineConfig?): IMachineBuilder {
        this.machineConfig = config
        return this
    }

    override fun build(): IMachine {
        // Unset optional parts go in as null; each build call creates another machine from the
        // same collected state.
        return YsMachine(
            cabinetList,
            springAisle,
            machineConfig,
            payDevice,
            functionalities
        )
    }
}
