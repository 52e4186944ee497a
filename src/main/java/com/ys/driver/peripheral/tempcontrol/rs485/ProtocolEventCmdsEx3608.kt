/*
 * Subclasses ProtocolEventCmdsEx unchanged, passing on the board id, 130 unless given, and the
 * cabinet configuration.
 */
package com.ys.driver.peripheral.tempcontrol.rs485

import com.ys.driver.common.cabinet.CabinetConfig
import com.ys.driver.peripheral.common.ProtocolEventCmdsEx

class ProtocolEventCmdsEx3608(
    private val boardId: Int = 130,
    private val cabinetConfig: CabinetConfig
) : ProtocolEventCmdsEx(
    boardId, cabinetConfig
)
