/*
 * Subclasses YsSeriportMsgCallback, handing it the protocol logic and adding no behavior of its
 * own.
 */
package com.ys.driver.peripheral.common

import com.ys.driver.common.protocol.IProtocolLogic
import com.ys.driver.machine.common.YsSeriportMsgCallback

class SeriportMsgCallbackEx(private val protocolLogic: IProtocolLogic) : YsSeriportMsgCallback(protocolLogic)
