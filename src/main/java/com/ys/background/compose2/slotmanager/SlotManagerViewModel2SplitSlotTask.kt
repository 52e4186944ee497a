/*
 * Splits one lane on the driver board and reports whether the board accepted it. invoke wraps
 * splitSlot in a 10-second timeout and turns a timeout or an exception into false plus an entry in
 * failedSlotNos. splitSlot builds board-specific parameters, launches the driver call in
 * viewModelScope, and suspends until a listener resumes it: true for code 0, false otherwise. A
 * cancellation handler stops the launched job when the wait is cancelled. Unlike the spring-mode
 * task, this one keeps no progress count and never updates the view model's flows.
 */
package com.ys.background.compose2.slotmanager

import android.os.SystemClock
import androidx.lifecycle.viewModelScope
import com.ys.background.common.utils.HexUtils
import com.ys.background.compose.slotmanager.WrapSlotInfo
import com.ys.logger.YsLog
import com.ys.service.IResultListener
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

/**
 * 分货道操作
 */
internal class SlotManagerViewModel2SplitSlotTask(
    private val model: SlotManagerViewModel2,
    private val failedSlotNos:MutableList<Int>,
    private val slotInfo: WrapSlotInfo,
    private val mainBoardType: Int
) : suspend (CoroutineScope) -> Boolean {


    /**
     * 带有超时机制的拆分货道
     */
    override suspend fun invoke(scope: CoroutineScope): Boolean {
        return try {
            // Allows 10 seconds for the board to report back; on timeout the lane is recorded as
            // failed and the call returns false.
            withTimeoutOrNull(10000L) {
                // splitSlot never returns null, so a null result here can only mean the 10 seconds
                // ran out.
                splitSlot()
            } ?: run {
                failedSlotNos.add(slotInfo.slotInfo.slotNo)
                false
            }
        } catch (e: Exception) {
            // Any exception other than the timeout also counts as a failure for this lane, so the
            // caller's list of failed lanes stays complete.
            YsLog.getInstance().d(
                model.TAG,
                "SlotManager doSplitSlot: 协程执行出错: ${e.message}"
            )
            failedSlotNos.add(slotInfo.slotInfo.slotNo)
            // false tells the caller this lane did not split, the same result a timeout or a
            // nonzero code gives.
            false
        }
    }

    /**
     * 执行拆货动作
     */
    private suspend fun splitSlot(): Boolean = suspendCancellableCoroutine { continuation ->
        val paramHex = AtomicReference<String?>("")
        // Access type for doAction. It stays 0 for board 256, whose branch never passes it.
        var type = 0
        // Becomes the map key for board 256 only. The other boards leave it empty and never read
        // it.
        var spring5inchType=""
        // Captured by both listeners below and set just before each resume, so any later callback
        // returns early.
        var isResumed = false
        // Used only in the log lines. Boards outside the three branches log an empty name.
        var actionName = ""
        when (mainBoardType) {
            2060 -> {
                // The two-digit hex form of the slot number sits between the fixed prefix and the
                // trailing 00.
                paramHex.set("00C9" + HexUtils.decimalToTwoDigitHex(slotInfo.slotNo) + "00")
                type=51
                actionName="升降驱动"
            }
            5001 -> {
                // The lane number is split into two bytes, for example lane 300 gives 01 and 2C.
                val highByte = slotInfo.slotNo / 256
                val lowByte = slotInfo.slotNo % 256
                paramHex.set(HexUtils.decimalToTwoDigitHex(highByte) + HexUtils.decimalToTwoDigitHex(lowByte) + "0000")
                // A different access type from the 2060 branch, although both boards reach the
                // same doAction call.
                type=11
                actionName="弹簧驱动"
            }

            // For this board no hex parameter is built, so the log below shows an empty parameter.
            256 -> {
                // Used as the key of the map sent to setParamsMDB5 below.
                spring5inchType="SLCOMB"
                actionName="5寸屏驱动"
            }
        }
        // Logged before the job is launched, so it appears even when the driver is null and no
        // result can arrive.
        YsLog.getInstance().d(
            model.TAG,
            "splitPartialCargoLanes -> $actionName 执行拆分->: 开始执行驱动板动作，货道:${slotInfo.slotNo} 参数 ${paramHex.get()}"
        )
        // The driver call runs in the view model's scope, not the caller's, so it is not cancelled
        // together with the wait.
        val job = model.viewModelScope.launch {
            // Any other board type launches an empty job, so the wait ends only through the
            // timeout in invoke.
            when (mainBoardType) {
                2060,5001 -> {//弹簧和升降的驱动板
                    // With a null driver, nothing is sent and no listener is registered, so the
                    // lane fails by timeout.
                    model.driver?.doAction(SystemClock.uptimeMillis().toString(),
                        0,
                        true,
                        type,
                        (paramHex.get() ?: ""),
                        object : IResultListener {
                            override fun onResult(map: Map<*, *>?):Boolean {
                                // The flag stops a second callback from resuming the continuation
                                // again, because a continuation can only be resumed once.
                                if (isResumed) return true
                                // The cast throws if the map or the code is missing, because a
                                // null result cannot be cast to Int.
                                val iResultCode = map?.get("iResultCode") as Int
                                YsLog.getInstance().d(
                                    model.TAG,
                                    "执行拆分->返回结果:货道:${slotInfo.slotNo} 参数 ${paramHex.get()} 执行驱动板动作结果 $iResultCode"
                                )
                                // Only code 0 counts as success. Every other code resumes with
                                // false and records the lane.
                                if (iResultCode == 0) {
                                    isResumed = true
                                    // Resuming lets splitSlot return, which ends the
                                    // withTimeoutOrNull block in invoke with this value.
                                    continuation.resume(true)
                                } else {
                                    // The lane is recorded here as well as by the caller's timeout
                                    // path. Only one of the two normally runs, because a timeout
                                    // cancels the wait before any result arrives.
                                    failedSlotNos.add(slotInfo.slotInfo.slotNo)
                                    isResumed = true
                                    continuation.resume(false)
                                }
                                return true
                            }
                        })
                }
                256->{//5寸屏
                    // The value pairs this lane with the next one, for example lane 12 gives
                    // "12|13".
                    val valueString= "${slotInfo.slotNo}|${slotInfo.slotNo + 1}"
                    // The map holds a single entry: the SLCOMB key mapped to the lane pair.
                    val param: MutableMap<Any, Any> = HashMap()
                    param[spring5inchType] = valueString
                    // Wall-clock time is the request id for this call, unlike the uptimeMillis id
                    // used by doAction above.
                    model.driver?.setParamsMDB5(System.currentTimeMillis().toString(),0, true, param,
                        object : IResultListener {
                            override fun onResult(map: Map<*, *>?):Boolean {
                                // The flag stops a second callback from resuming the continuation
                                // again, because a continuation can only be resumed once.
                                if (isResumed) return true
                                // Same cast as in the doAction listener. A null map or a missing
                                // code throws here instead of resuming, and the lane is then left
                                // to the timeout.
                                val iResultCode = map?.get("iResultCode") as Int
                                YsLog.getInstance().d(
                                    model.TAG,
                                    "执行拆分->返回结果:货道:${slotInfo.slotNo} 参数 ${paramHex.get()} 执行驱动板动作结果 $iResultCode"
                                )
                                // Resumes with true only for code 0, as in the other branch.
                                if (iResultCode == 0) {
                                    isResumed = true
                                    continuation.resume(true)
                                } else {
                                    failedSlotNos.add(slotInfo.slotInfo.slotNo)
                                    isResumed = true
                                    continuation.resume(false)
                                }
                                return true
                            }
                        })
                }
            }
        }
        // Cancelling the wait, for example on timeout, hands the launched job to this handler.
        continuation.invokeOnCancellation(
            SlotManagerViewModel2SplitSlotCancelHandler(job, model, slotInfo, paramHex)
        )
    }
}
