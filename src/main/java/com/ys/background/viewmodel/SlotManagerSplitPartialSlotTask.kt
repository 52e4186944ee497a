/*
 * Splits one lane on the drive board and reports whether the board accepted it. Unlike the other
 * per-slot tasks, everything lives in one method. The board type picks the action type and
 * parameter hex, a job launched in viewModelScope makes the driver call, and a
 * suspendCancellableCoroutine waits for its listener, all inside a 10 s withTimeoutOrNull.
 * failedSlotNos is shared with the caller and collects this slot on a nonzero code, a timeout or
 * an exception.
 */
package com.ys.background.viewmodel

import android.os.SystemClock
import androidx.lifecycle.viewModelScope
import com.ys.background.common.utils.HexUtils
import com.ys.background.compose.slotmanager.WrapSlotInfo
import com.ys.logger.YsLog
import com.ys.service.IResultListener
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Splits one lane and returns true on board success; on failure, timeout or exception the lane's
 * number is appended to failedSlotNos and false is returned.
 */
internal class SlotManagerSplitPartialSlotTask(
    private val viewModel: SlotManagerViewModel,
    private val failedSlotNos: MutableList<Int>,
    private val slotInfo: WrapSlotInfo,
    private val mainBoardType: Int,
) : suspend (CoroutineScope) -> Boolean {
    /**
     * The try returns the timed result directly: true or false from the listener, or false from
     * the run block on timeout.
     */
    override suspend fun invoke(scope: CoroutineScope): Boolean {
        return try {
            // 设置超时时间，如果执行超时，取消执行
            withTimeoutOrNull(10000L) {
                // These plain vars are captured by the launched job and its listener; they are all
                // set by the when below before the job is launched.
                var paramHex = ""
                var deviceType = ""
                var type = 0
                // Any other board type leaves type 0 and an empty paramHex, and the action is
                // still sent with those values.
                when (mainBoardType) {
                    5001 -> {
                        deviceType = "弹簧驱动"
                        // The slot number packs the channel in the high byte and the column in the
                        // low byte, e.g. 513 gives channel 2 and column 1, so paramHex "02010000".
                        val channelInt = slotInfo.slotNo / 256
                        // The remainder keeps the column in 0..255, so slot 255 gives channel 0
                        // and column FF, making paramHex "00FF0000".
                        val column = slotInfo.slotNo % 256
                        val channel = HexUtils.decimalToTwoDigitHex(channelInt)
                        val columnHex = HexUtils.decimalToTwoDigitHex(column)
                        paramHex = "${channel}${columnHex}0000"
                        type = 11
                    }

                    // Board 2060 uses type 51 like the belt-mode task, but with the fixed prefix
                    // 00C9 instead of 0068.
                    2060 -> {
                        deviceType = "升降驱动"
                        val channel = slotInfo.slotNo
                        val channelHex = HexUtils.decimalToTwoDigitHex(channel)
                        // Only the slot number varies here; each lane number is written as two hex
                        // digits, e.g. 10 gives "00C90A00".
                        paramHex = "00C9${channelHex}00"
                        type = 51
                    }
                }
                YsLog.getInstance().d(
                    viewModel.TAG,
                    "splitPartialCargoLanes -> $deviceType" +
                        " 执行拆分->: " +
                        "开始执行驱动板动作，货道:${slotInfo.slotNo}" +
                        " 参数 $paramHex",
                )
                // Guards against a second callback resuming the continuation twice, which would
                // throw.
                var isResumed = false // 用于判断是否已经处理过
                // The timeout cancels this continuation, which runs the invokeOnCancellation
                // handler below. A resume on the success or failure path completes the suspension
                // with that Boolean, and withTimeoutOrNull returns it.
                suspendCancellableCoroutine<Boolean> { continuation ->
                    val job =
                        viewModel.viewModelScope.launch {
                            // startTime is the request id string passed to doAction.
                            val startTime = SystemClock.uptimeMillis()
                            // If driver is null the listener is never called, so only the timeout
                            // ends the wait and the run block below records the slot as failed.
                            viewModel.driver?.doAction(
                                startTime.toString(),
                                0,
                                true,
                                type,
                                paramHex,
                                object : IResultListener {
                                    override fun onResult(map: Map<*, *>?): Boolean {
                                        // Returns true without side effects once resumed, so late
                                        // callbacks neither resume again nor add duplicate
                                        // failures.
                                        if (isResumed) return true // 已处理过，不再继续
                                        val result = map?.get("iResultCode") as Int
                                        YsLog.getInstance().d(
                                            viewModel.TAG,
                                            "执行拆分->返回结果:" +
                                                "货道:" + slotInfo.slotNo +
                                                " 参数 " + paramHex +
                                                " 执行驱动板动作结果 $result",
                                        )
                                        if (result == 0) {
                                            // isResumed is set before resume on both branches, so
                                            // a callback arriving during or after resume returns
                                            // early.
                                            isResumed = true
                                            continuation.resume(true)
                                        } else {
                                            // The slot is recorded before resuming, so it is
                                            // already in the list when the caller sees false.
                                            failedSlotNos.add(slotInfo.slotInfo.slotNo)
                                            isResumed = true
                                            continuation.resume(false)
                                        }
                                        return true
                                    }
                                },
                            )
                        }
                    // 取消逻辑
                    continuation.invokeOnCancellation {
                        // 设定取消任务的回调函数
                        job.cancel()
                        // This log runs on any cancellation of the continuation, including
                        // cancellation of the caller, not only on timeout.
                        YsLog.getInstance()
                            .d(
                                viewModel.TAG,
                                " 执行拆分->返回结果:货道:" + slotInfo.slotNo +
                                    " 参数 " + paramHex + " 操作超时，已取消驱动板操作",
                            )
                    }
                }
            } ?: run {
                // Timeout path; the invokeOnCancellation handler has already cancelled the job and
                // logged it.
                failedSlotNos.add(slotInfo.slotInfo.slotNo)
                false
            }
        } catch (e: Exception) {
            // 捕获其他可能抛出的异常并打印
            YsLog.getInstance().d(
                viewModel.TAG,
                "SlotManager doSplitSlot: 协程执行出错: ${e.message}",
            )
            // A CancellationException from cancelling the caller is an Exception too, so it is
            // caught here and reported as a failed slot instead of propagating.
            failedSlotNos.add(slotInfo.slotInfo.slotNo)
            false
        }
    }
}
