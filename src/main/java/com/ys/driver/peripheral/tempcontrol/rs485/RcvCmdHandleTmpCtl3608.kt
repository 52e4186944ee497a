package com.ys.driver.peripheral.tempcontrol.rs485

import com.ys.driver.common.protocol.IProtocolLogic
import com.ys.driver.peripheral.common.RcvCmdHandleEx

/**
 * @功能描述 数据接收处理类
 */
class RcvCmdHandleTmpCtl3608 constructor(
    private val protocolLogic: IProtocolLogic
) : RcvCmdHandleEx(protocolLogic)
