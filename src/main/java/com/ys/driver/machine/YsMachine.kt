/*
 * Defines a machine that hands its cabinets and its optional spring aisle, config, pay device and
 * extension list straight to Machine, adding no members of its own.
 */
package com.ys.driver.machine

import com.ys.driver.common.board.pay.IPayDevice
import com.ys.driver.common.cabinet.ICabinet
import com.ys.driver.common.machine.IMachineConfig
import com.ys.driver.common.machine.IMachineSpringAisle
import com.ys.driver.common.machine.Machine

class YsMachine(
    cabinets: List<ICabinet>,
    springAisle: IMachineSpringAisle?,
    machineConfig: IMachineConfig?,
    payDevice: IPayDevice?,
    extFuncList: List<Any>?
) : Machine(cabinets, springAisle, machineConfig, payDevice, extFuncList) {



}
