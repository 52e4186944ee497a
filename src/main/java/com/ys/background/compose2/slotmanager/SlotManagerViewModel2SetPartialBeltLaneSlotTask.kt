/*
 * Runs the belt-lane setting for one slot and turns every ending into a Boolean. It builds the
 * board-specific parameters and launches a job in viewModelScope that sends them through doAction
 * or setParamsMDB5, with a listener holding the continuation. It then suspends up to 10 seconds
 * for that listener. On timeout, the cancellation handler cancels the job and this task does the
 * failure bookkeeping itself; on an answer, the listeners do it. failedSlotNos and completedCount
 * are shared with the caller and with every listener.
 */
package com.ys.background.compose2.slotmanager

import android.os.SystemClock
import androidx.lifecycle.viewModelScope
import com.ys.background.common.utils.HexUtils
import com.ys.background.compose.slotmanager.WrapSlotInfo
import com.ys.logger.YsLog
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Runs one belt-lane setting for one slot and returns true only when the driver board reports
 * success; timeout, exception or failure all count the slot as failed and advance progress.
 */
internal class SlotManagerViewModel2SetPartialBeltLaneSlotTask(
    private val viewModel: SlotManagerViewModel2,
    private val failedSlotNos: MutableList<Int>,
    private val slotInfo: WrapSlotInfo,
    private val completedCount: AtomicInteger,
    private val mainBoardType: Int
) : suspend (CoroutineScope) -> Boolean {
    /**
     *设置皮带货道内部软带 成功 true 失败 false
     */
    override suspend fun invoke(scope: CoroutineScope): Boolean = try {

        // 每个货道最多等待 10 秒（10000 毫秒）
        withTimeoutOrNull(10000L) {
            // 挂起等待驱动板返回皮带货道软带设置结果
            suspendCancellableCoroutine<Boolean> { continuation ->
                val paramHex = AtomicReference<String?>("")
                // Only mainBoardType 2060 and 5001 set type and paramHex; for 256 they stay 0 and
                // empty, and any other board type sends nothing and waits out the timeout.
                var type = 0
                // Set only for board 256, where it becomes the map key in the launched job.
                var spring5inchType = ""
                // Device label shared with the listener and the cancel handler. It stays empty for
                // board types that no branch handles.
                val deviceType = AtomicReference<String?>("")
                // This first when only prepares parameters, and the second one, inside the
                // launched job, sends them. Both must therefore list the same board types.
                when (mainBoardType) {
                    2060 -> {
                        type = 51                                                   //外设
                        deviceType.set("升降驱动")                                    //升降驱动板
                        // Built and printed to standard output rather than to YsLog.
                        val tag = viewModel.TAG + " 十进制数 ${slotInfo.slotNo} 转换为两位十六进制是: ${
                            HexUtils.decimalToTwoDigitHex(
                                    slotInfo.slotNo
                                )
                        }"
                        println(tag)
                        // Slot number goes in one byte here, so slots above 255 would not fit the
                        // two-digit hex field.
                        paramHex.set("0068${HexUtils.decimalToTwoDigitHex(slotInfo.slotNo)}00")
                    }

                    // Board 5001 takes the slot number as two bytes, high byte first.
                    5001 -> {
                        val tag = viewModel.TAG + " 十进制数 ${slotInfo.slotNo} 转换为两位十六进制是: ${
                            HexUtils.decimalToTwoDigitHex(
                                    slotInfo.slotNo
                                )
                        }"
                        println(tag)

                        // Splits the slot number into two bytes, high then low, e.g. slot 300
                        // gives high 1 and low 44, so the parameter is the hex of 1, then of 44,
                        // then "0000".
                        val n = slotInfo.slotNo
                        // 获取高两位的数值
                        val highTwoDigits = n / 256
                        // 获取低两位的数值
                        val lowTwoDigits = n % 256
                        paramHex.set("${HexUtils.decimalToTwoDigitHex(highTwoDigits)}${
                            HexUtils.decimalToTwoDigitHex(
                                    lowTwoDigits
                                )
                        }0000")
                        // Type argument for doAction on this board; it differs from the 51 used
                        // for 2060.
                        type = 14                                                   //外设
                        deviceType.set("弹簧驱动")
                    }

                    // Board 256 sends no hex, so paramHex stays empty in the logs and in the
                    // cancel handler.
                    256 -> {
                        spring5inchType = "SLBELT"
                        deviceType.set("5寸屏驱动")
                    }
                }
                // Logged before the job launches, once per slot attempt.
                YsLog.getInstance().d(
                    viewModel.TAG,
                    "setPartialBeltLane-> ${deviceType.get()}->设置为皮带货道模式: 货道: ${slotInfo.slotNo} 执行驱动板动作参数 ${paramHex.get()}"
                )

                // Shared with the result listener so a late or repeated driver callback cannot
                // resume the continuation twice.
                val isResumed = AtomicReference<Boolean?>(false)
                // 启动协程执行驱动板动作
                val job = viewModel.viewModelScope.launch {
                    // This runs in viewModelScope, so the job is not a child of this coroutine;
                    // only the cancel handler links it to the timeout.
                    when (mainBoardType) {
                        256 -> {
                            // For the 5-inch board the setting is passed as a map entry keyed
                            // "SLBELT" with the slot number as a decimal string, not as hex.
                            val SP_SLBELT: String = spring5inchType
                            val index = slotInfo.slotNo.toString()
                            val itemIndex2: HashMap<String, String> = HashMap()
                            // One entry per call; for example, slot 7 gives {"SLBELT": "7"}.
                            itemIndex2[SP_SLBELT] = index


                            //设置当前货道
                            viewModel._currentSlotId.value = slotInfo.slotNo.toString()

                            //进行5寸软带货道的设置
                            viewModel.driver?.setParamsMDB5(
                                System.currentTimeMillis().toString(),
                                0,
                                true,
                                itemIndex2,
                                SlotManagerViewModel2SetPartialBeltLaneMdb5Listener(
                                    isResumed, viewModel, deviceType, slotInfo, paramHex, continuation, failedSlotNos, completedCount
                                )
                            )
                        }

                        // Both boards share doAction and differ only in the type and paramHex
                        // prepared above.
                        2060, 5001 -> {
                            // Set before the command is sent, then set again by the listener when
                            // the answer arrives.
                            viewModel._currentSlotId.value = slotInfo.slotNo.toString()

                            // A null driver sends nothing and registers no listener, so only the
                            // 10-second timeout ends the wait.
                            viewModel.driver?.doAction(
                                SystemClock.uptimeMillis().toString(),
                                0,
                                true,
                                type,
                                (paramHex.get() ?: ""),
                                SlotManagerViewModel2SetPartialBeltLaneListener(
                                    isResumed, viewModel, deviceType, slotInfo, paramHex, continuation, failedSlotNos, completedCount
                                ))
                        }
                    }
                }

                // If the timeout cancels the wait, the handler cancels the launched job and logs
                // the slot as timed out.
                continuation.invokeOnCancellation(
                    SlotManagerViewModel2SetPartialBeltLaneCancelHandler(job, viewModel, deviceType, slotInfo, paramHex)
                )
            }
        } ?: run {
            // 超时时容错处理：记录失败并更新进度
            failedSlotNos.add(slotInfo.slotInfo.slotNo)
            // 原子自增完成计数
            val completed = completedCount.incrementAndGet()
            // 更新 UI 进度条
            val percent = if (viewModel.currentMaxProgress > 0)
                // Integer percent of finished slots, e.g. 3 of 8 gives 37; a zero maximum shows 0
                // instead of dividing by zero.
                completed * 100 / viewModel.currentMaxProgress else 0

            // This is the same bookkeeping the listeners perform on an answer, so a timed-out slot
            // still counts towards progress.
            viewModel._progressPercentFlow.value = percent

            viewModel._currentSlotId.value = slotInfo.slotNo.toString()
            // This path and the catch below both return false, so the caller only ever sees a
            // Boolean.
            false
        }
    } catch (e: Exception) {
        // Any exception, including one thrown before the wait starts, is logged and counted as a
        // failed slot.
        YsLog.getInstance().d(viewModel.TAG, "SlotManager doSplitSlot: 协程执行出错: ${e.message}")
        // 异常时同样记录失败并更新进度
        failedSlotNos.add(slotInfo.slotInfo.slotNo)
        // 原子自增完成计数
        val completed = completedCount.incrementAndGet()
        // 更新 UI 进度条
        val percent = if (viewModel.currentMaxProgress > 0)
            // Same formula as the timeout path; for example, 5 of 10 gives 50.
            completed * 100 / viewModel.currentMaxProgress else 0

        viewModel._progressPercentFlow.value = percent

        viewModel._currentSlotId.value = slotInfo.slotNo.toString()
        false
    }
}
