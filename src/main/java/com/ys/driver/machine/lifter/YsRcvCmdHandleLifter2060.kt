/*
 * Uses the shared receive-command handling unchanged, bound to the given protocol logic.
 */
package com.ys.driver.machine.lifter

import com.ys.driver.common.protocol.IProtocolLogic
import com.ys.driver.machine.common.ProtocolRcvCmdHandle

class YsRcvCmdHandleLifter2060(private val protocolLogic: IProtocolLogic) :
    ProtocolRcvCmdHandle(protocolLogic)
