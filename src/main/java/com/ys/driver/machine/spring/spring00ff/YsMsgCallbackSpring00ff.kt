/*
 * Subclasses MsgCallbackSpring00ff unchanged, passing the protocol logic straight to the parent
 * constructor.
 */
package com.ys.driver.machine.spring.spring00ff

import com.ys.driver.common.protocol.IProtocolLogic
import com.ys.driver.machine.common.spring00ff.MsgCallbackSpring00ff

class YsMsgCallbackSpring00ff(private val protocolLogic: IProtocolLogic) :
    MsgCallbackSpring00ff(protocolLogic)
