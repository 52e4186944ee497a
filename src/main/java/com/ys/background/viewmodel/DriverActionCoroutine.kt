/*
 * Builds the driver-board command that merges a cargo lane, chosen by the main board type, and
 * sends it through the model's driver. The parameter, command type and device name are written
 * into atomic references shared with DriverResultListener, so the listener's log shows the same
 * values. The driver replies through that listener, which resumes the suspended coroutine with the
 * outcome.
 */
package com.ys.background.viewmodel

import android.os.SystemClock

import com.ys.background.common.utils.HexUtils
import com.ys.logger.YsLog

import java.util.concurrent.atomic.AtomicReference

import kotlinx.coroutines.CancellableContinuation

/**
 * 驱动板动作执行
 * [slotNo] 合并货道的序号
 * [paramHex] 合并货道的参数（十六进制）
 * [type] 合并货道的类型
 * [deviceType] 设备的类型
 * [continuation] 用于恢复挂起的协程
 */
class DriverActionCoroutine(
    private val model: SlotManagerViewModel,
    private val slotNo: Int,
    private val paramHex: AtomicReference<String?>,
    private val type: AtomicReference<Int?>,
    private val deviceType: AtomicReference<String?>,
    private val continuation: CancellableContinuation<Boolean>
) {

    operator fun invoke() {

        // Only board types 2060 and 5001 set the parameter, type and device name here.
        when (model.mainBoardType) {
            2060 -> { // 升降驱动板
                val hight = "00"
                paramHex.set("00CA" + HexUtils.decimalToTwoDigitHex(slotNo) + hight)
                type.set(51) // 合并货道命令
                deviceType.set("升降驱动")
            }

            5001 -> {// 弹簧驱动板
                // The slot number is split into a high and a low byte, so slot 300 gives upper 1
                // and lower 44, written high byte first.
                val upper: Int = slotNo / 256 // 除以 256 的商
                val lower: Int = slotNo % 256 // 除以 256 的余数
                val trigger = "0100"
                paramHex.set(
                    HexUtils.decimalToTwoDigitHex(upper) + HexUtils.decimalToTwoDigitHex(lower) + trigger)
                type.set(10) // 合并货道命令
                deviceType.set("弹簧驱动")
            }
        }
        YsLog.getInstance().d(
            model.TAG,
            "mergePartialCargoLanes ->${deviceType.get()} 执行合并->: 货道: $slotNo 执行驱动板动作参数 ${paramHex.get()}"
        )
        // 发起驱动板动作，结果通过监听器返回
        model.driver?.doAction(
            SystemClock.uptimeMillis().toString(),
            0,
            true,
            type.get()!!,
            paramHex.get() ?: "",
            DriverResultListener(model,continuation,deviceType,slotNo,paramHex)
        )
    }

}
