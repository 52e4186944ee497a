/*
 * Specializes ProtocolLogicEx for the 3608 temperature controller: after the base init it fixes
 * the board id, installs its own receive handler and serial callback, then opens the serial link
 * with that callback. The order matters because the callback handed to openForSync is the one just
 * assigned.
 */
package com.ys.driver.peripheral.tempcontrol.rs485

import android.content.Context
import com.ys.driver.common.cabinet.CabinetConfig
import com.ys.driver.common.protocol.IDriveUpgrade
import com.ys.driver.common.protocol.IErrCode
import com.ys.driver.common.protocol.IParseCmd
import com.ys.driver.common.protocol.IProtocolEventCmds
import com.ys.driver.common.protocol.IStatus
import com.ys.driver.common.tempcontrol.TempControlDevice
import com.ys.driver.peripheral.common.ProtocolLogicEx
import com.ys.driver.peripheral.common.SeriportMsgCallbackEx
import com.ys.interf.ICommu
import com.ys.logger.YsLog
import com.ys.service.IListener
import com.ys.service.driver.IDriveParams

class ProtocolLogicEx3608 constructor(
    private val cabIndex: Int,
    private val cabinetConfig: CabinetConfig,
    private val driveParams: IDriveParams?,
    private val errCode: IErrCode?,
    private val status: IStatus?,
    private val driverType: Int,
    private val protoType: Int,
    private val parseCmd: IParseCmd?,
    private val protocolEventCmds: IProtocolEventCmds?,
    private val driveUpgrade: IDriveUpgrade?,
    private val globalListener: IListener,
    private val commu: ICommu?,
    private val tempControlDevice: TempControlDevice
) : ProtocolLogicEx(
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
    tempControlDevice
) {
    private val TAG = "ProtocolLogicEx3608"

    override fun init(context: Context) {
        super.init(context)
        // Assigned after super.init, so it overrides any board id the base init sets; 130 matches
        // the ProtocolEventCmdsEx3608 default.
        boardId = 130
        // 接收数据处理类, 扩展可复写此类实现Rcv协议内容
        protocolRcvCmdHandle = RcvCmdHandleTmpCtl3608(this)
        // 串口接收回调，扩展可复写此类实现问答包解析等
        seriportMsgCallback = SeriportMsgCallbackEx(this)

        if (commu != null) {
            // The returned flag is only logged; init continues whether or not the port opened.
            val isOpened = commu.openForSync(seriportMsgCallback)
            YsLog.getInstance().i(TAG, "串口打开成功 isOpened:" + isOpened)
        } else {
            // With no commu, no port is opened and init still completes after this warning.
            YsLog.getInstance().w(TAG, "串口打开失败")
        }
    }
}
