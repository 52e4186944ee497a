/*
 * Per-slot step that switches a lane to partial spring mode. invoke suspends on a continuation,
 * launches the driver call in viewModelScope, and waits up to 10 seconds for a result. The board
 * type picks the parameters built before launch and the driver method used inside the job. Board
 * 256 uses setParamsMDB5 with a one-entry map and an inline listener. Boards 2060 and 5001 use
 * doAction with a hex string and an access type, and report through
 * SlotManagerViewModel2SetPartialSpringLaneListener. Both listeners share the resumed flag, the
 * failure list and the counter with this task. A cancellation handler stops the job when the wait
 * is cancelled, and the timeout and exception paths finish the bookkeeping for slots that never
 * answered.
 */
package com.ys.background.compose2.slotmanager

import android.os.SystemClock
import androidx.lifecycle.viewModelScope
import com.ys.background.common.utils.HexUtils
import com.ys.background.compose.slotmanager.WrapSlotInfo
import com.ys.logger.YsLog
import com.ys.service.IResultListener
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

/**
 * 执行单个货道的部分弹簧模式，成功返回true，失败返回false
 * @param failedSlotNos 失败的货道号
 * @param slotInfo 货道信息
 * @param completedCount 完成计数器
 * @param mainBoardType 主板类型
 */
