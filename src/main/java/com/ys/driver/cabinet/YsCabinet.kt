/*
 * Defines a cabinet type that passes its index, boards, optional pay device, configuration and
 * optional spring aisle unchanged to Cabinet and adds no members of its own.
 */
package com.ys.driver.cabinet

import com.ys.driver.common.board.IBoard
import com.ys.driver.common.board.pay.IPayDevice
import com.ys.driver.common.cabinet.Cabinet
import com.ys.driver.common.cabinet.ICabSpringAisle
import com.ys.driver.common.cabinet.ICabinetConfig

class YsCabinet(
    cabinetIndex: Int,
    boards: List<IBoard>,
    payDevice: IPayDevice?,
    cabinetConfig: ICabinetConfig,
    springAisle: ICabSpringAisle?
): Cabinet(cabinetIndex, boards, payDevice, cabinetConfig, springAisle) {
}
