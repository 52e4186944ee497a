/*
 * Sends one slot-merge command to the driver board and reports the outcome as a Boolean, with a
 * 10-second limit. Each call reads the board type, then launches a job in viewModelScope that
 * builds the board-specific command and sends it with a listener holding the continuation. The
 * call then suspends until that listener resumes it. If the timeout fires first, the continuation
 * is cancelled and SlotManagerViewModel2MergeSlotCancelHandler cancels the launched job and logs
 * the timeout. The params and sInfo holders are shared between the launched job, the listener and
 * the handler.
 */
package com.ys.background.compose2.slotmanager

import android.os.SystemClock
import androidx.lifecycle.viewModelScope
import com.ys.background.common.utils.HexUtils
import com.ys.logger.YsLog
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

/**
 * 在超时控制下执行货道合并的驱动板动作
 */
class SlotManagerViewModel2MergeSlotTask(
    private val model: SlotManagerViewModel2,
    private val slotNo: Int
) : suspend (CoroutineScope) -> Boolean {
    /**
     * Returns true or false from the driver callback; a timeout or any thrown exception yields
     * false, so callers never see an exception from here.
     */
    override suspend fun invoke(scope: CoroutineScope): Boolean {
        // The try wraps the whole timeout block, so an exception raised anywhere inside it also
        // ends as false rather than propagating.
        return try {
            // 全局超时控制
            withTimeoutOrNull(10000) {
                // The board type is read fresh on each call, and the branch below depends on it;
                // types other than 256, 5001 and 2060 launch nothing, so the call waits until the
                // 10-second timeout and returns false.
                model.mainBoardType = model.publicViewModel.mainDriverType.intValue

                // AtomicReference holders are shared with the callback and cancellation objects,
                // which read the values set in the branches below.
                val params = AtomicReference<String?>("")
                // Only the 5001 and 2060 branches change this value, and it is passed to doAction
                // as the type argument.
                var paramsDevType = 0
                // Device label passed to the listeners and to the cancel handler. It stays empty
                // for board types that no branch handles.
                val sInfo = AtomicReference<String?>("")
                // Used only by the 256 branch, as the map key.
                var spring5inchType = ""

                // Suspends until a driver callback resumes cont; if model.driver is null, no
                // callback is registered and only the timeout ends the wait.
                suspendCancellableCoroutine<Boolean> { cont ->

                    // 创建协程Job
                    val job = model.viewModelScope.launch {
                        // The driver call runs in viewModelScope, not in the caller's scope, so it
                        // is not a child of the caller; the cancellation handler below is what
                        // ties the two together.
                        when (model.mainBoardType) {
                            // Board 256 gets a map command instead of a hex parameter. Because
                            // params stays empty, the logs and the cancel handler show an empty
                            // parameter for this board.
                            256 -> {
                                // Set before the driver call, so any later log or timeout message
                                // names the device.
                                sInfo.set("5寸屏驱动")
                                spring5inchType = "SLCOMB"
                                val slotPair = "${slotNo}&${slotNo + 1}"

                                val mergeCargoLanes: MutableMap<String, String?> =
                                    HashMap<String, String?>()
                                // Key "SLCOMB" maps to "n&n+1", e.g. slot 12 gives "12&13",
                                // merging a slot with the next one.
                                mergeCargoLanes.put(spring5inchType, slotPair)

                                // The first argument here is wall-clock milliseconds, while the
                                // doAction branches use SystemClock.uptimeMillis().
                                model.driver?.setParamsMDB5(
                                    "${System.currentTimeMillis()}",
                                    0,
                                    true,
                                    mergeCargoLanes,
                                    SlotManagerViewModel2Mdb5MergeSlotListener(model, sInfo, slotNo, params, cont)
                                )
                            }

                            5001 -> {
                                sInfo.set("弹簧驱动")
                                // 合并货道参数
                                val paramsRow = slotNo / 256
                                // The slot is split into a high and a low byte. For example, slot
                                // 300 gives row 1 and col 44, so params is the two-digit hex of 1,
                                // then the hex of 44, then "0100".
                                val paramsCol = slotNo % 256
                                params.set(
                                    HexUtils.decimalToTwoDigitHex(paramsRow) +
                                            HexUtils.decimalToTwoDigitHex(paramsCol) +
                                            "0100"
                                )
                                // Passed to doAction as the type argument for this board.
                                paramsDevType = 10
                                // Logged before the driver call, so the exact parameter sent is on
                                // record even if no callback ever arrives.
                                YsLog.getInstance().d(
                                    model.TAG,
                                    "mergePartialCargoLanes ->${sInfo.get()} 执行合并->: 货道: $slotNo 执行驱动板动作参数 ${params.get()}"
                                )

                                // The listener receives the same params holder, so it reports the
                                // parameter that was actually sent.
                                model.driver?.doAction(
                                    "${SystemClock.uptimeMillis()}",
                                    0,
                                    true,
                                    paramsDevType,
                                    (params.get() ?: ""),
                                    SlotManagerViewModel2SpringMergeSlotListener(
                                        model,
                                        cont,
                                        sInfo,
                                        slotNo, params
                                    )
                                )
                            }

                            // Board 2060 sends only one byte of slot number, unlike the two-byte
                            // split used for 5001.
                            2060 -> {
                                sInfo.set("升降驱动")
                                // A single two-digit hex byte for the slot, e.g. slot 26 gives
                                // "00CA1A00"; whether larger slot numbers still fit depends on
                                // HexUtils.
                                params.set("00CA" + HexUtils.decimalToTwoDigitHex(slotNo) + "00")
                                // Type argument for doAction on this board.
                                paramsDevType = 51
                                YsLog.getInstance().d(
                                    model.TAG,
                                    "mergePartialCargoLanes ->${sInfo.get()} 执行合并->: 货道: $slotNo 执行驱动板动作参数 ${params.get()}"
                                )

                                // SlotManagerViewModel2LifterMergeSlotListener receives the same
                                // continuation and holders as the spring listener above.
                                model.driver?.doAction(
                                    "${SystemClock.uptimeMillis()}",
                                    0,
                                    true,
                                    paramsDevType,
                                    (params.get() ?: ""),
                                    SlotManagerViewModel2LifterMergeSlotListener(
                                        model,
                                        cont,
                                        sInfo,
                                        slotNo, params
                                    )
                                )
                            }
                        }
                    }

                    // 协程被取消时的处理
                    cont.invokeOnCancellation(
                        SlotManagerViewModel2MergeSlotCancelHandler(job, model, sInfo, slotNo, params)
                    )
                }
            } ?: false.also {

                // Reached only when withTimeoutOrNull returns null after 10000 ms; the pending
                // coroutine is cancelled, which runs the invokeOnCancellation handler.
                YsLog.getInstance().d(
                    model.TAG,
                    "SlotManager createAsyncTask: 货道号：$slotNo 操作超时"
                )
            }
        } catch (e: Exception) {
            // 协程异常
            YsLog.getInstance().d(
                model.TAG,
                "SlotManager createAsyncTask: 协程执行出错: ${e.message}"
            )
            // A TimeoutCancellationException is not thrown here, because withTimeoutOrNull turns
            // the timeout into null; other cancellations that reach this catch are also turned
            // into false.
            false
        }
    }
}
