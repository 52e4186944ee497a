package com.ys.driver.machine.spring.spring256

import com.ys.driver.common.protocol.IProtocolLogic
import com.ys.driver.machine.common.mdb.fivinch.ProtocolRcvCmdHandleMdb5Inch

/**
 * 256柜协议
 * MDB 5寸屏接收命令处理
 */
class YsRcvCmdHandleSpring256(
    private val protocolLogic: IProtocolLogic
) : ProtocolRcvCmdHandleMdb5Inch(
    protocolLogic
)
