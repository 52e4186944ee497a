package com.ys.driver.peripheral.common

import com.ys.driver.common.protocol.IProtocolLogic
import com.ys.driver.machine.common.ProtocolRcvCmdHandle

/**
 * Receive handling for the peripheral boards: they answer with the same CRC frames (89, 83, 84,
 * 85 ...) as the main board, so the shared handling is used; devices override what differs.
 */
open class RcvCmdHandleEx(private val protocolLogic: IProtocolLogic) : ProtocolRcvCmdHandle(protocolLogic)
