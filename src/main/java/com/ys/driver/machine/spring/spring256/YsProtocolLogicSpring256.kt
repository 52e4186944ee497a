/*
 * Drives the 256 cabinet over the MDB 5-inch protocol by reusing the MDB 5-inch base logic and
 * overriding only its startup. init stores the context, initialises drive parameters and the
 * payment device, makes sure a driver-info entry exists, installs the MDB 5-inch receive handler
 * and serial callback, opens the port with that callback, then starts a worker coroutine. The
 * coroutine calls loopRun repeatedly and treats its return value as the pause before the next
 * pass. A non-positive return ends the loop. Calls must follow this order, because the port is
 * opened with the callback created just before it.
 */
package com.ys.driver.machine.spring.spring256

import android.content.Context
import com.ys.driver.common.board.pay.IPayDevice
import com.ys.driver.common.cabinet.CabinetConfig
import com.ys.driver.common.protocol.IDriveUpgrade
import com.ys.driver.common.protocol.IErrCode
import com.ys.driver.common.protocol.IParseCmd
import com.ys.driver.common.protocol.IProtocolEventCmds
import com.ys.driver.common.protocol.IStatus
import com.ys.driver.machine.common.mdb.fivinch.MsgCallbackMdb5Inch
import com.ys.driver.machine.common.mdb.fivinch.ProtocolLogicMdb5Inch
import com.ys.driver.machine.common.mdb.fivinch.ProtocolRcvCmdHandleMdb5Inch
import com.ys.interf.ICommu
import com.ys.logger.YsLog
import com.ys.service.IListener
import com.ys.service.driver.DriverInfoBase
import com.ys.service.driver.IDriveParams
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * 256柜协议
 * MDB 5寸屏协议
 */
class YsProtocolLogicSpring256(
    private val cabIndex: Int = 0,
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
    private val payDevice: IPayDevice?
) : ProtocolLogicMdb5Inch(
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

    private val TAG = "YsProtocolLogicSpring256"

    // 初始化
    override fun init(context: Context) {
        m_context = context
        driveParams?.init(context)
        // The payment device is given this protocol object along with the context.
        payDevice?.initPayDevice(context, this)

        // A negative cabinet index is looked up under key 0.
        var i = cabIndex
        if (i < 0) {
            i = 0
        }
        // An entry is created only when none is found, so an existing DriverInfoBase is kept
        // rather than replaced.
        if (m_driverInfo.driverInfoBaseMap.get(i) == null) {
            val tmpDri = DriverInfoBase(cabIndex)
            m_driverInfo.driverInfoBaseMap.put(cabIndex, tmpDri)
        }
        // Both handlers must be assigned before openForSync, since the callback object is what the
        // port is opened with.
        protocolRcvCmdHandle = ProtocolRcvCmdHandleMdb5Inch(this)
        seriportMsgCallback = MsgCallbackMdb5Inch(this)
        if (commu != null) {
            val isOpened = commu.openForSync(seriportMsgCallback)
            YsLog.instance.i(
                TAG,
                "串口打开成功 isOpened:$isOpened"
            )
        } else {
            // With no communication object, init still goes on to start the worker loop; only a
            // warning is logged.
            YsLog.instance.w(TAG, "串口打开失败")
        }
        ///////////////////////////////////////////////////////////////////////////////////// 启动硬件工作任务
        driverJob = coroutineScopeWork.launch {
            // The counter passed to loopRun wraps instead of overflowing. When it reaches
            // Int.MAX_VALUE - 1, the next increment hits Int.MAX_VALUE and is reset, so that pass
            // runs with 0 and the count then restarts at 1.
            var workCount = 0
            while (isActive) {
                if (++workCount >= Int.MAX_VALUE) {
                    workCount = 0
                }
                // loopRun's result is the wait in milliseconds before the next pass. For example,
                // 50 pauses the coroutine for 50 ms, while 0 or a negative value stops the job.
                val t = loopRun(workCount)
                if (t > 0) {
                    delay(t)
                } else {
                    break
                }
            }
        }
        //////////////////////////////////////////////////////////////////////////////////////////////////////
    }
}
