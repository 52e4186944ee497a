package com.ys.driver.machine.spring.spring5001

import com.ys.driver.common.protocol.IProtocolLogic
import com.ys.driver.machine.common.YsSeriportMsgCallback

/**
 * 5001柜协议消息回调
 */
class YsMsgCallbackSpring5001(private val protocolLogic: IProtocolLogic) : YsSeriportMsgCallback(protocolLogic)
