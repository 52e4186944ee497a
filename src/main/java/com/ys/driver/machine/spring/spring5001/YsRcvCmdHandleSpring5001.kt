package com.ys.driver.machine.spring.spring5001

import com.ys.driver.common.protocol.IProtocolLogic
import com.ys.driver.machine.common.ProtocolRcvCmdHandle

/**
 * 5001柜接收命令处理
 */
class YsRcvCmdHandleSpring5001(private val protocolLogic: IProtocolLogic) : ProtocolRcvCmdHandle(protocolLogic)
