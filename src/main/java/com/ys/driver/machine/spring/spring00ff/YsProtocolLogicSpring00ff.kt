/*
 * Builds the spring protocol logic by passing every collaborator to ProtocolLogicSpring00ff. At
 * construction it installs this package's receive-command handler and serial message callback,
 * then opens the serial link with that callback. Without a communication object the port is not
 * opened and only a warning is logged.
 */
package com.ys.driver.machine.spring.spring00ff

import com.ys.driver.common.board.pay.IPayDevice
import com.ys.driver.common.cabinet.CabinetConfig
import com.ys.driver.common.protocol.IDriveUpgrade
import com.ys.driver.common.protocol.IErrCode
import com.ys.driver.common.protocol.IParseCmd
import com.ys.driver.common.protocol.IProtocolEventCmds
import com.ys.driver.common.protocol.IStatus
import com.ys.driver.machine.common.spring00ff.ProtocolLogicSpring00ff
import com.ys.interf.ICommu
import com.ys.logger.YsLog
import com.ys.service.IListener
import com.ys.service.driver.IDriveParams

class YsProtocolLogicSpring00ff(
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
    payDevice: IPayDevice?,
) : ProtocolLogicSpring00ff(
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
    private val TAG = "YsProtocolLogicSpring00ff"

    init {

        // Both handlers are assigned before the port is opened, so that openForSync gets the Ys
        // callback rather than whatever the parent set up.
        protocolRcvCmdHandle = YsRcvCmdHandleSpring00ff(this)
        seriportMsgCallback = YsMsgCallbackSpring00ff(this)

        commu?.run {
            // The result of openForSync is logged as it is returned, so the info line shows false
            // if the open reports failure.
            val isOpen = this.openForSync(seriportMsgCallback)
            YsLog.getInstance().i(TAG, "串口打开成功 isOpened:${isOpen}")
        } ?: run {
            YsLog.getInstance().w(TAG, "串口打开失败")
        }
    }
}
