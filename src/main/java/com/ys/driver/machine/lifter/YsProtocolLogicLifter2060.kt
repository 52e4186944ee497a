/*
 * Builds the protocol logic for this lifter type: every constructor argument goes unchanged to
 * ProtocolLogic, then init installs this type's receive handler and serial callback and opens the
 * communication link for synchronous use.
 */
package com.ys.driver.machine.lifter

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

class YsProtocolLogicLifter2060(
    cabIndex: Int, cabinetConfig: CabinetConfig, driveParams: IDriveParams?,
    errCode: IErrCode?, status: IStatus?, driverType: Int, protoType: Int,
    parseCmd: IParseCmd?, protocolEventCmds: IProtocolEventCmds?, driveUpgrade: IDriveUpgrade?,
    globalListener: IListener, commu: ICommu?, payDevice: IPayDevice?,
) : ProtocolLogic(
    cabIndex, cabinetConfig, driveParams, errCode, status, driverType, protoType,
    parseCmd, protocolEventCmds, driveUpgrade, globalListener, commu, payDevice
) {
    private val TAG = YsProtocolLogicLifter2060::class.java.simpleName

    init {
        // Both handlers must be assigned before openForSync, because the port is handed
        // seriportMsgCallback when it opens.
        protocolRcvCmdHandle = YsRcvCmdHandleLifter2060(this)
        seriportMsgCallback = YsMsgCallbackLifter2060(this)
        //打开串口提供收发数据的要求
        if (commu != null) {
            val isOpened = commu.openForSync(seriportMsgCallback)
            YsLog.getInstance().i(TAG, "串口打开成功 isOpened:$isOpened")
        } else {
            YsLog.getInstance().w(TAG, "串口打开失败")
        }
    }
}