internal class SlotManagerViewModel2SetPartialSpringLaneSlotTask(
    private val model: SlotManagerViewModel2,
    private val failedSlotNos: MutableList<Int>,
    private val slotInfo: WrapSlotInfo,
    private val completedCount: AtomicInteger,
    private val mainBoardType: Int,
) : suspend (CoroutineScope) -> Boolean {

    /**
     * Runs one slot's partial spring-mode setup and always ends in true or false; failures are
     * added to failedSlotNos and every path bumps completedCount once.
     */
    override suspend fun invoke(scope: CoroutineScope): Boolean {

        return try {

            // 使用withTimeoutOrNull添加超时保护
            withTimeoutOrNull(10_000) { // 10秒超时
                // This block runs at once to build the parameters and start the job. The coroutine
                // then stays suspended until a listener calls resume or the timeout cancels it.
                suspendCancellableCoroutine<Boolean> { continuation ->
                    val paramSet = AtomicReference<String?>("")
                    // Stays 0 for board 256, whose branch never passes an access type to the
                    // driver.
                    var accessType: Int = 0
                    // Used only as the map key in the 256 branch. Board 2060 clears it and 5001
                    // leaves it empty.
                    var dicName = ""
                    val printName = AtomicReference<String?>("")
                    // Only board types 5001, 256 and 2060 build parameters; any other type
                    // launches nothing and waits until the timeout marks the slot failed.
                    when (mainBoardType) {
                        5001 -> {
                            println(
                                "${model.TAG} 十进制数 ${slotInfo.slotNo} 转换为两位十六进制是: ${
                                    HexUtils.decimalToTwoDigitHex(
                                        slotInfo.slotNo
                                    )
                                }"
                            )
                            // Splits the slot number into two bytes, e.g. slot 300 gives high 1
                            // and low 44, so paramSet becomes "012C0000".
                            val high = slotInfo.slotNo / 256
                            val low = slotInfo.slotNo % 256
                            paramSet.set(
                                StringBuilder()
                                    .append(HexUtils.decimalToTwoDigitHex(high))
                                    .append(HexUtils.decimalToTwoDigitHex(low))
                                    .append("0000")
                                    .toString()
                            )
                            // Read only by the doAction call inside the launched job, where it is
                            // paired with the hex parameter built above.
                            accessType = 16
                            printName.set("弹簧驱动")
                        }
                        // No hex parameter is built for this board, so paramSet stays empty and
                        // the log shows an empty parameter. The slot number travels as a map value
                        // instead.
                        256 -> {
                            // This becomes the key of the map sent to setParamsMDB5, with the
                            // decimal slot number as text for its value, e.g. slot 7 gives
                            // SLSPRING mapped to "7".
                            dicName = "SLSPRING"
                            printName.set("5寸屏驱动")
                        }
                        2060 ->{
                            println(
                                "${model.TAG} 十进制数 ${slotInfo.slotNo} 转换为两位十六进制是: ${
                                    HexUtils.decimalToTwoDigitHex(
                                        slotInfo.slotNo
                                    )
                                }"
                            )

                            // Slot 10 gives "00740A00" here; only the single low byte of the slot
                            // number is sent.
                            paramSet.set("0074${HexUtils.decimalToTwoDigitHex(slotInfo.slotNo)}00")
                            printName.set("升降驱动")
                            // Cleared so the key stays empty. This board goes through doAction,
                            // which never reads dicName.
                            dicName = ""
                            accessType = 51
                        }
                    }
                    // Logged before the job launches, so this line appears even when the driver is
                    // null and no result can ever arrive.
                    YsLog.getInstance().d(
                        model.TAG,
                        "setPartialSpringLane -> ${printName.get()}->设置为弹簧货道模式: 货道:${slotInfo.slotNo} " +
                                "执行驱动板动作参数 ${paramSet.get()}"
                    )
                    // The callback checks this flag so a repeated onResult cannot resume the
                    // continuation a second time.
                    val resumed = AtomicReference<Boolean?>(false)  // 标记协程是否已经resume过
                    // Launched in viewModelScope, not the caller's scope, so the driver call is
                    // held in job for the cancellation handler to reach.
                    val job: Job = model.viewModelScope.launch {
                        when (mainBoardType) {
                            // This board reports through an inline listener instead of the shared
                            // listener class, but it applies the same resume, counter and progress
                            // steps.
                            256 -> {

                                val slotNo = slotInfo.slotNo.toString()
                                val arrayMap = HashMap<Any, Any>()
                                arrayMap[dicName] = slotNo
                                // Published before the driver call so the screen names the slot
                                // while its result is awaited. The listener sets it again once the
                                // slot finishes.
                                model._currentSlotId.value = slotInfo.slotNo.toString()

                                // If the driver is null, nothing is sent and no listener is
                                // registered, so the wait ends by timeout and the slot is counted
                                // as failed there.
                                model.driver?.setParamsMDB5(
                                    System.currentTimeMillis().toString(),
                                    0, true, arrayMap,
                                    object : IResultListener {
                                        override fun onResult(map: Map<*, *>?): Boolean {
                                            // A result arriving after the slot was already
                                            // resolved is acknowledged without touching the
                                            // counters again.
                                            if (resumed.get() == true) {
                                                return true
                                            }
                                            // A null map or a missing code makes this cast throw
                                            // inside the callback rather than yield a code.
                                            val resultCode = map?.get("iResultCode") as Int
                                            YsLog.getInstance().d(
                                                model.TAG,
                                                "设置选中的弹簧货道模式 -> ${printName.get()}-> " +
                                                        " 返回结果:货道:${slotInfo.slotNo} 参数 ${paramSet.get()} 执行驱动板动作结果 $resultCode"
                                            )
                                            when (resultCode) {
                                                0 -> {
                                                    // Code 0 is the only success; any other code records
                                                    // the slot as failed.
                                                    continuation.resume(true)
                                                    resumed.set(true)
                                                }
                                                else -> {
                                                    // The slot is added before the flag and the resume,
                                                    // so the failure is already recorded when the task's
                                                    // wait returns false.
                                                    failedSlotNos.add(slotInfo.slotNo) // 使用 add 方法添加元素
                                                    resumed.set(true)
                                                    continuation.resume(false)
                                                }
                                            }
                                            val count = completedCount.incrementAndGet()
                                            // Progress is a whole percentage, e.g. 3 done of 8
                                            // gives 37; a zero maximum gives 0 to avoid division
                                            // by zero.
                                            val progress =
                                                if (model.currentMaxProgress > 0) (count * 100 / model.currentMaxProgress) else 0
                                            // 使用 StateFlow 更新进度百分比
                                            model._progressPercentFlow.value = progress
                                            // Set again after the progress update so the shown
                                            // slot matches the one that just advanced the count.
                                            model._currentSlotId.value =
                                                slotInfo.slotNo.toString()
                                            return true
                                        }
                                    }
                                )
                            }

                            // Both boards share one doAction call. They differ only in the access
                            // type and the parameter string built before launch.
                            2060, 5001 -> {
                                // Set before the call, as in the 256 branch, so the slot is shown
                                // while its result is pending.
                                model._currentSlotId.value = slotInfo.slotNo.toString()

                                // uptimeMillis serves as the request id here, while the 256 branch
                                // uses wall-clock time.
                                model.driver?.doAction(
                                    SystemClock.uptimeMillis().toString(),
                                    0, true, accessType, (paramSet.get() ?: ""),
                                    SlotManagerViewModel2SetPartialSpringLaneListener(
                                        resumed, model, printName, slotInfo, paramSet,
                                        continuation, failedSlotNos, completedCount
                                    )
                                )
                            }
                        }
                    }
                    // 当协程被取消时的处理
                    continuation.invokeOnCancellation(
                        SlotManagerViewModel2SetPartialSpringLaneCancelHandler(
                            job, model, printName, slotInfo, paramSet
                        )
                    )
                }
            } ?: run {
                // The timeout path mirrors the callback's failure handling so progress still
                // advances for a slot that never answered.
                failedSlotNos.add(slotInfo.slotInfo.slotNo) // 使用 add 方法添加元素
                val count = completedCount.incrementAndGet()
                // For example, when this is the fourth slot finished out of a maximum of 4,
                // progress becomes 100.
                val progress = if (model.currentMaxProgress > 0) (count * 100 / model.currentMaxProgress) else 0
                // 使用 StateFlow 更新进度百分比
                model._progressPercentFlow.value = progress
                model._currentSlotId.value = slotInfo.slotNo.toString()
                // false makes a timed-out slot count as a failure for the caller, the same result
                // a nonzero code gives.
                false // 返回默认值
            }

        } catch (e: Exception) {
            // Any exception, including one thrown while waiting, is logged and handled as a failed
            // slot instead of stopping the remaining slots.
            YsLog.getInstance().d(
                model.TAG,
                "SlotManager doSplitSlot: 协程执行出错: ${e.message}"
            )
            // 协程执行出错时的处理
            failedSlotNos.add(slotInfo.slotInfo.slotNo) // 使用 add 方法添加元素
            val count = completedCount.incrementAndGet()
            val progress = if (model.currentMaxProgress > 0) (count * 100 / model.currentMaxProgress) else 0
            // 使用 StateFlow 更新进度百分比
            model._progressPercentFlow.value = progress
            // Updated on the error path too, so the screen shows this slot whichever way it ended.
            model._currentSlotId.value = slotInfo.slotNo.toString()
            false // 返回默认值
        }
    }
}
