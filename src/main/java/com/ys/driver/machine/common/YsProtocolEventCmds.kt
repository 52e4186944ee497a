/*
 * Subclasses ProtocolEventCmds and passes the board id and cabinet config to its constructor
 * unchanged.
 */
package com.ys.driver.machine.common

import com.ys.driver.common.cabinet.CabinetConfig
import com.ys.driver.common.protocol.ProtocolEventCmds

class YsProtocolEventCmds (boardId:Int, cabinetConfig: CabinetConfig) : ProtocolEventCmds(boardId, cabinetConfig) {



}
