package com.ys.driver.machine.spring.spring00ff

import com.ys.driver.common.protocol.IProtocolLogic
import com.ys.driver.machine.common.spring00ff.RcvCmdHandleSpring00ff

/**
 *
 * 接收指令处理
 * 数据主机返回指令处理
 */
class YsRcvCmdHandleSpring00ff(private val protocolLogic: IProtocolLogic) :
    RcvCmdHandleSpring00ff(protocolLogic)
