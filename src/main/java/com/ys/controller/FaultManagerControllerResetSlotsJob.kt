/*
 * Run as a coroutine body, this resets the given slots through the driver held on
 * FaultManagerController. Each callback-style command becomes a suspending Boolean through
 * suspendCancellableCoroutine with a per-slot timeout, and the Booleans are folded into one
 * success flag. driverType and driver are read from FaultManagerController as each slot is
 * processed, so they must be set first. With a null driver the safe call sends nothing, and that
 * slot times out as false.
 */
package com.ys.controller

import com.ys.db.entity.SlotInfo
import com.ys.logger.YsLog
import com.ys.tools.utils.DataUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.resume

/**
 * Resets each slot in resetSlotList and calls onResetComplete once afterwards, whatever the
 * outcome.
 */
internal class FaultManagerControllerResetSlotsJob(
    private val resetSlotList: List<SlotInfo>,
    private val onResetComplete: () -> Unit
) : suspend (CoroutineScope) -> Unit {

    /**
     * Each async is awaited inside map before the next slot starts, so slots run one after
     * another, with a worst case of about five seconds per slot; for example, three silent slots
     * take about 15 seconds. The asyncs run in new IO scopes, not in the scope passed in. An empty
     * list logs true, since all over no items is true, and still calls onResetComplete.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // 逐个执行复位操作，每个货道等待结果后再处理下一个
        val resultList = resetSlotList.map { slotInfo ->
            CoroutineScope(Dispatchers.IO).async {
                // A slot with no reply within 5000 ms counts as false; cancelling the wait also
                // cancels the driver job.
                withTimeoutOrNull(1000 * 5) { // 单个货道操作5秒超时
                    suspendCancellableCoroutine<Boolean> { continuation ->
                        YsLog.getInstance().d(
                            FaultManagerController.TAG,
                            "slotResetList -> ${FaultManagerController.driverType}->货道复位: 货道:${slotInfo.slotNo}"
                        )
                        var isResumed = false
                        // The command runs in its own job so that invokeOnCancellation below has a
                        // handle to cancel when the timeout expires.
                        val job = CoroutineScope(Dispatchers.IO).launch {
                            // Only driver types 2060 and 5001 send a command; any other type never
                            // resumes, so that slot waits out the full 5 seconds.
                            when (FaultManagerController.driverType) {
                                2060 -> {
                                    // The slot number is encoded and sent twice, as both the start
                                    // and end of the range.
                                    val params1 = DataUtils.intToParams(slotInfo.slotNo)
                                    // The first argument is the current time in milliseconds as a
                                    // string; the other values are passed as given.
                                    FaultManagerController.driver?.doActionLifter(
                                        System.currentTimeMillis().toString(),
                                        0, true, 18, params1 + params1
                                    ) { result ->
                                        val code = result?.get("iResultCode") as? Int ?: 1
                                        // The isCompleted check stops a second callback or one
                                        // arriving after the timeout from resuming the
                                        // continuation twice.
                                        if (!continuation.isCompleted) {
                                            // A missing map, missing key or non-Int code defaults
                                            // to 1, so only code 0 resumes with true.
                                            continuation.resume(code == 0)
                                        }
                                        true
                                    }
                                }

                                // This type goes through doAction with action 21 rather than
                                // doActionLifter with 18, with its parameters built the same way.
                                5001 -> {
                                    val params1 = DataUtils.intToParams(slotInfo.slotNo)
                                    FaultManagerController.driver?.doAction(
                                        System.currentTimeMillis().toString(),
                                        0, true, 21, params1 + params1
                                    ) { result ->
                                        val code = result?.get("iResultCode") as? Int ?: 1
                                        // Unlike the 2060 branch, nothing guards this resume, so a
                                        // late or repeated callback would resume an already
                                        // completed continuation.
                                        continuation.resume(code == 0) // true 表示成功
                                        isResumed = true
                                        true
                                    }
                                }
                            }
                        }

                        continuation.invokeOnCancellation {
                            job.cancel()
                            YsLog.getInstance().d(
                                FaultManagerController.TAG,
                                "slotResetList -> ${FaultManagerController.driverType}->货道复位: 货道:${slotInfo.slotNo}  操作超时"
                            )
                        }
                    }
                } ?: false // 超时返回 false
            }.await()
        }

        // 所有货道操作都成功才为 true
        val isSuccess = resultList.all { it }
        // One timeout or non-zero code makes the overall flag false; for example, [true, false,
        // true] gives false.
        YsLog.getInstance()
            .d(FaultManagerController.TAG, "slotResetList -> ${FaultManagerController.driverType}->货道复位: isSuccess=$isSuccess")
        // Only the log records isSuccess; onResetComplete gets no result.
        onResetComplete.invoke()
    }
}
