/*
 * Reuses the 5-inch MDB event commands unchanged, passing through board id and cabinet config.
 */
package com.ys.driver.machine.spring.spring256

import com.ys.driver.common.cabinet.CabinetConfig
import com.ys.driver.machine.common.mdb.fivinch.ProtocolEventCmdsMdb5inch

class ProtocolEventCmdsSpring256(private val boardId: Int, private val cabinetConfig: CabinetConfig) :
    ProtocolEventCmdsMdb5inch(boardId, cabinetConfig) {

}
