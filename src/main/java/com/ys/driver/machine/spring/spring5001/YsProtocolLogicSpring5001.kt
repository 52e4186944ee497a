/*
 * Drives the 5001 cabinet with the generic protocol logic, installing its own receive-command
 * handler and serial callback. Both are assigned in the init block and the port is opened there,
 * so this happens during construction, after the base constructor has run. No separate init call
 * is needed. The handler and callback must exist before openForSync, since the callback is what
 * the port is opened with.
 */
package com.ys.driver.machine.spring.spring5001

import com.ys.driver.common.board.pay.IPayDevice
import com.ys.driver.common.cabinet.CabinetConfig
import com.ys.driver.common.protocol.IDriveUpgrade
import com.ys.driver.common.protocol.IErrCode
import com.ys.driver.common.protocol.IParseCmd
import com.ys.driver.common.protocol.IProtocolEventCmds
import com.ys.driver.common.protocol.IStatus
import com.ys.driver.machine.common.ProtocolLogic
import com.ys.interf.ICommu
import com.ys.logger.YsLog
import com.ys.service.IListener
import com.ys.service.driver.IDriveParams

/**
 * 5001柜协议
 */
class YsProtocolLogicSpring5001(
    cabIndex: Int,
    cabinetConfig: CabinetConfig,
    driveParams: IDriveParams?,
    errCode: IErrCode?,
    status: IStatus?,
    driverType: Int,
    protoType: Int,
    parseCmd: IParseCmd?,
    protocolEventCmds: IProtocolEventCmds?,
    driveUpgrade: IDriveUpgrade?,
    globalListener: IListener,
    commu: ICommu?,
    payDevice: IPayDevice?
) : ProtocolLogic(
    cabIndex,
    cabinetConfig,
    driveParams,
    errCode,
    status,
    driverType,
    protoType,
    parseCmd,
    protocolEventCmds,
    driveUpgrade,
    globalListener,
    commu,
    payDevice
) {
    private val TAG = "YsProtocolLogicSpring5001"

    init {
        protocolRcvCmdHandle = YsRcvCmdHandleSpring5001(this)
        seriportMsgCallback = YsMsgCallbackSpring5001(this)
        if (commu != null) {
            val isOpened = commu.openForSync(seriportMsgCallback)
            YsLog.instance.i(
                TAG,
                "串口打开成功 isOpened:$isOpened"
            )
        } else {
            // A missing communication object leaves the port unopened but does not stop
            // construction; only a warning is logged.
            YsLog.instance.w(TAG, "串口打开失败")
        }
    }
}
