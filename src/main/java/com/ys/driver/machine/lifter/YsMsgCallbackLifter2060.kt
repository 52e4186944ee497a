/*
 * Adds no behaviour; passes the protocol logic to the shared serial-port callback.
 */
package com.ys.driver.machine.lifter

import com.ys.driver.common.protocol.IProtocolLogic
import com.ys.driver.machine.common.YsSeriportMsgCallback

class YsMsgCallbackLifter2060(private val protocolLogic: IProtocolLogic) :
    YsSeriportMsgCallback(protocolLogic) {
}
