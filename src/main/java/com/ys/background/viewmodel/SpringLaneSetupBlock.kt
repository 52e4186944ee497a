/*
 * Builds a drive command for one slot from the main board type, then suspends until a driver job
 * launched in the view model's scope resumes it with a Boolean. The port, command and label sit in
 * atomic references. The driver job and the cancellation handler get these same references, so the
 * values set here are what both of them see. If the suspended caller is cancelled, the handler
 * gets the launched job along with that state.
 */
package com.ys.background.viewmodel

import androidx.lifecycle.viewModelScope
import com.ys.background.common.utils.HexUtils
import com.ys.background.compose.slotmanager.WrapSlotInfo
import com.ys.logger.YsLog
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

class SpringLaneSetupBlock(
    private val mainBoardType: Int,
    private val viewModel: SlotManagerViewModel,
    private  val slotInfo: WrapSlotInfo,
    private  val failedSlotNos: MutableList<Int>,
) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean = suspendCancellableCoroutine { continuation ->
        val port = AtomicReference<Int?>(0)
        val command = AtomicReference<String?>("")
        val strType = AtomicReference<String?>("")
        // 根据主板类型生成驱动板动作参数
        when (mainBoardType) {
            // The slot number becomes one two-digit hex byte inside "0074…00" on port 0x33, e.g.
            // slot 10 gives 0074, then 10 as two hex digits, then 00.
            2060 -> {
                println("${viewModel.TAG} " +
                        "十进制数 ${slotInfo.slotNo} " +
                        "转换为两位十六进制是: ${HexUtils.decimalToTwoDigitHex(slotInfo.slotNo)}")

                val precise = HexUtils.decimalToTwoDigitHex(slotInfo.slotNo)
                command.set("0074${precise}00")
                port.set(0x33)

                strType.set("升降驱动")
            }
            5001 -> {
                println("${viewModel.TAG} " +
                        "十进制数 ${slotInfo.slotNo} " +
                        "转换为两位十六进制是: ${HexUtils.decimalToTwoDigitHex(slotInfo.slotNo)}")

                // The slot is split into high and low bytes, e.g. slot 300 gives 1 and 44, each as
                // two hex digits, followed by 0000, on port 0x10.
                val precise0 = HexUtils.decimalToTwoDigitHex((slotInfo.slotNo / 256))
                val precise1 = HexUtils.decimalToTwoDigitHex((slotInfo.slotNo % 256))
                command.set("${precise0}${precise1}0000") // 直接输出两位16进制数值
                port.set(0x10)
                strType.set("弹簧驱动")
            }
            else -> {
                // Other board types get an empty command, port 0 and an empty label, and the
                // driver job is still launched with them.
                command.set("")
                port.set(0x00)
                strType.set("")
            }
        }
        // The continuation itself is passed to the driver job launched after this log, so that job
        // is what resumes this call.
        YsLog.getInstance().d(viewModel.TAG, "setPartialSpringLane -> ${strType.get()}"
                + "->设置为弹簧货道模式: 货道:${slotInfo.slotNo} " + "执行驱动板动作参数 ${command.get()}")
        // 在 viewModelScope 中执行驱动板动作
        val job: Job = viewModel.viewModelScope.launch(
            block = SlotManagerSetPartialSpringLaneDriverJob(
                viewModel, port, command, strType, slotInfo, continuation, failedSlotNos
            )
        )

        // 挂起被取消时的处理
        continuation.invokeOnCancellation(
            SlotManagerSetPartialSpringLaneCancelHandler(job, viewModel, strType, slotInfo, command)
        )
    }
}
