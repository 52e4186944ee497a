/*
 * An open subclass of SeriportMsgHandleBase that passes the protocol logic to the base and keeps
 * only a log tag.
 */
package com.ys.driver.machine.common

import com.ys.driver.common.SeriportMsgHandleBase
import com.ys.driver.common.protocol.IProtocolLogic

open class YsSeriportMsgCallback(private val protocolLogic: IProtocolLogic) : SeriportMsgHandleBase(protocolLogic) {

    private val TAG = "YsSeriportMsgCallback"

}
